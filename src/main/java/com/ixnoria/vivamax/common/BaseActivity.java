/*
 * Base screen for the app's activities: onCreate inflates the subclass layout edge to edge, pads
 * it by the system bar insets, overlays a shared loading view, binds views and then calls
 * initView, initData and initEvent in that order. On resume, except in SplashActivity, any deep
 * link in the launching intent is forwarded to MainActivity and the store is asked for an
 * immediate update. A chain of public methods turns a subscription link into a login prompt, a
 * blocking dialog or a jump to the subscription screens, reading the session token and cached
 * profile from SPUtils. The rest are shared dialogs, navigation helpers and end-date checks for
 * detail and player screens.
 */
package com.ixnoria.vivamax.common;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.billingclient.api.Purchase;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.PINControlActivity;
import com.ixnoria.vivamax.activity.ScanQRCodeLoginActivity;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.activity.SubscriptionActivity;
import com.ixnoria.vivamax.activity.SubscriptionChooseChannelActivity;
import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.CommonDialog;
import com.ixnoria.vivamax.dialog.CompleteSubscriptionDialog;
import com.ixnoria.vivamax.dialog.ContentAvailableDialog;
import com.ixnoria.vivamax.dialog.LoginNotSubDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.NotLoginDialog;
import com.ixnoria.vivamax.dialog.PINControlDialog;
import com.ixnoria.vivamax.dialog.PlusContentStreamingLimitDialog;
import com.ixnoria.vivamax.dialog.RemoveMaximumDeviceDialogFragment;
import com.ixnoria.vivamax.dialog.StreamingLimitDialog;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.http.RxUtil;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.ChangeLanguageHelper;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.StatusBarUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * P is the presenter type; a subclass whose initPresenter returns null gets a plain BasePresenter,
 * so mPresenter is set once onCreate has run.
 */
