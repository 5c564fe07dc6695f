/*
 * Shows the detail screen for one bundle and keeps it current while the user buys it, opens its
 * items or toggles it in their list. Each resume passes the bundle id to the presenter's
 * getSystemTime and requests the user's list. The presenter's callbacks then fill the views:
 * responBundleData builds the poster, text and horizontal item list on its first non-null call,
 * and later calls only switch the screen from locked to owned. The shared field mBundleBean marks
 * whether that first build has happened, and it supplies the id and title that the watch-list
 * button and analytics use.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.BundleItemAdapter;
import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.presenter.BundlePresenter;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.IBundleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the presenter's view, the adapter's item-click listener, the watch-list
 * button's click listener and the bundle button's focus listener, so all four callback paths read
 * and write the same fields below.
 */
public class BundleDetailActivity extends BaseActivity<BundlePresenter> implements IBundleView, BundleItemAdapter.OnItemClickListener, View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.cl_detail)
    ConstraintLayout mLayout;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_period)
    TextView mTvPeriod;
    @BindView(R.id.btn_purchased)
    TextView mBtnPurchased;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.ib_add_watch_list)
    ImageButton mIBAddWatch;
    @BindView(R.id.rv_bundle_content)
    RecyclerView mRvBundle;
    @BindView(R.id.iv_backgroud)
    ImageView mIvBackGroud;
    @BindView(R.id.tv_bundle_content)
    Button mBtnBundle;
    @BindView(R.id.view_bundle)
    View mBundleView;
    @BindView(R.id.tv_access_expired)
    TextView mTvAccessExpired;
    /**
     * Read from the "BundleId" extra in initData; onResume reads the extra again directly if this
     * is still null.
     */
    private String bundleId;
    /**
     * Null until the first non-null response arrives; responBundleData uses that null check to
     * choose between the full build and the lighter refresh, and onClick ignores taps while it is
     * null.
     */
    private BundleBean.ResultsBean mBundleBean;
    /**
     * Created once during the first build and kept afterwards, so a refresh only flips its block
     * flag and notifies it instead of replacing the list.
     */
    private BundleItemAdapter bundleItemAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_bundle;
    }

    @Override
    protected void initView() {
        // Each item gets 10dp of left and top spacing and 30dp of right spacing, converted to
        // pixels for the device density on every call.
        mRvBundle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = ScreenUtils.dip2px(getApplicationContext(), 10);
                outRect.top = ScreenUtils.dip2px(getApplicationContext(), 10);
                outRect.right = ScreenUtils.dip2px(getApplicationContext(), 30);
            }
        });
    }

    @Override
    protected void initData() {
        // The key must match the "BundleId" extra that onItemClick passes on to the movie screen.
        bundleId = getIntent().getStringExtra("BundleId");

    }

    @Override
    protected void initEvent() {
        mIBAddWatch.setOnClickListener(this);
        mBtnBundle.setOnFocusChangeListener(this);
    }

    @Override
    protected BundlePresenter initPresenter() {
        return new BundlePresenter(this, this);
    }


    @Override
    public void responBundleData(BundleBean.ResultsBean resultsBean) {
        // A null result shows the availability dialog and returns before any view or field is
        // touched.
        if (resultsBean == null) {
            showAvailableDialog();
            return;
        }
        if (mBundleBean == null) {
            mBundleBean = resultsBean;
            GlideUtils.loadImage(mIvImage, R.mipmap.glide_default_bg_portrait, mBundleBean.getImagePortrait(), new BitmapTransformation[]{new CenterCrop()});
            GlideUtils.loadImage(mIvBackGroud, -1, mBundleBean.getImageHero(), new BitmapTransformation[]{new CenterCrop()});
            mTvTitle.setText(mBundleBean.getTitle());
            mTvPeriod.setText(TicketDetailUtils.getBundlePeriod(mBundleBean));
            mLayout.setVisibility(View.VISIBLE);
            bundleItemAdapter = new BundleItemAdapter(this, resultsBean.getItems());
            bundleItemAdapter.setOnItemClickListener(this);
            // Having no history, or having a history with status "EXPIRED", counts as not owned:
            // the tip replaces the purchased badge and the adapter is told to block its items.
            if (resultsBean.getHistoryBean() == null || resultsBean.getHistoryBean().getStatus().equals("EXPIRED")) {
                mTvTip.setVisibility(View.VISIBLE);
                mBtnPurchased.setVisibility(View.GONE);
                bundleItemAdapter.setBlock(true);
            } else {
                mBtnPurchased.setVisibility(View.VISIBLE);
                mTvTip.setVisibility(View.GONE);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvBundle.setLayoutManager(layoutManager);
            mRvBundle.setAdapter(bundleItemAdapter);
        } else {
            // Later responses replace the stored bean but act only on the change from not owned to
            // owned, which is detected by the badge still being GONE; nothing on this path blocks
            // the items again.
            mBundleBean = resultsBean;
            if (mBundleBean.getHistoryBean() == null || mBundleBean.getHistoryBean().getStatus().equals("EXPIRED")) {
                //不做任何处理
            } else if (mBtnPurchased.getVisibility() == View.GONE) {
                bundleItemAdapter.setBlock(false);
                mBtnPurchased.setVisibility(View.VISIBLE);
                mTvTip.setVisibility(View.GONE);
                // Notifying the adapter makes items that are already bound redraw without the
                // block.
                bundleItemAdapter.notifyDataSetChanged();
            }
        }
        // Any compareCurrentTime result other than -1 selects the get-access tip text; -1 selects
        // the pre-order text.
        if (TimeUtils.compareCurrentTime(mBundleBean.getStartTime()) != -1) {
            mTvTip.setText(R.string.get_access_bundle);

        } else {
            mTvTip.setText(R.string.pre_order_bundle);
        }
        // The access-until date is filled only when the same time check passes and the history is
        // present and not expired; a "buy" purchase hides that date and makes the period INVISIBLE
        // (it keeps its space), while any other purchase shows the date.
        if (TimeUtils.compareCurrentTime(mBundleBean.getStartTime())!=-1) {
            if (mBundleBean.getHistoryBean() != null && !mBundleBean.getHistoryBean().getStatus().equals("EXPIRED")) {
                mTvAccessExpired.setText(getResources().getString(R.string.access_to,
                        TimeUtils.millisecondToDate3(mBundleBean.getHistoryBean().getExpiryTimeMillis())));
                if ("buy".equals(mBundleBean.getHistoryBean().getProductInfo().getRent_buy())) {
                    mTvAccessExpired.setVisibility(View.GONE);
                    mTvPeriod.setVisibility(View.INVISIBLE);
                } else {
                    mTvAccessExpired.setVisibility(View.VISIBLE);
                }
            }
        }
        // Only the rent_buy flag decides the badge text: "buy" gives the buy label, and any other
        // value, or no history at all, gives the rent label.
        if (mBundleBean.getHistoryBean() != null
                && "buy".equals(mBundleBean.getHistoryBean().getProductInfo().getRent_buy())) {
            mBtnPurchased.setText(R.string.bundle_buy_purchase);
        } else {
            mBtnPurchased.setText(R.string.bundle_rent_purchase);
        }

        // Runs on every non-null response, so a refresh reports again, not only the first build.
        new GtmData().reportGTMCustomFirstClick(mBundleBean.getBundleId(),"bundle","",mBundleBean.getTitle(),"","","","","","", "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an item or from a purchase reloads the data.
        mPresenter.getSystemTime(bundleId == null ? getIntent().getStringExtra("BundleId") : bundleId);
        mPresenter.getMyList();
        // Receives mBundleBean as it stands, which is still null on the first resume before any
        // response.
        checkAvailableForBundle(mBundleBean);
    }

    @Override
    public void onHandleMyListSuccess(MyListResp myListResp) {
        // Only the exact status "active" selects the button; the response is then posted on the
        // default EventBus either way.
        if ("active".equals(myListResp.getStatus())) {
            mIBAddWatch.setSelected(true);
        } else {
            mIBAddWatch.setSelected(false);
        }
        EventBus.getDefault().post(myListResp);
    }

    @Override
    public void onGetWatchListSuccess(List<ContentBean> watchListBeans) {
        // A null list hides the button but keeps its space; otherwise the button is shown and
        // selected when WatchListModel finds this bundle id under the type "Bundle".
        if (watchListBeans != null) {
            WatchListModel watchListModel = new WatchListModel();
            boolean isAdd = watchListModel.isAddToMyList(watchListBeans, "Bundle", bundleId);
            mIBAddWatch.setVisibility(View.VISIBLE);
            if (isAdd) {
                mIBAddWatch.setSelected(true);
            } else {
                mIBAddWatch.setSelected(false);
            }
        } else {
            mIBAddWatch.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(BundleBean.ResultsBean.ItemsBean itemsBean) {
        // The movie screen receives this bundle's id along with the item's content id.
        Intent intent = new Intent();
        intent.putExtra("contentId", itemsBean.getContentId());
        intent.putExtra("BundleId", bundleId);
        intent.setClass(BundleDetailActivity.this, MoviePlusDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_add_watch_list:
                if (mBundleBean == null) {
                    return;
                }
                // The selected state is read as "already in the list", so a tap removes the bundle
                // and otherwise adds it; the button is not toggled here but changes when
                // onHandleMyListSuccess reports the new status.
                boolean isSelect = mIBAddWatch.isSelected();
                // This local variable shadows the field and takes the id from the loaded bean, not
                // from the intent.
                String bundleId = mBundleBean.getBundleId();
                if (isSelect) {
                    new GtmData().reportRemoveContentWatchList(
                            mBundleBean.getBundleId(),
                            "bundle", "", mBundleBean.getTitle(),
                            "", "",
                            "", "");
                    mPresenter.deleteMyList(bundleId);
                } else {
                    new GtmData().reportGtmAddWatchList(
                            mBundleBean.getBundleId(),
                            "bundle", "", mBundleBean.getTitle(),
                            "", "",
                            "", "");
                    mPresenter.addMyList(bundleId);
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The indicator view under the bundle button is visible only while the button holds focus.
        mBundleView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }
}
