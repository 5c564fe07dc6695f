/*
 * Exit confirmation dialog with an exit button and a cancel button. Cancel only dismisses, while
 * exit runs the callback given to build with the button and then dismisses. initView moves focus
 * to the exit button after a 50 ms delay, so exit starts out as the focused choice for key
 * navigation.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class ExitDialog extends BaseDialogFragment implements View.OnClickListener{

    @BindView(R.id.btn_exit)
    Button mBtnExit;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    private View.OnClickListener mOnClickListener;

    @Override
    protected int getLayout() {
        return  R.layout.dialog_exit;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnExit.postDelayed(()->mBtnExit.requestFocus(),50);
    }

    @Override
    protected void initEvent() {
        mBtnExit.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    public static ExitDialog build( View.OnClickListener onClickListener){
        ExitDialog confirmDialog = new ExitDialog();
        confirmDialog.mOnClickListener=onClickListener;
        return confirmDialog;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view ID do nothing.
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_exit:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                dismiss();
                break;
        }
    }
}
