/*
 * Connects the fragment's view fields to views looked up by id in the inflated layout and clears
 * them again. The constructor finds each required view and casts it to its field type; unbind
 * nulls those same fields and drops the fragment reference, so a second unbind throws
 * IllegalStateException.
 */
package com.ixnoria.vivamax.fragment.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class DownloadSeriesFragment_ViewBinding implements Unbinder {
  private DownloadSeriesFragment target;

  public DownloadSeriesFragment_ViewBinding(DownloadSeriesFragment target, View source) {
    this.target = target;

    // The quoted field name labels the error raised when the id is missing or the view has another
    // type.
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_series, "field 'mIvImage'", ImageView.class);
    target.mTvGenre = Utils.findRequiredViewAsType(source, R.id.tv_genre, "field 'mTvGenre'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIvBack'", ImageView.class);
    target.mRvDownloadList = Utils.findRequiredViewAsType(source, R.id.rv_download_list, "field 'mRvDownloadList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadSeriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEdit = null;
    target.mIvImage = null;
    target.mTvGenre = null;
    target.mIvBack = null;
    target.mRvDownloadList = null;
  }
}
