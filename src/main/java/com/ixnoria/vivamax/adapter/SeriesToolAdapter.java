/*
 * Shows a list of text labels, with at most one position marked selected. A tap sets isPosition,
 * calls the listener with the position and the label text, then redraws all rows so the previous
 * selection clears. setIsPosition lets the owner move the selection without a tap, and setData
 * swaps the labels.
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

public class SeriesToolAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<String> mList;
    private OnitemClick onitemClick;
    /**
     * Zero-based index of the selected label; it defaults to 0, so the first row is selected until
     * set otherwise.
     */
    private int isPosition;

    public SeriesToolAdapter(Context mContext, List<String> mList, OnitemClick onitemClick) {
        this.mContext = mContext;
        this.mList = mList;
        this.onitemClick = onitemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new SeriesToolViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_series_tool, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SeriesToolViewHolder) {

            SeriesToolViewHolder toolViewHolder = (SeriesToolViewHolder) holder;

            toolViewHolder.mTvTitle.setText(mList.get(position));
            // Reset before the check because a recycled holder may still carry the selected state
            // of another row.
            toolViewHolder.mTvTitle.setSelected(false);

            if (isPosition == position) {
                toolViewHolder.mTvTitle.setSelected(true);
            }

            toolViewHolder.mTvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isPosition = position;

                    // The listener runs before the redraw and gets the text read back from the
                    // view, which is mList.get(position) as bound.
                    onitemClick.onItemClick(position, toolViewHolder.mTvTitle.getText().toString());

                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setData(List<String> mList) {

        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setIsPosition(int position) {

        this.isPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // mList comes straight from the constructor or setData and is not null-checked here.
        return mList.size();
    }

    public class SeriesToolViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;

        public SeriesToolViewHolder(View view) {
            super(view);

            mTvTitle = view.findViewById(R.id.tv_title);
        }
    }

    public interface OnitemClick {
        void onItemClick(int position, String name);
    }

}
