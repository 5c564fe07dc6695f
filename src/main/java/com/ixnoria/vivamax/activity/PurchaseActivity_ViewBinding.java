/*
 * Fills PurchaseActivity's twenty-four view fields from its layout and clears them on unbind.
 * Either constructor resolves every view at once: the one-argument form searches the activity
 * window's decor view, and the other searches any given root. Each lookup throws if the id is
 * absent or the view has another type, so the layout must contain all twenty-four ids. unbind
 * drops the activity reference first and then nulls the same fields; a second call throws.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
  private PurchaseActivity target;

  /**
   * Delegates with the decor view, so it finds the views only after the activity has set its
   * content.
   */
  public PurchaseActivity_ViewBinding(PurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseActivity_ViewBinding(PurchaseActivity target, View source) {
    this.target = target;

    target.mIvMovie = Utils.findRequiredViewAsType(source, R.id.movie_img, "field 'mIvMovie'", ImageView.class);
    // Field names and ids differ here: mTvTitle holds the movie title view (movie_title), while
    // the screen's title view tv_title goes into mTvPageTitle further down.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'mTvTitle'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.movie_type, "field 'mTvType'", TextView.class);
    target.mTvGenre = Utils.findRequiredViewAsType(source, R.id.movie_genre, "field 'mTvGenre'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.movie_state, "field 'mTvState'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout_purchase, "field 'mLayout'", ConstraintLayout.class);
    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy_ticket, "field 'mBtnBuy'", Button.class);
    target.mLayoutClose = Utils.findRequiredViewAsType(source, R.id.layout_close, "field 'mLayoutClose'", ConstraintLayout.class);
    // mTvPrivacy is bound to the tv_accept01 view, so search by id, not by field name, when
    // editing the layout.
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_accept01, "field 'mTvPrivacy'", TextView.class);
    target.mClSelect1 = Utils.findRequiredViewAsType(source, R.id.cl_select1, "field 'mClSelect1'", ConstraintLayout.class);
    target.mClSelect2 = Utils.findRequiredViewAsType(source, R.id.cl_select2, "field 'mClSelect2'", ConstraintLayout.class);
    // The first set of fields maps to ids without a suffix (tv_movie_only, tv_price), and the
    // second set uses the 2 suffix (tv_movie_only2, tv_price2).
    target.mTvMovieOnly1 = Utils.findRequiredViewAsType(source, R.id.tv_movie_only, "field 'mTvMovieOnly1'", TextView.class);
    target.mTvPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice1'", TextView.class);
    target.mTvMovieOnly2 = Utils.findRequiredViewAsType(source, R.id.tv_movie_only2, "field 'mTvMovieOnly2'", TextView.class);
    target.mTvPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'mTvPrice2'", TextView.class);
    target.mTvComingState = Utils.findRequiredViewAsType(source, R.id.coming_movie_state, "field 'mTvComingState'", TextView.class);
    target.mTvComingTime = Utils.findRequiredViewAsType(source, R.id.coming_movie_time, "field 'mTvComingTime'", TextView.class);
    target.mIv4K = Utils.findRequiredViewAsType(source, R.id.iv_4k, "field 'mIv4K'", ImageView.class);
    target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.select_title, "field 'mTvSelect'", TextView.class);
    target.mTvTerms = Utils.findRequiredViewAsType(source, R.id.tv_access_terms, "field 'mTvTerms'", TextView.class);
    // Only the list view is bound here; no adapter or layout manager is attached.
    target.mRvTeams = Utils.findRequiredViewAsType(source, R.id.rv_teams, "field 'mRvTeams'", RecyclerView.class);
    target.mTvSeasonPass = Utils.findRequiredViewAsType(source, R.id.tv_season_pass, "field 'mTvSeasonPass'", TextView.class);
    target.mTvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvPageTitle'", TextView.class);
    target.mTvPaymentDescription = Utils.findRequiredViewAsType(source, R.id.tv_payment_description, "field 'mTvPaymentDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseActivity target = this.target;
    // Guard against a second unbind: target is null once cleared, so the call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMovie = null;
    target.mTvTitle = null;
    target.mTvType = null;
    target.mTvGenre = null;
    target.mTvState = null;
    target.mLayout = null;
    target.mBtnBuy = null;
    target.mLayoutClose = null;
    target.mTvPrivacy = null;
    target.mClSelect1 = null;
    target.mClSelect2 = null;
    target.mTvMovieOnly1 = null;
    target.mTvPrice1 = null;
    target.mTvMovieOnly2 = null;
    target.mTvPrice2 = null;
    target.mTvComingState = null;
    target.mTvComingTime = null;
    target.mIv4K = null;
    target.mTvSelect = null;
    target.mTvTerms = null;
    target.mRvTeams = null;
    target.mTvSeasonPass = null;
    target.mTvPageTitle = null;
    target.mTvPaymentDescription = null;
  }
}
