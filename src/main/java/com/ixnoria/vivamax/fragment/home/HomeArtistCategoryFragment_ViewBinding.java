/*
 * Binds the views of HomeArtistCategoryFragment. The constructor looks up six views by id in the
 * inflated layout and assigns them to the fragment's package-private fields;
 * findRequiredViewAsType throws if an id is missing or has the wrong type. unbind clears the
 * stored target and nulls every field. A second call to unbind throws IllegalStateException.
 */
package com.ixnoria.vivamax.fragment.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class HomeArtistCategoryFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, which is how a repeated unbind is detected.
   */
  private HomeArtistCategoryFragment target;

  public HomeArtistCategoryFragment_ViewBinding(HomeArtistCategoryFragment target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'mRvResult'", RecyclerView.class);
    target.mIvCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
    target.mTvFeatured = Utils.findRequiredViewAsType(source, R.id.tv_featured, "field 'mTvFeatured'", TextView.class);
    target.mTvAZ = Utils.findRequiredViewAsType(source, R.id.tv_a_z, "field 'mTvAZ'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeArtistCategoryFragment target = this.target;
    // Reads and clears the target before nulling the fields, so the binder no longer holds the
    // fragment once it has been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mRvResult = null;
    target.mIvCollection = null;
    target.mTvFeatured = null;
    target.mTvAZ = null;
  }
}
