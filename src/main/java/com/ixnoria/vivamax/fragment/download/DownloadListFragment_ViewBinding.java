/*
 * Connects a DownloadListFragment to the views of its layout and releases them again. The
 * constructor fetches each view by id from the given root, checks its type and assigns it to a
 * fragment field, and unbind nulls the same fields. The target field tracks whether the binding is
 * live, so unbind works once and only after construction.
 */
package com.ixnoria.vivamax.fragment.download;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class DownloadListFragment_ViewBinding implements Unbinder {
  private DownloadListFragment target;

  /**
   * Each lookup throws if its id is absent from source or the view is not of the stated type;
   * fields assigned before the failing lookup remain set.
   */
  public DownloadListFragment_ViewBinding(DownloadListFragment target, View source) {
    this.target = target;

    target.mIconDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'mIconDownload'", ImageView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mTvDescription'", TextView.class);
    target.mRvNew = Utils.findRequiredViewAsType(source, R.id.rv_bottom_new, "field 'mRvNew'", RecyclerView.class);
    target.mRvDownload = Utils.findRequiredViewAsType(source, R.id.rv_download_list, "field 'mRvDownload'", RecyclerView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.edit_state, "field 'mTvEdit'", TextView.class);
    target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.text_limit, "field 'mTvLimit'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.download_count, "field 'mTvCount'", TextView.class);
    target.mTvRest = Utils.findRequiredViewAsType(source, R.id.download_reset, "field 'mTvRest'", TextView.class);
    target.mTvLoginTip = Utils.findRequiredViewAsType(source, R.id.login_tip, "field 'mTvLoginTip'", TextView.class);
    // The login_to_download view must be a Button, while the other text entries here are
    // TextViews.
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.login_to_download, "field 'mBtnLogin'", Button.class);
    target.mClBotomNew = Utils.findRequiredViewAsType(source, R.id.cl_bottom_new, "field 'mClBotomNew'", ConstraintLayout.class);
    target.mFlView = Utils.findRequiredViewAsType(source, R.id.fluid_view, "field 'mFlView'", FrameLayout.class);
    target.mFlViewBottom = Utils.findRequiredViewAsType(source, R.id.fluid_view_bottom, "field 'mFlViewBottom'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DownloadListFragment target = this.target;
    // Guards against unbinding twice; the target is read once and cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 13 view references set in the constructor so the fragment no longer holds them.
    target.mIconDownload = null;
    target.mTvDescription = null;
    target.mRvNew = null;
    target.mRvDownload = null;
    target.mTvEdit = null;
    target.mTvLimit = null;
    target.mTvCount = null;
    target.mTvRest = null;
    target.mTvLoginTip = null;
    target.mBtnLogin = null;
    target.mClBotomNew = null;
    target.mFlView = null;
    target.mFlViewBottom = null;
  }
}
