/*
 * Shows a discount offer for a subscription plan and opens the login or plan screen when the user
 * accepts. build sets the two plans, a wording flag and the tracking values, and derives whether
 * the offer is introductory. onSaveInstanceState and onCreate carry the same values across
 * recreation. initEvent loads a banner from preferences, works out a percentage from the selected
 * plan's two prices, and fills the texts from the first offer of the cheapest plan. onClick and
 * onActivityResult forward the tracking values to WinbackActivity.
 */
package com.ixnoria.vivamax.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.LogInActivity;
import com.ixnoria.vivamax.activity.WinbackActivity;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.utils.RoundedCornersTransform;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.SsbUtils;
import com.ixnoria.vivamax.utils.SubscriptionUtils;

public class WinbackDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.iv_img)
    ImageView mIvImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc1)
    TextView mTvDescription1;
    @BindView(R.id.tv_desc2)
    TextView mTvDescription2;

    /**
     * The offer price and base price of this plan give the percentage. cheapestResultsBean
     * supplies the displayed price, the duration and the introductory check.
     */
    private SubscriptionBean.ResultsBean resultsBean;
    private SubscriptionBean.ResultsBean cheapestResultsBean;
    /**
     * isMore selects the alternate wording. isAcquisition is true when the cheapest plan's first
     * offer is introductory, and it switches the image, texts and confirm target.
     */
    private boolean isMore = false;
    private boolean isAcquisition = false;

    /**
     * Tracking values that are passed unchanged to WinbackActivity.
     */
    private String utm_source;
    private String utm_medium;
    private String utm_campaign;
    private String utm_term;
    private String utm_content;

    /**
     * A dialog that the system recreates gets back the plans, flags and tracking values that
     * build gave it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those written in onSaveInstanceState. On first creation the bundle
        // is null and the values set by build stay.
        if (savedInstanceState != null) {
            resultsBean = (SubscriptionBean.ResultsBean) savedInstanceState.getSerializable("resultsBean");
            cheapestResultsBean = (SubscriptionBean.ResultsBean) savedInstanceState.getSerializable("cheapestResultsBean");
            isMore = savedInstanceState.getBoolean("isMore");
            isAcquisition = savedInstanceState.getBoolean("isAcquisition");
            utm_source = savedInstanceState.getString("utm_source");
            utm_medium = savedInstanceState.getString("utm_medium");
            utm_campaign = savedInstanceState.getString("utm_campaign");
            utm_term = savedInstanceState.getString("utm_term");
            utm_content = savedInstanceState.getString("utm_content");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("resultsBean", resultsBean);
        outState.putSerializable("cheapestResultsBean", cheapestResultsBean);
        outState.putBoolean("isMore", isMore);
        outState.putBoolean("isAcquisition", isAcquisition);
        outState.putString("utm_source", utm_source);
        outState.putString("utm_medium", utm_medium);
        outState.putString("utm_campaign", utm_campaign);
        outState.putString("utm_term", utm_term);
        outState.putString("utm_content", utm_content);
    }

    @Override
    protected void initEvent() {
        // The listeners are set first so both buttons work even when the price check below returns
        // early.
        mBtnConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // The corner radius is 25 dp converted to pixels, and setNeedCorner turns rounding on for
        // only two of the four corners.
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, ScreenUtils.dip2px(mContext, 25));
        transform.setNeedCorner(true, true, false, false);

        if (isAcquisition) {
            Glide.with(this).load((String) SPUtils.get("acquisition_image", ""))
                    .apply(RequestOptions.bitmapTransform(transform)).into(mIvImage);
        } else {
            Glide.with(this).load((String) SPUtils.get("winback_image", ""))
                    .apply(RequestOptions.bitmapTransform(transform)).into(mIvImage);
        }

        String loc = (String) SPUtils.get("locale", "");
        String discountPrice = SubscriptionUtils.getPrice2ForOffer(resultsBean, loc);
        String price = SubscriptionUtils.getPrice2ForOfferBasePlan(resultsBean, loc);
        // If either price is missing, the dialog keeps the layout's default title, descriptions
        // and button text.
        if (TextUtils.isEmpty(discountPrice) || TextUtils.isEmpty(price)) return;

        // The duration is the count plus the capitalized period, with an s added when the count is
        // above 1: 3 and month give 3 Months, and 1 and month give 1 Month.
        String duration = cheapestResultsBean.getOffers().get(0).getDuration() + " " +
                ((cheapestResultsBean.getOffers().get(0).getPeriod().substring(0, 1).toUpperCase() + cheapestResultsBean.getOffers().get(0).getPeriod().substring(1)) + (cheapestResultsBean.getOffers().get(0).getDuration() <= 1 ? "" : "s"));
        // Calculate percent
        String rate = SubscriptionUtils.formatDouble(Double.parseDouble(discountPrice) / Double.parseDouble(price));
        String percentStr;
        if (TextUtils.isEmpty(rate)) {
            percentStr = "";
        } else {
            // The digits after the decimal point become the percentage, and one leading zero is
            // dropped from a two-digit part: a rate of 0.75 gives 75 and 0.05 gives 5.
            percentStr = rate.split("\\.")[1];
            if (percentStr.length() == 2) {
                if (percentStr.substring(0, 1).equalsIgnoreCase("0")) {
                    percentStr = percentStr.substring(1, 2);
                }
            }
        }

        // Introductory titles end in %! and share one description text, while the others end in %
        // off! and use bring_on.
        if (isAcquisition) {
            if (isMore) {
                mTvTitle.setText(String.format(getResources().getString(R.string.reactivate_more_acquisition), percentStr) + "%!");
            } else {
                mTvTitle.setText(String.format(getResources().getString(R.string.reactivate_acquisition), percentStr) + "%!");
            }
            mTvDescription1.setText(getResources().getString(R.string.reactivate_bring_on));
        } else {
            if (isMore) {
                mTvTitle.setText(String.format(getResources().getString(R.string.reactivate_more), percentStr) + "% off!");
                mTvDescription1.setText(getResources().getString(R.string.bring_on));
            } else {
                mTvTitle.setText(String.format(getResources().getString(R.string.reactivate), percentStr) + "% off!");
                mTvDescription1.setText(getResources().getString(R.string.bring_on));
            }
        }

        // The second description has five parts: a part1 string chosen by the two flags with the
        // percentage filled in, the cheapest offer's price in bold, part2, the duration in bold,
        // and part4.
        SpannableStringBuilder builder = SsbUtils.getBuilder(mContext,
                String.format(!isAcquisition ? isMore ? getResources().getString(R.string.reactivate_plan_part1_more) : getResources().getString(R.string.reactivate_plan_part1) : isMore ? getResources().getString(R.string.reactivate_acquisition_part1_more) : getResources().getString(R.string.reactivate_acquisition_part1), percentStr + "%"))
                .append(" " + SubscriptionUtils.getPriceInOffer(cheapestResultsBean, loc) + " ").setBold()
                .append(getResources().getString(R.string.reactivate_plan_part2))
                .append(" " + duration + " ").setBold()
                .append(getResources().getString(R.string.reactivate_plan_part4))
                .build();
        mTvDescription2.setText(builder);

        if (isAcquisition) {
            mBtnConfirm.setText(getResources().getString(R.string.subscribe_now));
        } else {
            mBtnConfirm.setText(getResources().getString(R.string.reactivate_now));
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // An introductory offer with no session token sends the user to LogInActivity with
                // the flag. In every other case WinbackActivity gets the five tracking values.
                if (isAcquisition) {
                    if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
                        Intent intent = new Intent(getContext(), LogInActivity.class);
                        intent.putExtra("isAcquisition", isAcquisition);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), WinbackActivity.class);
                        intent.putExtra("utm_source", utm_source);
                        intent.putExtra("utm_medium", utm_medium);
                        intent.putExtra("utm_campaign", utm_campaign);
                        intent.putExtra("utm_term", utm_term);
                        intent.putExtra("utm_content", utm_content);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getContext(), WinbackActivity.class);
                    intent.putExtra("utm_source", utm_source);
                    intent.putExtra("utm_medium", utm_medium);
                    intent.putExtra("utm_campaign", utm_campaign);
                    intent.putExtra("utm_term", utm_term);
                    intent.putExtra("utm_content", utm_content);
                    startActivity(intent);
                }
                break;
        }
        // Any click, cancel included, ends in dismissal, after the confirm branch has started its
        // activity.
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When request code 4 comes back with RESULT_OK, WinbackActivity opens with the
        // isAcquisition flag as well as the tracking values.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getContext(), WinbackActivity.class);
            intent.putExtra("isAcquisition", isAcquisition);
            intent.putExtra("utm_source", utm_source);
            intent.putExtra("utm_medium", utm_medium);
            intent.putExtra("utm_campaign", utm_campaign);
            intent.putExtra("utm_term", utm_term);
            intent.putExtra("utm_content", utm_content);
            startActivity(intent);
        }
    }

    public static WinbackDialog build(SubscriptionBean.ResultsBean resultsBean, SubscriptionBean.ResultsBean cheapestResultsBean, boolean isMore, String utm_source, String utm_medium, String utm_campaign, String utm_term, String utm_content) {
        WinbackDialog dialog = new WinbackDialog();
        dialog.resultsBean = resultsBean;
        dialog.cheapestResultsBean = cheapestResultsBean;
        dialog.isMore = isMore;
        // This reads the first offer of the cheapest plan, so that plan needs at least one offer.
        // The type comparison ignores case.
        dialog.isAcquisition = "introductory".equalsIgnoreCase(cheapestResultsBean.getOffers().get(0).getOfferType());
        dialog.utm_source = utm_source;
        dialog.utm_medium = utm_medium;
        dialog.utm_campaign = utm_campaign;
        dialog.utm_content = utm_content;
        dialog.utm_term = utm_term;
        return dialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_winback;
    }
}
