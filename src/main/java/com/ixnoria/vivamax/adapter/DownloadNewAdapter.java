/*
 * Shows content items as a portrait image with a title and reports image taps to ClickListener by
 * position. An item with a series title shows its series name, or the series title when that name
 * is null; any other item shows its own title. setData replaces the list and rebinds all rows.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.utils.GlideUtils;

import java.util.List;

public class DownloadNewAdapter extends RecyclerView.Adapter {

    private List<ContentBean> mList;
    private Context mContext;
    private ClickListener mListener;

    public DownloadNewAdapter(List<ContentBean> list, Context context, ClickListener listener) {
        mList = list;
        mContext = context;
        mListener = listener;
    }

    /**
     * The list must not be null, because getItemCount calls size on it.
     */
    public void setData(List<ContentBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadNewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_download_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DownloadNewHolder) {
            DownloadNewHolder downloadHolder = (DownloadNewHolder) holder;
            GlideUtils.loadImage(downloadHolder.mIvContent, R.mipmap.glide_default_bg_portrait, mList.get(position).getImagePortrait480(), new BitmapTransformation[]{new CenterCrop()});
            downloadHolder.mIvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, so the listener resolves it
                    // against the list as it was at the last bind.
                    mListener.onClickListener(position);
                }
            });
            // 判断子集
            if (mList.get(position).getSeriesTitle() != null) { // 电视剧
                // Prefers the series name and falls back to the series title, which the check
                // above has already found to be non-null.
                downloadHolder.mTvTitle.setText(mList.get(position).getSeriesName() != null ?
                        mList.get(position).getSeriesName() : mList.get(position).getSeriesTitle());
            } else { // 非电视剧
                downloadHolder.mTvTitle.setText(mList.get(position).getTitle());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class DownloadNewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvContent;
        private TextView mTvTitle;

        public DownloadNewHolder(@NonNull View itemView) {
            super(itemView);
            mIvContent = itemView.findViewById(R.id.iv_content);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Gets the tapped row's position and looks up the item itself.
     */
    public interface ClickListener {
        void onClickListener(int position);
    }
}
