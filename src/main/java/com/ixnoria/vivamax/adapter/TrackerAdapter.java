/*
 * Shows a list of audio or subtitle language codes as buttons, puts a checkmark on the current
 * one, and reports the chosen code together with the audio flag to a listener. The code "off" is
 * shown as it is, "unknown" is shown as English when the list is not audio, and any other code is
 * shown as the display name of a Locale built from it. currentPos holds the checked index, and a
 * click moves it and rebinds all rows. resetData swaps in a new list and, when an item other than
 * the first was chosen, reports the item now at that index so that the choice carries over.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;

import java.util.List;
import java.util.Locale;

public class TrackerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnLanguageListener onLanguageListener;
    private List<String> mList;
    private int currentPos;
    /**
     * Passed back unchanged with every selection, so one listener can tell an audio list from a
     * subtitle list.
     */
    private boolean isAudio;
    private boolean isPlatfromclick = false;

    public TrackerAdapter(Context context, List<String> list, boolean isAudio) {
        this.mList = list;
        this.mContext = context;
        currentPos = 0;
        this.isAudio = isAudio;
    }

    /**
     * Index 0 is not reported again; for any other currentPos, the new list is expected to hold an
     * item at that index.
     */
    public void resetData(List<String> list) {
        mList = list;
        if (onLanguageListener != null && currentPos != 0) {
            onLanguageListener.onItemClick(list.get(currentPos), this.isAudio);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnLanguageListener listener) {
        this.onLanguageListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View TrackerLayout = LayoutInflater.from(mContext).inflate(R.layout.item_player_tracker, parent, false);
        return new TrackerHolder(TrackerLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrackerHolder) {
            TrackerHolder trackerHolder = (TrackerHolder) holder;
            // INVISIBLE rather than GONE keeps the checkmark's space, so checked and unchecked
            // rows lay out the same way.
            trackerHolder.mIvSelect.setVisibility(currentPos == position ? View.VISIBLE : View.INVISIBLE);
            // The match ignores case, so "OFF" is also shown with its stored spelling.
            if (mList.get(position).equalsIgnoreCase("off")) {
                trackerHolder.mBtnTrack.setText(mList.get(position));
            } else if ("unknown".equals(mList.get(position)) && !isAudio) {
                trackerHolder.mBtnTrack.setText("English");
            } else {
                // For example, "fr" is shown as "French" when the device's default locale is
                // English, since getDisplayLanguage uses the default locale.
                Locale locale = new Locale(mList.get(position));
                trackerHolder.mBtnTrack.setText(locale.getDisplayLanguage());
            }
            trackerHolder.mBtnTrack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkmark moves only when a listener is set; without one, a click
                    // changes nothing.
                    if (onLanguageListener != null) {
                        onLanguageListener.onItemClick(mList.get(position), isAudio);
                        currentPos = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }


    class TrackerHolder extends RecyclerView.ViewHolder {

        Button mBtnTrack;
        ImageView mIvSelect;
        ConstraintLayout mLayout;

        public TrackerHolder(View itemView) {
            super(itemView);
            this.mBtnTrack = itemView.findViewById(R.id.btn_track);
            this.mIvSelect = itemView.findViewById(R.id.ic_select);
            this.mLayout = itemView.findViewById(R.id.cl_container);
        }
    }

    public interface OnLanguageListener {
        /**
         * Receives the raw code from the list, such as "off" or "unknown", not the label shown on
         * the button.
         */
        void onItemClick(String urls, boolean isAudio);
    }
}
