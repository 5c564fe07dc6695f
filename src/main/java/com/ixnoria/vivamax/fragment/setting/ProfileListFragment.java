/*
 * Shows the account settings menu as a vertical list and sends each tapped entry to a sub-screen,
 * an in-app web page, a sign-up or log-in activity, the logout dialog or a session-backed account
 * page. Each time the fragment becomes visible it asks the presenter for bundle data and fetches
 * system info, then refills the adapter from the presenter's list data. Logout, profile refresh
 * and session results all change the stored "profile" entry in SPUtils and then call setData, so
 * the list is rebuilt from the new state. Session-backed pages are opened for result with request
 * code 1000, and their return reloads the profile.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.exoplayer2.offline.Download;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.CreateAccountActivity;
import com.ixnoria.vivamax.activity.LogInActivity;
import com.ixnoria.vivamax.activity.ParentalControlActivity;
import com.ixnoria.vivamax.activity.SettingOtherActivity;
import com.ixnoria.vivamax.adapter.MoreProfileAdapter;
import com.ixnoria.vivamax.bean.CreateSessionResponse;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.RemoveDeviceBean;
import com.ixnoria.vivamax.bean.RemoveDeviceRequest;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.LogOutDialogFragment;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DeviceModel;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.ProfileListPresenter;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.IProfileListView;

import java.util.List;

/**
 * profile setting fragment
 **/
