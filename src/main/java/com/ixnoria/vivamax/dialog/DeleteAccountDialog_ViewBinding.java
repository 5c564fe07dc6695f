/*
 * Fills the delete dialog's five view fields by id when constructed, throwing for any missing or
 * mistyped view, and clears them on unbind. unbind drops its target reference before clearing and
 * throws IllegalStateException if called again, so the fields are cleared once per binding.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class DeleteAccountDialog_ViewBinding implements Unbinder {
  private DeleteAccountDialog target;

  public DeleteAccountDialog_ViewBinding(DeleteAccountDialog target, View source) {
    this.target = target;

    // The keep button, delete link and close icon looked up here are the views the dialog's
    // initEvent attaches its click listener to.
    target.mBtnKeepMyAccount = Utils.findRequiredViewAsType(source, R.id.btn_keep_my_account, "field 'mBtnKeepMyAccount'", Button.class);
    target.mTvDeleteMyAccount = Utils.findRequiredViewAsType(source, R.id.tv_delete_my_account, "field 'mTvDeleteMyAccount'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvReceive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'mTvReceive'", TextView.class);
    target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteAccountDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnKeepMyAccount = null;
    target.mTvDeleteMyAccount = null;
    target.mIvClose = null;
    target.mTvReceive = null;
    target.mTvNote = null;
  }
}
