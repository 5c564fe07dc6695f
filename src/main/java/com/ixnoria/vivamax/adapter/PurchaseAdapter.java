/*
 * Shows purchase-history entries, picking each row's title, image, date labels and badges from
 * either the entry's contentDetails or its own series fields. setData replaces the list and a type
 * flag, and type 1 hides both date labels. Each bind first sets the status and expiry labels to
 * INVISIBLE, and only the branch that fits the entry makes one visible again, because holders are
 * recycled. Tapping a row's image hands its bean to the OnItemClick callback. autoFresh can rebind
 * every row once a second through a Handler that re-posts itself.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private List<PurchaseHistorybean.ResultsBean> mList;
    private final OnItemClick itemClick;
    private final boolean isUpdate = true;
    /**
     * Starts at 0 until setData is called. The value 1 removes the status and expiry labels after
     * everything else is bound.
     */
    private int type;
    private Handler mHandler;
    public void setData(List<PurchaseHistorybean.ResultsBean> list, int type) {
        mList = list;
        this.type = type;
        notifyDataSetChanged();

    }

    public PurchaseAdapter(Context mContext, List<PurchaseHistorybean.ResultsBean> mList, OnItemClick itemClick) {
        this.mContext = mContext;
        this.mList = mList;
        this.itemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PurchaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_purchase_list, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PurchaseHolder) {
            PurchaseHolder purchaseHolder = (PurchaseHolder) holder;
            purchaseHolder.mTvTicketState.setVisibility(View.INVISIBLE);
            purchaseHolder.mTvStatus.setVisibility(View.INVISIBLE);
            String endDate = "";
            String startDate = "";

            // An entry with neither series title nor name counts as a single title. Title, image
            // and dates all come from contentDetails, null dates become empty strings, and no
            // season-pass label is shown.
            if (mList.get(position).getSeriesTitle() == null && mList.get(position).getSeriesName() == null) {
                purchaseHolder.mTvSeasonTill.setVisibility(View.GONE);
                if (mList.get(position).getContentDetails() != null) {
                    purchaseHolder.mTvTitle.setText(mList.get(position).getContentDetails().getTitle());
                    endDate = mList.get(position).getContentDetails().getAvailableTo() != null ? mList.get(position).getContentDetails().getAvailableTo() : "";
                    startDate = mList.get(position).getContentDetails().getAvailableFrom() != null ? mList.get(position).getContentDetails().getAvailableFrom() : "";
                    GlideUtils.loadImage(purchaseHolder.mIvPurchase, R.mipmap.glide_default_bg_portrait, mList.get(position).getContentDetails().getImagePortrait480());
                }
            } else {
                // Series entries take dates from contentDetails when present, else from the entry
                // itself. Unlike the branch above, these values can stay null, which the LEAVING
                // ON text checks for endDate.
                if (mList.get(position).getContentDetails() != null) {
                    endDate = mList.get(position).getContentDetails().getAvailableTo();
                    startDate = mList.get(position).getContentDetails().getAvailableFrom();
                } else {
                    endDate = mList.get(position).getAvailableTo();
                    startDate = mList.get(position).getAvailableFrom();
                }

                GlideUtils.loadImage(purchaseHolder.mIvPurchase, R.mipmap.glide_default_bg_portrait, mList.get(position).getImageUrl());
                if (mList.get(position).getContentDetails() != null) {
                    purchaseHolder.mTvTitle.setText(mList.get(position).getContentDetails().getTitle());
                } else {
                    // The outer check guarantees a series name or title exists here, and the name
                    // is preferred.
                    purchaseHolder.mTvTitle.setText(mList.get(position).getSeriesName() != null ? mList.get(position).getSeriesName() : mList.get(position).getSeriesTitle());
                }
                // The season-pass label appears only when contentDetails has a seasonPassTill
                // value. On phones it gets a 12 x 9 dp icon at its start; on tablets this code
                // sets no icon.
                if (mList.get(position).getContentDetails() != null && mList.get(position).getContentDetails().getSeasonPassTill() != null) {
                    if (!ScreenUtils.isPad(mContext)) {
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_season_pass);
                        drawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 12f), ScreenUtils.dip2px(mContext, 9f));
                        purchaseHolder.mTvSeasonTill.setCompoundDrawables(drawable, null, null, null);
                    }
                    purchaseHolder.mTvSeasonTill.setVisibility(View.VISIBLE);

                } else {
                    purchaseHolder.mTvSeasonTill.setVisibility(View.GONE);
                }


            }

            purchaseHolder.mIvPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick.onItemClick(mList.get(position));
                }
            });

            // Live entries with a start time take this branch. Before liveStartTime
            // (compareCurrentTime returns -1), the status label shows LIVE ON in black. From then
            // on, the expiry label shows LIVE ENDS. Both texts use startDate or endDate, which
            // come from availableFrom and availableTo, not the live start time.
            if (mList.get(position).getContentDetails() != null && mList.get(position).getContentDetails().isLive() && mList.get(position).getContentDetails().getLiveStartTime() != null) {
                if (TimeUtils.compareCurrentTime(mList.get(position).getContentDetails().getLiveStartTime()) == -1) {
                    purchaseHolder.mTvStatus.setText("LIVE ON:\n" + TimeUtils.parseDate8(startDate));
                    purchaseHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    purchaseHolder.mTvStatus.setVisibility(View.VISIBLE);
                } else {
                    purchaseHolder.mTvTicketState.setText("LIVE ENDS:\n" + TimeUtils.parseDate8(endDate));
                    purchaseHolder.mTvTicketState.setVisibility(View.VISIBLE);
                }
                purchaseHolder.mTvFlag.setVisibility(View.VISIBLE);

            } else {
                purchaseHolder.mTvFlag.setVisibility(View.GONE);
                // Only ACTIVE and CONSUMED entries get a date label here; any other status leaves
                // both labels invisible.
                if (mList.get(position).getStatus().equals("ACTIVE") || mList.get(position).getStatus().equals("CONSUMED")) {
                    if (mList.get(position).getStatus().equals("CONSUMED")) {
                        // For a consumed entry the expiry shows the availableTo date when
                        // compareDate2 returns true. Otherwise it shows expiryTimeMillis formatted
                        // by millisecondToDate3.
                        if (TimeUtils.compareDate2(endDate, mList.get(position).getExpiryTimeMillis())) {
                            purchaseHolder.mTvTicketState.setText("ACCESS EXPIRY:\n" + TimeUtils.parseDate8(endDate));
                        } else {
                            purchaseHolder.mTvTicketState.setText("ACCESS EXPIRY:\n" + TimeUtils.millisecondToDate3(mList.get(position).getExpiryTimeMillis()));
                        }

                        purchaseHolder.mTvTicketState.setVisibility(View.VISIBLE);
                    } else {
                        // An ACTIVE entry shows COMING ON in black unless compareCurrentTime
                        // returns 1 for startDate. In that case it shows LEAVING ON in red with
                        // the end date, or only the heading when endDate is null.
                        if (TimeUtils.compareCurrentTime(startDate) != 1) {
                            purchaseHolder.mTvStatus.setText("COMING ON: \n" + TimeUtils.parseDate8(startDate));
                            purchaseHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                        } else {
                            if (endDate != null) {
                                purchaseHolder.mTvStatus.setText("LEAVING ON: \n" + TimeUtils.parseDate8(endDate));
                            } else {
                                purchaseHolder.mTvStatus.setText("LEAVING ON: \n");
                            }
                            purchaseHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRed2));
                        }
                        purchaseHolder.mTvStatus.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Applied last so it overrides every branch above. GONE is used instead of INVISIBLE,
            // so the labels take no space.
            if (type == 1) {
                purchaseHolder.mTvStatus.setVisibility(View.GONE);
                purchaseHolder.mTvTicketState.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each run rebinds all rows and posts the next run 1000 ms later, so once started the refresh
     * repeats every second. This class never removes the callback. The Handler is created on first
     * use and tied to the calling thread's Looper.
     */
    private void autoFresh() {

        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                autoFresh();
            }
        }, 1000);
    }

    /**
     * Ids are list positions, so an entry's id changes whenever the list is replaced or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class PurchaseHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvPurchase;
        private final TextView mTvStatus;
        private final TextView mTvTicketState;
        private final TextView mTvFlag;
        private final TextView mTvTitle;
        private final TextView mTvSeasonTill;

        public PurchaseHolder(@NonNull View itemView) {
            super(itemView);
            mIvPurchase = itemView.findViewById(R.id.iv_image);
            mTvStatus = itemView.findViewById(R.id.tv_ticket_state);
            mTvTicketState = itemView.findViewById(R.id.tv_ticket_expired);
            mTvFlag = itemView.findViewById(R.id.tv_flag);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSeasonTill = itemView.findViewById(R.id.tv_season_pass);
        }
    }

    /**
     * Receives the bean of the row whose image was tapped, taken from mList at that row's bound
     * position.
     */
    public interface OnItemClick {
        public void onItemClick(PurchaseHistorybean.ResultsBean bean);
    }
}
