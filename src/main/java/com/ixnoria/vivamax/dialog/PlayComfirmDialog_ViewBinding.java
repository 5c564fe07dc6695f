/*
 * Binds PlayComfirmDialog's confirm button, cancel text and content text to views by id and clears
 * them on unbind.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class PlayComfirmDialog_ViewBinding implements Unbinder {
  private PlayComfirmDialog target;

  /**
   * These are required, type-checked lookups, so a missing id or another view class fails binding.
   */
  public PlayComfirmDialog_ViewBinding(PlayComfirmDialog target, View source) {
    this.target = target;

    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayComfirmDialog target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;
    target.mTvCancel = null;
    target.mTvContent = null;
  }
}
