/*
 * Backs a RecyclerView picker for either the audio or the subtitle tracks of an ExoPlayer
 * TrackGroupArray, chosen by the type string given to the constructor. setLanguage or setAudio
 * fills mList with one language code per track group. When the path matches the value stored in
 * SPUtils under content, it also restores the saved choice and may report it to the listener
 * straight away. Binding shows each code as a display language with a check mark on
 * selectPosition. A click moves the mark, saves the choice in SPUtils and calls the listener, so
 * the listener must be set before filling or clicking.
 */
package com.ixnoria.vivamax.adapter;

import android.annotation.SuppressLint;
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

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioAndSubtitleAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    /**
     * Row index of the checked entry. For subtitles row 0 is the Off entry, so track group i sits
     * on row i + 1; for audio, group i sits on row i.
     */
    private int selectPosition = 0;
    private final List<String> mList;
    private OnItemClickListener listener;
    /**
     * The value "audio" selects audio behaviour; any other value gives subtitle behaviour with a
     * leading Off row.
     */
    private final String mType;

    public AudioAndSubtitleAdapter(Context context, String type) {
        mContext = context;
        mList = new ArrayList<>();
        this.mType = type;
        if (!type.equals("audio")) {
            mList.add("Off");
        }
    }

    /**
     * Appends one row per non-null subtitle group, using the language of the group's first format.
     * The stored subtitles code picks the row to select. For example, saved en with groups [fr,
     * en] gives rows Off, fr, en and selectPosition 2. Calling this twice without clearData
     * appends the rows again.
     */
    public void setLanguage(String path, TrackGroupArray trackGroups) {
        String spSubtitles = "";
        if (path.equals(SPUtils.get("content", ""))) {
            spSubtitles = (String) SPUtils.get("subtitles", "");
        }
        if (trackGroups.length != 0) {
            for (int i = 0; i < trackGroups.length; i++) {
                if (trackGroups.get(i) != null && trackGroups.get(i).getFormat(0) != null) {
                    if (trackGroups.get(i).getFormat(0).language != null) {
                        if (spSubtitles.equals(trackGroups.get(i).getFormat(0).language) && !TextUtils.isEmpty(spSubtitles)) {
                            selectPosition = i + 1;
                        } else if ("unknown".equals(trackGroups.get(i).getFormat(0).language) && "en".equals(spSubtitles)) {
                            selectPosition = i + 1;
                        }
                        if ("unknown".equals(trackGroups.get(i).getFormat(0).language)) {
                            mList.add("en");
                        } else {
                            // For a code with a hyphen, keeps the part before it when that part
                            // equals the format id (ignoring case), otherwise the part after it.
                            if (trackGroups.get(i).getFormat(0).language.contains("-")) {
                                String[] parts = trackGroups.get(i).getFormat(0).language.split("-");
                                if (parts[0].equalsIgnoreCase(trackGroups.get(i).getFormat(0).id)) {
                                    mList.add(parts[0]);
                                    continue;
                                } else {
                                    mList.add(parts[1]);
                                    continue;
                                }
                            }else{
                                mList.add(trackGroups.get(i).getFormat(0).language);
                            }
                        }
                    } else {
                        // One row per group keeps row i + 1 on text group i, as onItemClicker reads it.
                        mList.add("und");
                    }
                }

            }
            // Only a restored selection other than Off is pushed to the listener; row 0 leaves
            // subtitles off and sends nothing.
            if(trackGroups.length != 0 && selectPosition!= 0){
                listener.onItemClicker(selectPosition);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Fills the audio rows only once: it returns at once if rows already exist, so clearData must
     * run before a new track set. The stored audios code picks group i as row i, with no offset.
     */
    public void setAudio(String path, TrackGroupArray trackGroups) {
        if (mList != null && mList.size() != 0) {
            return;
        }
        String spLang = "";
        if(path != null && path.equals(SPUtils.get("content", ""))){
            spLang = (String) SPUtils.get("audios", "");
        }
        if (trackGroups.length != 0) {
            for (int i = 0; i < trackGroups.length; i++) {
                if (spLang.equals(trackGroups.get(i).getFormat(0).language) && !TextUtils.isEmpty(spLang)) {
                    selectPosition = i;
                }
                if (trackGroups.get(i) != null && trackGroups.get(i).getFormat(0) != null) {
                    if (trackGroups.get(i).getFormat(0).language != null) {
                        mList.add(trackGroups.get(i).getFormat(0).language);
                    } else {
                        mList.add("und");
                    }
                }
            }
            notifyDataSetChanged();
        }
        // Reports the restored track with its language; group 0 is never reported here.
        if(trackGroups.length != 0 && selectPosition!= 0) {
            listener.onLanguageClicker(trackGroups.get(selectPosition).getFormat(0).language, selectPosition);
        }
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof ListHolder) {
            ListHolder listHolder = (ListHolder) holder;
            // Codes are shown as Locale display names in the device's language, so en appears as
            // English on an English device; the Off row is shown as written.
            String title = mList.get(position).equals("Off") ? mList.get(position) : new Locale(mList.get(position)).getDisplayLanguage();
            listHolder.mTvTitle.setText(title);
            if(selectPosition == position){
                listHolder.mIvCheck.setVisibility(View.VISIBLE);
                listHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite4));
            }else{
                listHolder.mIvCheck.setVisibility(View.GONE);
                listHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite6));
            }
            listHolder.mConstrainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the row is bound; notifyDataSetChanged rebinds every
                    // row, so the check mark and click handlers stay in step.
                    selectPosition = position;
                    notifyDataSetChanged();
                    if(!mType.equals("audio")){
                        // Subtitle clicks report only the row index, leaving the offset caused by
                        // the Off row to the listener.
                        SPUtils.put("subtitles", getAudio(mList.get(position)));
                        listener.onItemClicker(position);
                    }else{
                        SPUtils.put("audios", getAudio(mList.get(position)));
                        listener.onLanguageClicker(getAudio(mList.get(position)), position);
                    }
                }
            });
        }
    }

    /**
     * Resends the current selection to the listener, as if the checked row were clicked again,
     * without writing to SPUtils.
     */
    public void resetPosition(){
        if (listener != null) {
            if(!mType.equals("audio")) {
                listener.onItemClicker(selectPosition);
            }else{
                listener.onLanguageClicker(getAudio(mList.get(selectPosition)), selectPosition);
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectPosition(){
        return selectPosition;
    }

    public void clearData(){
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ListHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvCheck;
        private final TextView mTvTitle;
        private final ConstraintLayout mConstrainLayout;
        public ListHolder(@NonNull View itemView) {
            super(itemView);
            mIvCheck = itemView.findViewById(R.id.iv_check);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mConstrainLayout = itemView.findViewById(R.id.constaint_select);
        }
    }

    public interface OnItemClickListener {
        void onItemClicker(int position);
        void onLanguageClicker(String lang, int position);
    }

    /**
     * Maps Tagalog, English and Chinese to tl, en and zh; any other string, such as fr, is
     * returned unchanged.
     */
    public String getAudio(String str){
        if(str.equals("Tagalog")){
            return "tl";
        }else if(str.equals("English")){
            return "en";
        }else if(str.equals("Chinese")){
            return "zh";
        }
        return str;
    }

    /**
     * Returns the adapter's own list, so changes made through it alter the rows without a notify
     * call.
     */
    public List<String> getList() {
        return mList;
    }
}
