/*
 * Shows a one-button confirmation dialog whose OK button closes it and then runs an optional
 * listener supplied by the caller.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class ChangeSavedDialog extends BaseDialogFragment{
    public static final String TAG = "ChangeSaved";

    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @Override
    protected int getLayout() {
        return R.layout.dialog_change_saved;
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
                // Dismisses first, then runs the callback. The listener is called only when set,
                // since a dialog recreated by the system has none.
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Set only by build, and stays null for an instance created any other way.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Creates the dialog with its click callback. Passing null gives a button that only closes.
     */
    public static ChangeSavedDialog build(View.OnClickListener onClickListener) {
        ChangeSavedDialog checkNetWorkDialog = new ChangeSavedDialog();
        checkNetWorkDialog.mOnClickListener = onClickListener;
        return checkNetWorkDialog;
    }
}
