/*
 * Looks up the search screen's seven views inside a root view and assigns them to the fragment's
 * fields, and nulls them again on unbind. Construct it once per view hierarchy; calling unbind a
 * second time throws.
 */
package com.ixnoria.vivamax.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeat call.
     */
    private SearchFragment target;

    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        // A missing id or a view of another class stops binding with an exception that names the
        // quoted field.
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mTvExploreTip = Utils.findRequiredViewAsType(source, R.id.tv_explore_tip, "field 'mTvExploreTip'", TextView.class);
        target.mRvGenre = Utils.findRequiredViewAsType(source, R.id.rv_genre, "field 'mRvGenre'", RecyclerView.class);
        target.mTvTitleTip = Utils.findRequiredViewAsType(source, R.id.tv_title_tip, "field 'mTvTitleTip'", TextView.class);
        target.mRvCollection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'mRvCollection'", RecyclerView.class);
        target.mGroupNoResults = Utils.findRequiredViewAsType(source, R.id.group_no_results, "field 'mGroupNoResults'", Group.class);
        target.mGroupGenre = Utils.findRequiredViewAsType(source, R.id.group_genre, "field 'mGroupGenre'", Group.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target before the fields makes any second unbind throw
        // IllegalStateException instead of clearing again.
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearch = null;
        target.mTvExploreTip = null;
        target.mRvGenre = null;
        target.mTvTitleTip = null;
        target.mRvCollection = null;
        target.mGroupNoResults = null;
        target.mGroupGenre = null;
    }
}
