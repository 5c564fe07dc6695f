/*
 * Shows a fixed network notice whose OK button only dismisses it. It keeps no state and reports
 * nothing back to the caller.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class CheckNetWorkDialog extends BaseDialogFragment {
    public static final String TAG = "NETWORK";
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @Override
    protected int getLayout() {
        return R.layout.dialog_check_network;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Takes no arguments, so a copy re-created by the system behaves the same as the original.
     */
    public static CheckNetWorkDialog build() {
        CheckNetWorkDialog checkNetWorkDialog = new CheckNetWorkDialog();

        return checkNetWorkDialog;
    }
}
