/*
 * Offers two choices. The subscribe button opens the subscription screen and closes the dialog,
 * while the continue link only closes it. There is no presenter and nothing to set up in initView;
 * initEvent routes both views to the one onClick.
 */
package com.ixnoria.vivamax.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SubscriptionActivity;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class CompleteSubscriptionDialog extends BaseDialogFragment implements View.OnClickListener {


    @BindView(R.id.btn_subscrib)
    Button mBtnSubscrib;
    @BindView(R.id.tv_continue_exploring)
    TextView mTvContinue;

    @Override
    protected int getLayout() {
        return R.layout.dialog_complete_subscription;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        mBtnSubscrib.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
    }


    public static CompleteSubscriptionDialog build() {
        return new CompleteSubscriptionDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_subscrib:
                // The intent uses the clicked view's context, and the fragment's startActivity
                // needs the fragment to still be attached, which is why dismiss comes after it.
                Intent intent = new Intent(view.getContext(), SubscriptionActivity.class);
                startActivity(intent);
                dismiss();
                break;
            case R.id.tv_continue_exploring:
                dismiss();
                break;
        }
    }
}
