/*
 * Shows subscription plans with promotional offers as a header, plan rows and a footer, where the
 * first and last list entries take the header and footer positions. setData stores the list, picks
 * through getLessPromation the plan whose offer price is the smallest fraction of its base price,
 * and redraws; the header then describes that plan's offer. Plan rows show offer and base prices
 * for the locale stored in SPUtils, and their buttons pass the plan to the onItemClick listener.
 * SubscriptionUtils returns prices as strings, which are parsed as doubles to work out ratios.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.SubscriptionUtils;

import java.util.List;

public class WinbackAdapter extends RecyclerView.Adapter {

    private List<SubscriptionBean.ResultsBean> mList;
    private Context context;
    /**
     * The locale is read once in the constructor; some bind steps read it again from SPUtils
     * instead.
     */
    private String locale;

    private onItemClick itemClick;
    private boolean isAcquisition;

    public WinbackAdapter(List<SubscriptionBean.ResultsBean> planList, Context context, boolean isAcquisition) {
        this.mList = planList;
        this.context = context;
        locale = (String) SPUtils.get("locale", "");
        this.isAcquisition=isAcquisition;

    }

    public void setListener(onItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.winback_item_header, parent, false));
        } else if (viewType == 1) {
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.winback_item_normal, parent, false));
        } else {
            return new BottomHolder(LayoutInflater.from(context).inflate(R.layout.winback_item_bottom1, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // lessPromationBean is set only by getLessPromation, which setData calls; a list
            // passed only to the constructor leaves the header texts as the layout has them.
            if (lessPromationBean != null) {
                String promPrice = SubscriptionUtils.getPrice2ForOffer(lessPromationBean, (String) SPUtils.get("locale", ""));
                String oriPrice = SubscriptionUtils.getPrice2ForOfferBasePlan(lessPromationBean, (String) SPUtils.get("locale", ""));
                String rate = "";
                // rate is the offer price divided by the base price, and stays empty when either
                // price is missing for the locale.
                if (!TextUtils.isEmpty(promPrice) && !TextUtils.isEmpty(oriPrice)) {
                    rate = SubscriptionUtils.formatDouble(Double.parseDouble(promPrice) / Double.parseDouble(oriPrice));
                }
                if (isAcquisition){
                    headerHolder.mTvTitle.setText(context.getResources().getString(R.string.acquisition_subscribe_now));
                }else{
                    headerHolder.mTvTitle.setText(context.getResources().getString(R.string.resubscribe_now));
                }

                // Builds text such as "3 Months" from duration 3 and period "month": the first
                // letter of the period is upper-cased and "s" is added when the duration is above
                // 1.
                String period = lessPromationBean.getOffers().get(0).getDuration() + " " + lessPromationBean.getOffers().get(0).getPeriod().substring(0, 1).toUpperCase() + lessPromationBean.getOffers().get(0).getPeriod().substring(1)
                        + (lessPromationBean.getOffers().get(0).getDuration() > 1 ? "s" : "");

                String saveprice = "";
                if (!TextUtils.isEmpty(rate)) {
                    // Keeps the digits after the decimal point of the formatted rate; if
                    // formatDouble gave "0.05" this yields "05", and the next step drops the
                    // leading zero to leave "5".
                    saveprice = rate.split("\\.")[1];
                }
                if (saveprice.length() == 2 && saveprice.substring(0, 1).equalsIgnoreCase("0")) {
                    saveprice = saveprice.substring(1, 2);
                }
                // Lists with more than three entries use the "more" string, which takes the
                // percentage before the period; otherwise the period comes first and "% off!" is
                // appended.
                if (mList.size() > 3) {
                    headerHolder.mTvSave.setText(String.format(context.getResources().getString(R.string.get_promation_more), saveprice + "% off", period));
                } else {
                    headerHolder.mTvSave.setText(String.format(context.getResources().getString(R.string.get_promation), period, saveprice) + "% off!");

                }
            }
        } else if (holder instanceof NormalHolder) {
            NormalHolder normalHolder = (NormalHolder) holder;

            // Each plan row takes its title, duration and period from the first offer of its plan.
            normalHolder.mTvTitle.setText(String.format(context.getResources().getString(R.string.vivamax_only_promation_plan), mList.get(position).getOffers().get(0).getTitle()));
            normalHolder.mPromationPrice.setText(SubscriptionUtils.getPriceInOffer(mList.get(position), locale));

            normalHolder.mPromationTime.setText("for " + mList.get(position).getOffers().get(0).getDuration() + " " +
                    mList.get(position).getOffers().get(0).getPeriod() + (mList.get(position).getOffers().get(0).getDuration() > 1 ? "s" : ""));
            // The base price, the renewal tip and the save text are filled only when the plan has
            // a base price for the locale; otherwise those views keep their earlier text.
            String basePrice = SubscriptionUtils.getPrice2ForOfferBasePlan(mList.get(position), (String) SPUtils.get("locale", ""));
            if (!TextUtils.isEmpty(basePrice)) {
                normalHolder.beforePromation.setText(SubscriptionUtils.getPrice(mList.get(position), locale));
                // The suffix leaves out a duration of 1: duration 1 with period "month" gives
                // "/month", duration 3 gives "/3 months".
                normalHolder.beforePromationTime.setText("/" +
                        (mList.get(position).getDuration() > 1 ? mList.get(position).getDuration() : "") +
                        (mList.get(position).getDuration() >= 2 ? " " : "") + mList.get(position).getPeriod()
                        + (mList.get(position).getDuration() > 1 ? "s" : ""));
                normalHolder.mViewLine.setVisibility(View.VISIBLE);

                normalHolder.mPromationTip.setText(String.format(context.getResources().getString(R.string.promation_renew_tip), SubscriptionUtils.getPrice(mList.get(position), locale) +
                        "/" +
                        (mList.get(position).getDuration() > 1 ? mList.get(position).getDuration() : "") +
                        (mList.get(position).getDuration() >= 2 ? " " : "") +
                        mList.get(position).getPeriod() + (mList.get(position).getDuration() > 1 ? "s" : "")));
                // As in the header, an offer with no price in the locale gives no rate, and the
                // save text has no percentage.
                String offerPrice = SubscriptionUtils.getPrice2ForOffer(mList.get(position), (String) SPUtils.get("locale", ""));
                String saveprice = "";
                if (!TextUtils.isEmpty(offerPrice)) {
                    double rate = Double.parseDouble(offerPrice) / Double.parseDouble(basePrice);
                    saveprice = SubscriptionUtils.formatDouble(rate).split("\\.")[1];
                }
                if (saveprice.length() == 2 && saveprice.substring(0, 1).equalsIgnoreCase("0")) {
                    saveprice = saveprice.substring(1, 2);
                }
                normalHolder.mTvSave.setText(String.format(context.getResources().getString(R.string.promation_save), saveprice) + "%");
            }
            // Both click handlers read mList at the bound position when tapped and call itemClick
            // without a null check, so setListener has to run before rows can be tapped.
            normalHolder.mPlanInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClick.itemClick(mList.get(position));
                }
            });

            normalHolder.mBtnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the plan's subs_id as promationId, together with the id of its first
                    // offer.
                    itemClick.itemPayClick(mList.get(position), mList.get(position).getSubs_id(),
                            mList.get(position).getOffers().get(0).getOfferId());
                }
            });
        } else if (holder instanceof BottomHolder) {
            BottomHolder bottomHolder = (BottomHolder) holder;
            bottomHolder.mTvPromationTip.setText(context.getResources().getString(R.string.promation_subscription_tip));
        }
    }

    private SubscriptionBean.ResultsBean lessPromationBean;

    /**
     * Scans only positions 1 to size-2, skipping the entries at the header and footer positions,
     * and keeps the plan with the lowest offer-to-base ratio. With fewer than three entries the
     * loop does not run and null is returned, as for an empty list.
     */
    public SubscriptionBean.ResultsBean getLessPromation() {
        if (mList.size() == 0) return null;
        lessPromationBean = null;
        for (int i = 1; i < mList.size() - 1; i++) {
            if (lessPromationBean == null) {
                lessPromationBean = mList.get(i);
            }
            if (lessPromationBean != null) {
                String promPrice = SubscriptionUtils.getPrice2ForOffer(lessPromationBean, (String) SPUtils.get("locale", ""));
                String oriPrice = SubscriptionUtils.getPrice2ForOfferBasePlan(lessPromationBean, (String) SPUtils.get("locale", ""));
                double sRate = Double.MAX_VALUE;
                // A plan with an empty price counts as the highest ratio and so loses to any priced plan.
                if (!TextUtils.isEmpty(promPrice) && !TextUtils.isEmpty(oriPrice)) {
                    sRate = Double.parseDouble(promPrice) / Double.parseDouble(oriPrice);
                }
                String promPrice2 = SubscriptionUtils.getPrice2ForOffer(mList.get(i), (String) SPUtils.get("locale", ""));
                String oriPrice2 = SubscriptionUtils.getPrice2ForOfferBasePlan(mList.get(i), (String) SPUtils.get("locale", ""));
                double cRate = Double.MAX_VALUE;
                if (!TextUtils.isEmpty(promPrice2) && !TextUtils.isEmpty(oriPrice2)) {
                    cRate = Double.parseDouble(promPrice2) / Double.parseDouble(oriPrice2);
                }
                // On equal ratios the plan whose period starts with a later letter wins, so "year"
                // beats "month"; with the same letter the longer or equal duration wins, so on a
                // full tie a later plan replaces an earlier one. The first pass compares the
                // starting plan with itself and keeps it.
                if (cRate == sRate) {
                    if (mList.get(i).getPeriod().substring(0, 1).compareTo(lessPromationBean.getPeriod().substring(0, 1)) > 0) {
                        lessPromationBean = mList.get(i);
                    } else if (mList.get(i).getPeriod().substring(0, 1).compareTo(lessPromationBean.getPeriod().substring(0, 1)) == 0) {
                        if (mList.get(i).getDuration() >= lessPromationBean.getDuration()) {
                            lessPromationBean = mList.get(i);
                        }
                    }
                } else {
                    if (cRate < sRate) {
                        lessPromationBean = mList.get(i);
                    }
                }
            }
        }

        // The result also stays in lessPromationBean, which the header bind reads.
        return lessPromationBean;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Has to be called for the header to have a plan to describe; the flag picks the acquisition
     * title or the resubscribe title.
     */
    public void setData(List<SubscriptionBean.ResultsBean> resultsBeans, boolean isAcquesition) {
        this.mList = resultsBeans;
        this.isAcquisition=isAcquesition;
        // Finds the best plan, then always redraws for the new list.
        getLessPromation();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, the last position is the footer, and the rest are plan rows; a
        // one-entry list shows only the header, since position 0 is checked first.
        return position == 0 ? 0 : position < mList.size() - 1 ? 1 : 2;
    }

    /**
     * Holds the views of a plan row, looked up once when the holder is created.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {

        public TextView mTvTitle, mPromationPrice, mPromationTime, beforePromation, beforePromationTime, mPromationTip, mTvSave, mPlanInfo;
        public Button mBtnPay;
        public View mViewLine;

        public NormalHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.plan_name);
            mPromationPrice = itemView.findViewById(R.id.promation_price);
            mPromationTime = itemView.findViewById(R.id.promation_time);
            beforePromation = itemView.findViewById(R.id.before_promation_price);
            beforePromationTime = itemView.findViewById(R.id.before_promation_time);
            mViewLine = itemView.findViewById(R.id.view_line);
            mPromationTip = itemView.findViewById(R.id.promation_tip);
            mPlanInfo = itemView.findViewById(R.id.tv_plan_details);
            mBtnPay = itemView.findViewById(R.id.ib_pay);
            mTvSave = itemView.findViewById(R.id.promation_save);
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle, mTvSave;

        public HeaderHolder(View itemView) {
            super(itemView);
            mTvSave = itemView.findViewById(R.id.tv_get_promation);
            mTvTitle = itemView.findViewById(R.id.tv_resubscription);
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder {

        TextView mTvPromationTip;

        public BottomHolder(View itemView) {
            super(itemView);
            mTvPromationTip = itemView.findViewById(R.id.subscription_tip);
        }
    }

    /**
     * Implemented by the host to open the details of a plan or to start payment for it.
     */
    public interface onItemClick {
        void itemClick(SubscriptionBean.ResultsBean resultsBean);

        void itemPayClick(SubscriptionBean.ResultsBean resultsBean, String promationId, String offerId);
    }


}
