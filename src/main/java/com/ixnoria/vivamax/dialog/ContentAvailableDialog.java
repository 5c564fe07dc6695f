/*
 * Single-button notice dialog whose button runs an optional callback and then dismisses. The
 * static build methods set the callback and an optional button label; onStart applies the label
 * only when it is non-empty, otherwise the layout's text stays. While the dialog shows, the back
 * key is caught: it runs the callback with the confirm button, but unlike a click it does not
 * dismiss, and it is consumed even when there is no callback.
 */
package com.ixnoria.vivamax.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class ContentAvailableDialog extends BaseDialogFragment implements View.OnClickListener{
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    private View.OnClickListener mOnClickListener;
    private String button_text;

    @Override
    protected int getLayout() {
        return R.layout.dialog_content_available;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
    }

    public static ContentAvailableDialog build(String button_text,View.OnClickListener onClickListener) {
        ContentAvailableDialog contentAvailableDialog = new ContentAvailableDialog();
        contentAvailableDialog.mOnClickListener = onClickListener;
        contentAvailableDialog.button_text=button_text;
        return contentAvailableDialog;
    }

    public static ContentAvailableDialog build(View.OnClickListener onClickListener) {
        ContentAvailableDialog contentAvailableDialog = new ContentAvailableDialog();
        contentAvailableDialog.mOnClickListener = onClickListener;
        return contentAvailableDialog;
    }
    /**
     * No callback and no label, so the button only dismisses and the back key does nothing but get
     * consumed.
     */
    public static ContentAvailableDialog build() {
        return new ContentAvailableDialog();
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener!=null) {
            mOnClickListener.onClick(v);
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // The label is set here rather than in build because the button view does not exist until
        // the dialog's views are bound.
        if (!TextUtils.isEmpty(button_text)) {
            mBtnConfirm.setText(button_text);
        }
        // The key listener is set only when a Dialog exists.
        if (dialog != null) {
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(mBtnConfirm);
                    }
                    // Returning true consumes the back key, so the default back handling never
                    // closes the dialog.
                    return true;
                }
                // Keys other than back fall through to normal handling.
                return false;
            });
        }
    }
}
