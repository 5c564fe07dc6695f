/*
 * Binds the OK button and content text of a StreamingLimitDialog from its inflated view; unbind
 * nulls both and the dialog reference, so a later unbind throws.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class StreamingLimitDialog_ViewBinding implements Unbinder {
  private StreamingLimitDialog target;

  @UiThread
  public StreamingLimitDialog_ViewBinding(StreamingLimitDialog target, View source) {
    this.target = target;

    // If either ID is missing or the view has another class, the lookup throws during binding.
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamingLimitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
    target.mTvContent = null;
  }
}
