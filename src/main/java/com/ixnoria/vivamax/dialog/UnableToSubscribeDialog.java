/*
 * Shows a subscription-failure message with a title, a content line, a fixed description and an OK
 * button that only dismisses. Each text passed to build replaces its string resource, and null
 * ones fall back to the resource in initView. The two build overloads differ only in whether title
 * and content are supplied.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class UnableToSubscribeDialog extends BaseDialogFragment {

    public static final String TAG = "NETWORK";//窗口tag

    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_reset)
    TextView mTvDescription;
    private View.OnClickListener onClickListener;
    private String btnText;
    private boolean isError;
    private String title;
    private String content;

    @Override
    protected void initView() {

        // Only null triggers a fallback; an empty string is shown as given, leaving the view
        // blank.
        if (btnText != null) {
            mBtnOk.setText(btnText);
        } else {
            mBtnOk.setText(getResources().getString(R.string.ok));
        }

        if (title != null) {
            mTvTitle.setText(title);
        } else {
            mTvTitle.setText(getResources().getString(R.string.unable_to_subscribe));
        }


        if (content != null) {
            mTvContent.setText(content);
        } else {
            mTvContent.setText(getResources().getString(R.string.unable_to_subscribe_text1));
        }


        // Always the resource text; no build overload supplies a description.
        mTvDescription.setText(getResources().getString(R.string.unable_to_subscribe_text2));
    }

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Title and content stay null, so initView shows unable_to_subscribe and
     * unable_to_subscribe_text1.
     */
    public static UnableToSubscribeDialog build(View.OnClickListener listener, String btnText) {
        UnableToSubscribeDialog dialog = new UnableToSubscribeDialog();
        dialog.btnText=btnText;
        return dialog;
    }

    public static UnableToSubscribeDialog build(View.OnClickListener listener, String btnText,String title,String content) {
        UnableToSubscribeDialog dialog = new UnableToSubscribeDialog();
        dialog.btnText=btnText;
        dialog.title=title;
        dialog.content=content;
        return dialog;
    }

    @Override
    protected int getLayout() {
        // The layout must hold btn_ok, tv_title, tv_content and tv_reset for the binding to
        // succeed.
        return R.layout.dialog_purchase_success;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
