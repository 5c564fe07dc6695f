/*
 * Shows a titled web page inside a WebView, taking both the title and the address from the
 * launching intent's extras. initView configures the WebView and starts the load with a loading
 * indicator shown. initEvent hides that indicator when a page finishes, keeps link navigation
 * inside the same WebView, and exposes one bridge object to page script under two names. A page
 * message whose event is SUBSCRIBE_NOW_CLICK replaces this screen with the subscription channel
 * chooser, and the back button calls onBackPressed.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;

import org.json.JSONObject;

public class SettingOtherActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_webview)
    WebView mWebView;

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter; this screen's behaviour lives in the WebView callbacks below.
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_other_page;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        mTvTitle.setText(title);
        // Turned off again in onPageFinished once a page has loaded.
        setLoadingVisibility(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        if (!getResources().getString(R.string.edit_account).equalsIgnoreCase(title)) {
            getResources().getString(R.string.device_management).equalsIgnoreCase(title);
        }
        String urlFrom = getIntent().getStringExtra("url");
        // The page is loaded only after the settings above are applied, so they take effect for
        // this first load.
        mWebView.loadUrl(urlFrom);
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                setLoadingVisibility(false);
                // The null check guards against the callback arriving after the bound fields were
                // cleared. A WebView that was set to GONE is shown again.
                if (null != mWebView && mWebView.getVisibility() == View.GONE) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Loading the URL here and returning true keeps every link click inside this
            	// WebView instead of handing it to another app.
            	view.loadUrl(url);
            	return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        JsBridge jsBridge = new JsBridge();
        // The same bridge is registered under two names, so page script calling either name
        // reaches postMessage.
        mWebView.addJavascriptInterface(jsBridge, "vivaBridge");
        mWebView.addJavascriptInterface(jsBridge, "mobileBridge");
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back){
            onBackPressed();
        }
    }

    /**
     * Subscribe Now webview listener
     */
    public class JsBridge {
        /**
         * Page script calls this on a WebView background thread rather than the UI thread, which
         * is why the activity switch below is posted with runOnUiThread.
         */
        @JavascriptInterface
        public void postMessage(String postMessage) {
            try {
                // Expects a JSON object with an event field. For example,
                // {"event":"SUBSCRIBE_NOW_CLICK"} opens the chooser. Other events do nothing, and
                // text that is not valid JSON throws into the empty catch.
                JSONObject jsonObject = new JSONObject(postMessage);
                if(jsonObject.has("event") && "SUBSCRIBE_NOW_CLICK".equals(jsonObject.getString("event"))){
                    SettingOtherActivity.this.runOnUiThread(() -> {
                        Intent intent = new Intent(SettingOtherActivity.this, SubscriptionChooseChannelActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Finishing removes this page, so going back from the chooser does not
                        // return to it.
                        finish();
                    });
                }
            }catch (Exception e){

            }
        }
    }
}
