/*
 * Shows a fixed two-item share menu inside ShareDialogFragment and forwards taps to a listener.
 * The constructor fills mlist with "0" and "1", but binding never reads these values, so the list
 * only fixes the item count at two. onBindViewHolder picks each label and icon from position
 * parity, reading resources through the fragment.
 */
package com.ixnoria.vivamax.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.dialog.ShareDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareAdapterViewHolder> {

    private List<String> mlist;
    /**
     * The owning dialog fragment, used here only as the source of resources for labels and icons.
     */
    private ShareDialogFragment mcontext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ShareAdapter(ShareDialogFragment context) {

        this.mcontext = context;

        mlist = new ArrayList<>();

        for (int i = 0; i < 2; i++) {

            mlist.add(i + "");
        }

    }

    static class ShareAdapterViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImage;

        private TextView mText;


        public ShareAdapterViewHolder(View itemView) {
            super(itemView);

            mImage = itemView.findViewById(R.id.img);
            mText = itemView.findViewById(R.id.text);

        }
    }

    @NonNull
    @Override
    public ShareAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the parent's context and passes the parent only for layout params, without
        // attaching to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
       ShareAdapterViewHolder shareAdapterViewHolder = new ShareAdapterViewHolder(view);

        return shareAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareAdapterViewHolder holder,  int postion) {
        // Even positions get the R.string.facebook label with the share_facebook icon, and odd
        // ones get the copy link label with the share_group icon. With two items, position 0 is
        // the first option and position 1 is copy link.
        if (postion % 2 == 0) {
            holder.mText.setText(mcontext.getResources().getString(R.string.facebook));
            holder.mImage.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.share_facebook));
        } else {
            holder.mText.setText(mcontext.getResources().getString(R.string.copy_link));
            holder.mImage.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.share_group));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the clicked view and the bound position; a listener has to be set before
                // any tap.
                mOnItemClickListener.onItemClick(view, postion);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
