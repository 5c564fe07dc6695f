/*
 * Shows the dialog_remove_maximum_device layout with confirm and cancel controls, and both close
 * it. build stores an optional click listener, and onClick hands whichever view was pressed to
 * that listener before dismissing. The listener must check the view id to tell confirm from
 * cancel.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class RemoveMaximumDeviceDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    /**
     * OnClickListener here is View.OnClickListener, imported above.
     */
    private OnClickListener mOnClickListener;

    public static RemoveMaximumDeviceDialogFragment build(OnClickListener onClickListener) {
        RemoveMaximumDeviceDialogFragment removeMaximumDeviceDialogFragment = new RemoveMaximumDeviceDialogFragment();
        removeMaximumDeviceDialogFragment.mOnClickListener = onClickListener;
        return removeMaximumDeviceDialogFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_remove_maximum_device;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    /**
     * Both controls share this handler. The listener runs before dismiss, and with a null listener
     * a tap only dismisses.
     */
    @Override
    public void onClick(View v) {
        if (null != mOnClickListener) {
            mOnClickListener.onClick(v);
        }
        dismiss();
    }
}
