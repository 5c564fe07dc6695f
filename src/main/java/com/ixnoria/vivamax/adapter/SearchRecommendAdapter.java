/*
 * Shows a list of HomeLayoutBean rows as text labels and reports a tap on a row to one registered
 * listener. The owner supplies rows with setData, which replaces the list reference and redraws
 * every row. onBindViewHolder writes each row's name, and the click handler forwards the bound
 * bean rather than a position.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.HomeLayoutListResp.HomeLayoutBean;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendAdapter extends RecyclerView.Adapter<SearchRecommendAdapter.SearchRecommendViewHolder> {

    private Context mContext;
    private OnRecommendClickListener mOnRecommendClickListener;
    /**
     * Starts empty, so getItemCount returns 0 before any setData call.
     */
    private List<HomeLayoutBean> mDataList = new ArrayList<>();

    public SearchRecommendAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnRecommendClickListener(OnRecommendClickListener onRecommendClickListener) {
        this.mOnRecommendClickListener = onRecommendClickListener;
    }

    /**
     * A null list is ignored and the previous rows stay. A non-null list is kept by reference, so
     * later edits by the caller show only after another notify.
     */
    public void setData(List<HomeLayoutBean> dataList) {
        if(dataList != null){
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the list the adapter renders from, not a copy.
     */
    public List<HomeLayoutBean> getData(){
        return mDataList;
    }

    @Override
    public SearchRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchRecommendViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_search_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchRecommendViewHolder holder, int position) {

        HomeLayoutBean data = mDataList.get(position);
        String rowName = data.getName();

        holder.mTvText.setText(rowName);
        // The lambda captures the bean itself, so a tap reports the row that was bound even if
        // positions shift before the tap. Without a listener the tap does nothing.
        holder.mRlLayout.setOnClickListener(view -> {
            if(mOnRecommendClickListener != null){
                mOnRecommendClickListener.onItemClick(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class SearchRecommendViewHolder extends RecyclerView.ViewHolder {
        TextView mTvText;
        RelativeLayout mRlLayout;

        SearchRecommendViewHolder(View view) {
            super(view);

            mTvText = view.findViewById(R.id.tv_text);
            mRlLayout = view.findViewById(R.id.rl_root);
        }
    }

    public interface OnRecommendClickListener {

        void onItemClick(HomeLayoutBean item);
    }
}
