/*
 * Shows a message dialog with one OK button. The text passed to build is shown when the view is
 * set up, and pressing OK runs the optional caller listener and then closes the dialog.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class SecurityErrorDialog extends BaseDialogFragment{

    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    private View.OnClickListener mOnClickListener;
    private String mContent;

    @Override
    protected int getLayout() {
        return R.layout.dialog_security_dialog;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // A null content leaves the text view empty, and content held only in a field is gone when
        // the system recreates the fragment.
        mTvContent.setText(mContent);
    }

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnClickListener) {
                    mOnClickListener.onClick(v);
                }
                // Closing comes after the listener, whether or not one was given.
                dismiss();
            }
        });
    }

    public static SecurityErrorDialog build(String content,View.OnClickListener onClickListener) {
        SecurityErrorDialog dialog = new SecurityErrorDialog();
        dialog.mOnClickListener = onClickListener;
        dialog.mContent = content;
        return dialog;
    }
}
