/*
 * Lists season numbers 1 to size as labels, with the item at pos inflated from a separate selected
 * layout. getItemViewType returns 0 for pos and 1 for every other position, and onCreateViewHolder
 * picks the layout from that type. Selection is therefore shown by layout choice rather than by
 * view state. Both values are fixed at construction and nothing here changes pos, so moving the
 * selection needs a new adapter.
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

public class SeasonAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private int size, pos;
    private OnitemClick onitemClick;

    public SeasonAdapter(Context mContext, int size, int pos, OnitemClick onitemClick) {
        this.size = size;
        this.mContext = mContext;
        this.pos = pos;
        this.onitemClick = onitemClick;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new SeasonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_season_select, parent,false));
        } else {
            return new SeasonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_season_unselect, parent,false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SeasonViewHolder) {

            SeasonViewHolder seasonViewHolder = (SeasonViewHolder) holder;

            // Labels are one-based: position 0 is formatted into the season string as "1", and
            // position 2 as "3".
            seasonViewHolder.mTvSeason.setText(String.format(mContext.getResources().getString(R.string.season), position + 1 + ""));

            seasonViewHolder.mTvSeason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps on the season already selected are ignored, so the listener only hears
                    // about a change of season and receives the zero-based position.
                    if (position != pos) {

                        if (onitemClick != null) {

                            onitemClick.onSeasonClick(position);
                        }

                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    @Override
    public int getItemViewType(int position) {

        if (pos == position) {

            return 0;
        } else {
            return 1;
        }
    }

    public class SeasonViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvSeason;

        public SeasonViewHolder(View itemView) {
            super(itemView);

            mTvSeason = itemView.findViewById(R.id.tv_season_number);
        }
    }

    public interface OnitemClick {

        void onSeasonClick(int position);
    }
}
