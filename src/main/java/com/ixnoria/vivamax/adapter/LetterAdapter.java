/*
 * Binds KeyBoardBean keys. A key with text shows it in tv_normal, and a key without text shows the
 * drawable from getRes in iv_special.
 */
package com.ixnoria.vivamax.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.KeyBoardBean;

public class LetterAdapter extends BaseQuickAdapter<KeyBoardBean, BaseViewHolder> {

    public LetterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, KeyBoardBean item) {

        String special = item.getText();
        // Each branch clears the view the other branch fills, because a recycled holder may still
        // carry the previous key's text or icon.
        if (!TextUtils.isEmpty(special)) {
            TextView tvNormal = holder.getView(R.id.tv_normal);
            tvNormal.setText(special);
            ImageView ivSpecial = holder.getView(R.id.iv_special);
            ivSpecial.setImageDrawable(null);
        } else {
            TextView tvNormal = holder.getView(R.id.tv_normal);
            tvNormal.setText("");
            ImageView ivSpecial = holder.getView(R.id.iv_special);
            ivSpecial.setImageResource(item.getRes());
        }
    }
}
