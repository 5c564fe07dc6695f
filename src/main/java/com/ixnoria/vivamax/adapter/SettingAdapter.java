/*
 * Binds a list of setting titles into a RecyclerView and turns a click on each row into either a
 * callback or an activity launch, chosen only by the row's index. Rows 0 and 1 work as a pair of
 * tabs: their title views are kept in fields so that a click can mark one selected, clear the
 * other and report the index to the listener. Row 5 is labelled from a stored session token and
 * opens either a logout screen or a QR login screen, and every other row opens a web page screen
 * with a "url" extra. The last focused index is kept in pos, and setFocus rebinds all rows so that
 * the row at pos asks for focus again.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.LogoutActivity;
import com.ixnoria.vivamax.activity.ScanQRCodeLoginActivity;
import com.ixnoria.vivamax.activity.SettingOtherActivity;
import com.ixnoria.vivamax.utils.SPUtils;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<String> mList;
    private OnItemClickListener onItemClickListener;
    /**
     * Title view of row 0, captured when that row is bound and read by the click handler of rows 0
     * and 1.
     */
    private TextView mTvAppInfo;
    private TextView mTvSpeedTest;
    /**
     * Index of the row that last had a focus change; it starts at 0, so row 0 asks for focus on
     * the first bind.
     */
    private int pos;

    public SettingAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
        pos = 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Rebinds every row, and the row whose index equals pos then calls requestFocus in
     * onBindViewHolder, which is how focus gets back to the remembered row.
     */
    public void setFocus() {
        notifyDataSetChanged();

    }

    public int getFocus() {
        return pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_settings_menu, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SettingViewHolder) {
            SettingViewHolder viewHolder = (SettingViewHolder) holder;
            viewHolder.mTvTitle.setText(mList.get(position));
            // Every branch depends only on the position, so the order of titles in the list must
            // match these fixed indices.
            if (position == 0) {
                mTvAppInfo = viewHolder.mTvTitle;
            } else if (position == 1) {
                mTvSpeedTest = viewHolder.mTvTitle;
            } else if (position == 5) {
                viewHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.colorBlue3));
                // A missing token reads as the default "", so an absent or empty token shows the
                // login label and any other value shows the logout label.
                String session_token = (String) SPUtils.get("session_token", "");
                if (TextUtils.isEmpty(session_token)) {
                    viewHolder.mTvTitle.setText(mContext.getResources().getString(R.string.login_in));
                } else {
                    viewHolder.mTvTitle.setText(mContext.getResources().getString(R.string.log_out));
                }
            }
            // Rows 0 and 1 also get their title marked selected, so the active tab stays
            // highlighted even after focus moves on.
            if (position == pos) {
                if (position == 0 || position == 1) {
                    viewHolder.mTvTitle.setSelected(true);
                }
                viewHolder.mClLayout.requestFocus();
            }
            // The listener ignores hasFocus, so pos is set to this row both when it gains focus
            // and when it loses it.
            viewHolder.mClLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    pos = position;
                }
            });
            viewHolder.mClLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One Intent is filled in and started at the end, except for rows 0 and 1,
                    // which return early and start nothing.
                    Intent intent = new Intent();
                    if (position == 5) {
                        // The target is chosen from the row's current text, so it follows the
                        // label set at the last bind rather than reading the token again.
                        if (mContext.getResources().getString(R.string.log_out).equals(viewHolder.mTvTitle.getText().toString())) {
                            intent.setClass(mContext, LogoutActivity.class);
                        } else {
                            intent.setClass(mContext, ScanQRCodeLoginActivity.class);
                        }

                    } else {
                        if (position == 0 || position == 1) {
                            // With no listener set, a click on row 0 or 1 does nothing at all.
                            if (onItemClickListener != null) {
                                // For example, a click on row 1 clears the selected state of row
                                // 0, selects row 1 and reports 1.
                                mTvAppInfo.setSelected(position == 0);
                                mTvSpeedTest.setSelected(position == 1);
                                onItemClickListener.onItemClick(position);
                            }
                            return;
                        }
                        if (position == 2) {
                            intent.putExtra("url", "https://web.streaming.example/help");
                        } else if (position == 3) {
                            intent.putExtra("url", "https://web.streaming.example/privacy");
                        } else {
                            // Any index other than 0, 1, 2, 3 and 5, such as 4, opens this third
                            // page.
                            intent.putExtra("url", "https://web.streaming.example/terms_and_conditions");
                        }
                        intent.setClass(mContext, SettingOtherActivity.class);
                    }
                    mContext.startActivity(intent);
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
        return mList.size();
    }


    class SettingViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private ConstraintLayout mClLayout;

        public SettingViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mClLayout = itemView.findViewById(R.id.cl_root);
        }
    }

    /**
     * Receives 0 or 1, the index of the tab row that was clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
