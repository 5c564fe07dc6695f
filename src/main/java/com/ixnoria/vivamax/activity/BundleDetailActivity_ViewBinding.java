/*
 * Connects BundleDetailActivity's view fields to the views in its layout and releases them again.
 * The one-argument constructor searches the window's decor view. The two-argument constructor
 * looks up each id under the given root, checks the view's type and stores it on the target; a
 * view that is missing or has the wrong type fails with the quoted field name. unbind clears the
 * same twelve fields and can succeed only once.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class BundleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, so a null value means the bindings are
   * already gone.
   */
  private BundleDetailActivity target;

  public BundleDetailActivity_ViewBinding(BundleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BundleDetailActivity_ViewBinding(BundleDetailActivity target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.cl_detail, "field 'mLayout'", ConstraintLayout.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
    // The view with id btn_purchased is bound as a TextView to match the field's type, so that
    // view must be a TextView or a subclass.
    target.mBtnPurchased = Utils.findRequiredViewAsType(source, R.id.btn_purchased, "field 'mBtnPurchased'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mIBAddWatch = Utils.findRequiredViewAsType(source, R.id.ib_add_watch_list, "field 'mIBAddWatch'", ImageButton.class);
    target.mRvBundle = Utils.findRequiredViewAsType(source, R.id.rv_bundle_content, "field 'mRvBundle'", RecyclerView.class);
    target.mIvBackGroud = Utils.findRequiredViewAsType(source, R.id.iv_backgroud, "field 'mIvBackGroud'", ImageView.class);
    target.mBtnBundle = Utils.findRequiredViewAsType(source, R.id.tv_bundle_content, "field 'mBtnBundle'", Button.class);
    // This view is looked up without a type check because the field is a plain View.
    target.mBundleView = Utils.findRequiredView(source, R.id.view_bundle, "field 'mBundleView'");
    target.mTvAccessExpired = Utils.findRequiredViewAsType(source, R.id.tv_access_expired, "field 'mTvAccessExpired'", TextView.class);
  }

  @Override
  public void unbind() {
    BundleDetailActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so any callback that still reaches
    // them would get null views.
    target.mLayout = null;
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvPeriod = null;
    target.mBtnPurchased = null;
    target.mTvTip = null;
    target.mIBAddWatch = null;
    target.mRvBundle = null;
    target.mIvBackGroud = null;
    target.mBtnBundle = null;
    target.mBundleView = null;
    target.mTvAccessExpired = null;
  }
}
