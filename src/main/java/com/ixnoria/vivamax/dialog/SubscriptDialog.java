/*
 * Shows a subscription prompt whose title, buttons and links depend on whether a session token is
 * stored, and sends the user on to login, account creation or channel choice. Callers get an
 * instance from a build overload, whose fields initView turns into the layout and
 * onSaveInstanceState keeps across recreation. The subscribe button re-checks login on each tap: a
 * logged-out user goes to LogInActivity or CreateAccountActivity, a logged-in one to
 * SubscriptionChooseChannelActivity under request code 4. A RESULT_OK for code 4 calls the
 * listener and dismisses. The static flags isSubAction and isPlus are shared by all instances and
 * cleared on dismiss.
 */
package com.ixnoria.vivamax.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.CreateAccountActivity;
import com.ixnoria.vivamax.activity.LogInActivity;
import com.ixnoria.vivamax.activity.SubscriptionChooseChannelActivity;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.utils.SPUtils;

/**
 * 订阅页面提示弹窗
 */
public class SubscriptDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_subscrib)
    Button mBtnSubscrib;
    @BindView(R.id.tv_continue_exploring)
    TextView mTvContinue;
    @BindView(R.id.tv_sign_in)
    TextView mTvSignIn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.iv_channel)
    ImageView mIvChannel;
    private String title;
    /**
     * Compared case-insensitively with "prime", "both" and "deeplink"; null hides the channel icon
     * and yields the generic limited-access title.
     */
    private String channel;
    /**
     * Static, so one value serves every instance: a build overload without this argument leaves
     * whatever an earlier one set, until onActivityResult or onDismiss clears it. While true,
     * login and sign-up screens open for a result so the dialog can close on success.
     */
    private static boolean isSubAction = false;
    /**
     * Static like isSubAction; only the two overloads taking isPlus set it, and onDismiss clears
     * it.
     */
    private static boolean isPlus = false;
    /**
     * Absent after recreation, so onActivityResult then dismisses without a callback.
     */
    private DialogListener dialogListener;
    /**
     * When true, initView shows the sign-in link and tip even if a session token hid them.
     */
    private boolean isNotLoginDownload = false;
    /**
     * Null keeps the layout text or, for a logged-in user, the complete_subscription text;
     * anything else overrides both.
     */
    private String mBtnSubscribText;
    private String tipText;
    /**
     * Besides its text, a non-null value swaps navigation: the subscribe button then opens
     * LogInActivity and the sign-in link CreateAccountActivity.
     */
    private String signIn;
    private String sessionToken;
    /**
     * Forwarded as extras under the same keys on every screen this dialog starts, null included.
     */
    private String utm_source;
    private String utm_campaign;

    /**
     * True from a build that passed true, or from a logged-in subscribe tap, until a RESULT_OK or
     * a dismiss clears it.
     */
    public static boolean getSubscriptionStatus() {
        return isSubAction;
    }

    /**
     * True only after one of the isPlus overloads passed true, and false again once any
     * SubscriptDialog is dismissed.
     */
    public static boolean getFromPlusPage() {
        return isPlus;
    }

    /**
     * A dialog that the system recreates gets back the texts and tracking values that build gave
     * it. The listener is the caller's and is not kept.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment gets a bundle; a fresh instance keeps the fields build set.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            channel = savedInstanceState.getString("channel");
            isNotLoginDownload = savedInstanceState.getBoolean("isNotLoginDownload");
            mBtnSubscribText = savedInstanceState.getString("btnText");
            tipText = savedInstanceState.getString("tipText");
            signIn = savedInstanceState.getString("signIn");
            utm_source = savedInstanceState.getString("utm_source");
            utm_campaign = savedInstanceState.getString("utm_campaign");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match those read in onCreate; the two static flags are not written, so a
        // recreated dialog sees whatever they hold at that time.
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("channel", channel);
        outState.putBoolean("isNotLoginDownload", isNotLoginDownload);
        outState.putString("btnText", mBtnSubscribText);
        outState.putString("tipText", tipText);
        outState.putString("signIn", signIn);
        outState.putString("utm_source", utm_source);
        outState.putString("utm_campaign", utm_campaign);
    }

    /**
     * Builds the visible state in three passes that overwrite one another in order:
     * login-dependent title, button and links, then the channel icon and the not-logged-in
     * override, then any texts passed to build.
     */
    @Override
    protected void initView() {
        mTvTitle.setText(title);
        // Read here for the texts; onClick reads it again, since the user may log in while the
        // dialog stays open. An empty token means the user is not logged in.
        sessionToken = (String) SPUtils.get("session_token", "");
        if (!TextUtils.isEmpty(sessionToken)) {//说明用户已登录，更改UI显示
            // The download-message title, compared ignoring case, is kept as given; any other
            // non-empty title is replaced by a limited-access string, and an empty one stays as
            // set above.
            if (!TextUtils.isEmpty(title) && !getResources().getString(R.string.vivamax_download_message).equalsIgnoreCase(title)) {
                // Example: "Prime" gives limited_access_prime, "vivamax" or any other value except
                // "both" gives limited_access_vivamax, and null or "both" gives limited_access.
                if (channel != null && !channel.equalsIgnoreCase("both")) {
                    if (channel != null && channel.equalsIgnoreCase("prime")) {
                        mTvTitle.setText(getResources().getString(R.string.limited_access_prime));
                    } else {
                        mTvTitle.setText(getResources().getString(R.string.limited_access_vivamax));
                    }
                } else {
                    mTvTitle.setText(getResources().getString(R.string.limited_access));
                }
            }
            // A btnText from build still replaces this text at the end of initView.
            mBtnSubscrib.setText(getResources().getString(R.string.complete_subscription));
            mTvSignIn.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
        }

        // 更改channel图标样式
        if (channel != null) {
            if (channel.equalsIgnoreCase("Prime")) {
                mIvChannel.setBackgroundResource(R.mipmap.icon_prime_logo);
            } else if (channel.equalsIgnoreCase("both")) {
                mIvChannel.setVisibility(View.GONE);
            }
        } else {
            mIvChannel.setVisibility(View.GONE);
        }

        // Runs after the login branch, so a download prompt built with isNotLoginDownload keeps
        // the link and tip even for a logged-in user.
        if (isNotLoginDownload) {
            mTvSignIn.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.VISIBLE);
        }

        // Applied last, so these texts win over both the layout and the logged-in defaults; the
        // sign-in link and tip still stay hidden for a logged-in user unless isNotLoginDownload is
        // set.
        if (mBtnSubscribText != null) {
            mBtnSubscrib.setText(mBtnSubscribText);
        }
        if (tipText != null) {
            mTvTip.setText(tipText);
        }
        if (signIn != null) {
            mTvSignIn.setText(signIn);
        }
    }

    @Override
    protected void initEvent() {
        // All three views share onClick, which tells them apart by id.
        mBtnSubscrib.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        mTvSignIn.setOnClickListener(this);
    }

    /**
     * Only the subscribe path re-checks the session token, and every screen launched here gets
     * both utm extras.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_continue_exploring:
                dismiss();//关闭弹窗，继续浏览
                break;
            case R.id.btn_subscrib://订阅
                sessionToken = (String) SPUtils.get("session_token", "");
                if (TextUtils.isEmpty(sessionToken)) {//未登录，跳转注册/登录页面
                    // A non-null signIn text makes this button open login; without it, logged-out
                    // users go to account creation.
                    if (signIn != null) {
                        intent = new Intent(view.getContext(), LogInActivity.class);
                    } else {
                        intent = new Intent(view.getContext(), CreateAccountActivity.class);
                    }
                    // Only the literal channel "deeplink" is forwarded, as an extra of the same
                    // name and value.
                    if (channel != null && channel.equalsIgnoreCase("deeplink")) {
                        intent.putExtra("deeplink", channel);
                    }
                    intent.putExtra("utm_source", utm_source);
                    intent.putExtra("utm_campaign", utm_campaign);
                    // With isSubAction set, code 4 brings the login result back to
                    // onActivityResult; otherwise the screen opens and the dialog stays as it is.
                    if (isSubAction) {
                        startActivityForResult(intent, 4);
                    } else {
                        startActivity(intent);
                    }

                } else {//已登录，跳转订阅页面
                    intent = new Intent(view.getContext(), SubscriptionChooseChannelActivity.class);
                    intent.putExtra("utm_source", utm_source);
                    intent.putExtra("utm_campaign", utm_campaign);
                    // Set before launching, so the flag already reads true while the channel
                    // screen runs; it stays true if that screen returns anything but RESULT_OK,
                    // until a dismiss.
                    isSubAction = true;
                    startActivityForResult(intent, 4);
                }
                break;
            case R.id.tv_sign_in://登录
                // The reverse of the subscribe button: a non-null signIn text sends this link to
                // CreateAccountActivity, otherwise to LogInActivity.
                if (signIn != null) {
                    intent = new Intent(view.getContext(), CreateAccountActivity.class);
                } else {
                    intent = new Intent(view.getContext(), LogInActivity.class);
                }
                intent.putExtra("utm_source", utm_source);
                intent.putExtra("utm_campaign", utm_campaign);
                // The result path leaves the dialog open for onActivityResult to close; the plain
                // path closes it right after launching.
                if (isSubAction) {
                    startActivityForResult(intent, 4);
                } else {
                    startActivity(intent);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every build overload sets fields directly on a new instance, which onSaveInstanceState
     * keeps. Arguments left out stay null or false, and initView then keeps the layout defaults
     * for them.
     */
    public static SubscriptDialog build(String title) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        return dialog;
    }


    public static SubscriptDialog build(String channel, String title) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        return dialog;
    }


    public static SubscriptDialog build(String channel, String title, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.dialogListener = dialogListener;
        return dialog;
    }


    public static SubscriptDialog build(String channel, String title, String utm_source, String utm_campaign, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.dialogListener = dialogListener;
        dialog.utm_source = utm_source;
        dialog.utm_campaign = utm_campaign;
        return dialog;
    }

    public static SubscriptDialog build(String channel, String title, String btnText) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.mBtnSubscribText = btnText;
        return dialog;
    }


    public static SubscriptDialog build(String channel, String title, String btnText, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.mBtnSubscribText = btnText;
        dialog.dialogListener = dialogListener;
        return dialog;
    }

    /**
     * Writes the static isSubAction, so it also changes how any other SubscriptDialog still open
     * handles its next tap.
     */
    public static SubscriptDialog build(String channel, String title, String btnText, boolean isSubAction, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.mBtnSubscribText = btnText;
        dialog.dialogListener = dialogListener;
        SubscriptDialog.isSubAction = isSubAction;
        return dialog;
    }

    public static SubscriptDialog build(String channel, String title, String btnText, boolean isSubAction, String utm_source, String utm_campaign, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.mBtnSubscribText = btnText;
        dialog.dialogListener = dialogListener;
        SubscriptDialog.isSubAction = isSubAction;
        dialog.utm_source = utm_source;
        dialog.utm_campaign = utm_campaign;
        return dialog;
    }

    public static SubscriptDialog build(String channel, String title, String btnText, String tipText, String signin) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.mBtnSubscribText = btnText;
        dialog.tipText = tipText;
        dialog.signIn = signin;
        return dialog;
    }

    public static SubscriptDialog build(String channel, String title, String btnText, String tipText, String signin, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.mBtnSubscribText = btnText;
        dialog.tipText = tipText;
        dialog.signIn = signin;
        dialog.dialogListener = dialogListener;
        return dialog;
    }

    public static SubscriptDialog build(String channel, String title, String btnText, String tipText, String signin, boolean isSubAction, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.mBtnSubscribText = btnText;
        dialog.tipText = tipText;
        dialog.signIn = signin;
        dialog.dialogListener = dialogListener;
        SubscriptDialog.isSubAction = isSubAction;
        return dialog;
    }

    public static SubscriptDialog build(String channel, String title, String btnText, String tipText, String signin, boolean isSubAction, String utm_source, String utm_campaign, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.mBtnSubscribText = btnText;
        dialog.tipText = tipText;
        dialog.signIn = signin;
        dialog.dialogListener = dialogListener;
        SubscriptDialog.isSubAction = isSubAction;
        dialog.utm_source = utm_source;
        dialog.utm_campaign = utm_campaign;
        return dialog;
    }

    /**
     * Also sets the static isPlus; this and the next overload are its only writers besides
     * onDismiss.
     */
    public static SubscriptDialog build(String channel, String title, String btnText, String tipText, String signin, boolean isSubAction, boolean isPlus, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.mBtnSubscribText = btnText;
        dialog.tipText = tipText;
        dialog.signIn = signin;
        dialog.dialogListener = dialogListener;
        SubscriptDialog.isSubAction = isSubAction;
        SubscriptDialog.isPlus = isPlus;
        return dialog;
    }

    public static SubscriptDialog build(String channel, String title, String btnText, String tipText, String signin, boolean isSubAction, boolean isPlus, String utm_source, String utm_campaign, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.channel = channel;
        dialog.mBtnSubscribText = btnText;
        dialog.tipText = tipText;
        dialog.signIn = signin;
        dialog.dialogListener = dialogListener;
        SubscriptDialog.isSubAction = isSubAction;
        SubscriptDialog.isPlus = isPlus;
        dialog.utm_source = utm_source;
        dialog.utm_campaign = utm_campaign;
        return dialog;
    }

    /**
     * This and the next two overloads are the only ones that set isNotLoginDownload.
     */
    public static SubscriptDialog build(String channel, String title, boolean isNotLoginDownload) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.isNotLoginDownload = isNotLoginDownload;
        dialog.channel = channel;
        return dialog;
    }


    public static SubscriptDialog build(String channel, String title, String btnText, boolean isNotLoginDownload) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.isNotLoginDownload = isNotLoginDownload;
        dialog.mBtnSubscribText = btnText;
        dialog.channel = channel;
        return dialog;
    }

    /**
     * The only overload that sets both isNotLoginDownload and the static isSubAction.
     */
    public static SubscriptDialog build(String channel, String title, String btnText, boolean isNotLoginDownload, boolean isSubAction, DialogListener dialogListener) {
        SubscriptDialog dialog = new SubscriptDialog();
        dialog.title = title;
        dialog.isNotLoginDownload = isNotLoginDownload;
        dialog.mBtnSubscribText = btnText;
        dialog.channel = channel;
        SubscriptDialog.isSubAction = isSubAction;
        dialog.dialogListener = dialogListener;
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is the only request code onClick uses; a cancelled or failed result leaves the
        // dialog open and the flag as it was.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            if (dialogListener != null) {
                dialogListener.onListener();
            }
            // Cleared after the listener runs, so code it calls still sees getSubscriptionStatus
            // as true.
            isSubAction = false;
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears both statics whichever way the dialog closed, so the next instance starts from
        // false unless its build sets them.
        isSubAction = false;
        isPlus = false;
    }

    /**
     * Called once a screen opened under code 4 returns RESULT_OK, just before the dialog closes.
     */
    public interface DialogListener {
        void onListener();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_subscription;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: the dialog reads stored values and starts activities itself.
        return null;
    }
}
