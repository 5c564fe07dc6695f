/*
 * Lists purchase history entries as focusable cards with a title, an image and a date label
 * derived from the entry's live timing or status. setData replaces the list, the pos mode and a
 * one-time focus request, then rebinds everything. Each bind first hides both labels, then shows
 * the one that applies. pos 1 hides them regardless. A focus listener records the focused position
 * in selectPosition, and the next bind with hasFocus set uses it to restore focus.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.ScaleAnimatorUtil;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchasesHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list so getItemCount works before the first setData. setData stores the
     * caller's list reference.
     */
    private List<PurchaseHistorybean.ResultsBean> mList = new ArrayList<>();
    private Context mContext;

    private OnItemClick mOnItemClick;

    /**
     * 1 hides the date labels on every row; any other value leaves them as the status branches set
     * them.
     */
    private int pos = 0;
    /**
     * Set by setData and cleared once the matching row requests focus, so focus is restored at
     * most once per setData call.
     */
    private boolean hasFocus;
    /**
     * Position focused most recently, updated by the focus listener and not reset by setData.
     */
    private int selectPosition;

    public static class PurchasesHistoryHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mClRoot; // whole item
        private ConstraintLayout mClCenter;
        private ImageView mIvPurchase;
        private TextView mTvTitle, mTvStatus, mTvTicketState, mTvFlag;

        public PurchasesHistoryHolder(@NonNull View itemView) {
            super(itemView);
            mClRoot = itemView.findViewById(R.id.cl_root);
            mClCenter = itemView.findViewById(R.id.cl_center);
            mIvPurchase = itemView.findViewById(R.id.iv_image);
            // mTvStatus is bound to tv_ticket_state, and mTvTicketState is bound to
            // tv_ticket_expired.
            mTvStatus = itemView.findViewById(R.id.tv_ticket_state);
            mTvTicketState = itemView.findViewById(R.id.tv_ticket_expired);
            mTvFlag = itemView.findViewById(R.id.tv_flag);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public PurchasesHistoryAdapter(Context context, OnItemClick onItemClick) {
        this.mContext = context;
        this.mOnItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(PurchaseHistorybean.ResultsBean bean);
    }

    public void setData(List<PurchaseHistorybean.ResultsBean> list, int pos, boolean hasFocus) {
        this.mList = list;
        this.hasFocus = hasFocus;
        this.pos = pos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_purchases_history, parent, false);
        return new PurchasesHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PurchasesHistoryHolder) {
            PurchasesHistoryHolder purchasesHistoryHolder = (PurchasesHistoryHolder) holder;

            // Both labels start hidden on every bind, so a recycled holder does not keep the
            // previous row's label. The branches below reveal the ones that apply.
            purchasesHistoryHolder.mTvTicketState.setVisibility(View.GONE);
            purchasesHistoryHolder.mTvStatus.setVisibility(View.GONE);

            PurchaseHistorybean.ResultsBean resultsBean = mList.get(position);
            // Content details supply the title when present; otherwise the series name is used.
            purchasesHistoryHolder.mTvTitle.setText(resultsBean.getContentDetails() !=null ?
                    resultsBean.getContentDetails().getValidTitle() : resultsBean.getSeriesName());

            String availableTo = "";
            String availableFrom = "";

            // Series entries take their dates and image from the entry itself. Other entries take
            // them from the content details, with null dates turned into empty strings. An entry
            // with neither keeps empty dates and starts no image load.
            if (resultsBean.getSeriesName() != null) {
                availableTo = resultsBean.getAvailableTo();
                availableFrom = resultsBean.getAvailableFrom();
                GlideUtils.loadImage(purchasesHistoryHolder.mIvPurchase, R.mipmap.glide_default_bg_landscape,
                        resultsBean.getImageUrl(), new BitmapTransformation[]{new CenterCrop()});
            } else if (resultsBean.getContentDetails() != null) {
                availableTo = resultsBean.getContentDetails().getAvailableTo() != null ?
                        resultsBean.getContentDetails().getAvailableTo() : "";
                availableFrom = resultsBean.getContentDetails().getAvailableFrom() != null ?
                        resultsBean.getContentDetails().getAvailableFrom() : "";

                // Uses the 480 landscape image if it is non-empty, otherwise the full landscape
                // image, otherwise the literal string "-1". Glide gets the placeholder and center
                // crop in every case.
                GlideUtils.loadImage(purchasesHistoryHolder.mIvPurchase, R.mipmap.glide_default_bg_landscape, TextUtils.isEmpty(resultsBean.getContentDetails().getImageLandscape480())?
                                TextUtils.isEmpty(resultsBean.getContentDetails().getImageLandscape())?"-1":
                                        resultsBean.getContentDetails().getImageLandscape():resultsBean.getContentDetails().getImageLandscape480(), new BitmapTransformation[]{new CenterCrop()});
            }

            purchasesHistoryHolder.mClRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClick.onItemClick(resultsBean);

                }
            });

            // Live timing takes priority over status. If compareCurrentTime on the live start time
            // returns -1, the row shows "LIVE ON" with the available-from date in black. Any other
            // result shows "LIVE ENDS" with the available-to date. Either way the flag and the
            // status view are made visible.
            if (resultsBean.getContentDetails() !=null &&resultsBean.getContentDetails().getLiveStartTime() !=null){
                if(TimeUtils.compareCurrentTime(resultsBean.getContentDetails().getLiveStartTime())==-1){
                    purchasesHistoryHolder.mTvStatus.setText("LIVE ON:\n" + TimeUtils.parseDate8(availableFrom));
                    purchasesHistoryHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    purchasesHistoryHolder.mTvStatus.setVisibility(View.VISIBLE);
                }else{
                    purchasesHistoryHolder.mTvTicketState.setText("LIVE ENDS:\n" + TimeUtils.parseDate8(availableTo));
                    purchasesHistoryHolder.mTvTicketState.setVisibility(View.VISIBLE);
                }
                purchasesHistoryHolder.mTvFlag.setVisibility(View.VISIBLE);
                purchasesHistoryHolder.mTvStatus.setVisibility(View.VISIBLE);
            }else if (resultsBean.getStatus().equals("ACTIVE") || resultsBean.getStatus().equals("CONSUMED")) {
                if (resultsBean.getStatus().equals("CONSUMED")) {
                    // For consumed entries, compareDate2 chooses whether the access expiry shows
                    // the available-to date or the formatted expiry milliseconds.
                    if (TimeUtils.compareDate2(availableTo, resultsBean.getExpiryTimeMillis())) {
                        purchasesHistoryHolder.mTvTicketState.setText("ACCESS EXPIRY:\n" + TimeUtils.parseDate8(availableTo));
                    } else {
                        purchasesHistoryHolder.mTvTicketState.setText("ACCESS EXPIRY:\n" + TimeUtils.millisecondToDate3(resultsBean.getExpiryTimeMillis()));
                    }
                    purchasesHistoryHolder.mTvTicketState.setVisibility(View.VISIBLE);
                } else {
                    // Any result other than 1 shows "COMING ON" with the available-from date in
                    // black. A result of 1 shows "LEAVING ON" in red with the available-to date,
                    // or a dash when that date is null.
                    int result = TimeUtils.compareCurrentTime(availableFrom);
                    if (result !=1) {
                        purchasesHistoryHolder.mTvStatus.setText("COMING ON: \n" + TimeUtils.parseDate8(availableFrom));
                        purchasesHistoryHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    } else {
                        if (availableTo != null) {
                            purchasesHistoryHolder.mTvStatus.setText("LEAVING ON: \n" + TimeUtils.parseDate8(availableTo));
                            purchasesHistoryHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRed2));
                        } else {
                            purchasesHistoryHolder.mTvStatus.setText("LEAVING ON -");
                            purchasesHistoryHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRed2));
                        }
                    }
                    purchasesHistoryHolder.mTvStatus.setVisibility(View.VISIBLE);
                }
            }

            // Runs after every branch, so it overrides whatever they revealed.
            if (pos == 1) {
                purchasesHistoryHolder.mTvTicketState.setVisibility(View.GONE);
                purchasesHistoryHolder.mTvStatus.setVisibility(View.GONE);
            }


            // Records the focused position, scales the root to 1.05 and marks the center layout
            // selected while it has focus. Losing focus reverses the selection and calls the
            // animator with false.
            purchasesHistoryHolder.mClRoot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        selectPosition = position;
                        ScaleAnimatorUtil.setViewAnimator(purchasesHistoryHolder.mClRoot, true, 1.05f);
                        purchasesHistoryHolder.mClCenter.setSelected(true);
                    } else {
                        ScaleAnimatorUtil.setViewAnimator(purchasesHistoryHolder.mClRoot, false);
                        purchasesHistoryHolder.mClCenter.setSelected(false);
                    }
                }
            });

            // Works once: after the matching row requests focus, hasFocus is cleared, so later
            // binds, for example while scrolling, do not pull focus back.
            if (selectPosition == position && hasFocus){
                purchasesHistoryHolder.mClRoot.requestFocus();
                hasFocus = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the adapter position as the item id.
        return position;
    }


}
