/*
 * Shows the screen that follows an account deletion. Its continue button moves the device's
 * Firebase Cloud Messaging topic subscriptions from the registered groups to the unregistered one,
 * removes the stored login state and stops downloads. It then restarts the app at MainActivity in
 * a new task. The topic changes read the stored profile, so they must run before logout deletes
 * it. mBtnContinue is filled by the matching view binding class, and initEvent attaches this
 * activity as its click listener.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.google.android.exoplayer2.offline.Download;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;

import java.util.List;

public class DeleteAccountSuccessActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.btn_continue)
  Button mBtnContinue;

  @Override
  protected int getLayout() {
    return R.layout.activity_delete_account_success;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView() {
    // Phones are locked to portrait, while on devices that ScreenUtils reports as pads the
    // orientation is left free.
    if(!ScreenUtils.isPad(this)){
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override
  protected void initEvent() {
    mBtnContinue.setOnClickListener(this);
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  public boolean isNeedStatusBar() {
    return false;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_continue:
        // This is read before logout below removes it. Without a stored profile the topic changes
        // are skipped, but logout and the restart still run.
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean != null) {
          //added to free users group
          FirebaseMessaging.getInstance().subscribeToTopic("NONREG_USER");

          FirebaseMessaging.getInstance().unsubscribeFromTopic("REG_USER");
          // The per-location topic name is the prefix plus the registration location, so a
          // location value L gives the topic REG_L.
          FirebaseMessaging.getInstance().unsubscribeFromTopic("REG_" + profileBean.getRegisterLocation());

          if (profileBean.getActiveSubscriptions() != null) {
            if (profileBean.getActiveSubscriptions().size() != 0) {

              // This becomes true only if an ACTIVE subscription has one of the listed packages,
              // compared case-insensitively. In that case the SUB topics are left, the loop stops
              // at the first match, and the EXP topics are not touched.
              boolean isMaxMaxClub = false;
              for (ProfileSubscriptionBean profileSubscriptionBean : profileBean.getActiveSubscriptions()) {
                ProfileSubscriptionBean.PlanInfoBean planInfoBean = profileSubscriptionBean.getPlanInfo();
                if (profileSubscriptionBean.getStatus().equalsIgnoreCase("ACTIVE")) {
                  if (planInfoBean != null && planInfoBean.getPackageX() != null) {
                    if (planInfoBean.getPackageX().equalsIgnoreCase("default") ||
                            planInfoBean.getPackageX().equalsIgnoreCase("max") ||
                            planInfoBean.getPackageX().equalsIgnoreCase("onemax") ||
                            planInfoBean.getPackageX().equalsIgnoreCase("MaxClub")
                            || planInfoBean.getPackageX().equalsIgnoreCase("OneMaxClub")) {
                      isMaxMaxClub = true;

                      //max user
                      FirebaseMessaging.getInstance().unsubscribeFromTopic("SUB_USER");
                      FirebaseMessaging.getInstance().unsubscribeFromTopic("SUB_" + profileBean.getRegisterLocation());
                      break;
                    }
                  }
                }
              }

              // When subscriptions exist but none match, for example only non-ACTIVE entries or
              // other packages, the EXP topics are left instead of the SUB ones.
              if (!isMaxMaxClub) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("EXP_USER");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("EXP_" + profileBean.getRegisterLocation());
              }
            } else {
              // An empty list is handled like a missing list, so the EXP topics are left.
              FirebaseMessaging.getInstance().unsubscribeFromTopic("EXP_USER");
              FirebaseMessaging.getInstance().unsubscribeFromTopic("EXP_" + profileBean.getRegisterLocation());
            }
          } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("EXP_USER");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("EXP_" + profileBean.getRegisterLocation());
          }
        }
        logout();
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // Clearing the task removes this screen and any earlier ones from the back stack, so Back
        // cannot return to screens from the deleted session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        break;
    }
  }

  /**
   * Removes the three stored login keys and halts every current download. The downloaded data
   * itself is not deleted here.
   */
  private void logout() {
    SPUtils.remove("profile");
    SPUtils.remove("session_token");
    SPUtils.remove("pin");
    List<Download> downloadList = DownloadUtils.getDownloadManager(this).getCurrentDownloads();
    if (downloadList != null && downloadList.size() > 0) {
      for (Download download : downloadList) {
        // A non-zero stop reason keeps ExoPlayer's DownloadManager from running that download
        // until the reason is cleared.
        DownloadUtils.getDownloadManager(this).setStopReason(download.request.id, 1);
      }
    }
  }
}
