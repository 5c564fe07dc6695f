/*
 * Plays a bundled splash video while it works out where the app should open. The presenter fetches
 * the latest-version info and ads data. onStart turns any deep link, app link, short share link or
 * deferred first-launch link into the pending intent field. When the video finishes, onCompletion
 * either stops at a forced-update dialog or calls onInitDataSuccess to route. Routing uses the
 * pending intent when one was built; otherwise it falls back to MainActivity for a saved session
 * token and to UserOperateActivity without one.
 */
package com.ixnoria.vivamax.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import bolts.AppLinks;

import butterknife.BindView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.DeferredLinkResponse;
import com.ixnoria.vivamax.bean.ParseShortenLinkResponse;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.Constants;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.presenter.SplashPresenter;
import com.ixnoria.vivamax.proviode.GTMTagManager;
import com.ixnoria.vivamax.utils.FacebookUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.view.IDeferredLinkCallback;
import com.ixnoria.vivamax.view.IParseShortenLinkCallback;
import com.ixnoria.vivamax.view.ISplashView;

import io.hansel.hanselsdk.Hansel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class SplashActivity extends BaseActivity<SplashPresenter> implements ISplashView, MediaPlayer.OnCompletionListener {
    private final String TAG = SplashActivity.class.getSimpleName();
	
    @BindView(R.id.iv_logo)
    VideoView mVideoView;
	
    private final String GOOGLE_PLAY = "com.android.vending";
    private final String ANDROID_RESOURCE = "android.resource://";
    private final String ContentType = "contentType";
    private final String ContentId = "contentId";
    /**
     * Set by onRestart and consumed by onResume, so the completion check reruns only after the
     * activity comes back from being stopped.
     */
    boolean restart = false;
    /**
     * Pending destination built from incoming links; it stays null on a plain launch. The async
     * short-link and deferred-link callbacks may replace it after onStart has returned.
     */
    private Intent intent;
    /**
     * Version info from the presenter. If it is still null when the video ends, the forced-update
     * check is skipped.
     */
    private SysInfoBean mSysInfoBean;

    @Override
    protected SplashPresenter initPresenter() {
        return new SplashPresenter(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
		FacebookUtil.reportAppLaunch();
        // Phones are locked to portrait; devices that ScreenUtils reports as tablets keep their
        // orientation setting.
        if (!ScreenUtils.isPad(this)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video plays straight from the app's resources.
        String path = ANDROID_RESOURCE + getPackageName() + "/" + R.raw.splash;
        mVideoView.setVideoURI(Uri.parse(path));
        mVideoView.setOnCompletionListener(this);
		new GTMTagManager().getEndPointUrl("https://auth.streamhub.example/", "YOUR_APP_ID");
        // The end of playback drives navigation through onCompletion, registered just above.
        mVideoView.start();
    }

    @Override
    protected void initData() {
        //get latest version
        mPresenter.getLatestVersion();
        mPresenter.getGamAds();
        // Subscribes the device to both Firebase messaging topics on every launch.
        FirebaseMessaging.getInstance().subscribeToTopic("NONREG_USER");
        FirebaseMessaging.getInstance().subscribeToTopic("ALL_USER");
        // Default value of the ad flag. The link-handling branches in onStart and
        // handleCraffviewDeepLongLink write false instead.
        SPUtils.put("is_first_ads", true);
    }

    @Override
    public void onInitDataSuccess(Long isSuccess) {
        // A missing or empty token counts as signed out.
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)){
            if (null != intent){
                startActivity(intent);
            }else {
                jumpToActivity(UserOperateActivity.class);
            }
        }else {
            GtmData.setIsFirstLoginClick(true);
            if (null == intent){
                jumpToActivity(MainActivity.class);
            }else {
                startActivity(intent);
            }
        }
        // The splash is finished after every route, so pressing back does not return to it.
        finish();
    }

    @Override
    public void onLatestVersionData(SysInfoBean vsInfoBean) {
        this.mSysInfoBean = vsInfoBean;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start; only a utm-only link in handleCraffviewDeepLongLink sets it to
        // true again.
        MyApplication.launchDeeplink = false;
        String deeplink = null;
        String deeplinkFacebook = null;
        // Both strings hold the same URI text: one feeds the nudge check, the other the short-link
        // check.
        if (getIntent() != null && getIntent().getData() != null) {
            deeplink = getIntent().getData().toString();
            deeplinkFacebook = getIntent().getData().toString();
        }
        // Links containing nudge are passed whole to Hansel.pairTestDevice.
        if (null != deeplink && deeplink.contains("nudge"))
            Hansel.pairTestDevice(getIntent().getDataString());

        Boolean firstLaunch = (Boolean) SPUtils.get("FIRST_LAUNCH", true);
        // Only links whose host equals the host of the fixed share address take the short-link
        // path. A link without a host fails the null check first.
        if (null != deeplinkFacebook && !TextUtils.isEmpty(deeplinkFacebook) && Uri.parse(deeplinkFacebook).getHost() != null
                && Uri.parse("https://share.streamapp.example").getHost().equalsIgnoreCase(Uri.parse(deeplinkFacebook).getHost())) {
            // The last path segment, minus any query, is the short code the presenter resolves.
            // For example, a link ending in /abc12?ref=x gives abc12.
            String[] arr = deeplinkFacebook.split("/");
            String afterString = arr[arr.length - 1];
            if (afterString.contains("?")) {
                int rs = afterString.indexOf("?");
                if (rs != -1) {
                    afterString = afterString.substring(0, rs);
                }
            }
            // Copied to an effectively final local so the anonymous callback can use it.
            String finalDeeplink = deeplinkFacebook;
            mPresenter.parseShortenLink(afterString, new IParseShortenLinkCallback() {
                @Override
                public void onParseShortenLinkSuccess(ParseShortenLinkResponse data) {
                    handleCraffviewDeepLongLink(data.getLink());
                }

                @Override
                public void onParseShortenLinkError() {
                    // If resolving fails, the short link itself is handled as if it were the full
                    // link.
                    handleCraffviewDeepLongLink(finalDeeplink);
                }
            });
            // For share links, returning here skips the first-launch deferred lookup and all the
            // app-link and query parsing below.
            return;
        }
        // The flag is written before the request is made, so later reads of FIRST_LAUNCH return
        // false even if this request fails.
        if (firstLaunch) {
            SPUtils.put("FIRST_LAUNCH", false);
            mPresenter.getDeferredLink(new IDeferredLinkCallback() {
                @Override
                public void onDeferredLinkSuccess(List<DeferredLinkResponse> deferredLinkResponses) {
                    // Only the first response's link is used, and only when it is non-empty.
                    if(null != deferredLinkResponses && !deferredLinkResponses.isEmpty()) {
                        DeferredLinkResponse deferredLinkResponse = deferredLinkResponses.get(0);
                        if(deferredLinkResponse.getLink() != null && !deferredLinkResponse.getLink().isEmpty())
                            handleCraffviewDeepLongLink(deferredLinkResponse.getLink());
                    }
                }
            });

        }

        // An app-link target copies its contentType and contentId query parameters into a
        // MainActivity intent that clears the existing task.
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (null != targetUrl) {
            SPUtils.put("is_first_ads", false);   //appLink
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(ContentType, targetUrl.getQueryParameter(ContentType));
            intent.putExtra(ContentId, targetUrl.getQueryParameter(ContentId));
        } else if (getIntent().getData() != null) {
            // Concatenating with an empty string turns the Uri into its text form.
            String deepLink = getIntent().getData() + "";
            intent = new Intent(getApplicationContext(), MainActivity.class);
            // A link containing IAP is passed whole as the deeplink extra, without the
            // task-clearing flags.
            if (deepLink.contains("IAP")) {
                SPUtils.put("is_first_ads", false);   //Deeplink iap
                intent.putExtra("deeplink", deepLink);
            } else if (deepLink.contains("?")) {
                // Takes the text after the first question mark and splits it on &. The -1 limit
                // keeps an empty part after a trailing question mark, so index 1 exists even then.
                // Example: contentType=movie&contentId=My+Show gives contentType movie and
                // contentId My Show.
                String[] deepLinkItem = (deepLink.split("\\?", -1)[1]).split("&");
                SPUtils.put("is_first_ads", false);  //Deeplink facebook、share
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (deepLink.equalsIgnoreCase("https://share.streamapp.example")) {
                    intent.putExtra("from", "link_FB");
                } else {
                    intent.putExtra("from", "link_copylink");
                }
                for (String item : deepLinkItem
                ) {
                    String[] pair = item.split("=");
                    // Parts without exactly one equals sign are skipped, such as flag, key= or
                    // a=b=c.
                    if (null == pair || pair.length != 2) {
                        continue;
                    }
                    if (pair[0].equals(ContentId)) {
                        // Only contentId has plus signs and %20 turned into spaces; other values
                        // are copied as written.
                        pair[1] = pair[1].replace("+", " ");
                        intent.putExtra(pair[0], pair[1].replace("%20", " "));
                    } else {
                        intent.putExtra(pair[0], pair[1]);
                    }
                }
            }
        }

        // Runs last, so a launching intent that already carries both contentId and contentType
        // extras overrides any link intent built above. That intent is itself re-sent to
        // MainActivity.
        if (getIntent().getStringExtra(ContentId) != null && getIntent().getStringExtra(ContentType) != null) {
            SPUtils.put("is_first_ads", false);
            intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(getApplicationContext(), MainActivity.class);
        }
    }

    /**
     * Decodes a resolved or deferred link and, when it parses, replaces the pending intent with a
     * MainActivity intent. Links containing action choose their extras by action value and always
     * add utm_source and utm_campaign. Other links with a query are treated as content shares.
     * Example: action=IAP&subs_id=7 puts the whole decoded link under max_device and 7 under
     * subs_id.
     */
    private void handleCraffviewDeepLongLink(String deferredLink) {
        String deepLinkFrom;
        Uri deepLinkuri;
        try {
            // Null or empty input leaves the pending intent untouched.
            if(deferredLink == null || TextUtils.isEmpty(deferredLink))
                return;
            // URL-decoding first turns percent-encoded separators in the stored link into real
            // ones before parsing.
            deepLinkFrom = URLDecoder.decode(deferredLink, "UTF-8");
            deepLinkuri = Uri.parse(deepLinkFrom);
            if(deepLinkuri == null)
                return;
            // From here on the pending intent is replaced, even when neither branch below adds any
            // extras.
            intent = new Intent(getApplicationContext(), MainActivity.class);
            if(deepLinkFrom.contains("action")) {
                SPUtils.put("is_first_ads", false);
                if(deepLinkFrom.contains("action=winback")) {
                    intent.putExtra("action", "winback");
                } else if(deepLinkFrom.contains("action=IAP")) {
                    intent.putExtra("max_device", deepLinkFrom);
                    intent.putExtra("subs_id", deepLinkuri.getQueryParameter("subs_id"));
                }else if(deepLinkFrom.contains("action=bypassVPN")) {
                    // bypassVPN sets only an application-wide flag and adds no action extra; the
                    // utm extras below are still added.
                    MyApplication.isByPassVPN = true;
                } else {
                    intent.putExtra("deeplink", deepLinkFrom);
                }
                intent.putExtra("utm_source", deepLinkuri.getQueryParameter("utm_source"));
                intent.putExtra("utm_campaign", deepLinkuri.getQueryParameter("utm_campaign"));
            } else if(deepLinkFrom.contains("?")) {
                SPUtils.put("is_first_ads", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The isfrom parameter, compared case-insensitively, decides whether the source is
                // recorded as link_FB or link_copylink.
                if("facebook".equalsIgnoreCase(deepLinkuri.getQueryParameter("isfrom"))) {
                    intent.putExtra("from", "link_FB");
                } else {
                    intent.putExtra("from", "link_copylink");
                }
                intent.putExtra(ContentType, deepLinkuri.getQueryParameter(ContentType));
                if(deepLinkuri.getQueryParameter(ContentId) != null) {
                    // Turns plus signs and leftover %20 into spaces, matching the handling in
                    // onStart.
                    String id = deepLinkuri.getQueryParameter(ContentId).replace("+", " ").replace("%20", " ");
                    intent.putExtra("utm_source", deepLinkuri.getQueryParameter("utm_source"));
                    intent.putExtra("utm_campaign", deepLinkuri.getQueryParameter("utm_campaign"));
                    intent.putExtra(ContentId, id);
                } else if(deepLinkFrom.contains("utm_source") && deepLinkFrom.contains("utm_campaign")) {
                    intent.putExtra("utm_source", deepLinkuri.getQueryParameter("utm_source"));
                    intent.putExtra("utm_campaign", deepLinkuri.getQueryParameter("utm_campaign"));
                    // A utm-only link carries no contentId, so it adds the utm extras and sets the
                    // application-wide launchDeeplink flag.
                    MyApplication.launchDeeplink = true;
                }
            }
        } catch (UnsupportedEncodingException ex) {
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The forced-update check runs only when version data has arrived and
        // Constants.COUNTRY_LIMIT is true; otherwise the splash routes straight on.
        if (null != mSysInfoBean && Constants.COUNTRY_LIMIT) {
            if (mSysInfoBean.isForceUpdate()) {
                MessageDialogFragment.build(getResources().getString(R.string.message_update_version),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The market scheme targets the store app; resolveActivity
                                    // checks that some app can handle it before starting.
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                    marketIntent.setData(uri);
                                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // open the store app if present, otherwise fall back to the web page
                                    if (marketIntent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(marketIntent);
                                        finish();
                                        return;
                                    }
                                    // When no app handles the market URI, the same intent is
                                    // reused with the store's web page address.
                                    marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(marketIntent);
                                    finish();
                                } catch (ActivityNotFoundException e) {
                                    // Shown only when neither the store nor a browser takes the
                                    // intent; its button finishes the splash.
                                    MessageDialogFragment.build("You don't seem to have Google Play Store or a browser to download the app.", "Error", "OK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }).show(getSupportFragmentManager(), TAG);
                                }
                            }
                        }
                ).show(getSupportFragmentManager(), TAG);
                // Returning without routing leaves the user on the splash behind the update
                // dialog.
                return;
            }
        }
        // The saved pin value is removed each time the splash routes normally.
        SPUtils.remove("pin");
        // The routing in onInitDataSuccess does not depend on the 1L argument.
        onInitDataSuccess(1L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restart) {
            // onCompletion never reads its MediaPlayer argument, so passing null is enough to
            // rerun the update check and routing after a return, such as coming back from the
            // store.
            onCompletion(null);
        }
        restart = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a stop-and-return sets this; a first start reaches onResume with it still false.
        restart = true;
    }
}
