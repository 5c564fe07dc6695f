/*
 * Shows a web page in a WebView under a title bar, both taken from the "title" and "url" arguments
 * that build puts in the fragment's Bundle. initView sets the title, shows the loading view and
 * starts loading, while the WebViewClient installed in initEvent hides loading once a page
 * finishes. The back button leaves the fragment; there is no presenter.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class SettingOtherFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.view_webview)
    WebView mWebView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_other_page;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Requires the arguments Bundle, which only build sets up here.
        mTvTitle.setText(getArguments().getString("title"));
        setLoadingVisibility(true);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage let loaded pages run scripts and use HTML5 local storage.
        webSettings.setJavaScriptEnabled(true);// Enable JavaScript
        webSettings.setDomStorageEnabled(true);// open html5 DOM

        mWebView.loadUrl(getArguments().getString("url"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setLoadingVisibility(false);
                // mWebView is checked for null because the callback can arrive after unbind has
                // cleared the field.
                if (mWebView != null && mWebView.getVisibility() == View.GONE){
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    public static SettingOtherFragment build(String title, String url) {
        SettingOtherFragment fragment = new SettingOtherFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }


    @Override
    public boolean isNeedStatusBar() {
        return true;
    }
}
