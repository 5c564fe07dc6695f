/*
 * Shows a two-button dialog from the dialog_continue_watch layout, and both buttons close it. Each
 * build overload creates a new instance, and only one of them stores a listener. onClick forwards
 * the press to that listener and then dismisses. The listener tells the buttons apart by its
 * argument: a btn_remove press passes the clicked view, and a btn_back press passes null.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class RemoveContinueWatchDialog extends BaseDialogFragment implements View.OnClickListener {


    @BindView(R.id.btn_remove)
    Button mBtnBack;
    @BindView(R.id.btn_back)
    TextView mBtnLogin;
    /**
     * Null when the no-argument build overload was used; both buttons then only dismiss.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    protected int getLayout() {
        return R.layout.dialog_continue_watch;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    public static RemoveContinueWatchDialog build(View.OnClickListener onClickListener) {
        RemoveContinueWatchDialog removeContinueWatchDialog = new RemoveContinueWatchDialog();
        removeContinueWatchDialog.mOnClickListener = onClickListener;
        return removeContinueWatchDialog;
    }

    public static RemoveContinueWatchDialog build() {
        return new RemoveContinueWatchDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (mOnClickListener != null) {
                    // Passing null rather than v is how the listener knows the press came from
                    // btn_back.
                    mOnClickListener.onClick(null);
                }
                dismiss();
                break;
            case R.id.btn_remove:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                dismiss();
                break;
        }
    }
}
