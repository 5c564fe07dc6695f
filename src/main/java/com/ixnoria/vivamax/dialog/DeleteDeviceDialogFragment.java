/*
 * Confirmation dialog with a confirm button and a cancel text. Every click on either is handed to
 * one View.OnClickListener supplied to build, and then the dialog closes. The listener gets the
 * clicked view, so it tells the two buttons apart by the view's id.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class DeleteDeviceDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    /**
     * Shared by both buttons. A null value is allowed and makes either click only dismiss.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    public static DeleteDeviceDialogFragment build(View.OnClickListener onClickListener) {
        DeleteDeviceDialogFragment deleteDeviceDialogFragment = new DeleteDeviceDialogFragment();
        // Kept only in this instance field; build creates no arguments Bundle.
        deleteDeviceDialogFragment.mOnClickListener = onClickListener;
        return deleteDeviceDialogFragment;
    }

    @Override
    public void onClick(View v) {
        // Runs the listener, if any, first and then dismisses, for both buttons.
        if (mOnClickListener != null) {
            // The listener runs before dismiss, so the dialog closes even when the listener does
            // nothing.
            mOnClickListener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_delete_device;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
