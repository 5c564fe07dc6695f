/*
 * Log-out confirmation dialog whose confirm button and cancel text both report the click to one
 * View.OnClickListener passed to build, then dismiss. The listener gets the clicked view, so it
 * can branch on its id. With a null listener, either button only closes the dialog.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class LogOutDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    private View.OnClickListener mOnClickListener;

    @Override
    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    public static LogOutDialogFragment build(View.OnClickListener onClickListener) {
        LogOutDialogFragment logOutDialogFragment = new LogOutDialogFragment();
        // Assigned straight to the field of the new instance; no arguments Bundle is created.
        logOutDialogFragment.mOnClickListener = onClickListener;
        return logOutDialogFragment;
    }

    @Override
    public void onClick(View v) {
        // The listener runs first, then the dialog closes, for both confirm and cancel.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_log_out;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
