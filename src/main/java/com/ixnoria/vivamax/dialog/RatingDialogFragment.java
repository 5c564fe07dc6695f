/*
 * Lets the user see a title's average rating and set their own. Both use star bars on a five-star
 * scale, while the values themselves travel on a ten-point scale. The build overloads put the
 * title, average, count and the user's previous rating into the argument Bundle. initData reads
 * them back, halving each rating and capping it at 5 for the bars. Saving doubles the user's bar
 * value and calls the listener only when that result differs from the stored value, then dismisses
 * either way.
 */
package com.ixnoria.vivamax.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

public class RatingDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    public static final String TAG = "RATING";
    @BindView(R.id.dialog_title)
    TextView mTvTitle;
    @BindView(R.id.ib_back)
    ImageButton mIBback;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.general_rating_bar)
    CustomerRatingBar mGeneralRating;
    @BindView(R.id.your_rating_bar)
    CustomerRatingBar mYourRrating;
    @BindView(R.id.tv_rating_acount)
    TextView mTvAcount;

    /**
     * Set after build through setRatingListener; without it, saving only closes the dialog.
     */
    private RatingListener ratingListener;
    private DetailBean mDetailBean;

    @Override
    protected int getLayout() {
        return R.layout.dialog_rating;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initEvent() {
        mIBback.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mYourRrating.setClickable(true);
    }

    public void setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                dismiss();
                break;
            case R.id.tv_save:
                // Example: a stored "ratings" of 6 shows 3 stars. If the user leaves 3 stars, 3 *
                // 2 = 6 equals the stored value and nothing is posted, while 4 stars posts 8.
                if (ratingListener != null && getArguments().getFloat("ratings") != mYourRrating.getStar() * 2) {
                    ratingListener.postRating(mYourRrating.getStar() * 2);
                }
                dismiss();
                break;

        }
    }


    @Override
    protected void initView() {
        super.initView();
    }


    @Override
    protected void initData() {
        if (getArguments() != null) {
            ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
            mGeneralRating.setVisibility(View.VISIBLE);
            // Halves the ten-point value for the bar and caps it at 5, so 7.0 shows 3.5 stars and
            // 12 shows 5.
            mGeneralRating.setStar((getArguments().getFloat("rating")) / 2 >= 5 ? 5 : (getArguments().getFloat("rating")) / 2);
            // The count is turned into a String and passed as the format argument of the
            // rating_acount resource.
            mTvAcount.setText(String.format(getResources().getString(R.string.rating_acount,getArguments().getInt("rating_acount")+"")));
            // The user's previous rating uses the same halving and cap, and it is the baseline
            // that Save compares against.
            mYourRrating.setStar((getArguments().getFloat("ratings") / 2) >= 5 ? 5 : getArguments().getFloat("ratings") / 2);
            mTvTitle.setText(getArguments().getString("title"));
        }
    }


    /**
     * Searches the list for the user's own rating for contentId. With several matches the last one
     * wins, and with no match the value stays 0. ratingListBean and its results are dereferenced,
     * so neither may be null.
     */
    public static RatingDialogFragment build(String contentId, String title, float rating,int ratingAcount, RatingListBean ratingListBean) {
        RatingDialogFragment dialogFragment = new RatingDialogFragment();
        float ratings = 0;

        for (int i = 0; i < ratingListBean.getResults().size(); i++) {
            if (contentId.equals(ratingListBean.getResults().get(i).getContentId())) {
                ratings = ratingListBean.getResults().get(i).getRating();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putFloat("rating", rating);
        bundle.putFloat("ratings", ratings);
        bundle.putInt("rating_acount",ratingAcount);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Stores the same arguments, taking the user's rating directly instead of searching a list.
     */
    public static RatingDialogFragment build(String contentId, String title, float rating,int ratingAcount, float ratings) {
        RatingDialogFragment dialogFragment = new RatingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putFloat("rating", rating);
        bundle.putFloat("ratings", ratings);
        bundle.putInt("rating_acount",ratingAcount);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    /**
     * Receives the new rating on the ten-point scale.
     */
    public interface RatingListener {
        void postRating(float rating);
    }
}
