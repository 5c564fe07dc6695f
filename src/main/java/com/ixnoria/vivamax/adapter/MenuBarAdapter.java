/*
 * Builds a menu bar from MenuBarBean entries, inflating a head row or a content row according to
 * each bean's type. The selected index comes from setData, setSelectedIndex or a click on a
 * content row. It decides which content row is marked selected and shows its line, and
 * needRequestFocus decides whether that row also takes focus. The head row is a login entry that
 * appears only when no session token is stored and setShowLogin(true) was called. Selections are
 * reported through OnMenuSelectedListener with the adapter position.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.MenuBarBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.listener.OnMenuSelectedListener;
import com.ixnoria.vivamax.utils.SPUtils;

import java.util.List;

public class MenuBarAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnMenuSelectedListener mOnMenuSelectedListener;
    private List<MenuBarBean> mMenuBarBeanList;
    /**
     * -1 matches no position, so no content row is selected until an index is set.
     */
    private int mDefaultSelectedIndex = -1;
    /**
     * isShowLogin gates the head row's login entry. needRequestFocus makes the selected content
     * row request focus when it is bound.
     */
    private boolean isShowLogin = false;private boolean needRequestFocus;
    /**
     * Created on the constructing thread, so posted work runs on that thread's looper.
     */
    private final Handler mHandler;

    public MenuBarAdapter(Context context) {
        this.mContext = context;
        mHandler = new Handler();
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.mOnMenuSelectedListener = listener;
    }

    /**
     * Replaces the list, selection and focus flag together. The one-argument overload below keeps
     * the current index and focus flag.
     */
    public void setData(List<MenuBarBean> list, int index, boolean needRequestFocus) {
        this.mMenuBarBeanList = list;
        this.mDefaultSelectedIndex = index;
        this.needRequestFocus = needRequestFocus;
        notifyDataSetChanged();
    }

    public void setData(List<MenuBarBean> list) {
        this.mMenuBarBeanList = list;
        notifyDataSetChanged();
    }

    public int getSize() {
        return mMenuBarBeanList.size();
    }

    public void setSelectedIndex(int index) {
        this.mDefaultSelectedIndex = index;
        notifyDataSetChanged();
    }

    public void setShowLogin(boolean isShowLogin) {
        this.isShowLogin = isShowLogin;
        // Only position 0 is rebound. The notification is posted to the handler instead of issued
        // directly, so it runs on a later turn of the message loop.
        mHandler.post(() -> notifyItemChanged(0));
    }

    public int getDefaultSelectedIndex() {
        return mDefaultSelectedIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view type comes from getItemViewType, which is the bean's own type. Anything other
        // than TYPE_HEAD gets the content layout.
        if (viewType == MenuBarBean.TYPE_HEAD) {
            View headView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_bar_head, parent, false);
            return new MenuBarHeadViewHolder(headView);
        } else {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_bar_content, parent, false);
            return new MenuBarContentViewHolder(contentView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MenuBarBean menuBarBean = mMenuBarBeanList.get(position);
        if (holder instanceof MenuBarHeadViewHolder) {
            MenuBarHeadViewHolder menuBarHeadViewHolder = (MenuBarHeadViewHolder) holder;
            menuBarHeadViewHolder.mIvMenuLogo.setImageResource(menuBarBean.getIconRes());
            // A non-empty name wins over the string resource. With neither, the text view keeps
            // whatever text it had.
            if (!TextUtils.isEmpty(menuBarBean.getName())) {
                menuBarHeadViewHolder.mTvBarName.setText(menuBarBean.getName());
            } else if(menuBarBean.getStringResId() != 0) {
                menuBarHeadViewHolder.mTvBarName.setText(menuBarBean.getStringResId());
            }


            // A stored session token hides the login entry whatever isShowLogin says.
            String accessToken = (String) SPUtils.get("session_token", "");
            if (!TextUtils.isEmpty(accessToken)) {
                menuBarHeadViewHolder.mClRoot.setVisibility(View.GONE);
            } else {
                menuBarHeadViewHolder.mClRoot.setVisibility(isShowLogin ? View.VISIBLE : View.GONE);
                // The click sets the head's visible text as the GTM click label and sends a custom
                // first-click event with empty fields. It then reports this position as selected.
                menuBarHeadViewHolder.mClRoot.setOnClickListener(view -> {
                    new GtmData();
                    GtmData.setClickLabel(menuBarHeadViewHolder.mTvBarName.getText().toString());
                    GtmData data = new GtmData();
                    data.reportGTMCustomFirstClick("", "",
                            "", "","", "",
                            "", "","", "", "", "");
                    mOnMenuSelectedListener.onSelected(position);
                });
            }

        } else if (holder instanceof MenuBarContentViewHolder) {

            MenuBarContentViewHolder mMenuBarContentViewHolder = (MenuBarContentViewHolder) holder;
            mMenuBarContentViewHolder.mIvMenuLogo.setImageResource(menuBarBean.getIconRes());
            // Content rows take their label only from the string resource. A zero id leaves the
            // text unchanged.
            if(menuBarBean.getStringResId() != 0){
                mMenuBarContentViewHolder.mTvBarName.setText(menuBarBean.getStringResId());
            }

            // Only the row at the selected index shows the selected state and line.
            // needRequestFocus is not cleared here, so later rebinds of that row request focus
            // again.
            if (mDefaultSelectedIndex == position) {
                mMenuBarContentViewHolder.mClRoot.setSelected(true);
                mMenuBarContentViewHolder.mViewLine.setVisibility(View.VISIBLE);
                if (needRequestFocus) {
                    mMenuBarContentViewHolder.mClRoot.requestFocus();
                }
            } else {
                mMenuBarContentViewHolder.mClRoot.setSelected(false);
                mMenuBarContentViewHolder.mViewLine.setVisibility(View.GONE);
            }

            mMenuBarContentViewHolder.mClRoot.setOnFocusChangeListener((view, hasFocus) -> {
            });

            // Clicking the row that is already selected does nothing. Otherwise the index moves,
            // and needRequestFocus is set so the rebind moves focus. Then the listener is told and
            // a full rebind redraws every row. Example: row 2 is selected and row 4 is clicked,
            // giving onSelected(4); row 2 loses its line, and row 4 gains the line and focus.
            mMenuBarContentViewHolder.mClRoot.setOnClickListener(view -> {
                if (mOnMenuSelectedListener != null && mDefaultSelectedIndex != position) {
                    mDefaultSelectedIndex = position;
                    needRequestFocus = true;
                    mOnMenuSelectedListener.onSelected(position);
                    notifyDataSetChanged();
                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Lets each bean choose its own layout, so head and content rows can be mixed in any
        // order.
        return mMenuBarBeanList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mMenuBarBeanList == null ? 0 : mMenuBarBeanList.size();
    }

    class MenuBarHeadViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mClRoot;
        ImageView mIvMenuLogo;
        TextView mTvBarName;

        MenuBarHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            mClRoot = itemView.findViewById(R.id.cl_root);
            mIvMenuLogo = itemView.findViewById(R.id.iv_menu_logo);
            mTvBarName = itemView.findViewById(R.id.tv_bar_name);
        }
    }

    class MenuBarContentViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mClRoot;
        ImageView mIvMenuLogo;
        TextView mTvBarName;
        View mViewLine;

        MenuBarContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mClRoot = itemView.findViewById(R.id.cl_root);
            mIvMenuLogo = itemView.findViewById(R.id.iv_menu_logo);
            mTvBarName = itemView.findViewById(R.id.tv_bar_name);
            mViewLine = itemView.findViewById(R.id.view_line);
        }
    }

}
