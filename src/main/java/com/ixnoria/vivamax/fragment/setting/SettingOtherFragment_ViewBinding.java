/*
 * Assigns SettingOtherFragment's back button, title text and WebView from the root view by id, and
 * nulls them on unbind. Each lookup is required and type-checked, so a missing id or wrong view
 * class fails at binding time; calling unbind twice throws IllegalStateException because the first
 * call clears target.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SettingOtherFragment_ViewBinding implements Unbinder {
  private SettingOtherFragment target;

  public SettingOtherFragment_ViewBinding(SettingOtherFragment target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.view_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    SettingOtherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mWebView = null;
  }
}
