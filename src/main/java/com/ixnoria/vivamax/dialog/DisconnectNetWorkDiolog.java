/*
 * Informational dialog created by build with no arguments, showing the dialog_not_network layout.
 * Its only wired control, the OK button, just dismisses it. There is no presenter and no callback,
 * so closing it has no other effect.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class DisconnectNetWorkDiolog extends BaseDialogFragment {

    public static final String TAG = "NETWORK";

    @BindView(R.id.btn_ok)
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

    public static DisconnectNetWorkDiolog build() {
        return new DisconnectNetWorkDiolog();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_not_network;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
