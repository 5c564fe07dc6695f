/*
 * Informational dialog created without arguments that shows the dialog_not_enough_storage layout.
 * Its one wired button only dismisses it, and no presenter or callback is involved.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class DownloadStorageDialog extends BaseDialogFragment {

    public static final String TAG = "STORAGE";

    /**
     * The field is named mBtnOk but is bound from the btn_done id, both here and in the binding
     * class.
     */
    @BindView(R.id.btn_done)
    Button mBtnOk;

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public static DownloadStorageDialog build() {
        return new DownloadStorageDialog();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_not_enough_storage;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
