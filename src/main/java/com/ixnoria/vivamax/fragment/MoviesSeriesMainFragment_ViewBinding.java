/*
 * Connects the six views of MoviesSeriesMainFragment to its fields and clears them again. The
 * constructor looks up each id in source and assigns the view to the matching field; the string
 * names that field in the error raised when the view is absent or of the wrong type. unbind()
 * nulls the same fields and drops the reference to the fragment.
 */
package com.ixnoria.vivamax.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class MoviesSeriesMainFragment_ViewBinding implements Unbinder {
  private MoviesSeriesMainFragment target;

  public MoviesSeriesMainFragment_ViewBinding(MoviesSeriesMainFragment target, View source) {
    this.target = target;

    target.mRvCollection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'mRvCollection'", RecyclerView.class);
    target.mRvGenre = Utils.findRequiredViewAsType(source, R.id.rv_genre, "field 'mRvGenre'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlNoContent = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'mLlNoContent'", ConstraintLayout.class);
    target.mBtnExplore = Utils.findRequiredViewAsType(source, R.id.btn_explore, "field 'mBtnExplore'", Button.class);
    target.mTvExploreTip = Utils.findRequiredViewAsType(source, R.id.tv_explore_tip, "field 'mTvExploreTip'", TextView.class);
  }

  @Override
  public void unbind() {
    MoviesSeriesMainFragment target = this.target;
    // A second unbind() call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCollection = null;
    target.mRvGenre = null;
    target.mTvTitle = null;
    target.mLlNoContent = null;
    target.mBtnExplore = null;
    target.mTvExploreTip = null;
  }
}
