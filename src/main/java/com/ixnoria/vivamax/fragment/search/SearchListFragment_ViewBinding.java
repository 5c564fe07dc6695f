/*
 * Connects SearchListFragment to its layout. The constructor finds nineteen views by id and writes
 * each one into the matching fragment field. They cover the search bar, the recommendation,
 * popular, no-results and result sections, and two frame containers. unbind later nulls all
 * nineteen fields and drops the target reference, so the fragment's view fields are null again
 * after it.
 */
package com.ixnoria.vivamax.fragment.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SearchListFragment_ViewBinding implements Unbinder {
  private SearchListFragment target;

  public SearchListFragment_ViewBinding(SearchListFragment target, View source) {
    // The target is kept so that unbind can clear the fields of this same fragment later.
    this.target = target;

    // Utils.findRequiredViewAsType looks each id up under source and casts the view to the given
    // class. The quoted field name identifies the field when a required view cannot be found.
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mIbDelete = Utils.findRequiredViewAsType(source, R.id.ib_delete, "field 'mIbDelete'", ImageButton.class);
    target.mClTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'mClTop'", ConstraintLayout.class);
    // The recommendation section: its tip text and its container, with its list bound further down
    // from rv_recommend.
    target.mTvRecommendTip = Utils.findRequiredViewAsType(source, R.id.tv_recommend_tip, "field 'mTvRecommendTip'", TextView.class);
    target.mClRecommend = Utils.findRequiredViewAsType(source, R.id.cl_recommend, "field 'mClRecommend'", ConstraintLayout.class);
    target.mTvPopularTitle = Utils.findRequiredViewAsType(source, R.id.tv_popular_title, "field 'mTvPopularTitle'", TextView.class);
    target.mClBottomPopular = Utils.findRequiredViewAsType(source, R.id.cl_bottom_popular, "field 'mClBottomPopular'", ConstraintLayout.class);
    // The no-results state: its text, image, tip and container.
    target.mTvNoResults = Utils.findRequiredViewAsType(source, R.id.tv_no_results, "field 'mTvNoResults'", TextView.class);
    target.mIvNoSearch = Utils.findRequiredViewAsType(source, R.id.iv_no_search, "field 'mIvNoSearch'", ImageView.class);
    target.mTvNoResultsTip = Utils.findRequiredViewAsType(source, R.id.tv_no_results_tip, "field 'mTvNoResultsTip'", TextView.class);
    target.mClNoResults = Utils.findRequiredViewAsType(source, R.id.cl_no_results, "field 'mClNoResults'", ConstraintLayout.class);
    target.mTvResultsTitle = Utils.findRequiredViewAsType(source, R.id.tv_results_title, "field 'mTvResultsTitle'", TextView.class);
    target.mClResultList = Utils.findRequiredViewAsType(source, R.id.cl_result_list, "field 'mClResultList'", ConstraintLayout.class);
    // The three lists are looked up separately from the containers above, each by its own id.
    target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvRecommend'", RecyclerView.class);
    target.mRvBottomPopular = Utils.findRequiredViewAsType(source, R.id.rv_bottom_popular, "field 'mRvBottomPopular'", RecyclerView.class);
    target.mRvResults = Utils.findRequiredViewAsType(source, R.id.rv_results, "field 'mRvResults'", RecyclerView.class);
    // The two frame fields are bound from the ids fluid_view and fluid_view_bottom, whose names
    // differ from the field names.
    target.mFlView = Utils.findRequiredViewAsType(source, R.id.fluid_view, "field 'mFlView'", FrameLayout.class);
    target.mFlViewBottom = Utils.findRequiredViewAsType(source, R.id.fluid_view_bottom, "field 'mFlViewBottom'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchListFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException, because the first call cleared
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no references to
    // the old layout's views.
    target.mIvSearch = null;
    target.mEtSearch = null;
    target.mIbDelete = null;
    target.mClTop = null;
    target.mTvRecommendTip = null;
    target.mClRecommend = null;
    target.mTvPopularTitle = null;
    target.mClBottomPopular = null;
    target.mTvNoResults = null;
    target.mIvNoSearch = null;
    target.mTvNoResultsTip = null;
    target.mClNoResults = null;
    target.mTvResultsTitle = null;
    target.mClResultList = null;
    target.mRvRecommend = null;
    target.mRvBottomPopular = null;
    target.mRvResults = null;
    target.mFlView = null;
    target.mFlViewBottom = null;
  }
}
