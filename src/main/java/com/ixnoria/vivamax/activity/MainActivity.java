/*
 * Hosts the main tabbed screen. It builds a pager adapter on the bottom tab bar, keeps Firebase
 * Messaging topic subscriptions in step with the stored profile, and reloads the cached user
 * profile from the network on every resume. The adapter sits in a static field so other code can
 * reach it through getInstance, and each setUiLayout call replaces it. Facebook results reach the
 * CallbackManager through onActivityResult. Callers set the back-pressed and profiled flags before
 * calling jumpToHomePage, which uses them once and then clears them.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.facebook.CallbackManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.MainViewPagerAdapter;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DownloadListModel;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.widget.BottomBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_tab_layout)
    BottomBar mBottomBar;
    /**
     * Shade over the pages while a menu layer is open; focus moves into a page only while it is
     * GONE. Optional in the layout.
     */
    @Nullable
    @BindView(R.id.view_shadow)
    public View mViewShadow;
    /**
     * Created in initView and handed out by getManager. onActivityResult forwards every result to
     * it, so Facebook callbacks registered on it receive their outcomes.
     */
    public CallbackManager manager;

    /**
     * Static, so it outlives this activity instance. getInstance returns whatever the latest
     * setUiLayout call built, or null before the first call.
     */
    private static MainViewPagerAdapter mMainViewPagerAdapter;
    /**
     * The value -1 makes setUiLayout leave the tab bar on its starting tab.
     */
    private final int mIndex = -1; //默认进入页面
    /**
     * Both flags must be true for jumpToHomePage to call backPressed on the adapter, and both are
     * reset after every jump.
     */
    private boolean isBackPressed = false;
    private boolean isProfiled = false;


    @Override
    protected void initView() {
        // Phones are locked to portrait, while tablets keep the system orientation.
        if (!ScreenUtils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        manager = CallbackManager.Factory.create();
    }

    @Override
    protected void initData() {
        // Runs before the topic work, so the tabs exist even when no profile is stored.
        setUiLayout(mIndex);

        ProfileBean bean = (ProfileBean) SPUtils.getObject("profile");
        // Topics change only when a profile is stored; without one the existing subscriptions stay
        // as they are. For a register location X, the device joins REG_USER and REG_X and leaves
        // NONREG_USER.
        if (bean != null) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("NONREG_USER");
            FirebaseMessaging.getInstance().subscribeToTopic("REG_USER");
            FirebaseMessaging.getInstance().subscribeToTopic("REG_" + bean.getRegisterLocation());

            // This adds exactly one of the SUB_ and EXP_ topic pairs and removes the other pair.
            if (bean.hasMaxOrOneMaxPlan()) {//Max plan.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("EXP_USER");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("EXP_" + bean.getRegisterLocation());
                FirebaseMessaging.getInstance().subscribeToTopic("SUB_USER");
                FirebaseMessaging.getInstance().subscribeToTopic("SUB_" + bean.getRegisterLocation());
            } else {//Expired plan.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("SUB_USER");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("SUB_" + bean.getRegisterLocation());
                FirebaseMessaging.getInstance().subscribeToTopic("EXP_USER");
                FirebaseMessaging.getInstance().subscribeToTopic("EXP_" + bean.getRegisterLocation());
            }
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        manager.onActivityResult(requestCode, resultCode, data);
    }

    public void setUiLayout(int position) {
        // Each call builds a new adapter and overwrites the static one, so earlier holders of
        // getInstance's result keep an adapter that is no longer attached.
        mMainViewPagerAdapter = new MainViewPagerAdapter();
        mMainViewPagerAdapter.attendViewpagerToTabLayout(this, mBottomBar);
        if (mBottomBar == null) {
            return;
        }
        // -1 keeps the bar on its current tab; any other value selects that tab index.
        if (position != -1) {
            mBottomBar.setCurrentItem(position);
        }
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    public CallbackManager getManager() {
        return manager;
    }

    /*是否需要隐藏BottomBar*/
    public void showOrHideNavigationBar(boolean isShow) {
        if (mBottomBar != null) {
            // Only GONE and VISIBLE are switched, so a bar that is INVISIBLE stays INVISIBLE
            // whichever way isShow points.
            int visibility = mBottomBar.getVisibility();
            if (isShow) {//显示控制栏
                if (visibility == View.GONE) {
                    mBottomBar.setVisibility(View.VISIBLE);
                }
            } else {//隐藏控制栏
                if (visibility == View.VISIBLE) {
                    mBottomBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setBackPressed(boolean isBackPressed) {
        this.isBackPressed = isBackPressed;
    }

    public void setProfiled(boolean profiled) {
        isProfiled = profiled;
    }

    public int getHideStates() {
        // Returns the index of the current tab, or 0 when the layout has no bar.
        return mBottomBar != null ? mBottomBar.getCurrentItemPosition() : 0;
    }

    public void jumpToHomePage() {
        if (mBottomBar == null) {
            return;
        }

        // The move home always happens. backPressed is an extra step taken only when both
        // setBackPressed and setProfiled set their flags to true beforehand.
        mMainViewPagerAdapter.backToHome();

        if (isBackPressed && isProfiled) {
            mMainViewPagerAdapter.backPressed();
        }

        // Clearing the flags here makes them apply to this one jump only.
        isBackPressed = false;
        isProfiled = false;
        showOrHideNavigationBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile each time the screen comes back to the foreground.
        getProfile();
    }

    //首页再拉取一次预订阅信息
    private void getPurchase() {
        SubscriptionModel subscriptionModel = new SubscriptionModel();
        subscribeNetworkTask(subscriptionModel.getPurchase(), new DefaultObserver<SubscriptionBean>() {
            @Override
            public void onSuccess(SubscriptionBean bean) {
                // With no results, no locale lookup is made. Otherwise each result's subscription
                // id is collected in order; for example, three results give a three-id list passed
                // to BillingUtil in one call.
                if (bean.getResults() == null || bean.getResults().size() == 0) {
                    return;
                }

                List<String> list = new ArrayList<>();
                for (int i = 0; i < bean.getResults().size(); i++) {
                    list.add(bean.getResults().get(i).getSubs_id());
                }

                BillingUtil.getInstance().getStoreLocale(list);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //应用进入前台应该重新拉取一次用户数据
    private void getProfile() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        // Without a stored session token, no request is made and the cached data stays as is.
        if (TextUtils.isEmpty(sessionToken)) {
            return;
        }
        DownloadListModel downloadListModel = new DownloadListModel();
        subscribeNetworkTask(downloadListModel.getUserProfile(sessionToken), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfile) {
                if (userProfile != null) {
                    // The whole response is cached under its own key, apart from the copy into the
                    // stored profile below.
                    SPUtils.putObject("userprofileresp", userProfile);
                }

                //订阅状态跟随更新
                ProfileBean bean = (ProfileBean) SPUtils.getObject("profile");
                // Only these four fields are copied into the stored profile, which is then written
                // back so later reads of "profile" see them. All other profile fields keep their
                // old values.
                if (bean != null) {
                    bean.setMainAccountId(userProfile.getMainAccountId());
                    bean.setParentalControlPin(userProfile.getParentalControlPin());
                    bean.setActiveSubscriptions(userProfile.getActiveSubscriptions());
                    bean.setPendingSubscriptions(userProfile.getPendingSubscriptions());
                    SPUtils.putObject("profile", bean);
                }

                // Plan info is written only when present, so a planInfo stored earlier survives a
                // response that lacks one.
                if(userProfile.getSubscription().getPlanInfo() != null) {
                    SPUtils.putObject("planInfo", userProfile.getSubscription().getPlanInfo());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The menu that D-pad LEFT from a page's first column moves to: the tab bar.
     */
    public View getMenuItemView() {
        return mBottomBar;
    }

    /**
     * Closes any open menu layer by hiding the shade.
     */
    public void hideAllSetLayout() {
        if (mViewShadow != null) {
            mViewShadow.setVisibility(View.GONE);
        }
    }

    /**
     * "Explore" on an empty page goes to the home tab.
     */
    public void onClickerListener() {
        jumpToHomePage();
    }

    public static MainViewPagerAdapter getInstance() {
        return mMainViewPagerAdapter;
    }
}
