/*
 * Lists the account's logged-in devices from LoginBean entries, each row showing the device name
 * and the last-update date. The id passed to the first setData call marks the rows whose user
 * matches it and that have no main account id. The current device's row is labelled and has no
 * remove button. Every other row's remove button hands its position to the OnItemClick callback
 * given at construction.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter {
    private List<LoginBean> mList;
    private Context mContext;
    private OnItemClick onitemClick;
    /**
     * Set only while still null, so the first non-null mainId passed to setData stays in use for
     * later calls.
     */
    private String uid;

    public DeviceAdapter(Context mContext, OnItemClick onitemClick) {
        this.mContext = mContext;
        this.onitemClick = onitemClick;
    }

    public void  setData(List<LoginBean> list, String mainId){
        if (uid == null ) {
            this.uid = mainId;
        }
        // The list is kept as given, and notifyDataSetChanged rebinds every row against it.
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceHolder) {
            DeviceHolder deviceHolder = (DeviceHolder) holder;
            LoginBean loginBean = mList.get(position);
            deviceHolder.mTvDeviceName.setText(loginBean.getDeviceName());
            deviceHolder.mTvLoggedDate.setText(TimeUtils.parseDate(loginBean.getUpdatedAt()));
            // The tip appears only for rows of the stored user that have no main account id;
            // before any id is stored, no tip is shown.
            if (uid != null && loginBean.getUserId().equals(uid) && loginBean.getMainAccountId() == null) {
                deviceHolder.mTvAccountTip.setVisibility(View.VISIBLE);
            } else {
                deviceHolder.mTvAccountTip.setVisibility(View.GONE);
            }
            if (loginBean.isCurrentDevice()) {
                deviceHolder.mTvThisDevice.setVisibility(View.VISIBLE);
                deviceHolder.mIbRemove.setVisibility(View.GONE);
            } else {
                deviceHolder.mTvThisDevice.setVisibility(View.GONE);
                deviceHolder.mIbRemove.setVisibility(View.VISIBLE);
                // The callback receives the row index captured when this row was bound.
                deviceHolder.mIbRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onitemClick.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setData there is no list, so the adapter shows no rows.
        return mList == null ? 0 : mList.size();
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        private TextView mTvDeviceName;
        private TextView mTvLoggedDate;
        private TextView mTvThisDevice;
        private ImageButton mIbRemove;
        private TextView mTvAccountTip;

        public DeviceHolder(@NonNull View itemView) {
            super(itemView);
            this.mTvDeviceName = itemView.findViewById(R.id.tv_device_name);
            this.mTvLoggedDate = itemView.findViewById(R.id.tv_logged_date);
            this.mTvThisDevice = itemView.findViewById(R.id.tv_this_device);
            this.mIbRemove = itemView.findViewById(R.id.ib_remove);
            this.mTvAccountTip = itemView.findViewById(R.id.tv_device_tip);
        }
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
