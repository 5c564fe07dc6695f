/*
 * Fills the two buttons and the content text of a ProceedPlusDialog from its layout, with the
 * confirm field coming from the btn_playback id, and nulls them on unbind. A missing id or wrong
 * view type fails at once.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class ProceedPlusDialog_ViewBinding implements Unbinder {
  private ProceedPlusDialog target;

  public ProceedPlusDialog_ViewBinding(ProceedPlusDialog target, View source) {
    this.target = target;

    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_playback, "field 'mBtnConfirm'", Button.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", Button.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ProceedPlusDialog target = this.target;
    // Nulling target first means a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;
    target.mBtnBack = null;
    target.mTvContent = null;
  }
}
