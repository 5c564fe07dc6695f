/*
 * Shows a one-button notice whose button text comes from build; a tap runs the caller's optional
 * listener and then always dismisses.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class SubscriptionNotSupportDialog extends BaseDialogFragment {

    public static final String TAG = "NETWORK";//窗口tag

    @BindView(R.id.btn_ok)
    Button mBtnOk;
    private View.OnClickListener onClickListener;
    private String content;

    @Override
    protected void initView() {
        // content is set only by build and not saved, so a recreated dialog has null here.
        mBtnOk.setText(content);
    }

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener receives the tapped button and runs before dismiss; with
                // none, the tap only closes the dialog.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public static SubscriptionNotSupportDialog build(View.OnClickListener onClick, String content) {
        SubscriptionNotSupportDialog dialog = new SubscriptionNotSupportDialog();
        dialog.onClickListener = onClick;
        dialog.content = content;
        return dialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_not_support;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
