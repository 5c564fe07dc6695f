/*
 * Confirmation dialog with a confirm button and a cancel text. Both forward their click to a
 * single View.OnClickListener supplied to build, and then dismiss. The clicked view is passed
 * through unchanged, so the listener can check its id to tell confirm from cancel.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class DownloadsDeleteAllDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    /**
     * Set only by build and shared by both buttons.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    public static DownloadsDeleteAllDialogFragment build(View.OnClickListener onClickListener) {
        DownloadsDeleteAllDialogFragment downloadsDeleteAllDialogFragment = new DownloadsDeleteAllDialogFragment();
        downloadsDeleteAllDialogFragment.mOnClickListener = onClickListener;
        return downloadsDeleteAllDialogFragment;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss. A null listener reduces both buttons to closing the
        // dialog.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_download_delete_all;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
