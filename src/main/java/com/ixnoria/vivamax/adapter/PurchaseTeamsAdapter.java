/*
 * Shows a list of tip strings, one TextView per row. A string containing "<b>" markers is split on
 * them: the text before the first marker is plain, the text between the markers becomes a bold
 * clickable span that opens a web address through NetworkUtil, and the text after the second
 * marker is appended plain. Strings without markers are shown as they are.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.utils.NetworkUtil;

import java.util.List;

public class PurchaseTeamsAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<String> mList;

    public PurchaseTeamsAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PurchaseTeamsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_purchase_team, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PurchaseTeamsViewHolder) {
            PurchaseTeamsViewHolder purchaseTeamsHolder = (PurchaseTeamsViewHolder) holder;
            if (mList.get(position).contains("<b>")) {
                // The part between the <b> markers becomes a bold link
                String[] split = mList.get(position).split("<b>");
                // For "Visit <b>our site<b> now" the pieces are "Visit ", "our site" and " now";
                // pieces past the third are not appended.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(split[0]);
                spannableString.append(split[1]);
                if (split.length > 2)
                    spannableString.append(split[2]);
                // The span covers the second piece, e.g. offsets 6 to 14 for "our site" after
                // "Visit ".
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        NetworkUtil.openBrowser("www.streaming.example", mContext);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Bold.otf"));
                    }
                }, split[0].length(), split[0].length() + split[1].length(), 0);
                purchaseTeamsHolder.mTvTip.setText(spannableString);
            } else {
                purchaseTeamsHolder.mTvTip.setText(mList.get(position));
            }


        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class PurchaseTeamsViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTip;

        public PurchaseTeamsViewHolder(View rootView) {
            super(rootView);
            mTvTip = rootView.findViewById(R.id.tv_tip);
        }
    }
}
