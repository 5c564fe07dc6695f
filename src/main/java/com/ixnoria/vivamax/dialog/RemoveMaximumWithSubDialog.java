/*
 * Shows a two-control dialog (layout dialog_max_sub_device) where confirm and cancel share one
 * click handler. The listener given to build receives the clicked view and must tell the two apart
 * by its ID; the dialog closes after either one.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class RemoveMaximumWithSubDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    private View.OnClickListener mOnClickListener;

    @Override
    protected int getLayout() {
        return R.layout.dialog_max_sub_device;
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
     * The listener is kept only in a field, so an instance the system recreates has none, and a
     * click then only dismisses the dialog.
     */
    public static RemoveMaximumWithSubDialog build(View.OnClickListener onClickListener) {
        RemoveMaximumWithSubDialog dialog = new RemoveMaximumWithSubDialog();
        dialog.mOnClickListener = onClickListener;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        dismiss();
    }
}
