/*
 * Lists cast names from DetailBean.CastImagesBean in one of two layouts chosen by the type string
 * given at construction. "normal" uses item_detail_cast; any other value uses item_cast, with
 * underlined names and a separator shown after every name but the last. In both layouts, tapping
 * the name or the image passes that cast member's name to the optional onTextClickListener. The
 * list is taken once in the constructor and read directly for counts and binding.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.DetailBean;

import java.util.ArrayList;

public class MovieDetailCastAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Holds the caller's list reference as given; getItemCount reads its size, so it must be
     * non-null.
     */
    private ArrayList<DetailBean.CastImagesBean> mList;
    private onTextClickListener mListener;
    /**
     * "normal" gives view type 0; any other value, null included, gives 1.
     */
    private String mType;
    public MovieDetailCastAdapter(Context context, ArrayList<DetailBean.CastImagesBean> list, String type){
        this.mContext = context;
        this.mList = list;
        this.mType = type;
    }

    /**
     * Click handlers read mListener only when tapped, so a listener set after binding still
     * receives clicks.
     */
    public void setListener(onTextClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType when mType is "normal".
        if(viewType == 0) {
            return new MovieDetailCastViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_detail_cast, parent, false));
        } else {
            return new PurchaseMovieCastViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cast, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MovieDetailCastViewHolder) {
            MovieDetailCastViewHolder viewHolder = (MovieDetailCastViewHolder) holder;
            viewHolder.mTvCast.setText(mList.get(position).getName());
            // Each handler uses the position from the bind that installed it, and a rebind
            // installs new ones.
            viewHolder.mTvCast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null ) {
                        mListener.onItemClick(mList.get(position).getName());
                    }
                }
            });

            viewHolder.mIvCast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null ) {
                        mListener.onItemClick(mList.get(position).getName());
                    }
                }
            });
        } else {
            PurchaseMovieCastViewHolder viewHolder = (PurchaseMovieCastViewHolder) holder;
            viewHolder.mTvCast.setText(mList.get(position).getName());
            // Underlines the name in the alternative layout.
            viewHolder.mTvCast.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            // The separator hides only after the last name: with 3 names, positions 0 and 1 show
            // it and 2 hides it. Both branches set visibility, so a recycled view is always reset.
            if(position == mList.size() - 1) {
                viewHolder.mTvEllipse.setVisibility(View.GONE);
            } else {
                viewHolder.mTvEllipse.setVisibility(View.VISIBLE);
            }

            viewHolder.mTvCast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null ) {
                        mListener.onItemClick(mList.get(position).getName());
                    }
                }
            });

            viewHolder.mIvCast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null ) {
                        mListener.onItemClick(mList.get(position).getName());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on mType, so every row in one adapter shares the same layout.
        if("normal".equals(mType)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Receives the tapped cast member's name from either layout.
     */
    public interface onTextClickListener{
        void onItemClick(String name);
    }
    public class MovieDetailCastViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvCast;
        private TextView mTvCast;

        public MovieDetailCastViewHolder(View itemView) {
            super(itemView);
            mTvCast = (TextView) itemView.findViewById(R.id.tv_cast_name);
            mIvCast = (ImageView) itemView.findViewById(R.id.iv_cast);
        }
    }

    /**
     * Same views as MovieDetailCastViewHolder plus tv_ellipse, the separator toggled per position.
     */
    public class PurchaseMovieCastViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvCast;
        private TextView mTvCast;
        private TextView mTvEllipse;

        public PurchaseMovieCastViewHolder(View itemView) {
            super(itemView);
            mTvCast = (TextView) itemView.findViewById(R.id.tv_cast_name);
            mIvCast = (ImageView) itemView.findViewById(R.id.iv_cast);
            mTvEllipse = (TextView) itemView.findViewById(R.id.tv_ellipse);
        }
    }
}