public abstract class BaseActivity<P extends BasePresenter> extends SupportActivity implements IBaseView {
    private Unbinder mKnifeBind;
    protected P mPresenter;
    /**
     * Loading overlay added as the last child of the root layout, so it draws above the other
     * children; setLoadingVisibility and getLoadingVisibility dereference it and need onCreate to
     * have added it first.
     */
    private View mLoadingView;
    private AppUpdateManager appUpdateManager;
    /**
     * Request code handed to the in-app update flow.
     */
    private static final int REQUEST_CODE = 1002;
    private InstallStateUpdatedListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw behind the system bars; applySystemBarInsets adds the bar sizes back
        // as padding.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        StatusBarUtils.setSystemBarTransparent(this);
        // Inflated with no parent so the root's own padding can be captured before insets are
        // applied; the root must be a ViewGroup because addLoadingView casts it.
        View view = getLayoutInflater().inflate(getLayout(), null);
        applySystemBarInsets(view);
        setContentView(view);
        // Asks for a fresh inset pass so the listener installed above runs for the new content
        // view.
        ViewCompat.requestApplyInsets(view);
        // Added before binding and before the init hooks, so initData can already show the loading
        // view.
        addLoadingView(view);
        mPresenter = initPresenter();
        // The fallback presenter lets onDestroy call mPresenter.destroy() without a null check.
        if (mPresenter == null)
            mPresenter = (P) new BasePresenter<IBaseView>(this,null);
        // Binding runs after setContentView so the views exist, and before initView, which may use
        // the bound fields.
        mKnifeBind = ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }
    /**
     * Pads the root by the system bar insets on top of its original padding. The base padding is
     * captured once, outside the listener, so repeated inset passes do not stack: with 16px
     * original top padding and a 24px status bar the top padding is 40px on every pass, not 40
     * then 64.
     */
    private void applySystemBarInsets(View view) {
        final int paddingLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The top inset is left out when a subclass overrides isNeedStatusBar to return false,
            // so its content sits under the status bar; side and bottom insets are always added.
            v.setPadding(
                    paddingLeft + systemBars.left,
                    paddingTop + (isNeedStatusBar() ? systemBars.top : 0),
                    paddingRight + systemBars.right,
                    paddingBottom + systemBars.bottom
            );
            return insets;
        });
    }

    /**
     * Inflates the loading layout with the root as parent for its layout params but attaches it by
     * hand, as the last child.
     */
    private void addLoadingView(View view) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        ViewGroup viewGroup = (ViewGroup) view;
        mLoadingView = inflater.inflate(R.layout.loading_layout, viewGroup, false);
        viewGroup.addView(mLoadingView);
    }

    /**
     * Subclasses override this to false to drop the status bar top padding.
     */
    public boolean isNeedStatusBar() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only if the bind in onCreate ran.
        if(mKnifeBind!=null)
        mKnifeBind.unbind();
        mPresenter.destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app language through ChangeLanguageHelper when the configuration changes.
        ChangeLanguageHelper.attach(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context twice: first in the language helper's localized context, then in
        // ViewPump so its inflation interceptors apply to every view this activity inflates.
        super.attachBaseContext(
                ViewPumpContextWrapper.wrap(ChangeLanguageHelper.attach(newBase)));
    }

    /**
     * Layout resource inflated as the root in onCreate.
     */
    protected abstract int getLayout();

    /**
     * May return null; onCreate then supplies a plain BasePresenter.
     */
    protected abstract P initPresenter();

    /**
     * Called once from onCreate, after the views are bound, in the order initView, initData,
     * initEvent.
     */
    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();


    public void jumpToActivity(Class<? extends Activity> targetActivityClass) {
        jumpToActivity(null, targetActivityClass);
    }

    /**
     * Copies map entries into intent extras by runtime type. Strings, Longs, Doubles, Integers,
     * Floats and Booleans go under their key; a Bundle value is merged whole, so its own keys are
     * used and the map key is dropped; any other Serializable is put as is; null values and other
     * types are skipped. The String.valueOf round trip keeps the value, e.g. Long 42 becomes "42"
     * and then 42L again.
     */
    public void jumpToActivity(Map<String, Object> map, Class<? extends Activity> targetActivityClass) {
        Intent intent = new Intent();
        if (map != null) {
            for(String key:map.keySet()){
                if (map.get(key) instanceof String) {
                    intent.putExtra(key, String.valueOf(map.get(key)));
                } else if (map.get(key) instanceof Long) {
                    intent.putExtra(key, Long.valueOf(String.valueOf(map.get(key))));
                } else if (map.get(key) instanceof Double) {
                    intent.putExtra(key, Double.valueOf(String.valueOf(map.get(key))));
                } else if (map.get(key) instanceof Integer) {
                    intent.putExtra(key, Integer.valueOf(String.valueOf(map.get(key))));
                } else if (map.get(key) instanceof Float) {
                    intent.putExtra(key, Float.valueOf(String.valueOf(map.get(key))));
                } else if(map.get(key) instanceof Boolean){
                    intent.putExtra(key, Boolean.valueOf(String.valueOf(map.get(key))));
                } else if(map.get(key) instanceof Bundle){
                    intent.putExtras((Bundle)map.get(key));
                } else if ( map.get(key) instanceof Serializable){
                    intent.putExtra(key, (Serializable) map.get(key));
                }
            }
        }
        intent.setClass(this, targetActivityClass);
        startActivity(intent);
    }

    @Override
    public <T> void subscribeNetworkTask(Observable<T> observable, DefaultObserver<T> observer) {
        RxUtil.subscribeNetworkTask(this, observable, observer);
    }

    @Override
    public void setLoadingVisibility(boolean visible) {
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getLoadingVisibility() {
        return mLoadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragments started through the Fragmentation library slide in horizontally.
        return new DefaultHorizontalAnimator();
    }

    public void showMessage(String msg) {
        // The click listener is empty; any dismissal is left to MessageDialogFragment.
        MessageDialogFragment.build(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show(getSupportFragmentManager(), "message");
    }

    public void hideNavigarionBar() {
        View decorView = getWindow().getDecorView();
        // Non-sticky immersive mode: a swipe brings the bars back and they stay until this is
        // called again; the layout flags keep content laid out as if the bars were hidden.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(flags);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // SplashActivity returns here, before both the deep link forwarding and the update
            // check.
            if (this instanceof SplashActivity) {
                return;
            } else {
                // Forward deep link data to MainActivity
                if (getIntent().getData() != null) {
                    // The data is cleared from the intent before forwarding, so a later resume of
                    // this screen does not forward the same link again.
                    String substr = getIntent().getData() + "";
                    getIntent().setData(null);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // Links containing IAP go to MainActivity whole, under the deeplink extra and
                    // without task flags. Other links need a query string; without a '?' nothing
                    // is forwarded.
                    if (substr.contains("IAP")) {
                        intent.putExtra("deeplink",substr);
                        SPUtils.put("is_first_ads", false);
                        startActivity(intent);
                    }else{
                        if (substr.contains("?")) {
                            // Limit -1 keeps an empty query: a link ending in '?' gives array1 =
                            // [""], whose single entry fails the length check below. Each
                            // remaining pair becomes a String extra, and MainActivity starts in a
                            // new task that replaces the current one.
                            String array[] = substr.split("\\?", -1);
                            String array1[] = array[1].split("&");
                            SPUtils.put("is_first_ads", false);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            for (String str : array1) {
                                String[] vid = str.split("=");
                                // A pair without '=', with a second '=' or with an empty value is
                                // skipped: "a=b=c" splits into three parts and "a=" into one,
                                // since split drops trailing empty parts.
                                if (vid == null || vid.length != 2) {
                                    continue;
                                }
                                if (vid[0].equals("contentId")) {
                                    // Only contentId is decoded, and only '+' and '%20' turn into
                                    // spaces: "My+Movie%20Two" becomes "My Movie Two"; other
                                    // escapes stay as they are.
                                    vid[1] = vid[1].replace("+", " ");
                                    intent.putExtra(vid[0], vid[1].replace("%20", " "));
                                } else {
                                    intent.putExtra(vid[0], vid[1]);
                                }
                            }
                            startActivity(intent);
                        }
                    }
                }
            }
        }
        // Reached on every resume of a non-splash screen, so the update check repeats each time a
        // screen comes back.
        checkAppUpdate();
    }


    /**
     * Creates a new AppUpdateManager on each call and starts the immediate, full-screen update
     * flow only when an update is available and the immediate type is allowed. When either test
     * fails, or the info request fails (only a success listener is attached), nothing happens. The
     * flow's result comes back through onActivityResult under REQUEST_CODE.
     */
    private void checkAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo, this,
                                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).setAllowAssetPackDeletion(true).build(),
                                REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Shows an indefinite snackbar anchored to the main_viewpager view; its RESTART action calls
     * completeUpdate on the manager created by the latest checkAppUpdate.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.main_viewpager),
                        "An update has just been downloaded. just downloaded an update",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(
                getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }
    /**
     * Parses a link's query string, which must follow a '?' since array[1] is read directly. If
     * the link text contains contentType, the raw query after the first '?' is returned for the
     * caller to handle. Otherwise subs_id and the five utm values are collected, the subscription
     * check starts only when subs_id is non-empty, and "" is returned. Example:
     * "?subs_id=abc&utm_source=fb" sets sub_id to "abc" and utm_source to "fb".
     */
    public String openDeeplink(String deeplink,boolean isClickAd) {
        String array[] = deeplink.split("\\?");
        String array1[] = array[1].split("&");
        if (deeplink.contains("contentType")) {
            return array[1];
        }
        String sub_id = "", utm_source = "", utm_medium = "", utm_campaign = "", utm_term = "", utm_content = "";
        for (String str : array1) {
            // Limit -1 keeps an empty value, so "utm_term=" sets utm_term to ""; a repeated key
            // overwrites the earlier value.
            String[] vid = str.split("=", -1);
            if(vid[0].equals("subs_id")){
                sub_id = vid[1];
            }else if(vid[0].equals("utm_source")){
                utm_source = vid[1];
            }else if(vid[0].equals("utm_medium")){
                utm_medium = vid[1];
            }else if(vid[0].equals("utm_campaign")){
                utm_campaign = vid[1];
            }else if(vid[0].equals("utm_term")){
                utm_term = vid[1];
            }else if(vid[0].equals("utm_content")){
                utm_content = vid[1];
            }
        }
        if (!TextUtils.isEmpty(sub_id)) {
            checkSubscriptionExist(sub_id, utm_source, utm_medium, utm_campaign, utm_term, utm_content,isClickAd);
        }
        return "";
    }

    /**
     * Decides the path for a subscription link. No session token gives a login prompt that carries
     * the link parameters; a cached profile with a Max or OneMax plan, active or pending, gets a
     * blocking message; otherwise a non-empty subs_id is looked up in the server's purchase list,
     * and a null or empty one goes to the channel chooser.
     */
    public void checkSubscriptionExist(String sub_id, String utm_source, String utm_medium, String utm_campaign, String utm_term, String utm_content,boolean isClickAd) {
        if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
            showLoginDialog(sub_id, utm_source, utm_medium, utm_campaign, utm_term, utm_content,isClickAd);
        } else {
            ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
            if (profile != null && (profile.hasMaxOrOneMaxPlan() || profile.hasMaxOrOneMaxPendingPlan())) {
                // The pending message wins when the profile has both an active and a pending plan.
                if (profile.hasMaxOrOneMaxPendingPlan()) {
                    showhadPendingSubscription();
                } else {
                    showhadSubscription();
                }
            } else {
                if (sub_id != null && !TextUtils.isEmpty(sub_id)) {
                    // Shown for the request and hidden again in onComplete.
                    setLoadingVisibility(true);
                    SubscriptionModel subscriptionModel = new SubscriptionModel();
                    Observable<SubscriptionBean> observable = subscriptionModel.getPurchase();
                    subscribeNetworkTask(observable, new DefaultObserver<SubscriptionBean>() {
                        @Override
                        public void onSuccess(SubscriptionBean bean) {
                            // An empty or null result list shows the not-available dialog.
                            // Otherwise the first result whose subs_id matches, ignoring case, and
                            // whose status is active or coming must have a price_display entry
                            // containing the saved locale. If it does, onemax plans go through a
                            // Play purchase query and other plans straight to the subscription
                            // screen; if not, the not-available dialog shows. An empty saved
                            // locale matches any entry, since every string contains "".
                            if (bean.getResults() != null && bean.getResults().size() != 0) {
                                String lang = (String) SPUtils.get("locale", "");
                                boolean isLang = false;
                                // The matched plan breaks out of the loop; reaching the last index
                                // without that break shows the dialog. With results [A inactive, B
                                // active] and sub_id B, index 1 matches and breaks; with sub_id C,
                                // index 1 is the last and the dialog shows. A last result that
                                // matches but has another status also shows it.
                                for (int i = 0; i < bean.getResults().size(); i++) {
                                    if (bean.getResults().get(i).getSubs_id().equalsIgnoreCase(sub_id)) {
                                        if (bean.getResults().get(i).getStatus().equalsIgnoreCase("active")||bean.getResults().get(i).getStatus().equalsIgnoreCase("coming")) {
                                            if (bean.getResults().get(i).getPackageX().equalsIgnoreCase("onemax")) {
                                                for (int j = 0; j < bean.getResults().get(i).getPrice_display().size(); j++) {
                                                    if (bean.getResults().get(i).getPrice_display().get(j).contains(lang)) {
                                                        isLang = true;
                                                        break;
                                                    }
                                                }
                                                if (isLang) {
                                                    List<String> list = new ArrayList<>();
                                                    // Only this subs_id is queried; querySubscription
                                                    // later reads list.get(0).
                                                    list.add(sub_id);
                                                    querySubscription(list, utm_source, utm_medium, utm_campaign, utm_term, utm_content,isClickAd);
                                                } else {
                                                    showNotSubscription();
                                                }
                                            } else {
                                                for (int j = 0; j < bean.getResults().get(i).getPrice_display().size(); j++) {
                                                    if (bean.getResults().get(i).getPrice_display().get(j).contains(lang)) {
                                                        isLang = true;
                                                        break;
                                                    }
                                                }
                                                if (isLang) {
                                                    jumpToSubscriptionActivity(sub_id, utm_source, utm_medium, utm_campaign, utm_term, utm_content,isClickAd);
                                                } else {
                                                    showNotSubscription();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    if (i == bean.getResults().size() - 1) {
                                        showNotSubscription();
                                    }
                                }
                            } else {
                                showNotSubscription();
                            }
                        }

                        @Override
                        public void onComplete() {
                            setLoadingVisibility(false);
                        }
                    });
                } else {
                    // Reached only when sub_id is null or empty.
                    jumpToSubscriptionChooseChannel(sub_id, utm_source, utm_medium, utm_campaign, utm_term, utm_content);
                }
            }
        }
    }

    /**
     * Asks BillingUtil about the given product ids. A null id list in the callback shows the
     * not-available dialog, while any non-null list, even an empty one, opens the subscription
     * screen for list.get(0), so the list must not be empty. The per-purchase response callback is
     * left empty here.
     */
    public void querySubscription(List<String> list, String utm_source, String utm_medium, String utm_campaign, String utm_term, String utm_content,boolean isClickAd) {
        BillingUtil.getInstance().queryPurchase(list, this, new BillingUtil.BillingListener() {
            @Override
            public void responseListSubId(List<String> listSubId) {
                if(listSubId==null){
                    showNotSubscription();
                }else {
                    jumpToSubscriptionActivity(list.get(0), utm_source, utm_medium, utm_campaign, utm_term, utm_content,isClickAd);
                }
            }

            @Override
            public void response(String subId, Purchase purchase, String error) {

            }
        });
    }
    /**
     * Rechecks the session token when the jump happens, after the asynchronous lookup, and falls
     * back to the login prompt if it is empty.
     */
    private void jumpToSubscriptionActivity(String sub_id, String utm_source, String utm_medium, String utm_campaign, String utm_term, String utm_content,boolean isClickAd) {
        if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
            showLoginDialog(sub_id, utm_source, utm_medium, utm_campaign, utm_term, utm_content,isClickAd);
        } else {
            jumpToSubscription(sub_id, utm_source, utm_medium, utm_campaign, utm_term, utm_content);
        }
    }

    /**
     * Applies the same profile gate as checkSubscriptionExist. Extras are subs_id, the five utm
     * values and from, read from the saved home_ads_id.
     */
    public void jumpToSubscriptionChooseChannel(String sub_id, String utm_source, String utm_medium, String utm_campaign, String utm_term, String utm_content) {
        ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
        if (profile != null && (profile.hasMaxOrOneMaxPlan() || profile.hasMaxOrOneMaxPendingPlan())) {
            if (profile.hasMaxOrOneMaxPendingPlan()) {
                showhadPendingSubscription();
            } else {
                showhadSubscription();
            }
        } else {
            Intent intent = new Intent(BaseActivity.this, SubscriptionChooseChannelActivity.class);
            intent.putExtra("subs_id", sub_id);
            intent.putExtra("utm_source", utm_source);
            intent.putExtra("utm_medium", utm_medium);
            intent.putExtra("utm_campaign", utm_campaign);
            intent.putExtra("utm_term", utm_term);
            intent.putExtra("utm_content", utm_content);
            intent.putExtra("from", (String) SPUtils.get("home_ads_id", ""));
            startActivity(intent);
        }
    }
    /**
     * Same profile gate and extras as jumpToSubscriptionChooseChannel; a non-empty subs_id opens
     * SubscriptionActivity, a null or empty one the channel chooser.
     */
    public void jumpToSubscription(String sub_id, String utm_source, String utm_medium, String utm_campaign, String utm_term, String utm_content) {
        ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
        if (profile != null && (profile.hasMaxOrOneMaxPlan() || profile.hasMaxOrOneMaxPendingPlan())) {
            if (profile.hasMaxOrOneMaxPendingPlan()) {
                showhadPendingSubscription();
            } else {
                showhadSubscription();
            }
        } else {
            Intent intent;
            if (sub_id != null && !TextUtils.isEmpty(sub_id)) {
                intent = new Intent(BaseActivity.this, SubscriptionActivity.class);
            } else {
                intent = new Intent(BaseActivity.this, SubscriptionChooseChannelActivity.class);
            }
            intent.putExtra("subs_id", sub_id);
            intent.putExtra("utm_source", utm_source);
            intent.putExtra("utm_medium", utm_medium);
            intent.putExtra("utm_campaign", utm_campaign);
            intent.putExtra("utm_term", utm_term);
            intent.putExtra("utm_content", utm_content);
            intent.putExtra("from", (String) SPUtils.get("home_ads_id", ""));
            startActivity(intent);
        }
    }
    /**
     * isClickAd selects the dialog's source tag, addeeplink or deeplink. The listener resumes the
     * flow at jumpToSubscription with the same link parameters and skips the server lookup;
     * utm_medium, utm_term and utm_content reach only that listener, not the dialog.
     */
    public void showLoginDialog(String sub_id, String utm_source, String utm_medium, String utm_campaign, String utm_term, String utm_content,boolean isClickAd) {
        SubscriptDialog.build(isClickAd?"addeeplink":"deeplink", getResources().getString(R.string.deeplink_login_to_purchase), getResources().getString(R.string.log_in), getResources().getString(R.string.not_account_tip_prime), getResources().getString(R.string.sign_up), true, true, utm_source, utm_campaign, new SubscriptDialog.DialogListener() {
            @Override
            public void onListener() {
                jumpToSubscription(sub_id, utm_source, utm_medium, utm_campaign, utm_term, utm_content);
            }
        }).show(getSupportFragmentManager(), "");
    }
    /**
     * The three blocking subscription dialogs share the FORGET tag and an empty click listener.
     */
    private void showNotSubscription() {
        CommonDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, getResources().getString(R.string.go_back), "", getResources().getString(R.string.dialog_expired_sub_title)).show(getSupportFragmentManager(), "FORGET");
    }
    public void showhadSubscription() {

        CommonDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, getResources().getString(R.string.go_back), "", getResources().getString(R.string.dialog_unable_to_subscription)).show(getSupportFragmentManager(), "FORGET");
    }

    public void showhadPendingSubscription() {

        CommonDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, getResources().getString(R.string.go_back), getResources().getString(R.string.dialog_unable_to_subscription_pending), getResources().getString(R.string.unable_to_proceed)).show(getSupportFragmentManager(), "FORGET");
    }
    /**
     * Request code 3 is the one the detail screens' onActivityResult checks after the PIN screen.
     */
    public void jumpToActivityForResult(Class<? extends Activity> clazz) {
        startActivityForResult(new Intent(this, clazz), 3);
    }

    /**
     * The label is bold and the text after it plain, e.g. "Cast:" then " A,B".
     */
    public CharSequence CustomTextStyle(String label, String text) {
        // Only the label range gets the bold span, and EXCLUSIVE_EXCLUSIVE keeps the appended text
        // from taking it on.
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append(text);
    }

    /**
     * True when the end date is set and TimeUtils.compareCurrentTime does not return -1, the test
     * the detail fragments use before showing the availability dialog. A missing title gives false.
     */
    public boolean getAvailable(DetailBean.ResultsBean bean) {
        return bean != null && isEnded(bean.getAvailableTo());
    }

    public boolean getAvailable(DetailSeriesBean.ResultsBean bean) {
        return bean != null && isEnded(bean.getAvailableTo());
    }

    /**
     * Live events end at their live end time rather than availableTo.
     */
    public boolean getAvailableForLive(DetailBean.ResultsBean bean) {
        return bean != null && isEnded(bean.getLiveEndTime());
    }

    /**
     * A null end time counts as not ended, so no dialog is shown. Any result from
     * compareCurrentTime other than -1, such as 0 or 1, counts as ended.
     */
    private boolean isEnded(String endTime) {
        return endTime != null && TimeUtils.compareCurrentTime(endTime) != -1;
    }

    public void checkAvailable(DetailBean.ResultsBean bean) {
        if (getAvailable(bean)) showAvailableDialog();
    }

    public void checkAvailable(DetailSeriesBean.ResultsBean bean) {
        if (getAvailable(bean)) showAvailableDialog();
    }

    public void checkAvailableForLive(DetailBean.ResultsBean bean) {
        if (getAvailableForLive(bean)) showAvailableDialog();
    }

    public void checkAvailableForBundle(BundleBean.ResultsBean bean) {
        // Bundles are tested against their own end time field.
        if (bean != null && isEnded(bean.getEndTime())) showAvailableDialog();
    }

    /**
     * The content is no longer available: the button (and the back key) leave the screen.
     */
    public void showAvailableDialog() {
        ContentAvailableDialog.build(v -> finish()).show(getSupportFragmentManager(), "available");
    }

    /**
     * The player variant labels the button with go_back; both variants finish the activity.
     */
    public void showAvailableDialogInPlayer() {
        ContentAvailableDialog.build(getResources().getString(R.string.go_back), v -> finish())
                .show(getSupportFragmentManager(), "available");
    }

    /**
     * Region block and VPN block leave the screen through back, like the fragments' versions.
     */
    public void showLocaleBlockDialog() {
        BlockErrorMessage.build(v -> onBackPressed(), getResources().getString(R.string.go_back))
                .show(getSupportFragmentManager(), "block");
    }

    public void showVpnBlockDialog() {
        CheckVpnDialog.build(v -> onBackPressed(), getResources().getString(R.string.go_back))
                .show(getSupportFragmentManager(), "vpn");
    }

    /**
     * A main account without a PIN sets one up first; PINControlActivity answers request code 3.
     */
    public void showNotSetPinDialog() {
        PINControlDialog.build(v -> startActivityForResult(new Intent(this, PINControlActivity.class), 3))
                .show(getSupportFragmentManager(), "pin");
    }

    public void showNormalDialog(String message) {
        MessageDialogFragment.build(message, null).show(getSupportFragmentManager(), "message");
    }

    public void showErrorDialog(String title, String content, String btnContent) {
        // The content is passed to MessageDialogFragment.build before the title.
        MessageDialogFragment.build(content, title, btnContent, null).show(getSupportFragmentManager(), "message");
    }

    /**
     * Any failure code other than PENDING and notSmartNetwork is shown as a suspension.
     */
    public void showPaymentFailureDialog() {
        showErrorDialog(getResources().getString(R.string.suspended_due_title),
                getResources().getString(R.string.suspended_due_content), getResources().getString(R.string.back));
    }

    public void showCompleteSubDialog() {
        CompleteSubscriptionDialog.build().show(getSupportFragmentManager(), "complete");
    }

    public void showNotSubscriptionDialog(String type) {
        LoginNotSubDialog.build(type).show(getSupportFragmentManager(), "subscription");
    }

    public void showStreamLimitedDialog() {
        StreamingLimitDialog.build("default").show(getSupportFragmentManager(), "limit");
    }

    /**
     * Plus (ticket) content has its own streaming-limit message.
     */
    public void showStreamLimitedDialog2() {
        PlusContentStreamingLimitDialog.build().show(getSupportFragmentManager(), "limit");
    }

    public void showDeviceMaxmumDialog() {
        RemoveMaximumDeviceDialogFragment.build(null).show(getSupportFragmentManager(), "device");
    }

    /**
     * Login opens the sign-in screen for this detail page. Request code 3 with result 1 makes the
     * detail screens run their play checks again.
     */
    public void showLoginDialog(String type, boolean isFree) {
        showNotLoginDialog(type, isFree, true);
    }

    /**
     * Logging in to vote returns to the page without starting playback.
     */
    public void showLoginDialogVote(String type, boolean isFree) {
        showNotLoginDialog(type, isFree, false);
    }

    /**
     * playAfterLogin picks startActivityForResult with code 3, which reports back to the detail
     * screen, over a plain start.
     */
    private void showNotLoginDialog(String type, boolean isFree, boolean playAfterLogin) {
        NotLoginDialog.build(this, type, isFree, v -> {
            // The back button reports a null view.
            if (v == null) return;
            Intent intent = new Intent(this, ScanQRCodeLoginActivity.class);
            // Every login screen started here gets isDetail set to true.
            intent.putExtra("isDetail", true);
            if (playAfterLogin) {
                startActivityForResult(intent, 3);
            } else {
                startActivity(intent);
            }
        }).show(getSupportFragmentManager(), "login");
    }

    /**
     * Checks the picture-in-picture app op: true only on API 26 (O) or later when this app's mode
     * is MODE_ALLOWED; older systems, a missing service and any exception all give false.
     */
    public boolean isPictureInPictureSupported(Context context) {
        boolean isSupportPip = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager != null) {
                    int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, context.getApplicationInfo().uid, this.getPackageName());
                    isSupportPip = mode == AppOpsManager.MODE_ALLOWED;
                }
            } catch (Exception e) {
            }
        }
        return isSupportPip;
    }

    /**
     * True when the package manager reports either the television or the leanback feature; any
     * exception gives false.
     */
    public boolean isTVDevice(Context context) {
        boolean isSupportLeanBack = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            isSupportLeanBack = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)||packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        } catch (Exception e) {
        }
        return isSupportLeanBack;
    }

}
