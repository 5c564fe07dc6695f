/*
 * Binds the views of HomeListFragment's layout to the fragment's fields by resource id, using
 * ButterKnife's Utils lookups, and clears those fields again in unbind. The constructor needs an
 * inflated source view that contains every listed id, since the required-view lookups throw when
 * one is missing or has another type. Each binding can be unbound only once, because a second call
 * finds the target already cleared and throws.
 */
package com.ixnoria.vivamax.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.HomeAutoScrollRecyclerView;

public class HomeListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind to mark the binding as cleared.
   */
  private HomeListFragment target;

  @UiThread
  public HomeListFragment_ViewBinding(HomeListFragment target, View source) {
    this.target = target;

    // The quoted field description appears in the exception message if the id is missing or the
    // view has another class.
    target.mRvHomeCollection = Utils.findRequiredViewAsType(source, R.id.rv_home_collection, "field 'mRvHomeCollection'", HomeAutoScrollRecyclerView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
    target.mTvComing = Utils.findRequiredViewAsType(source, R.id.tv_coming, "field 'mTvComing'", TextView.class);
    // Bound as plain View with no type check, so any view class at these ids is accepted.
    target.mBannerLayout = Utils.findRequiredView(source, R.id.banner_layout, "field 'mBannerLayout'");
    target.mClContainer = Utils.findRequiredView(source, R.id.cl_container, "field 'mClContainer'");
    target.mIbPrime = Utils.findRequiredViewAsType(source, R.id.iv_prime, "field 'mIbPrime'", ImageButton.class);
    target.mIbVivamax = Utils.findRequiredViewAsType(source, R.id.iv_vivamax, "field 'mIbVivamax'", ImageButton.class);
    target.mRvHomeCollectionPrime = Utils.findRequiredViewAsType(source, R.id.rv_home_collection_prime, "field 'mRvHomeCollectionPrime'", HomeAutoScrollRecyclerView.class);
    target.mIvLogo1 = Utils.findRequiredViewAsType(source, R.id.iv_logo1, "field 'mIvLogo1'", ImageView.class);
    target.mLLChannelLogo = Utils.findRequiredViewAsType(source, R.id.ll_channel_logo, "field 'mLLChannelLogo'", LinearLayout.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the fragment's fields, so a repeat
    // unbind hits the guard above.
    this.target = null;

    // Nulling every field releases the views once the fragment's layout is destroyed.
    target.mRvHomeCollection = null;
    target.mTvDate = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvType = null;
    target.mTvDescription = null;
    target.mIvBanner = null;
    target.mTvComing = null;
    target.mBannerLayout = null;
    target.mClContainer = null;
    target.mIbPrime = null;
    target.mIbVivamax = null;
    target.mRvHomeCollectionPrime = null;
    target.mIvLogo1 = null;
    target.mLLChannelLogo = null;
    target.mIvLogo = null;
  }
}
