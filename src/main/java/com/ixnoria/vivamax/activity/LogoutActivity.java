/*
 * Two buttons drive the screen: cancel finishes it and confirm runs signOut. With a stored
 * profile, signOut moves the push topics and sends the device removal, and either answer ends in
 * logout. Without a profile it calls logout directly, skipping the topics and the network call.
 * logout clears the stored keys and pauses downloads before it starts the welcome screen.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;

import com.google.android.exoplayer2.offline.Download;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.RemoveDeviceBean;
import com.ixnoria.vivamax.bean.RemoveDeviceRequest;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DeviceModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.FirebaseAuthUtil;
import com.ixnoria.vivamax.utils.SPUtils;

import java.util.List;

/**
 * Log-out confirmation. Confirming releases this device from the account, moves the push topics
 * back to the non-registered ones, clears the stored session and pauses downloads, then opens the
 * welcome screen in a new task. Cancel just closes the screen.
 */
public class LogoutActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_logout;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the single request goes through subscribeNetworkTask directly.
        return null;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> signOut());
    }

    private void signOut() {
        new NetcoreEven().trackEventSignout();
        ProfileBean bean = (ProfileBean) SPUtils.getObject("profile");
        // With no stored profile there is no user id or location to act on.
        if (bean == null) {
            logout();
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic("NONREG_USER");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("REG_USER");
        // Location topics are built from the profile, e.g. a profile with location X leaves REG_X.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("REG_" + bean.getRegisterLocation());
        // hasMaxOrOneMaxPlan picks SUB_, otherwise EXP_, e.g. SUB_USER and SUB_X are then left.
        String topic = bean.hasMaxOrOneMaxPlan() ? "SUB_" : "EXP_";
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic + "USER");
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic + bean.getRegisterLocation());
        RemoveDeviceRequest removeDeviceRequest = new RemoveDeviceRequest();
        // The device is named by DownloadRequestUtil.getUniqueId and paired with the profile's
        // user id.
        removeDeviceRequest.setSerialNo(DownloadRequestUtil.getUniqueId(this));
        removeDeviceRequest.setUserId(bean.getUser_id());
        setLoadingVisibility(true);
        // A failed device removal never blocks signing out.
        subscribeNetworkTask(new DeviceModel().removeDevice(removeDeviceRequest), new DefaultObserver<RemoveDeviceBean>() {
            @Override
            public void onSuccess(RemoveDeviceBean data) {
                logout();
            }

            @Override
            public void onError(Throwable e) {
                logout();
            }
        });
    }

    private void logout() {
        new NetcoreEven().trackEventLogoutAndClearUserIndetity();
        FirebaseAuthUtil.getFirebaseAuthUtil().signOut();
        // With the profile removed, a later signOut finds no bean and skips the topic and device
        // steps.
        SPUtils.remove("profile");
        SPUtils.remove("session_token");
        SPUtils.remove("pin");
        List<Download> downloads = DownloadUtils.getDownloadManager(this).getCurrentDownloads();
        // getCurrentDownloads is checked for null; each current download gets the same stop
        // reason.
        if (downloads != null) {
            for (Download download : downloads) {
                // A non-zero stop reason pauses the download without removing it.
                DownloadUtils.getDownloadManager(this).setStopReason(download.request.id, 1);
            }
        }
        Intent intent = new Intent(this, UserOperateActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to the signed-in
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
