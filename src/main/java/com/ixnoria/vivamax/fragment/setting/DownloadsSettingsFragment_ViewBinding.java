/*
 * Connects DownloadsSettingsFragment's five annotated view fields, including the SwitchView
 * widget, to its layout and releases them on unbind. Each view is found by id under the given root
 * and cast to the field's type, failing if it is missing or of another type. unbind clears the
 * target first and then each field, so calling it twice throws IllegalStateException.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class DownloadsSettingsFragment_ViewBinding implements Unbinder {
  private DownloadsSettingsFragment target;

  public DownloadsSettingsFragment_ViewBinding(DownloadsSettingsFragment target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwitchWifiOnly = Utils.findRequiredViewAsType(source, R.id.switch_wifi_only, "field 'mSwitchWifiOnly'", SwitchView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mBtnDeleteAll = Utils.findRequiredViewAsType(source, R.id.btn_delete_all, "field 'mBtnDeleteAll'", Button.class);
  }

  @Override
  public void unbind() {
    DownloadsSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mSwitchWifiOnly = null;
    target.mProgressBar = null;
    target.mBtnDeleteAll = null;
  }
}
