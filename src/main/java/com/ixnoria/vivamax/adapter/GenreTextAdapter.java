/*
 * Renders genre names from HomeLayoutBean items as text buttons and highlights one selected
 * position, optionally moving focus to it. setSelectPosition stores the selection and a focus
 * flag, then rebinds every row. convert applies both values to each row.
 */
package com.ixnoria.vivamax.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;

public class GenreTextAdapter extends BaseQuickAdapter<HomeLayoutListResp.HomeLayoutBean, BaseViewHolder> {

    private int selectPosition;
    private boolean hasFocus;

    public GenreTextAdapter(int layoutResId) {
        super(layoutResId);
    }

    public GenreTextAdapter(int layoutResId, int selectPosition) {
        super(layoutResId);
        this.selectPosition = selectPosition;
    }

    public void setSelectPosition(int selectPosition, boolean hasFocus) {
        // Skips the full rebind when neither value changes.
        if (selectPosition == this.selectPosition && hasFocus == this.hasFocus) {
            return;
        }
        this.selectPosition = selectPosition;
        this.hasFocus = hasFocus;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeLayoutListResp.HomeLayoutBean item) {
        TextView tvTopic = helper.getView(R.id.btn_text);
        tvTopic.setText(item.getName());
        tvTopic.setSelected(helper.getBindingAdapterPosition() == selectPosition);
        // While hasFocus stays true, every rebind of the selected row requests focus again.
        if (hasFocus && helper.getBindingAdapterPosition() == selectPosition) {
            helper.itemView.requestFocus();
        }
    }
}
