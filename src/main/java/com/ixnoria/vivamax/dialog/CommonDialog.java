/*
 * Shows a non-cancelable message with a title, optional body text and a single button. The button
 * closes the dialog and then calls the caller's listener, if one was given. build stores the texts
 * and the listener, and initView later copies them into the views.
 */
package com.ixnoria.vivamax.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class CommonDialog extends BaseDialogFragment {

    public static final String TAG = "COMMON";
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private View.OnClickListener onClickListener;
    private String btnContent;
    private String title;
    private String content;

    @Override
    protected int getLayout() {
        return R.layout.dialog_common;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }



    @Override
    protected void initView() {
        mBtnOk.setText(btnContent);
        // An empty or null body hides the body view with GONE, so the layout closes the gap;
        // otherwise the view is shown and filled.
        if (TextUtils.isEmpty(content))
            mTvContent.setVisibility(View.GONE);
        else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(content);
        }

        mTvTitle.setText(title);
    }

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal is requested first, then the optional listener runs with the button as
                // the clicked view.
                dismiss();
                if (onClickListener != null)
                    onClickListener.onClick(view);
            }
        });
    }

    public static CommonDialog build(View.OnClickListener onClickListener,String btnContent,String content,String title) {
        CommonDialog commonDialog = new CommonDialog();
        commonDialog.onClickListener = onClickListener;
        commonDialog.btnContent = btnContent;
        commonDialog.content = content;
        commonDialog.title = title;
        // Back press and outside touches cannot close the dialog, so the button is the only way
        // out.
        commonDialog.setCancelable(false);
        return commonDialog;
    }

}
