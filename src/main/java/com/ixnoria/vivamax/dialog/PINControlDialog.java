/*
 * Confirm-or-cancel dialog for PIN control. build stores an optional listener in a plain field.
 * The click handler runs that listener on confirm and then closes, while cancel only closes.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class PINControlDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    /**
     * Assigned only by build, and may be null.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    protected int getLayout() {
        return R.layout.dialog_pin_control_tip;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The listener from build, if any (none after a system recreation), runs before the
            // dialog closes.
            case R.id.btn_confirm:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                // Cancel never calls the listener, so the caller gets no signal for it.
                dismiss();
                break;
        }
    }

    /**
     * A null listener is allowed, and confirm then just closes.
     */
    public static PINControlDialog build(View.OnClickListener onClickListener){
        PINControlDialog pinControlDialog = new PINControlDialog();
        pinControlDialog.mOnClickListener=onClickListener;
        return pinControlDialog;

    }
}
