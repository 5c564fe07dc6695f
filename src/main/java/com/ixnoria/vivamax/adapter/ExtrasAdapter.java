/*
 * Binds a list of DetailSeriesBean.ResultsBean entries into focusable cards that show a preview
 * image, a title and an optional trailer duration. When a card gains focus, the adapter
 * smooth-scrolls that position through the LinearLayoutManager passed to the constructor and
 * scales the preview up. Losing focus calls the animator again without a scale. Clicks are
 * forwarded to the OnItemClickListener set through setListener, and nothing happens while none is
 * set.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.LinearTopSmoothScroller;
import com.ixnoria.vivamax.utils.ScaleAnimatorUtil;

import java.util.List;

public class ExtrasAdapter extends RecyclerView.Adapter{

    private Context mContext;

    private List<DetailSeriesBean.ResultsBean> mList;

    private OnItemClickListener itemClickListener;
    /**
     * Must be the layout manager of the RecyclerView this adapter feeds, because scrollItemToTop
     * starts its scroll through it.
     */
    private LinearLayoutManager manager;

    public ExtrasAdapter(Context context, List<DetailSeriesBean.ResultsBean> list, LinearLayoutManager layoutManager) {
        this.mContext = context;
        this.mList = list;
        this.manager = layoutManager;
    }

    /**
     * Receives the bean at the clicked card's position.
     */
    public interface OnItemClickListener {
        void onItemClick(DetailSeriesBean.ResultsBean bean);
    }

    public void setListener(OnItemClickListener listener) {
        this.itemClickListener =  listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return  new ExtrasViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_detail_extras,parent,false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ExtrasViewHolder) {
            ExtrasViewHolder viewHolder = (ExtrasViewHolder) holder;
            // Glide shows the landscape placeholder until the preview URL loads, then center-crops
            // the result into the ImageView.
            GlideUtils.loadImage(viewHolder.mIvPreview, R.mipmap.glide_default_bg_landscape,
                    mList.get(position).getImagePreview(), new BitmapTransformation[]{new CenterCrop()});
            viewHolder.mTvTitle.setText(mList.get(position).getSeriesTitle());
            // Both listeners are set again on every bind, replacing the ones left on a recycled
            // holder by the item it showed before.
            viewHolder.mLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        scrollItemToTop(position);
                        // Scales the preview to 1.05 and marks it selected, so selector drawables
                        // can react. The other branch passes false and clears the selection.
                        ScaleAnimatorUtil.setViewAnimator(viewHolder.mIvPreview, true, 1.05F);
                        viewHolder.mIvPreview.setSelected(true);
                    } else{
                        ScaleAnimatorUtil.setViewAnimator(viewHolder.mIvPreview, false);
                        viewHolder.mIvPreview.setSelected(false);
                    }
                }
            });

            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(mList.get(position));
                    }
                }
            });

            // A null duration hides the label. Any non-null value keeps the label visible, even
            // when its format matches neither branch below and the text is empty.
            if (mList.get(position).getTrailerDuration() != null) {
                String tempDuration = "";
                String duration = mList.get(position).getTrailerDuration();
                // The duration is split on colons. "01:25:30" has three parts and becomes " • 01h
                // 25min", dropping the seconds. "25:30" has two parts and becomes " • 25min".
                if (duration != null && duration.split(":").length == 3) {
                    String hour = duration.split(":")[0];
                    String minute = duration.split(":")[1];
                    tempDuration = " \u2022 " + hour + "h " + minute + "min";
                } else if (duration != null && duration.split(":").length == 2) {
                    String minute = duration.split(":")[0] + "min";
                    tempDuration = " \u2022 " + minute;
                }
                viewHolder.mTvDuration.setText(tempDuration);
                viewHolder.mTvDuration.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvDuration.setVisibility(View.GONE);
            }
        }

    }

    public void scrollItemToTop(int position) {
        // A new scroller is built on each call, aimed at the position, and started through the
        // stored manager.
        LinearSmoothScroller topScroller = new LinearTopSmoothScroller(mContext);
        topScroller.setTargetPosition(position);
        manager.startSmoothScroll(topScroller);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder never reads it.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the four views once per inflated item_detail_extras row, so binding does not repeat
     * findViewById.
     */
    class ExtrasViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mLayout;
        ImageView mIvPreview;
        TextView mTvTitle;
        TextView mTvDuration;

        ExtrasViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.cl_container);
            mIvPreview = itemView.findViewById(R.id.iv_movie_preview);
            mTvTitle = itemView.findViewById(R.id.tv_movie_preview);
            mTvDuration = itemView.findViewById(R.id.preview_duration);
        }
    }

}
