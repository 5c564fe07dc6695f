/*
 * Dialog that offers log-in, account creation or continue-exploring for the casino-plus flow,
 * showing a title and a fixed logo. build stores the title and callback in static fields, so the
 * latest build call decides what every instance shows and notifies. Log-in and create-account
 * start an activity for a result. When any result returns, the stored callback runs and the dialog
 * closes.
 */
package com.ixnoria.vivamax.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.CreateAccountActivity;
import com.ixnoria.vivamax.activity.LogInActivity;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class LoginToCasinoPlusDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_subscrib)
    Button mBtnSubscrib;
    @BindView(R.id.tv_continue_exploring)
    TextView mTvContinue;
    @BindView(R.id.tv_sign_in)
    TextView mTvSignIn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_channel)
    ImageView mIvChannel;

    /**
     * Static, so shared by all instances. It is overwritten by each build call and read in
     * initView.
     */
    private static String title;
    private static ClickListener clickListener;

    private String channel;

    @Override
    protected int getLayout() {
        return R.layout.dialog_login_to_casino_plus;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(title);
        mIvChannel.setBackgroundResource(R.mipmap.ic_casino_plus);
    }


    @Override
    protected void initEvent() {
        mBtnSubscrib.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        mTvSignIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subscrib:
                // Both activity paths add the "casino_plus" extra set to "yes" and use request
                // code 4. onActivityResult checks neither the request code nor the result code, so
                // a cancelled sign-in still triggers the callback.
                Intent intentCasinoPlus = new Intent(v.getContext(), LogInActivity.class);
                intentCasinoPlus.putExtra("casino_plus","yes");
                startActivityForResult(intentCasinoPlus, 4);
                break;
            case R.id.tv_continue_exploring:
                dismiss();
                break;

            case R.id.tv_sign_in:
                Intent intentCreate = new Intent(v.getContext(), CreateAccountActivity.class);
                intentCreate.putExtra("casino_plus","yes");
                startActivityForResult(intentCreate, 4);

                break;

            default:
                break;
        }
    }

    /**
     * Replaces the static title and listener from any earlier build, even if that dialog is still
     * on screen.
     */
    public static LoginToCasinoPlusDialog build(String title, ClickListener click) {
        LoginToCasinoPlusDialog loginToCasinoPlusDialog = new LoginToCasinoPlusDialog();
        LoginToCasinoPlusDialog.title = title;
        LoginToCasinoPlusDialog.clickListener = click;
        return loginToCasinoPlusDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // The callback is null when build got no listener, or after any instance's onDestroy has
         // cleared the static.
         if(clickListener!=null){
            clickListener.onclick();
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a result reaching another live instance calls nothing until build is called
        // again.
        clickListener = null;
    }

    public interface ClickListener{
        void onclick();
    }


}
