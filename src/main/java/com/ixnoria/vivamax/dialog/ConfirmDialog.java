/*
 * Confirmation dialog with a confirm button and a back button, created through static build
 * methods that store a title, a description and a click callback on a new instance. Back only
 * dismisses the dialog. Confirm runs the callback, if one was given, with the clicked button and
 * then dismisses.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    private String title;
    private String description;
    private View.OnClickListener mOnClickListener;

    @Override
    protected int getLayout() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The dialog uses no presenter, so null is returned to the base class.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    /**
     * Fields are assigned directly on the new instance, not passed as fragment arguments.
     */
    public static ConfirmDialog build(String title, String description, View.OnClickListener onClickListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.title = title;
        confirmDialog.description = description;
        confirmDialog.mOnClickListener = onClickListener;
        return confirmDialog;
    }

    public static ConfirmDialog build(View.OnClickListener onClickListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.mOnClickListener = onClickListener;
        return confirmDialog;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view ID fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The callback runs before dismiss, so it runs while the dialog is still showing.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                dismiss();
                break;
        }
    }
}
