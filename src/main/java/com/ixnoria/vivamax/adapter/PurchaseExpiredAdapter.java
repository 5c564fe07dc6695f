/*
 * Shows a user's purchase history in a RecyclerView, one row per purchase, with title, price,
 * purchase date, watch date, expiry date and an expiry note. getItemViewType picks one of two row
 * layouts from the content's availability dates, and onBindViewHolder fills either layout through
 * the same PurchaseHolder. setData swaps in a new list together with a mode flag, and that flag
 * decides at the end of each bind whether the watch/expiry columns are shown. Taps on a row's buy
 * button go to the OnItemClick passed to the constructor.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.List;

public class PurchaseExpiredAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<PurchaseHistorybean.ResultsBean> mList;
    private OnItemClick itemClick;
    /**
     * Mode flag set only through setData and 0 until then: 1 hides the watch and expiry columns
     * and uses the shorter expiry note, any other value shows them and uses the "_plus" note.
     */
    private int type;

    public PurchaseExpiredAdapter(Context context, List<PurchaseHistorybean.ResultsBean> list, OnItemClick onItemClick) {
        this.mContext = context;
        this.mList = list;
        this.itemClick = onItemClick;
    }

    /**
     * Replaces the list reference and the mode, then redraws every row; the caller's list is kept,
     * not copied.
     */
    public void setData(List<PurchaseHistorybean.ResultsBean> list, int type) {
        this.mList = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 from getItemViewType inflates the "_non" layout, any other type the regular one;
        // PurchaseHolder looks up the same ids in either.
        if (viewType == 0) {
            return new PurchaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_expired_list_non, parent, false));
        } else {
            return new PurchaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_expired_list, parent, false));
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Gives type 0 when the content has no availableFrom, or when compareCurrentTime on
        // availableTo returns anything but -1; only a -1 result with availableFrom present gives
        // type 1.
        if (mList.get(position).getContentDetails().getAvailableFrom() == null) {
            return 0;
        } else {
            if (TimeUtils.compareCurrentTime(mList.get(position).getContentDetails().getAvailableTo()) != -1) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PurchaseHolder) {
            PurchaseHolder purchaseHolder = (PurchaseHolder) holder;

            // Series purchases are titled by series name, falling back to series title; other
            // purchases use the content details' title, falling back to their series title.
            if (mList.get(position).getSeriesTitle() != null) {
                purchaseHolder.mTvContent.setText(mList.get(position).getSeriesName() != null ? mList.get(position).getSeriesName() : mList.get(position).getSeriesTitle());
                purchaseHolder.mBtnBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured at bind time, so the callback gets whatever
                        // item sits at that index when the button is tapped.
                        if (itemClick != null) {
                            itemClick.onItemClick(mList.get(position));
                        }
                    }
                });
                // The series counts as no longer available when it has no availableFrom or
                // compareCurrentTime on availableTo returns 1; then the buy button is hidden and
                // the expiry note is shown.
                if ((mList.get(position).getAvailableFrom() == null) || TimeUtils.compareCurrentTime(mList.get(position).getAvailableTo()) == 1) {
                    purchaseHolder.mBtnBuy.setVisibility(View.GONE);
                    purchaseHolder.mTvExpiry.setVisibility(View.VISIBLE);
                    if (mList.get(position).getStartTimeMillis() == 0) {
                        purchaseHolder.mTvWatchOn.setText("Not watched");
                    }
                    purchaseHolder.mTvExpiry.setText(R.string.content_no_longer_on_vivamax);

                }

            } else {
                if (mList.get(position).getContentDetails() != null) {
                    purchaseHolder.mTvContent.setText(mList.get(position).getContentDetails().getTitle() != null ? mList.get(position).getContentDetails().getTitle() : mList.get(position).getContentDetails().getSeriesTitle());

                    purchaseHolder.mBtnBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemClick != null) {
                                itemClick.onItemClick(mList.get(position));
                            }
                        }
                    });
                    // Same availability test as the series branch, but read from the content
                    // details.
                    if ((TimeUtils.compareCurrentTime(mList.get(position).getContentDetails().getAvailableTo()) == 1) || mList.get(position).getContentDetails().getAvailableFrom() == null) {
                        purchaseHolder.mBtnBuy.setVisibility(View.GONE);
                        purchaseHolder.mTvExpiry.setVisibility(View.VISIBLE);
                        if (mList.get(position).getStartTimeMillis() == 0) {
                            purchaseHolder.mTvWatchOn.setText("Not watched");
                        }
                        purchaseHolder.mTvExpiry.setText(R.string.content_no_longer_on_vivamax);

                    }

                } else {
                    // A purchase with neither series title nor content details gets no title text
                    // and keeps only the fields set below.
                    purchaseHolder.mBtnBuy.setVisibility(View.GONE);
                }

            }
            // Price text is only written when product info exists.
            if (mList.get(position).getProductInfo() != null) {
                purchaseHolder.mTvPrice.setText(mList.get(position).getProductInfo().getPrice());
            }
            // Status is matched case-sensitively: only "EXPIRED" or "CANCELLED" make the button
            // visible, any other status makes it invisible but still taking space.
            if ((mList.get(position).getStatus().equals("EXPIRED")) || mList.get(position).getStatus().equals("CANCELLED")) {
                purchaseHolder.mBtnBuy.setVisibility(View.VISIBLE);
            } else {
                purchaseHolder.mBtnBuy.setVisibility(View.INVISIBLE);
            }

            // A zero start time is written as "-"; otherwise the millisecond value is formatted
            // with millisecondToDate3.
            if (mList.get(position).getStartTimeMillis() != 0) {
                purchaseHolder.mTvWatchOn.setText(TimeUtils.millisecondToDate3(mList.get(position).getStartTimeMillis()));

            } else {
                purchaseHolder.mTvWatchOn.setText("-");
            }

            // findViewById returns null when the id is not in the inflated layout, so the
            // subscription type is only written where tv_method exists.
            if (purchaseHolder.mTvMethod != null)
                purchaseHolder.mTvMethod.setText(mList.get(position).getSubscriptionType());


            // Expiry column: zero expiry or zero start time gives "-"; with no content details the
            // expiry millis are formatted directly; with content details the availability checks
            // below decide.
            if (mList.get(position).getExpiryTimeMillis() != 0) {
                if (mList.get(position).getStartTimeMillis() == 0) {
                    purchaseHolder.mTvExpired.setText("-");
                } else {
                    if (mList.get(position).getContentDetails() != null) {
                        // A date is shown only when availableFrom exists and compareCurrentTime on
                        // it returns 1; then compareDate2 chooses between the content's
                        // availableTo (formatted by parseDate8) and the purchase's own expiry
                        // time, otherwise "-".
                        if ((mList.get(position).getContentDetails().getAvailableFrom() != null) && TimeUtils.compareCurrentTime(mList.get(position).getContentDetails().getAvailableFrom()) == 1) {
                            if ((mList.get(position).getContentDetails() != null) && (mList.get(position).getContentDetails().getAvailableTo() != null) && TimeUtils.compareDate2(mList.get(position).getContentDetails().getAvailableTo(), mList.get(position).getExpiryTimeMillis())) {
                                purchaseHolder.mTvExpired.setText(TimeUtils.parseDate8(mList.get(position).getContentDetails().getAvailableTo()));
                            } else {
                                purchaseHolder.mTvExpired.setText(TimeUtils.millisecondToDate3(mList.get(position).getExpiryTimeMillis()));
                            }

                        } else {
                            purchaseHolder.mTvExpired.setText("-");
                        }

                    } else {
                        purchaseHolder.mTvExpired.setText(TimeUtils.millisecondToDate3(mList.get(position).getExpiryTimeMillis()));
                    }

                }
            } else {
                purchaseHolder.mTvExpired.setText("-");
            }

            // Exact "PENDING" replaces the purchase date with a pending-payment label; every other
            // status shows createdAt formatted by parseDate.
            if (mList.get(position).getStatus().equals("PENDING")) {
                purchaseHolder.mTvPurchaseOn.setText("PENDING PAYMENT");
            } else {
                purchaseHolder.mTvPurchaseOn.setText(TimeUtils.parseDate(mList.get(position).getCreatedAt()));

            }
            // Only the last row makes the divider visible.
            if (position == mList.size() - 1) {
                purchaseHolder.mViewLine.setVisibility(View.VISIBLE);
            }
            // Whatever the status checks above set, each bind ends with the buy button hidden.
            purchaseHolder.mBtnBuy.setVisibility(View.GONE);
            // Mode 1 hides both column titles and values; any other mode shows them again, which
            // matters because holders are reused across modes.
            if (type == 1) {
                purchaseHolder.mTvWatchOnTitle.setVisibility(View.GONE);
                purchaseHolder.mTvExpiredTitle.setVisibility(View.GONE);
                purchaseHolder.mTvWatchOn.setVisibility(View.GONE);
                purchaseHolder.mTvExpired.setVisibility(View.GONE);
                purchaseHolder.mTvExpiry.setText(R.string.content_no_longer_on_vivamax);
            } else {
                purchaseHolder.mTvWatchOnTitle.setVisibility(View.VISIBLE);
                purchaseHolder.mTvExpiredTitle.setVisibility(View.VISIBLE);
                purchaseHolder.mTvWatchOn.setVisibility(View.VISIBLE);
                purchaseHolder.mTvExpired.setVisibility(View.VISIBLE);
                purchaseHolder.mTvExpiry.setText(R.string.content_no_longer_on_vivamax_plus);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout.
     */
    public class PurchaseHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        private TextView mTvPrice;
        private TextView mTvPurchaseOn;
        private TextView mTvWatchOn;
        private TextView mTvExpired;
        private Button mBtnBuy;
        private View mViewLine;
        private TextView mTvExpiry;
        private TextView mTvMethod, mTvWatchOnTitle, mTvExpiredTitle;

        public PurchaseHolder(View rootView) {
            super(rootView);
            mTvContent = rootView.findViewById(R.id.content);
            mTvPrice = rootView.findViewById(R.id.price);
            mTvPurchaseOn = rootView.findViewById(R.id.purchase_on);
            mTvWatchOn = rootView.findViewById(R.id.watch_on);
            mTvExpired = rootView.findViewById(R.id.expired_time);
            mBtnBuy = rootView.findViewById(R.id.btn_buy);
            mViewLine = rootView.findViewById(R.id.view_line);
            mTvExpiry = rootView.findViewById(R.id.tv_expiry);
            mTvMethod = rootView.findViewById(R.id.tv_method);
            mTvWatchOnTitle = rootView.findViewById(R.id.tv_watch);
            mTvExpiredTitle = rootView.findViewById(R.id.tv_expired);

        }
    }

    /**
     * Receives the whole purchase item for the row whose buy button was tapped.
     */
    public interface OnItemClick {
        void onItemClick(PurchaseHistorybean.ResultsBean data);
    }
}
