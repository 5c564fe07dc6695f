/*
 * Wires the channel-choice subscription screen to its layout. The constructor resolves each view
 * id under a root view and stores the result in a field of the activity. These include the back
 * and skip controls, the title, the voucher text, the per-channel selector buttons, their price
 * and period labels, and the channel containers. unbind clears the target reference and then every
 * bound field, so the fields are valid only between construction and that single unbind call.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SubscriptionChooseChannelActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private SubscriptionChooseChannelActivity target;

  public SubscriptionChooseChannelActivity_ViewBinding(SubscriptionChooseChannelActivity target) {
    // Searches the activity window's decor view, so the activity's layout must already be in place
    // before this runs, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public SubscriptionChooseChannelActivity_ViewBinding(SubscriptionChooseChannelActivity target,
      View source) {
    this.target = target;

    // Every lookup throws an exception naming the field if the id is missing under source or the
    // view is of another class. Lookups run in order, so fields before a failing one stay
    // assigned.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    // Channel selectors are bound as Button, while the price and period labels beside each one are
    // TextView.
    target.mIbPrimeChannel = Utils.findRequiredViewAsType(source, R.id.ib_prime_channel, "field 'mIbPrimeChannel'", Button.class);
    target.mTvSubscriptionPricePrime = Utils.findRequiredViewAsType(source, R.id.tv_subscription_price_prime, "field 'mTvSubscriptionPricePrime'", TextView.class);
    target.mTvSubscriptionPeriodPrime = Utils.findRequiredViewAsType(source, R.id.tv_subscription_period_prime, "field 'mTvSubscriptionPeriodPrime'", TextView.class);
    target.mIbVivamaxChannel = Utils.findRequiredViewAsType(source, R.id.ib_vivamax_channel, "field 'mIbVivamaxChannel'", Button.class);
    target.mTvSubscriptionPriceVivamax = Utils.findRequiredViewAsType(source, R.id.tv_subscription_price_vivamax, "field 'mTvSubscriptionPriceVivamax'", TextView.class);
    target.mTvSubscriptionPeriodVivamax = Utils.findRequiredViewAsType(source, R.id.tv_subscription_period_vivamax, "field 'mTvSubscriptionPeriodVivamax'", TextView.class);
    target.mLlMaxChannel = Utils.findRequiredViewAsType(source, R.id.ll_max_channel, "field 'mLlMaxChannel'", LinearLayout.class);
    // The OneMax containers are bound as FrameLayout under ll_ ids. The type check is made against
    // the class of the view found at that id, not against the id's name.
    target.mFlOneMaxChannel = Utils.findRequiredViewAsType(source, R.id.ll_onemax_channel, "field 'mFlOneMaxChannel'", FrameLayout.class);
    target.mTvVoucher = Utils.findRequiredViewAsType(source, R.id.tv_buy_voucher, "field 'mTvVoucher'", TextView.class);
    target.mTvSubscriptionPriceOneMaxBox = Utils.findRequiredViewAsType(source, R.id.tv_subscription_price_onemaxbox, "field 'mTvSubscriptionPriceOneMaxBox'", TextView.class);
    target.mTvSubscriptionPeriodOneMaxBox = Utils.findRequiredViewAsType(source, R.id.tv_subscription_period_onemaxbox, "field 'mTvSubscriptionPeriodOneMaxBox'", TextView.class);
    target.mIbOneMaxBoxChannel = Utils.findRequiredViewAsType(source, R.id.ib_onemaxbox_channel, "field 'mIbOneMaxBoxChannel'", Button.class);
    target.mFlOneMaxBoxChannel = Utils.findRequiredViewAsType(source, R.id.ll_onemaxbox_channel, "field 'mFlOneMaxBoxChannel'", FrameLayout.class);
    target.mTvSubscriptionPriceOneMaxClubBox = Utils.findRequiredViewAsType(source, R.id.tv_subscription_price_onemaxclubbox, "field 'mTvSubscriptionPriceOneMaxClubBox'", TextView.class);
    target.mTvSubscriptionPeriodOneMaxClubBox = Utils.findRequiredViewAsType(source, R.id.tv_subscription_period_onemaxclubbox, "field 'mTvSubscriptionPeriodOneMaxClubBox'", TextView.class);
    target.mIbOneMaxClubBoxChannel = Utils.findRequiredViewAsType(source, R.id.ib_onemaxclubbox_channel, "field 'mIbOneMaxClubBoxChannel'", Button.class);
    target.mFlOneMaxClubBoxChannel = Utils.findRequiredViewAsType(source, R.id.ll_onemaxclubbox_channel, "field 'mFlOneMaxClubBoxChannel'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SubscriptionChooseChannelActivity target = this.target;
    // Throws on a repeated unbind. The reference is cleared before the fields, so the binding is
    // marked released first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets to null the same twenty fields the constructor assigned, releasing the activity's hold
    // on its views.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mTvSkip = null;
    target.mIbPrimeChannel = null;
    target.mTvSubscriptionPricePrime = null;
    target.mTvSubscriptionPeriodPrime = null;
    target.mIbVivamaxChannel = null;
    target.mTvSubscriptionPriceVivamax = null;
    target.mTvSubscriptionPeriodVivamax = null;
    target.mLlMaxChannel = null;
    target.mFlOneMaxChannel = null;
    target.mTvVoucher = null;
    target.mTvSubscriptionPriceOneMaxBox = null;
    target.mTvSubscriptionPeriodOneMaxBox = null;
    target.mIbOneMaxBoxChannel = null;
    target.mFlOneMaxBoxChannel = null;
    target.mTvSubscriptionPriceOneMaxClubBox = null;
    target.mTvSubscriptionPeriodOneMaxClubBox = null;
    target.mIbOneMaxClubBoxChannel = null;
    target.mFlOneMaxClubBoxChannel = null;
  }
}
