/*
 * Shows a row of selectable text labels and highlights one of them at a time. Tapping a label
 * stores its index, reports it to the OnitemClick callback as a one-based number and rebinds every
 * row, so only the tapped label stays selected. The four-argument constructor takes a one-based
 * starting selection and stores it zero-based.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;

import java.util.List;

/**
 * 剧集的季节tool
 */

public class EpisodesAdapter extends RecyclerView.Adapter {
    private final List<String> mList;
    /**
     * Zero-based index of the highlighted row. The three-argument constructor leaves it at 0, so
     * the first label starts selected.
     */
    private int isPosition;
    private final Context mContext;
    private final OnitemClick onitemClick;

    public EpisodesAdapter(Context context, List<String> list, OnitemClick onitemClick) {
        this.mContext = context;
        this.mList = list;
        this.onitemClick = onitemClick;
    }

    public EpisodesAdapter(Context context, List<String> list, OnitemClick onitemClick, int isPosition) {
        this.mContext = context;
        this.mList = list;
        this.onitemClick = onitemClick;
        // Converts the one-based argument to an index: passing 1 selects row 0, and passing 0
        // stores -1, which matches no row.
        this.isPosition = isPosition - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeriesSeasonToolHolder(LayoutInflater.from(mContext).inflate(R.layout.item_epsiode_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SeriesSeasonToolHolder) {
            SeriesSeasonToolHolder seriesSeasonToolHolder = (SeriesSeasonToolHolder) holder;
            seriesSeasonToolHolder.mTvTitl.setText(mList.get(position));
            // Cleared first because a recycled holder may still show the selected state of another
            // row.
            seriesSeasonToolHolder.mTvTitl.setSelected(false);
            if (isPosition == position) {
                seriesSeasonToolHolder.mTvTitl.setSelected(true);
            }
            seriesSeasonToolHolder.mTvTitl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPosition = position;
                    // Reports position + 1, so tapping the third label sends 3. This is the same
                    // one-based numbering the four-argument constructor accepts.
                    onitemClick.onItemClick(position + 1);
                    // Rebinds all rows so the previously selected label loses its highlight.
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class SeriesSeasonToolHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTitl;


        public SeriesSeasonToolHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitl = itemView.findViewById(R.id.tv_title);


        }

    }

    public interface OnitemClick {
        void onItemClick(int position);
    }
}
