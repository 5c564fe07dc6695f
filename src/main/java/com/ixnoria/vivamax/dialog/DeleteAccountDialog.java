/*
 * Confirms account deletion in steps. The dialog shows the profile's email, shows a notice instead
 * while the profile lists active subscriptions, and otherwise asks for the password in a separate
 * dialog. The password is checked by signing in to Firebase Authentication with the stored email.
 * Only a successful sign-in sends the delete request with the stored session token, and a
 * successful response opens the success screen. A wrong password reopens the password dialog in
 * its error state, and other failures appear in a message dialog.
 */
package com.ixnoria.vivamax.dialog;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.DeleteAccountSuccessActivity;
import com.ixnoria.vivamax.bean.DeleteAccountRequest;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DeleteAccountModel;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.SsbUtils;

public class DeleteAccountDialog extends BaseDialogFragment implements View.OnClickListener{


    @BindView(R.id.btn_keep_my_account)
    Button mBtnKeepMyAccount;
    @BindView(R.id.tv_delete_my_account)
    TextView mTvDeleteMyAccount;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_receive)
    TextView mTvReceive;
    @BindView(R.id.tv_note)
    TextView mTvNote;
    /**
     * Read once in initEvent and reused by the click handlers; when no profile is stored, deletion
     * goes straight to the password step and verifyPassword then does nothing.
     */
    private ProfileBean mProfileBean;

    /**
     * Placeholder used in the receive line when no profile is stored; with a profile it is
     * replaced by the profile's email, whatever value that is.
     */
    private String email = "email";
    public static DeleteAccountDialog build() {
        return new DeleteAccountDialog();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_delete_account;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        mBtnKeepMyAccount.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mTvDeleteMyAccount.setOnClickListener(this);

        mProfileBean = (ProfileBean) SPUtils.getObject("profile");
        if(mProfileBean!=null){
            email = mProfileBean.getEmail();
        }

        // The email is wrapped in angle brackets after the localized lead-in and styled bold by
        // the builder.
        SpannableStringBuilder receive = SsbUtils.getBuilder(mContext, getResources().getString(R.string.you_will_receive)).append("<").setBold().append(email).setBold().append(">").setBold().build();
        mTvReceive.setText(receive);

        SpannableStringBuilder note = SsbUtils.getBuilder(mContext, "").append("Note: ").setBold().append(getResources().getString(R.string.note)).build();
        mTvNote.setText(note);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Keeping the account and the close icon share the same path: just dismiss.
            case R.id.btn_keep_my_account:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_delete_my_account:
                // Any active subscription blocks deletion: a notice with only a close button and
                // no callback is shown, and no password is requested; a null or empty list lets
                // deletion proceed.
                if(mProfileBean!=null && mProfileBean.getActiveSubscriptions()!=null && mProfileBean.getActiveSubscriptions().size()>0){
                    setLoadingVisibility(false);
                    CommonDialog.
                            build(null,
                                    getResources().getString(R.string.close),
                                    getResources().getString(R.string.please_cancel_your_subcription),
                                    getResources().getString(R.string.you_seem_to_have_an_active_subscription)).show(getFragmentManager(), "DeleteAccountDialog");
                }else
                    showPwdDialog(false);
                break;
        }
    }



    /**
     * isPwdError is passed to the password dialog, false on the first request and true after a
     * rejected password; the entered password comes back through onClickContent.
     */
    private void showPwdDialog(boolean isPwdError) {
        PwdVerificationDialogFragment.build(isPwdError, new PwdVerificationDialogFragment.OnClickContentListener() {
            @Override
            public void onClickContent(String password) {
                verifyPassword(password);
            }
        }, R.string.enter_your_password_to_delete).show(getFragmentManager(),"DeleteAccountDialog");
    }

    private void verifyPassword(String password){
        // Without a stored email there is nothing to sign in with, so the method returns without
        // showing loading or any message.
        if(mProfileBean !=null && !TextUtils.isEmpty(mProfileBean.getEmail())){
            setLoadingVisibility(true);
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            // The sign-in only proves that the password belongs to the stored email; the
            // AuthResult itself is not used.
            mAuth.signInWithEmailAndPassword(mProfileBean.getEmail(), password)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                //删除账号
                                String sesion_token = (String) SPUtils.get("session_token","");
                                DeleteAccountRequest deleteAccountRequest = new DeleteAccountRequest();
                                if(sesion_token!=null){
                                    deleteAccountRequest.setSessionToken(sesion_token);
                                }
                                // Both outcomes of the delete request hide the loading indicator
                                // before going on.
                                subscribeNetworkTask(new DeleteAccountModel().deleteAccount(deleteAccountRequest), new DefaultObserver<SysInfoBean>() {
                                    @Override
                                    public void onSuccess(SysInfoBean sysInfoBean) {
                                        setLoadingVisibility(false);
                                        Intent deleteAccountSuccessIntent = new Intent(mContext, DeleteAccountSuccessActivity.class);
                                        startActivity(deleteAccountSuccessIntent);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        setLoadingVisibility(false);
                                        showMessage(throwable.getMessage());
                                    }
                                });

                            } else {
                                setLoadingVisibility(false);
                                Exception exception = task.getException();
                                String errorMsg = exception.getMessage();
                                // Only this exact Firebase error text counts as a wrong password
                                // and reopens the password dialog with its error flag; any other
                                // failure message is shown as text.
                                if("The password is invalid or the user does not have a password.".equals(errorMsg)){
                                    showPwdDialog(true);
                                }else {
                                    showMessage(errorMsg);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The message dialog gets a listener that does nothing, so this class takes no further action
     * when the message is acknowledged.
     */
    public void showMessage(String message){
        MessageDialogFragment.build(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show(getFragmentManager(),"message");
    }


}
