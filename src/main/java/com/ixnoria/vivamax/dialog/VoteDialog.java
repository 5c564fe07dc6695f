/*
 * Presents a poll taken from the fragment arguments, lists its choices in a RecyclerView through
 * ContestantAdapter, and hands vote button taps to the caller's listener. build puts the poll in
 * the arguments and makes the dialog non-cancelable. initView fills the texts, works out the
 * remaining votes and sets up the list, and initEvent wires the two buttons. getChoices,
 * setIsVoting and showSubmittedAndClos are the public hooks for reading the selections and showing
 * the submission state.
 */
package com.ixnoria.vivamax.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.ContestantAdapter;
import com.ixnoria.vivamax.bean.Poll;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.List;

public class VoteDialog extends BaseDialogFragment {
    public static final String TAG = "COMMON";

    @BindView(R.id.btn_vote)
    Button mBtnOk;
    @BindView(R.id.btn_close)
    TextView mBtnClose;
    @BindView(R.id.rcv_contestant)
    RecyclerView mRcvContestant;
    @BindView(R.id.iv_vote_submitted)
    ImageView mIvVoteSubmitted;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_text1)
    TextView mTvText1;
    @BindView(R.id.tv_have_votes)
    TextView mTvHavVotes;
    @BindView(R.id.tv_text2)
    TextView mTvText2;

    private ContestantAdapter contestantAdapter;
    private View.OnClickListener onClickListener;
    private Poll poll;
    /**
     * Votes the user can still cast in this poll, never below zero. It is set in initView and
     * given to the adapter.
     */
    private int haveVotes;
    private Poll.Choices choices;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initView() {
        // getArguments is non-null here only when the dialog was made through build, which always
        // sets them.
        poll = (Poll) getArguments().getSerializable("poll");
        if (null != poll) {
            if (poll.getTitle() != null) mTvTitle.setText(poll.getTitle());
            if (poll.getConfig() != null && poll.getConfig().getStartTime() != null && poll.getConfig().getEndTime() != null) {
                mTvTime.setText(String.format(mContext.getResources().getString(R.string.vote_dialog_time), TimeUtils.parseDate8(poll.getConfig().getStartTime()), TimeUtils.parseDate8(poll.getConfig().getEndTime())));
            }
            if (poll.getCustomConfig() != null) {
                if (poll.getCustomConfig().getTinyDescription() != null) {
                    mTvText1.setText(poll.getCustomConfig().getTinyDescription());
                }
            }
            if (poll.getDescription() != null) {
                mTvText2.setText(poll.getDescription());
            }

            ProfileBean bean = (ProfileBean) SPUtils.getObject("profile");
            // The remaining votes are the profile total minus the votes already cast in this poll,
            // floored at zero. A total of 3 with 1 cast gives 2, and a total of 1 with 2 cast
            // gives 0.
            haveVotes = bean.getVotes() - poll.getUserVoteCount();
            if (haveVotes < 0) haveVotes = 0;
            // The plural word follows the profile total, not the remaining count, so a total of 2
            // with none left still reads votes.
            mTvHavVotes.setText(String.format(mContext.getResources().getString(R.string.vote_dialog_have_votes), haveVotes+"", bean.getVotes()+"", (bean.getVotes() > 1 ? "votes" : "vote")));
            List<Poll.Choices> choices = poll.getChoices();
            // Every choice starts unselected, so a selection flag left on these objects does not
            // carry over into the list.
            for (Poll.Choices choice : choices) {
                choice.setSelected(false);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRcvContestant.setLayoutManager(layoutManager);
        contestantAdapter = new ContestantAdapter(mContext, poll.getChoices(), haveVotes);
        contestantAdapter.setOnItemClickListener(new ContestantAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Poll.Choices choices) {
                // The vote button's enabled and selected states follow the selected state of the
                // tapped choice, as the adapter reports it.
                VoteDialog.this.mBtnOk.setEnabled(!(!choices.isSelected()));
                VoteDialog.this.mBtnOk.setSelected(choices.isSelected());
            }
            @Override
            public void onSelectionChanged(int totalVoted) {}

        });
        mRcvContestant.setAdapter(contestantAdapter);

        if (haveVotes > 0) {
            mRcvContestant.setAlpha(1.0f);
            mRcvContestant.setEnabled(true);
        } else {
            // With no votes left the list is shown at half opacity and disabled.
            mRcvContestant.setAlpha(0.5f);
            mRcvContestant.setEnabled(false);
        }
    }

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the listener runs so a second tap cannot start
                // another submission. setIsVoting(false) is what turns it back on.
                mBtnOk.setEnabled(false);
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // build turns off cancelling, so back presses and outside taps do nothing and this
                // button is how the user closes the dialog.
                dismiss();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_vote;
    }

    public static VoteDialog build(View.OnClickListener onClickListener, Poll poll) {
        VoteDialog dialog = new VoteDialog();
        dialog.onClickListener = onClickListener;
        // The poll is kept in the arguments, so a dialog that the system recreates shows it again.
        Bundle args = new Bundle();
        args.putSerializable("poll", poll);
        dialog.setArguments(args);
        // Back presses and taps outside the dialog do not close it.
        dialog.setCancelable(false);
        return dialog;
    }

    public void showSubmittedAndClos() {
        // The null check skips the image once the views have been unbound.
        if (mIvVoteSubmitted != null) mIvVoteSubmitted.setVisibility(View.VISIBLE);

        // Dismissal runs 3000 ms later on the main thread, and dismissAllowingStateLoss avoids the
        // exception a plain dismiss throws if the host's state has been saved by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 3000);
    }

    /**
     * The vote button stays disabled while a vote is being submitted and is enabled again when
     * the submission fails.
     */
    public void setIsVoting(boolean isVoting) {
        if (mBtnOk != null) mBtnOk.setEnabled(!isVoting);
    }

    public List<Poll.Choices> getChoices() {
        // Delegates to the adapter, which initView creates, so this works only after initView has
        // run.
        return contestantAdapter.getSelectedContestants();
    }
}
