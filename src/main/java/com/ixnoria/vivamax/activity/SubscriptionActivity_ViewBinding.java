/*
 * Connects the subscription screen's fields to the views in its layout. The constructor looks up
 * each view by resource id under a root view and stores it in the matching activity field. unbind
 * later sets every one of those fields back to null. The activity's fields are therefore usable
 * only after construction and before unbind, and unbind may run only once.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.DropDownListView;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled. It is set to null on unbind, which marks the
   * binding as released.
   */
  private SubscriptionActivity target;

  public SubscriptionActivity_ViewBinding(SubscriptionActivity target) {
    // Uses the window's decor view as the search root, so a view anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted field name goes into that error message. Lookups run in order, so a failure
    // partway leaves the earlier fields already set.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTrialPolicy = Utils.findRequiredViewAsType(source, R.id.tv_trial_policy, "field 'mTvTrialPolicy'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_purchase_list, "field 'mRecycleView'", RecyclerView.class);
    target.llGuideGroup = Utils.findRequiredViewAsType(source, R.id.llGuideGroup, "field 'llGuideGroup'", LinearLayout.class);
    target.mTvVoucher = Utils.findRequiredViewAsType(source, R.id.tv_buy_voucher, "field 'mTvVoucher'", TextView.class);
    target.mTvPlan = Utils.findRequiredViewAsType(source, R.id.tv_plan, "field 'mTvPlan'", TextView.class);
    target.mDropDown = Utils.findRequiredViewAsType(source, R.id.drop_down_list_view, "field 'mDropDown'", DropDownListView.class);
    target.mIvChannelDefault = Utils.findRequiredViewAsType(source, R.id.iv_channel_default, "field 'mIvChannelDefault'", ImageView.class);
    target.mIvChannelOneMax = Utils.findRequiredViewAsType(source, R.id.iv_channel_onemax, "field 'mIvChannelOneMax'", LinearLayout.class);
    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    target.mTvGetVivamaxApp = Utils.findRequiredViewAsType(source, R.id.tv_get_vivamax_app, "field 'mTvGetVivamaxApp'", TextView.class);
    target.mIvStore = Utils.findRequiredViewAsType(source, R.id.iv_store, "field 'mIvStore'", ImageView.class);
    target.mIvStore2 = Utils.findRequiredViewAsType(source, R.id.iv_store2, "field 'mIvStore2'", ImageView.class);
    target.mIvLogo1Store = Utils.findRequiredViewAsType(source, R.id.iv_logo1_store, "field 'mIvLogo1Store'", ImageView.class);
    target.mIvLogo2Store = Utils.findRequiredViewAsType(source, R.id.iv_logo2_store, "field 'mIvLogo2Store'", ImageView.class);
    target.mIvLogo1 = Utils.findRequiredViewAsType(source, R.id.iv_logo1, "field 'mIvLogo1'", ImageView.class);
    target.mIvLogo2 = Utils.findRequiredViewAsType(source, R.id.iv_logo2, "field 'mIvLogo2'", ImageView.class);
    target.mTvAdd1 = Utils.findRequiredViewAsType(source, R.id.tv_add1, "field 'mTvAdd1'", TextView.class);
    target.mTvAdd2 = Utils.findRequiredViewAsType(source, R.id.tv_add2, "field 'mTvAdd2'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionActivity target = this.target;
    // Reading target into a local and nulling it first makes a repeated unbind throw instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views. This list must match the
    // fields bound in the constructor.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mTvTrialPolicy = null;
    target.mRecycleView = null;
    target.llGuideGroup = null;
    target.mTvVoucher = null;
    target.mTvPlan = null;
    target.mDropDown = null;
    target.mIvChannelDefault = null;
    target.mIvChannelOneMax = null;
    target.mTvSkip = null;
    target.mTvGetVivamaxApp = null;
    target.mIvStore = null;
    target.mIvStore2 = null;
    target.mIvLogo1Store = null;
    target.mIvLogo2Store = null;
    target.mIvLogo1 = null;
    target.mIvLogo2 = null;
    target.mTvAdd1 = null;
    target.mTvAdd2 = null;
  }
}
