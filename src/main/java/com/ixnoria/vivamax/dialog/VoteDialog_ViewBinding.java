/*
 * Assigns the nine views that VoteDialog annotates from its inflated layout and sets them back to
 * null on unbind. The null checks in VoteDialog's setIsVoting and showSubmittedAndClos depend on
 * that reset to skip views that are gone.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class VoteDialog_ViewBinding implements Unbinder {
    private VoteDialog target;

    public VoteDialog_ViewBinding(VoteDialog target, View source) {
        this.target = target;

        // Each lookup by id throws if the view is absent or not of the given class, naming the
        // quoted field in the error. The classes passed here must match the field types declared
        // in VoteDialog, or the assignment would not compile.
        target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_vote, "field 'mBtnOk'", Button.class);
        target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", TextView.class);
        target.mRcvContestant = Utils.findRequiredViewAsType(source, R.id.rcv_contestant, "field 'mRcvContestant'", RecyclerView.class);
        target.mIvVoteSubmitted = Utils.findRequiredViewAsType(source, R.id.iv_vote_submitted, "field 'mIvVoteSubmitted'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvText1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'mTvText1'", TextView.class);
        target.mTvHavVotes = Utils.findRequiredViewAsType(source, R.id.tv_have_votes, "field 'mTvHavVotes'", TextView.class);
        target.mTvText2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'mTvText2'", TextView.class);
    }

    @Override
    public void unbind() {
        VoteDialog target = this.target;
        // Unbinding twice throws, because target is cleared on the first call before the fields
        // are reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnOk = null;
        target.mBtnClose = null;
        target.mRcvContestant = null;
        target.mIvVoteSubmitted = null;
        target.mTvTitle = null;
        target.mTvTime = null;
        target.mTvText1 = null;
        target.mTvHavVotes = null;
        target.mTvText2 = null;
    }
}