public class ProfileListFragment extends BaseFragment<ProfileListPresenter> implements IProfileListView,
        MoreProfileAdapter.OnMoreProfileListener {

    /**
     * Filled from layout id rv_contetn by ProfileListFragment_ViewBinding; it holds a view only
     * between bind and unbind.
     */
    @BindView(R.id.rv_contetn)
    RecyclerView mRvContent;

    /**
     * Created in initRecycleView; setData dereferences it, so initData must have run before any
     * path that calls setData.
     */
    private MoreProfileAdapter mMoreProfileAdapter;

    public static ProfileListFragment build() {
        return new ProfileListFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile_list;
    }

    @Override
    protected ProfileListPresenter initPresenter() {
        // The presenter receives this fragment as its view, so results such as a created session
        // come back through this class's IProfileListView methods.
        return new ProfileListPresenter(mContext, this);
    }

    @Override
    protected void initData() {
        initRecycleView();

    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRvContent.setLayoutManager(linearLayoutManager);
        // The adapter gets this fragment as its OnMoreProfileListener, so taps on list rows arrive
        // in onContentClick.
        mMoreProfileAdapter = new MoreProfileAdapter(mContext, this);
        mRvContent.setAdapter(mMoreProfileAdapter);
    }

    /**
     * Replaces the adapter's rows with what the presenter builds at this moment; it is called
     * after every change to the stored login data so the menu matches it.
     */
    private void setData() {
        mMoreProfileAdapter.setData(mPresenter.getProfileListData());
    }

    /**
     * Runs every time the fragment comes into view, not only on first creation, so the list is
     * rebuilt and system info is fetched again on each return.
     */
    @Override
    public void onSupportVisible() {
        setLoadingVisibility(true);
        mPresenter.getBundleData();
        // The response is used here only for its country code; the empty string is passed straight
        // to getLatestVersion.
        subscribeNetworkTask(new LatestVersionModel().getLatestVersion(""), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean data) {
                // Each level of the country chain may be missing; when any of them is null, the
                // previously stored profile_locale value is kept.
                if (data != null && data.getCountry() != null && data.getCountry().getCountry() != null){
                    SPUtils.put("profile_locale", data.getCountry().getCountry().getIso_code());
                }
                // setData runs on both success and error, so the list still appears when system
                // info can't be fetched.
                setData();
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden here as well as in onComplete, so the spinner also clears on
                // failure.
                setLoadingVisibility(false);
                setData();
            }

            @Override
            public void onComplete() {
                setLoadingVisibility(false);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {

    }

    /**
     * res is the string resource id of the tapped row's label; each case maps one label to its
     * destination, and an id with no case falls to the default, which only shows the label as a
     * long toast.
     */
    @Override
    public void onContentClick(int res) {
        switch (res) {
            case R.string.my_watch_list:
                // my watch list
                start(WatchListFragment.newInstance());
                break;
            case R.string.my_subscription:
                // my subscription
                start(MySubscriptionFragment.newInstance());
                break;
            case R.string.vivamax_purchase:
                // vivamax purchase
                start(PurchaseListFragment.newInstance());
                break;
            case R.string.change_password:
                // change password
                start(ChangePasswordFragment.newInstance());
                break;
            case R.string.parental_control_pin:
                // parental control pin
                jumpToActivity(ParentalControlActivity.class);

                break;
            case R.string.video_playback:
                // video playback
                start(VideoPlaybackFragment.newInstance());
                break;
            case R.string.downloads:
                // downloads
                start(DownloadsSettingsFragment.newInstance());
                break;
            case R.string.max_plan_share:
                // max plan share
                start(SharePlanFragment.build(getResources().getString(R.string.max_plan_share)));
                break;
            case R.string.help_center:
                // help center
                Intent helpCenterIntent = new Intent(getContext(), SettingOtherActivity.class);
                helpCenterIntent.putExtra("title",getResources().getString(R.string.help_center));
                helpCenterIntent.putExtra("url","https://web.videoapp.example/help");
                startActivity(helpCenterIntent);
                break;
            case R.string.legal_notices:
                // legal notices
                break;
            case R.string.term_of_use:
                // term of use 
                Intent termOfUseIntent = new Intent(getContext(), SettingOtherActivity.class);
                termOfUseIntent.putExtra("title",getResources().getString(R.string.term_of_use));
                termOfUseIntent.putExtra("url","https://web.videoapp.example/terms_and_conditions");
                startActivity(termOfUseIntent);
                break;
            case R.string.privacy:
                // privacy policy
                Intent privacyPolicyIntent = new Intent(getContext(), SettingOtherActivity.class);
                privacyPolicyIntent.putExtra("title",getResources().getString(R.string.privacy));
                privacyPolicyIntent.putExtra("url","https://web.videoapp.example/privacy");
                startActivity(privacyPolicyIntent);
                break;
            case R.string.system_info:
                // system info
                start(SystemInfoFragment.build(getResources().getString(R.string.system_info)));
                break;
            case R.string.sign_up:
                // sign up 
                Intent intentSignUp = new Intent();
                intentSignUp.setClass(mContext, CreateAccountActivity.class);
                // The utm_source and utm_campaign extras of the hosting activity's launch intent
                // are forwarded unchanged; when absent, getStringExtra yields null and null is
                // put.
                intentSignUp.putExtra("utm_source", getActivity().getIntent().getStringExtra("utm_source"));
                intentSignUp.putExtra("utm_campaign", getActivity().getIntent().getStringExtra("utm_campaign"));
                startActivity(intentSignUp);
                break;
            case R.string.log_in:
                // log in
                Intent intentLogin = new Intent();
                intentLogin.setClass(mContext, LogInActivity.class);
                intentLogin.putExtra("utm_source", getActivity().getIntent().getStringExtra("utm_source"));
                intentLogin.putExtra("utm_campaign", getActivity().getIntent().getStringExtra("utm_campaign"));
                startActivity(intentLogin);
                break;
            case R.string.log_out:
                // log out
                showLogOutDialog();
                break;
            case R.string.edit_account:
                // edit account
                mPresenter.createSession(getResources().getString(R.string.edit_account));
                break;
            case R.string.device_management:
                // device management
                mPresenter.createSession(getResources().getString(R.string.device_management));
                break;
            default:
                ToastUtils.showLong(getString(res));
        }
    }

    private void openBrowser(String url) {
        if (!url.startsWith("https")) {
            url = "https://www.google.com";
        }
        NetworkUtil.openBrowser(url, mContext);
    }

    /**
     * Only a click on btn_confirm starts logout; any other click id reaching this listener does
     * nothing here.
     */
    private void showLogOutDialog() {
        LogOutDialogFragment.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_confirm) {
                    new NetcoreEven().trackEventSignout();
                    setLoadingVisibility(true);
                    // The stored profile picks the path: with one, FCM topics are switched and the
                    // device is removed on the server before local logout; without one, local
                    // logout runs at once.
                    ProfileBean bean = (ProfileBean) (SPUtils.getObject("profile"));
                    if (bean != null) {
                        // switch fcm topics to non-registered user
                        FirebaseMessaging.getInstance().subscribeToTopic("NONREG_USER");
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("REG_USER");
                        // Location-specific topic names join a prefix and the profile's register
                        // location, so a location value L gives REG_L, SUB_L or EXP_L.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("REG_" + bean.getRegisterLocation());
                        // Only one of the SUB and EXP topic pairs is left, chosen by whether the
                        // stored profile holds a max or one-max plan.
                        if (bean.hasMaxOrOneMaxPlan()) {
                            // unsubscribe topics of max plan user
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("SUB_USER");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("SUB_" + bean.getRegisterLocation());
                        } else {
                            // unsubscribe topics of expired user
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("EXP_USER");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("EXP_" + bean.getRegisterLocation());
                        }
                        RemoveDeviceRequest removeDeviceRequest = new RemoveDeviceRequest();
                        // The device to remove is identified by DownloadRequestUtil.getUniqueId
                        // together with the stored user id.
                        removeDeviceRequest.setSerialNo(DownloadRequestUtil.getUniqueId(mContext));
                        removeDeviceRequest.setUserId(bean.getUser_id());
                        subscribeNetworkTask(new DeviceModel().removeDevice(removeDeviceRequest), new DefaultObserver<RemoveDeviceBean>() {
                            @Override
                            public void onSuccess(RemoveDeviceBean data) {
                                setLoadingVisibility(false);
                                // logout runs after removal both on success and on error, so a
                                // failed request never keeps the user signed in locally.
                                logout();
                            }


                            @Override
                            public void onComplete() {
                                setLoadingVisibility(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                setLoadingVisibility(false);
                                logout();
                            }
                        });
                    } else {
                        logout();
                    }

                }
            }
        }).show(getFragmentManager(), "log out");
    }

    /**
     * Clears the stored profile, session token and pin, rebuilds the list, then pauses every
     * current download; in ExoPlayer's DownloadManager any non-zero stop reason, here 1, keeps a
     * download from running.
     */
    private void logout() {
        new NetcoreEven().trackEventLogoutAndClearUserIndetity();
        SPUtils.remove("profile");
        SPUtils.remove("session_token");
        SPUtils.remove("pin");
        // setData runs after the removals so the rebuilt list reflects the signed-out state.
        setData();

        // The manager is fetched again for each download; each call to setStopReason targets the
        // download by its request id.
        List<Download> downloads = DownloadUtils.getDownloadManager(mContext).getCurrentDownloads();
        if (downloads != null && downloads.size() > 0) {
            for (Download download : downloads) {
                DownloadUtils.getDownloadManager(mContext).setStopReason(download.request.id, 1);
            }
        }
    }

    @Override
    public void onCreateSessionSuccess(CreateSessionResponse data, String title) {
        setLoadingVisibility(false);
        if (data != null && data.getKey() != null) {
            if (getResources().getString(R.string.edit_account).equalsIgnoreCase(title)) {
                String editAccountUrl = "https://identity.videoapp.example" + "?sessionId=" + data.getKey();
                Intent editAccountIntent = new Intent(getContext(), SettingOtherActivity.class);
                editAccountIntent.putExtra("title",getResources().getString(R.string.edit_account));
                editAccountIntent.putExtra("url",editAccountUrl);
                // Request code 1000 is what onActivityResult checks to reload the profile once
                // this page closes.
                startActivityForResult(editAccountIntent,1000);
            } else if (getResources().getString(R.string.device_management).equalsIgnoreCase(title)) {
                // Device management uses the same address and session key as edit account, plus a
                // page=device parameter.
                String deviceManaUrl = "https://identity.videoapp.example" + "?sessionId=" + data.getKey()+"&page=device";
                Intent deviceManaIntent = new Intent(getContext(), SettingOtherActivity.class);
                deviceManaIntent.putExtra("title",getResources().getString(R.string.device_management));
                deviceManaIntent.putExtra("url",deviceManaUrl);
                startActivityForResult(deviceManaIntent,1000);
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code reloads the profile, since the web page may have changed account or
        // device data.
        if (requestCode == 1000){
            getProfile();
        }
    }

    /**
     * Does nothing without a stored session token. On success it caches the raw response under
     * userprofileresp, copies its fields onto the stored profile, or onto a new ProfileBean if
     * none is stored, saves it back under profile and rebuilds the list; fields not copied here
     * keep their old values.
     */
    public void getProfile() {
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) return;
        subscribeNetworkTask(new LoginModel().getUserProfile(token), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp data) {
                if (data != null) {
                    SPUtils.putObject("userprofileresp", data);
                }
                ProfileBean userProfileBean = (ProfileBean) SPUtils.getObject("profile");
                if (userProfileBean == null) userProfileBean = new ProfileBean();
                userProfileBean.setDisplayname(data.getDisplayName());
                userProfileBean.setEmail(data.getEmail());
                userProfileBean.setMobileNumber(data.getMobileNumber());
                userProfileBean.setReceive(data.isIsReceive());
                userProfileBean.setBirthday(data.getBirthday());
                userProfileBean.setGender(data.getGender());
                userProfileBean.setUid(data.getUid());
                userProfileBean.setSubscription(data.getSubscription());
                userProfileBean.setActiveSubscriptions(data.getActiveSubscriptions());
                userProfileBean.setPendingSubscriptions(data.getPendingSubscriptions());
                userProfileBean.setUser_id(data.getUser_id());
                userProfileBean.setMainAccountId(data.getMainAccountId());

                SPUtils.putObject("profile", userProfileBean);
                setData();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

}
