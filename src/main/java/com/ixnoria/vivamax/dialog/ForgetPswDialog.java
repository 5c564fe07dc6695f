/*
 * Message dialog with one Done button, whose body text is passed to build and stored in the
 * arguments under the CONTENT key. build also registers an optional callback, which Done runs
 * before dismissing; setCallBack can replace it later. initView reads the text, while initEvent
 * wires the click handler.
 */
package com.ixnoria.vivamax.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class ForgetPswDialog extends BaseDialogFragment {

    /**
     * Private key shared by build and initView for the body text.
     */
    private static final String CONTENT = "CONTENT";
    public static final String TAG = "FORGET";

    @BindView(R.id.btn_done)
    Button mBtnDone;

    @BindView(R.id.dialog_content)
    TextView mTvContent;

    private ForgetPswDialogCallback mClickCallback;

    @Override
    protected void initView() {
        // Expects the arguments set by build and takes the text from their CONTENT entry.
        mTvContent.setText(getArguments().getString(CONTENT));
    }

    @Override
    protected void initEvent() {
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback leaves Done as a plain close.
                if (mClickCallback != null)
                    mClickCallback.onClick();
                dismiss();
            }
        });
    }

    public static ForgetPswDialog build(String content, ForgetPswDialogCallback callback) {
        ForgetPswDialog forgetPswDialog = new ForgetPswDialog();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        forgetPswDialog.setArguments(bundle);
        // The callback is kept in a field, not in the Bundle.
        forgetPswDialog.setCallBack(callback);
        return forgetPswDialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_forgotpsw;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void setCallBack(ForgetPswDialogCallback callback) {
        this.mClickCallback = callback;
    }

    public interface ForgetPswDialogCallback {
        void onClick();
    }
}
