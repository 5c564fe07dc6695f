/*
 * Binds the back button, title text and WebView of SettingOtherActivity by id, searching the
 * window's decor view or a given root. unbind resets those three fields to null. A second unbind
 * throws, because the stored activity is cleared on the first call.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SettingOtherActivity_ViewBinding implements Unbinder {
  private SettingOtherActivity target;

  @UiThread
  public SettingOtherActivity_ViewBinding(SettingOtherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingOtherActivity_ViewBinding(SettingOtherActivity target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Throws if the layout has no view with this id, or if that view is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.view_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingOtherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mWebView = null;
  }
}
