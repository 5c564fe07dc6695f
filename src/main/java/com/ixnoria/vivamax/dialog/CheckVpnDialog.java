/*
 * Shows a VPN notice with one button whose text comes from the caller. A tap runs the caller's
 * listener, if any, and then dismisses the dialog.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class CheckVpnDialog extends BaseDialogFragment {
    /**
     * Same tag string as CheckNetWorkDialog and BlockErrorMessage, so finding a dialog by tag can
     * return any of them.
     */
    public static final String TAG = "NETWORK";
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    private String content;
    @Override
    protected int getLayout() {
        return R.layout.dialog_vpn;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // A null content leaves the button label empty.
        mBtnOk.setText(content);
    }

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The listener runs while the dialog is still showing, and dismiss follows in
                // every case.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                dismiss();
            }
        });

    }

    private View.OnClickListener onClickListener;

    /**
     * Stores the listener and text in plain fields, so a system re-created copy has neither.
     */
    public static CheckVpnDialog build(View.OnClickListener onClickListener, String content) {
        CheckVpnDialog checkNetWorkDialog = new CheckVpnDialog();
        checkNetWorkDialog.onClickListener = onClickListener;
        checkNetWorkDialog.content = content;
        return checkNetWorkDialog;
    }
}
