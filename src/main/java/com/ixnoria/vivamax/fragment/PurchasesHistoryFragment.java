/*
 * Shows the signed-in user's purchase history, split into rental, purchased and live event tabs.
 * initData reads the session token from preferences. Each time the fragment becomes visible it
 * either shows the empty panel (when there is no token) or asks the presenter for the profile
 * subscription, which answers through onPurchasesList or onNoHavePurchases. The full result is
 * kept in purchasedList, and changeData filters it by the tab index pos that the tab clicks set;
 * the same pos picks the "from" value sent to detail screens. Key handling moves D-pad focus
 * between the tabs and the explore button, and the grid's layout manager keeps focus inside at its
 * edges and sends Left from the first column to the main menu.
 */
package com.ixnoria.vivamax.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.BundleDetailActivity;
import com.ixnoria.vivamax.activity.LivePlusDetailActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MovieDetailActivity;
import com.ixnoria.vivamax.activity.MoviePlusDetailActivity;
import com.ixnoria.vivamax.activity.SeriesPlusDetailActivity;
import com.ixnoria.vivamax.adapter.PurchasesHistoryAdapter;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.presenter.PurchasesHistoryPresenter;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.IPurchasesHistoryView;
import com.ixnoria.vivamax.widget.AutoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PurchasesHistoryFragment extends BaseFragment<PurchasesHistoryPresenter> implements
        IPurchasesHistoryView, View.OnClickListener, View.OnKeyListener {
    @BindView(R.id.rv_content)
    AutoScrollRecyclerView mRvContent;
    @BindView(R.id.cl_not_content)
    ConstraintLayout mClNotContent;
    @BindView(R.id.btn_rental)
    Button mBtnRental;
    @BindView(R.id.view_rental)
    View mViewRental;
    @BindView(R.id.btn_purchased)
    Button mBtnPurchased;
    @BindView(R.id.view_purchase)
    View mViewPurchased;
    @BindView(R.id.btn_live_event)
    Button mBtnLiveEvent;
    @BindView(R.id.view_live_event)
    View mViewLiveEvent;
    @BindView(R.id.btn_explore)
    Button mBtnExplore;
    @BindView(R.id.gp_content)
    Group mGpContent;
    private PurchasesHistoryAdapter mPurchasesHistoryAdapter;
    /**
     * Unfiltered results from the last onPurchasesList call; changeData rebuilds the visible tab
     * from this list, so switching tabs sends no new request.
     */
    private List<PurchaseHistorybean.ResultsBean> purchasedList;
    private String mSessionToken;
    /**
     * Selected tab index: 0 is rentals, 1 is purchased and 2 is live. It starts at 0, which
     * matches the rental tab that initEvent focuses and underlines.
     */
    private int pos = 0;


    public static PurchasesHistoryFragment build() {
        return new PurchasesHistoryFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_purchases_history;
    }

    @Override
    protected PurchasesHistoryPresenter initPresenter() {
        return new PurchasesHistoryPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        initRecycleView();
    }

    @Override
    protected void initData() {
        // Empty when no token is stored, which onSupportVisible treats as signed out.
        mSessionToken = (String) SPUtils.get("session_token", "");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This runs on every call, so each time the fragment becomes visible again the history is
        // requested again.
        if (TextUtils.isEmpty(mSessionToken)) {
            mClNotContent.setVisibility(View.VISIBLE);
        } else {
            mPresenter.getProfileSubscription(mSessionToken);
        }
    }

    @Override
    protected void initEvent() {
        // Explore delegates to MainActivity's onClickerListener; nothing happens when the fragment
        // is detached.
        mBtnExplore.setOnClickListener(v -> {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.onClickerListener();
            }
        });

        mBtnRental.setOnKeyListener(this);
        mBtnPurchased.setOnKeyListener(this);
        mBtnLiveEvent.setOnKeyListener(this);
        mBtnExplore.setOnKeyListener(this);
        mBtnRental.setOnClickListener(this);
        mBtnPurchased.setOnClickListener(this);
        mBtnLiveEvent.setOnClickListener(this);
        // Focus starts on the rental tab and its underline is shown, matching pos 0.
        mBtnRental.requestFocus();
        mViewRental.setVisibility(View.VISIBLE);
    }

    private void initRecycleView() {
        mRvContent.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public android.view.View onInterceptFocusSearch(android.view.View focused, int direction) {
                // The column count is written here as 4, matching the span passed to the
                // constructor. Right is held on positions 3, 7, 11… and on the last item.
                if (direction == android.view.View.FOCUS_RIGHT &&
                        (getPosition(focused) % 4 == 4 - 1 || getPosition(focused) == getItemCount() - 1)) {
                    return focused;
                }

                // Example: 10 items gives (10 - 1) / 4 = 2, so Down is blocked from positions 8 and 9.
                if (direction == android.view.View.FOCUS_DOWN && (getPosition(focused)) / 4 == (getItemCount() - 1) / 4) {
                    return focused;
                }

                // Holds for the first column (positions 0, 4, 8…), which sends Left to the main
                // menu.
                if (direction == android.view.View.FOCUS_LEFT && getPosition(focused) % 4 == 0) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    return mainActivity == null ? null : mainActivity.getMenuItemView();
                }

                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        mRvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, android.view.View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Every cell gets 15dp spacing on its right and bottom.
                outRect.right = ScreenUtils.dip2px(mContext, 15);
                outRect.bottom = ScreenUtils.dip2px(mContext, 15);
            }
        });
        mPurchasesHistoryAdapter = new PurchasesHistoryAdapter(mContext, data -> {
            // An item with no series name opens a single-title screen chosen from its
            // contentDetails. A bundle id leads to the bundle screen, a non-empty ticket product
            // list leads to the live or movie plus screen depending on isLive(), and anything else
            // leads to the movie detail screen. An item with a series name goes through
            // getSeriesData instead.
            if (TextUtils.isEmpty(data.getSeriesName())) {
                Intent intent = new Intent();
                intent.putExtra("contentId", data.getContentId());
                // Example: pos 1 gives "Purchased"; any pos outside 0–2 gives an empty string.
                String source = pos == 0 ? "Rentals" : pos == 1 ? "Purchased" : pos == 2 ? "Live" : "";
                intent.putExtra("from", source);
                if (data.getContentDetails() != null && data.getContentDetails().getBundleId() != null) {
                    intent.putExtra("BundleId", data.getContentId());
                    intent.setClass(mContext, BundleDetailActivity.class);
                } else if (data.getContentDetails() != null && data.getContentDetails().getTicketProductId() != null
                        && data.getContentDetails().getTicketProductId().size() != 0) {
                    if (data.getContentDetails().isLive()) {
                        intent.setClass(mContext, LivePlusDetailActivity.class);
                    } else {
                        intent.setClass(mContext, MoviePlusDetailActivity.class);
                    }
                } else {
                    intent.setClass(mContext, MovieDetailActivity.class);
                }
                startActivity(intent);
            } else {
                String seriesName = data.getSeriesName();
                String source = pos == 0 ? "Rentals" : pos == 1 ? "Purchased" : pos == 2 ? "Live" : "";
                getSeriesData(seriesName, source);
            }
        });
        // Stable ids let RecyclerView match items across setData calls, which relies on the
        // adapter's getItemId giving each item its own id.
        mPurchasesHistoryAdapter.setHasStableIds(true);
        mRvContent.setAdapter(mPurchasesHistoryAdapter);
    }

    @Override
    public void onNoHavePurchases() {
        // Shows the empty panel and hides the content group.
        mClNotContent.setVisibility(View.VISIBLE);
        mGpContent.setVisibility(View.GONE);
    }

    @Override
    public void onPurchasesList(List<PurchaseHistorybean.ResultsBean> list) {
        mClNotContent.setVisibility(View.GONE);
        mGpContent.setVisibility(View.VISIBLE);
        // Stores the raw list, then filters it for the current tab.
        purchasedList = list;
        changeData();
    }


    /**
     * A purchased series opens its plus detail screen, which loads the series by its title.
     */
    private void getSeriesData(String seriesName, String from) {
        Intent intent = new Intent(mContext, SeriesPlusDetailActivity.class);
        intent.putExtra("title", seriesName);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    public android.view.View getFocusView() {
        // Always returns the rental tab, whichever tab pos currently points at.
        return mBtnRental;
    }

    private void changeView() {
        // Underline visibility and text colour come from each button's selected state, so the
        // setSelected calls in onClick must run before this method.
        mViewRental.setVisibility(mBtnRental.isSelected() ? View.VISIBLE : View.GONE);
        mViewPurchased.setVisibility(mBtnPurchased.isSelected() ? View.VISIBLE : View.GONE);
        mViewLiveEvent.setVisibility(mBtnLiveEvent.isSelected() ? View.VISIBLE : View.GONE);
        mBtnRental.setTextColor(mBtnRental.isSelected() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorGray22));
        mBtnPurchased.setTextColor(mBtnPurchased.isSelected() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorGray22));
        mBtnLiveEvent.setTextColor(mBtnLiveEvent.isSelected() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorGray22));
    }

    @Override
    public void onClick(android.view.View v) {
        // Each case sets pos, selects one button and clears the other two, then redraws the tabs
        // and filters the data again.
        switch (v.getId()) {
            case R.id.btn_rental:
                pos = 0;
                mBtnRental.setSelected(true);
                mBtnPurchased.setSelected(false);
                mBtnLiveEvent.setSelected(false);
                changeView();
                changeData();
                break;
            case R.id.btn_purchased:
                pos = 1;
                mBtnPurchased.setSelected(true);
                mBtnRental.setSelected(false);
                mBtnLiveEvent.setSelected(false);
                changeView();
                changeData();
                break;
            case R.id.btn_live_event:
                pos = 2;
                mBtnLiveEvent.setSelected(true);
                mBtnPurchased.setSelected(false);
                mBtnRental.setSelected(false);
                changeView();
                changeData();
                break;
        }
    }

    private void changeData() {
        // Builds the current tab's list from purchasedList and skips entries without
        // contentDetails. Rentals (0) keep non-live entries whose Rent_buy is null or lacks "buy".
        // Purchased (1) keep non-live entries whose Rent_buy contains "buy" and whose availableTo
        // gives -1 from TimeUtils.compareCurrentTime. Live (2) keep live entries, whatever
        // Rent_buy holds. Example: a non-live entry with Rent_buy "rent" appears only under
        // Rentals.
        List<PurchaseHistorybean.ResultsBean> data = new ArrayList<>();
        int i = 0;
        if (purchasedList != null) {
            while (i < purchasedList.size()) {
                if (purchasedList.get(i).getContentDetails() != null) {
                    if (pos == 0) {
                        if ((purchasedList.get(i).getProductInfo().getRent_buy() == null || !purchasedList.get(i).
                                getProductInfo().getRent_buy().contains("buy")) && !purchasedList.get(i).getContentDetails().isLive()) {
                            data.add(purchasedList.get(i));
                        }
                    } else if (pos == 1) {
                        if (purchasedList.get(i).getProductInfo().getRent_buy() != null && purchasedList.
                                get(i).getProductInfo().getRent_buy().contains("buy") &&
                                TimeUtils.compareCurrentTime(purchasedList.get(i).getContentDetails().getAvailableTo()) == -1
                                && !purchasedList.get(i).getContentDetails().isLive()) {
                            data.add(purchasedList.get(i));
                        }
                    } else if (pos == 2) {
                        if (purchasedList.get(i).getContentDetails().isLive()) {
                            data.add(purchasedList.get(i));
                        }
                    }
                }
                i++;
            }
        }
        // An empty result, including the case where purchasedList is null, hides the grid and
        // shows the empty panel; otherwise the filtered list is passed to setData together with
        // pos.
        if (data.size() == 0) {
            mRvContent.setVisibility(View.GONE);
            mClNotContent.setVisibility(View.VISIBLE);
        } else {
            mRvContent.setVisibility(View.VISIBLE);
            mPurchasesHistoryAdapter.setData(data, pos, false);
            mClNotContent.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
            case R.id.btn_rental:
            case R.id.btn_purchased:
            case R.id.btn_live_event:
                // Down from any tab jumps to the explore button only while the empty panel is
                // visible; otherwise it returns false and the default focus search runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mClNotContent.getVisibility() == android.view.View.VISIBLE) {
                            mBtnExplore.requestFocus();
                            return true;
                        }
                    }
                }
                break;
            case R.id.btn_explore:
                // Up from explore returns focus to the tab that matches pos, so focus goes back to
                // the tab the user last chose.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                   if (pos == 0) {
                       mBtnRental.requestFocus();
                       return true;
                   }
                   if (pos == 1) {
                       mBtnPurchased.requestFocus();
                       return true;
                   }
                   if (pos == 2) {
                       mBtnLiveEvent.requestFocus();
                       return true;
                   }

                }
                break;
        }
        return false;
    }
}
