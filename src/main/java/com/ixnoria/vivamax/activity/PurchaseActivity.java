/*
 * Shows a purchase confirmation screen for one content item and runs its in-app billing flow.
 * initView either reads a DetailBean.ResultsBean from the intent or asks the presenter for
 * details, and getData later feeds that result into initUI, which fills the views and product
 * rows. The buy button calls the presenter's getBlockData. onVpnStatus then shows a blocking
 * dialog or re-posts matching store purchases, and onCancelSuccess hands the chosen product to
 * BillingUtil. response receives billing states and posts successful purchases through the
 * presenter; postResult returns them to BillingUtil, and a "CONSUMED" state fires analytics events
 * and a success dialog. The position field links row clicks, billing start, price lookup and
 * analytics to the chosen product row.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.PurchaseTeamsAdapter;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseProductBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.PurchaseDialog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.PurchasePresenter;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.FirebaseAnalyticsUtils;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.IPurchaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view (IPurchaseView), the click handler for its own views, and the
 * BillingUtil.BillingListener whose response method receives billing outcomes.
 */
public class PurchaseActivity extends BaseActivity<PurchasePresenter> implements IPurchaseView, View.OnClickListener, BillingUtil.BillingListener {

    private final String TAG = "PurchaseActivity";
    @BindView(R.id.layout_purchase)
    ConstraintLayout mLayout;
    @BindView(R.id.layout_close)
    ConstraintLayout mLayoutClose;
    @BindView(R.id.cl_select1)
    ConstraintLayout mClSelect1;
    @BindView(R.id.cl_select2)
    ConstraintLayout mClSelect2;
    @BindView(R.id.tv_movie_only)
    TextView mTvMovieOnly1;
    @BindView(R.id.tv_movie_only2)
    TextView mTvMovieOnly2;
    @BindView(R.id.movie_img)
    ImageView mIvMovie;
    @BindView(R.id.tv_title)
    TextView mTvPageTitle;
    @BindView(R.id.movie_title)
    TextView mTvTitle;
    @BindView(R.id.movie_type)
    TextView mTvType;
    @BindView(R.id.movie_state)
    TextView mTvState;
    @BindView(R.id.movie_genre)
    TextView mTvGenre;
    @BindView(R.id.coming_movie_state)
    TextView mTvComingState;
    @BindView(R.id.coming_movie_time)
    TextView mTvComingTime;
    @BindView(R.id.iv_4k)
    ImageView mIv4K;
    @BindView(R.id.btn_buy_ticket)
    Button mBtnBuy;
    @BindView(R.id.rv_teams)
    RecyclerView mRvTeams;
    @BindView(R.id.tv_accept01)
    TextView mTvPrivacy;
    @BindView(R.id.tv_access_terms)
    TextView mTvTerms;
    @BindView(R.id.tv_price)
    TextView mTvPrice1;
    @BindView(R.id.tv_price2)
    TextView mTvPrice2;
    @BindView(R.id.tv_season_pass)
    TextView mTvSeasonPass;
    @BindView(R.id.tv_payment_description)
    TextView mTvPaymentDescription;
    @BindView(R.id.select_title)
    TextView mTvSelect;
    /**
     * Product rows built by TicketDetailUtils from the bean's results list. Index 0 backs the
     * first select row and index 1 the second. The list stays null until initUI finds a non-null
     * results list.
     */
    private List<PurchaseProductBean.ResultsBean> mList;
    /**
     * Content being bought, taken from the "bean" extra or from the first result in getData. Most
     * callbacks dereference it, so they rely on it having been set before the user can act.
     */
    private DetailBean.ResultsBean bean;
    private String subId1;
    private String subId2;
    /**
     * Read from SPUtils with an empty default in initUI, then passed to TicketDetailUtils both for
     * filtering products and for formatting prices.
     */
    private String locale;
    /**
     * Index of the chosen row: 0 for the first row and 1 for the second. It is set by row taps and
     * by initUI, and read to pick the product in mList and the price text for events.
     */
    private int position = 0;


    @Override
    protected int getLayout() {
        return R.layout.activity_purchase;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected PurchasePresenter initPresenter() {
        return new PurchasePresenter(this, this);
    }

    @Override
    protected void initView() {
        // A non-empty "Bundle" extra always takes the bean straight from the intent. Without it, a
        // non-empty "content_id" wins and details are fetched, so initUI runs later from getData.
        // For example, no Bundle and content_id "abc" leads to getDetail("abc") with the screen
        // not yet filled.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Bundle"))) {
            bean = (DetailBean.ResultsBean) getIntent().getSerializableExtra("bean");
            initUI();
        } else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("content_id"))) {
                mPresenter.getDetail(getIntent().getStringExtra("content_id"));
            } else {
                // Neither extra was given, so the serialized "bean" extra is the only source.
                bean = (DetailBean.ResultsBean) getIntent().getSerializableExtra("bean");
                initUI();
            }
        }
    }

    /**
     * Fills every view from bean in a fixed order: poster, type line, 4K badge, product rows, then
     * one branch (bundle, live, season pass or plain content) for titles, terms, button text and
     * bullet lines, and finally the policy text, the bullet list and the reveal of the root
     * layout.
     */
    private void initUI() {
        //设置海报
        GlideUtils.loadImage(mIvMovie, R.mipmap.glide_default_bg_portrait, bean.getImagePortrait480(), new BitmapTransformation[]{new CenterCrop()});
        //Title
        mTvTitle.setText(bean.getTitle());
        //设置type  year|status|duration|language
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Bundle"))) {
            // Bundles hide the type line, though the text below is still assigned.
            mTvType.setVisibility(View.GONE);
        }
        // A get_id of "Episode" shows only release and language, with no duration or rating.
        if ("Episode".equals(bean.get_id())) {
            mTvType.setText(bean.getRelease() + " | " + bean.getLanguage());
        } else if (!bean.isLive()) {
            String time = bean.getDuration();

            // Converts the duration text by its colon-separated parts. "1:45:00" has 3 parts and
            // becomes "1h 45min". "45:00" has 2 parts and becomes "45min". Other shapes are left
            // as they are.
            if (time != null && time.split(":").length == 3) {
                time = time.split(":")[0] + "h " + time.split(":")[1] + "min";

            } else if (time != null && time.split(":").length == 2) {
                time = time.split(":")[0] + "min";
            }
            // The rating segment appears only when a rating is present, giving "release | rating |
            // time | language" or "release | time | language".
            mTvType.setText(bean.getRelease() + (bean.getRating() != null ? " | " + bean.getRating() : "") + " | " + time + " | " + bean.getLanguage());
        } else {
            mTvType.setText(bean.getRelease() + " | " + bean.getLanguage());
        }
        //判断是否为4k
        if (bean.isMedia4kExists()) {
            mIv4K.setVisibility(View.VISIBLE);
        } else {
            mIv4K.setVisibility(View.GONE);
        }
        // Stored here because the product list and price formatting below need it.
        locale = (String) SPUtils.get("locale", "");
        //类型
        mTvGenre.setText(bean.getGenre());
        mTvGenre.setVisibility(TextUtils.isEmpty(bean.getGenre()) ? View.GONE : View.VISIBLE);
        //判断是1个还是2个产品ID
        if (bean.getResultsList() != null) {
            // Live items use the two-argument overload. Other items also pass the "isRentBuy"
            // extra (false when absent), so rent and buy screens can get different products.
            if (bean.isLive()) {
                mList = TicketDetailUtils.getPurchaseList(bean.getResultsList(), locale);
            } else {
                mList = TicketDetailUtils.getPurchaseList(bean.getResultsList(), locale, getIntent().getBooleanExtra("isRentBuy", false));
            }

        }
        //对应文字和金额
        if (mList == null || mList.size() == 0) {
            mTvSelect.setVisibility(View.GONE);
            mClSelect1.setVisibility(View.GONE);
            mClSelect2.setVisibility(View.GONE);
            mBtnBuy.setVisibility(View.INVISIBLE);
        } else if (mList.size() == 1) {
            // A single product uses only row 1, with its own shape_ticket_only background.
            // position keeps its current value, 0 unless changed.
            mClSelect2.setVisibility(View.GONE);
            mTvSelect.setVisibility(View.GONE);
            mTvMovieOnly1.setText(mList.get(0).getTitle());
            mTvPrice1.setText(TicketDetailUtils.getPrice(mList.get(0), locale));
            mClSelect1.setBackground(getResources().getDrawable(R.drawable.shape_ticket_only));
            subId1 = mList.get(0).getSubs_id();
            selectPurchase(true);
        } else {
            // Two products fill both rows. Row 1's sub id is not stored here; later code reads ids
            // from mList by position instead.
            mTvSelect.setVisibility(View.VISIBLE);
            mTvMovieOnly1.setText(mList.get(0).getTitle());
            mTvPrice1.setText(TicketDetailUtils.getPrice(mList.get(0), locale));
            mTvMovieOnly2.setText(mList.get(1).getTitle());
            mTvPrice2.setText(TicketDetailUtils.getPrice(mList.get(1), locale));
            subId2 = mList.get(1).getSubs_id();
            // Sets the default choice. Row 1 is preselected when its title contains "Extras",
            // otherwise row 2. For example, the titles "Movie + Extras" and "Movie" give position
            // 0.
            if(mList.get(0).getTitle().contains("Extras")){
                position = 0;
                selectPurchase(true);
            }else{
                position = 1;
                selectPurchase(false);
            }
        }
        // Collects the bullet lines shown in the RecyclerView. Each branch below adds its own set.
        List<String> list = new ArrayList<>();
        // The branch order decides precedence: bundle first, then live, then season pass (non-null
        // getSeasonPassTill), then plain content. An item with a Bundle extra therefore never
        // takes the live path.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Bundle"))) {
            //title
            if (getIntent().getBooleanExtra("isRentBuy", false)) {
                mTvPageTitle.setText(getString(R.string.rental_confirmation));
                mTvTerms.setText(getResources().getString(R.string.rental_terms));
                mTvSelect.setText(getResources().getString(R.string.bundle_rental));
                list.add(getResources().getString(R.string.bundle_item1));
                list.add(getResources().getString(R.string.bundle_item2));
                list.add(getResources().getString(R.string.bundle_item3));
                list.add(getResources().getString(R.string.bundle_item4));

                // A compareCurrentTime result of -1 for availableFrom is the case treated as a
                // pre-order. It shows the pre-order label, a yellow period and the pre-order
                // button text.
                if (bean.getAvailableFrom() != null && TimeUtils.compareCurrentTime(bean.getAvailableFrom()) == -1) {
                    mTvComingState.setText("This is a pre-order");
                    mTvComingTime.setText(TicketDetailUtils.getPeriodByBundleComingSoon(bean));
                    mTvComingTime.setTextColor(getResources().getColor(R.color.colorYellow5));
                    mTvComingState.setVisibility(View.VISIBLE);
                    mBtnBuy.setText(getResources().getString(R.string.pre_order_rent_Bundle));
                } else {
                    // Not a pre-order, so the rental period is shown in white and the pre-order
                    // label is hidden.
                    mTvComingTime.setText(TicketDetailUtils.getPeriodByRentBundle(bean));
                    mTvComingTime.setTextColor(getResources().getColor(R.color.colorWhite1));
                    mTvComingState.setVisibility(View.GONE);
                    mBtnBuy.setText(getResources().getString(R.string.rent_bundle));
                }
            } else {
                //Bundle
                mTvSelect.setVisibility(View.VISIBLE);
                // The buy bundle path makes the select title visible even when the one-product
                // case hid it above.
                mTvSelect.setText(getResources().getString(R.string.purchase_bundle));
                //terms
                mTvTerms.setText(getResources().getString(R.string.buy_access_terms));
                //文本描述
                list.add(getResources().getString(R.string.buy_season_pass_item1));
                list.add(getResources().getString(R.string.buy_season_pass_item2));
                list.add(getResources().getString(R.string.buy_season_pass_item3));
                //button
                mBtnBuy.setBackground(getResources().getDrawable(R.drawable.shape_button_gray_radius_bg));
                if (bean.getAvailableFrom() != null && TimeUtils.compareCurrentTime(bean.getAvailableFrom()) == -1) {
                    mTvComingState.setText("This is a pre-order");
                    mTvComingTime.setText(TicketDetailUtils.getPeriodByBundleComingSoon(bean));
                    mTvComingTime.setTextColor(getResources().getColor(R.color.colorYellow5));
                    mTvComingState.setVisibility(View.VISIBLE);
                    mBtnBuy.setText(getResources().getString(R.string.pre_order_buy_Bundle));
                } else {
                    mTvComingTime.setText(TicketDetailUtils.getPeriodByBuyBundle(bean));
                    mTvComingTime.setTextColor(getResources().getColor(R.color.colorWhite1));
                    mBtnBuy.setText(getResources().getString(R.string.buy_bundle));
                    mTvComingState.setVisibility(View.GONE);
                }
            }
            // The period line is shown in both bundle sub-branches, including when its text came
            // from the rent or buy period helpers.
            mTvComingTime.setVisibility(View.VISIBLE);
        } else if (bean.isLive()) {//判断是live还是season
            // Live items never show the pre-order label. Their period comes from getLivePeriod.
            mTvComingState.setVisibility(View.GONE);
            mTvComingTime.setText(TicketDetailUtils.getLivePeriod(bean));
            mTvComingTime.setTextColor(getResources().getColor(R.color.colorWhite1));
            mTvComingTime.setVisibility(View.VISIBLE);
            //文本描述
            list.add(getResources().getString(R.string.live_teams1));
            list.add(getResources().getString(R.string.live_teams2));
            list.add(getResources().getString(R.string.live_teams3));
            list.add(getResources().getString(R.string.live_teams4));
            list.add(getResources().getString(R.string.watched_on_account_live));
            //select
            mTvSelect.setText(getResources().getString(R.string.ticket_type));
            //terms
            mTvTerms.setText(getResources().getString(R.string.ticket_terms));
            //button
            mBtnBuy.setText(getResources().getString(R.string.purchase_ticket));
        } else if (bean.getSeasonPassTill() != null) { //season pass
            // Only non-tablet screens get the 12x9 dp icon. setBounds is required because
            // setCompoundDrawables draws the drawable at the bounds it already has.
            if (!ScreenUtils.isPad(this)) {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_season_pass);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(this, 12), ScreenUtils.dip2px(this, 9));
                mTvSeasonPass.setCompoundDrawables(drawable, null, null, null);
            }
            mTvSeasonPass.setVisibility(View.VISIBLE);
            if (getIntent().getBooleanExtra("isRentBuy", false)) {
                mTvPageTitle.setText(getString(R.string.rental_confirmation));
                mTvTerms.setText(getResources().getString(R.string.rental_terms));
                mTvSelect.setText(getResources().getString(R.string.season_pass_rental_type));
                list.add(getResources().getString(R.string.season_pass_item1));
                list.add(getResources().getString(R.string.season_pass_item2));
                list.add(getResources().getString(R.string.season_pass_item3));
                list.add(getResources().getString(R.string.season_pass_item4));

                if (bean.getAvailableFrom() != null && TimeUtils.compareCurrentTime(bean.getAvailableFrom()) == -1) {
                    mTvComingState.setText("This is a pre-order");
                    // A season pass rental pre-order uses getPeriodByPurchaseSeasonPass, while the
                    // available case uses getPeriodBySeasonPass.
                    mTvComingTime.setText(TicketDetailUtils.getPeriodByPurchaseSeasonPass(bean));
                    mTvComingTime.setTextColor(getResources().getColor(R.color.colorYellow5));
                    mTvComingState.setVisibility(View.VISIBLE);
                    mBtnBuy.setText(getResources().getString(R.string.pre_order_season_pass_rental));
                } else {
                    mTvComingTime.setText(TicketDetailUtils.getPeriodBySeasonPass(bean));
                    mTvComingTime.setTextColor(getResources().getColor(R.color.colorWhite1));
                    mTvComingState.setVisibility(View.GONE);
                    mBtnBuy.setText(getResources().getString(R.string.season_pass_rental));
                }
            } else {
                // The season pass buy path forces the select title visible, as the bundle buy path
                // does.
                mTvSelect.setVisibility(View.VISIBLE);
                mTvSelect.setText(getResources().getString(R.string.purchase_season_pass));
                mTvTerms.setText(getResources().getString(R.string.buy_access_terms));
                mBtnBuy.setText(getResources().getString(R.string.purchase_season_pass_buy));
                //文本描述
                list.add(getResources().getString(R.string.buy_season_pass_item1));
                list.add(getResources().getString(R.string.buy_season_pass_item2));
                list.add(getResources().getString(R.string.buy_season_pass_item3));
                //button
                mBtnBuy.setBackground(getResources().getDrawable(R.drawable.shape_button_gray_radius_bg));

                if (bean.getAvailableFrom() != null && TimeUtils.compareCurrentTime(bean.getAvailableFrom()) == -1) {
                    mTvComingState.setText("This is a pre-order");
                    mTvComingTime.setText(TicketDetailUtils.getPeriodByPurchaseSeasonPassPreOrder(bean));
                    mTvComingTime.setTextColor(getResources().getColor(R.color.colorYellow5));
                    mTvComingState.setVisibility(View.VISIBLE);
                    mBtnBuy.setText(getResources().getString(R.string.pre_order_season_pass_buy_content));
                } else {
                    // When not a pre-order, the period text is emptied but the view is still made
                    // visible just after.
                    mTvComingTime.setText("");
                    mBtnBuy.setText(getResources().getString(R.string.purchase_season_pass_buy));
                }
            }
            mTvComingTime.setVisibility(View.VISIBLE);
        } else {
            // Plain movie or episode. Rent and buy differ in title, select text, terms, bullets
            // and button label.
            if (getIntent().getBooleanExtra("isRentBuy", false)) {
                //title
                mTvPageTitle.setText(getString(R.string.rental_confirmation));
                mTvSelect.setText(getResources().getString(R.string.select_rental_type));
                mBtnBuy.setText(getResources().getString(R.string.rent_content));
                // With no availableFrom, neither the pre-order line nor the state line is shown.
                if (bean.getAvailableFrom() != null) {
                    if (TimeUtils.compareCurrentTime(bean.getAvailableFrom()) == -1) {
                        mTvComingState.setVisibility(View.VISIBLE);
                        mTvComingState.setText("This is a pre-order");
                        mTvComingTime.setVisibility(View.VISIBLE);
                        mTvComingTime.setText(TicketDetailUtils.getPurchasePurchasePeriod(this, bean));
                        mBtnBuy.setText(getResources().getString(R.string.pre_order_rent_content));
                    } else {
                        // Once available, the rental period goes into the state line instead of
                        // the coming-time line.
                        mTvState.setText(TicketDetailUtils.getRentPurchasePurchasePeriod(bean));
                        mTvState.setVisibility(View.VISIBLE);
                    }
                }
                //terms
                mTvTerms.setText(R.string.rental_terms);
                //文本描述
                list.add(getResources().getString(R.string.rental_item1));
                // Episodes swap the second rental bullet for the completed-series line.
                if ("Episode".equals(bean.get_id())) {
                    list.add(getResources().getString(R.string.view_completed_series));
                } else {
                    list.add(getResources().getString(R.string.rental_item2));
                }
                list.add(getResources().getString(R.string.rental_item3));
                list.add(getResources().getString(R.string.rental_item4));
                // Only the plain rental path sets a payment description. Other paths keep the
                // layout's text.
                mTvPaymentDescription.setText(getString(R.string.rental_payment_description));
            } else {
                //select
                mTvSelect.setVisibility(View.VISIBLE);
                mTvSelect.setText(getResources().getString(R.string.buy_terms));
                //terms
                mTvTerms.setText(R.string.buy_access_terms);
                //button
                mBtnBuy.setText(getResources().getString(R.string.buy_content));

                if (bean.getAvailableFrom() != null) {
                    if (TimeUtils.compareCurrentTime(bean.getAvailableFrom()) == -1) {
                        mTvComingState.setVisibility(View.VISIBLE);
                        mTvComingState.setText("This is a pre-order");
                        mTvComingTime.setVisibility(View.VISIBLE);
                        mTvComingTime.setText(TicketDetailUtils.getPurchasePurchasePeriod(this, bean));
                        mBtnBuy.setText(getResources().getString(R.string.pre_order_buy_content));
                    } else {
                        // Once available, a buy shows its availability text in the state line.
                        mTvState.setText(TicketDetailUtils.getBuyAvailableFrom(this, bean));
                        mTvState.setVisibility(View.VISIBLE);
                    }
                }
                //文本描述
                list.add(getResources().getString(R.string.buy_item1));
                list.add(getResources().getString(R.string.buy_item2));
                list.add(getResources().getString(R.string.watched_on_account));
                //button
                mBtnBuy.setBackground(getResources().getDrawable(R.drawable.shape_button_gray_radius_bg));
            }
        }


        //设置隐私
        customPolicyText();
        //对应文字和点
        PurchaseTeamsAdapter adapter = new PurchaseTeamsAdapter(this, list);
        mRvTeams.setLayoutManager(new LinearLayoutManager(this));
        // Adds an 8 dp bottom gap under each bullet row, converted to pixels by dip2px.
        mRvTeams.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = ScreenUtils.dip2px(getApplicationContext(), 8);
            }
        });
        mRvTeams.setAdapter(adapter);
        // The root layout is revealed only after every view is filled. On the content_id path,
        // this happens only once getData has a result.
        mLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        // The buy button, close area and both product rows all route to onClick below.
        mBtnBuy.setOnClickListener(this);
        mLayoutClose.setOnClickListener(this);
        mClSelect1.setOnClickListener(this);
        mClSelect2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.layout_close://顶部关闭按钮
                finish();
                break;
            case R.id.cl_select1:
                // position must be set along with the restyle, because billing start and analytics
                // read it, not the selected state.
                position = 0;
                selectPurchase(true);
                break;
            case R.id.cl_select2:
                position = 1;
                selectPurchase(false);
                break;
            case R.id.btn_buy_ticket:
                // Billing is not started here. This only asks the presenter for
                // getBlockData(true), and onCancelSuccess is where BillingUtil is invoked.
                mPresenter.getBlockData(true);
                break;
        }
    }

    @Override
    public void response(String state, Purchase purchase, String subscriprionId) {
        setLoadingVisibility(false);
        // SUCCESS stores the order id, token and time on the cached "profile" object. It then
        // builds a request with the content id, token, session token and the subscription id from
        // the callback, typed "google".
        if (state.equals("SUCCESS")) {
            //购买成功
            ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
            profileBean.setPurchaseId(purchase.getOrderId());
            profileBean.setPurchaseToken(purchase.getPurchaseToken());
            profileBean.setPurchaseTime(purchase.getPurchaseTime());
            SPUtils.putObject("profile", profileBean);
            PurchaseRequest purchaseRequest = new PurchaseRequest();
            purchaseRequest.setContentId(bean.getContentId());
            purchaseRequest.setPurchaseToken(purchase.getPurchaseToken());
            purchaseRequest.setSessionToken((String) SPUtils.get("session_token", ""));
            purchaseRequest.setSubscriptionId(subscriprionId);
            purchaseRequest.setSubscriptionType("google");
            //更新订阅状态
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.postPurchase(purchaseRequest);
                }
            });

        } else if (state.equals("CANCELED")) {
            ToastUtils.showShort(getResources().getString(R.string.purchase_cancel));
        } else if (state.equals("NOTQUERY")) {
            ToastUtils.showShort(getResources().getString(R.string.purchase_notquery));
        } else if (state.equals("CONNECTFAILED")) {//连接谷歌号后端失败
            ToastUtils.showShort(getResources().getString(R.string.purchase_connectfailed));
        } else if (state.equals("CONSUMED")) {
            String str = getIntent().getStringExtra("from");
            //netcore
            String amount = "";
            // Uses row 1's price for position 0 and row 2's for any other value, matching the
            // chosen product.
            if (position == 0) {
                if (mTvPrice1.getText() != null) {
                    amount = mTvPrice1.getText().toString();
                }
            } else {
                if (mTvPrice2.getText() != null) {
                    amount = mTvPrice2.getText().toString();
                }
            }
            new NetcoreEven().trackEventPaymentCompleted("google", amount, "success");
            //gtm
            if (bean.isLive()) {
                if (getIntent().getBooleanExtra("isRentBuy", false)) {
                    new GtmData().reportPlusRent(amount, subscriprionId, this, bean.getContentId(), "movie", bean.getGenre(), bean.getTitle(), "", "", GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), str, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                } else {
                    new GtmData().reportPlusBuy(amount, subscriprionId, this, bean.getContentId(), "movie", bean.getGenre(), bean.getTitle(), "", "", GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), str, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                }
                //firebase
                FirebaseAnalyticsUtils.reportSubscriptionForLive(amount, bean.getTitle() != null ? bean.getTitle() : bean.getContentId(), subscriprionId);
                //netcore
                new NetcoreEven().trackEventSubscriptionupdated("success", TimeUtils.parseDate8(bean.getLiveStartTime()), TimeUtils.parseDate8(bean.getLiveEndTime()), subscriprionId, bean.getContentId(), bean.getTitle(), null, "google");
            } else {
                // A season pass reports type "TVSeries" with the episode content id and episode
                // title, and sends rent or buy as its last argument.
                if (bean.getSeasonPassTill() != null) {
                    if (getIntent().getBooleanExtra("isRentBuy", false)) {
                        new GtmData().reportPlusRent(amount, subscriprionId, this, bean.getEpisodeContentId(), "TVSeries", bean.getGenre(), "", bean.getTitle(), bean.getEpisodeTitleDetail(), GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), str, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                    } else {
                        new GtmData().reportPlusBuy(amount, subscriprionId, this, bean.getEpisodeContentId(), "TVSeries", bean.getGenre(), "", bean.getTitle(), bean.getEpisodeTitleDetail(), GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), str, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                    }
                    //firebase
                    FirebaseAnalyticsUtils.reportSubscriptionSeassionPass(amount, bean.getTitle() != null ? bean.getTitle() : bean.getContentId(), subscriprionId, getIntent().getBooleanExtra("isRentBuy", false) ? "rent" : "buy");
                    //netcore
                    new NetcoreEven().trackEventSubscriptionupdated("success", TimeUtils.parseDate8(bean.getAvailableFrom()), TimeUtils.parseDate8(bean.getAvailableTo()), subscriprionId, bean.getContentId(), bean.getTitle(), bean.getEpisodeTitleDetail(), "google");
                } else {
                    //gtm
                    if (getIntent().getBooleanExtra("isRentBuy", false)) {
                        if ("Episode".equals(bean.get_id())) {
                            new GtmData().reportPlusRent(amount, subscriprionId, this, bean.getEpisodeContentId(), "TVSeries", bean.getGenre(), "", bean.getTitle(), bean.getEpisodeTitleDetail(), GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), str, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                            //netcore
                            new NetcoreEven().trackEventSubscriptionupdated("success", TimeUtils.parseDate8(bean.getAvailableFrom()), TimeUtils.parseDate8(bean.getAvailableTo()), subscriprionId, bean.getContentId(), bean.getTitle(), bean.getEpisodeTitleDetail(), "google");
                        } else {
                            if (TextUtils.isEmpty(getIntent().getStringExtra("Bundle"))) {
                                new GtmData().reportPlusRent(amount, subscriprionId, this, bean.getContentId(), "movie", bean.getGenre(), bean.getTitle(), "", "", GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), str, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                            } else {
                                new GtmData().reportPlusRent(amount, subscriprionId, this, bean.getContentId(), "bundle", bean.getGenre(), bean.getTitle(), "", "", GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), str, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                            }
                            //netcore
                            new NetcoreEven().trackEventSubscriptionupdated("success", TimeUtils.parseDate8(bean.getAvailableFrom()), TimeUtils.parseDate8(bean.getAvailableTo()), subscriprionId, bean.getContentId(), bean.getTitle(), null, "google");
                        }
                    } else {
                        if ("Episode".equals(bean.get_id())) {
                            new GtmData().reportPlusBuy(amount, subscriprionId, this, bean.getEpisodeContentId(), "TVSeries", bean.getGenre(), "", bean.getTitle(), bean.getEpisodeTitleDetail(), GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), str, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                            //netcore
                            new NetcoreEven().trackEventSubscriptionupdated("success", TimeUtils.parseDate8(bean.getAvailableFrom()), TimeUtils.parseDate8(bean.getAvailableTo()), subscriprionId, bean.getContentId(), bean.getTitle(), bean.getEpisodeTitleDetail(), "google");
                        } else {
                            if (TextUtils.isEmpty(getIntent().getStringExtra("Bundle"))) {
                                new GtmData().reportPlusBuy(amount, subscriprionId, this, bean.getContentId(), "movie", bean.getGenre(), bean.getTitle(), "", "", GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), str, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                            } else {
                                new GtmData().reportPlusBuy(amount, subscriprionId, this, bean.getContentId(), "bundle", bean.getGenre(), bean.getTitle(), "", "", GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), str, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                            }
                            //netcore
                            new NetcoreEven().trackEventSubscriptionupdated("success", TimeUtils.parseDate8(bean.getAvailableFrom()), TimeUtils.parseDate8(bean.getAvailableTo()), subscriprionId, bean.getContentId(), bean.getTitle(), null, "google");
                        }
                    }
                    //firebase
                    FirebaseAnalyticsUtils.reportSubscriptionPlus(amount, mList.get(position), bean.getContentId(), subscriprionId, getIntent().getBooleanExtra("isRentBuy", false) ? "rent" : "buy");
                }
            }
            // The success dialog closes the screen when OK is tapped. The state string is the
            // fragment tag.
            PurchaseDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, getResources().getString(R.string.ok), true, bean.isLive()).show(getSupportFragmentManager(), state);
        } else if (state.equals("ERROR")) {
            //netcore
            new NetcoreEven().trackEventPaymentCompleted("google", null, "fail");
            setLoadingVisibility(false);
            PurchaseDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, getResources().getString(R.string.ok), false, bean.isLive()).show(getSupportFragmentManager(), state);

        } else {
            //netcore
            new NetcoreEven().trackEventPaymentCompleted("google", null, "fail");
            ToastUtils.showShort(getResources().getString(R.string.purchase_other));
        }
    }

    /**
     * Builds "Read" + terms + " and " + privacy + "." with two clickable spans. Each span covers
     * [length - text length, length) measured right after that text is appended, so the append
     * must come before setSpan. For example, "Read" (4 chars) plus a 20-char terms string gives a
     * span of 4..24.
     */
    private void customPolicyText() {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        builder.append("Read");
        builder.append(getText(R.string.terms_condition));
        //第一个字符串的点击
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens SettingOtherActivity with a page title and web address as extras.
                Intent intent = new Intent(getApplicationContext(), SettingOtherActivity.class);
                intent.putExtra("title", getResources().getString(R.string.terms_condition));
                intent.putExtra("url", "https://web.streaming.example/terms_and_conditions");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws each link blue with no underline instead of the default link style.
                ds.setColor(getResources().getColor(R.color.colorBlue));    // 设置文本颜色
                ds.setUnderlineText(false);                  // 去除下划线
            }
        }, builder.length() - getText(R.string.terms_condition).length(), builder.length(), 0);
        builder.append(" and ");
        builder.append(getText(R.string.privacy));
        //第二个字符串的点击
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), SettingOtherActivity.class);
                intent.putExtra("title", getResources().getString(R.string.privacy));
                intent.putExtra("url", "https://web.streaming.example/privacy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue));    // 设置文本颜色
                ds.setUnderlineText(false); // 去除下划线
            }
        }, builder.length() - getText(R.string.privacy).length(), builder.length(), 0);
        // Appended after both spans, so it stays outside the clickable ranges.
        builder.append(".");
        mTvPrivacy.setText(builder);
        //设置TextView可点击
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //订阅产品
    @Override
    public void responseListSubId(List<String> subs) {

    }

    @Override
    public void postResult(PurchaseRequest purchaseRequests, boolean isSuccess) {
        // On success, the backend-accepted request goes back to BillingUtil.handlePurchase. On
        // failure, a dialog is shown whose OK closes the screen.
        if (isSuccess) {
            BillingUtil.getInstance().handlePurchase(purchaseRequests);
        } else {
            setLoadingVisibility(false);
            PurchaseDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, getResources().getString(R.string.ok), false, bean.isLive()).show(getSupportFragmentManager(), TAG);
        }

    }

    @Override
    public void getData(DetailBean detailBean) {
        // Uses only the first result. A null response or null results leaves bean unset and the
        // root layout hidden.
        if (detailBean != null && detailBean.getResults() != null) {
            //获取详情
            bean = detailBean.getResults().get(0);
            //更新UI
            initUI();
        }
    }

    @Override
    public void onVpnStatus(String status) {
        // "not_ph" shows BlockErrorMessage. "open_vpn" shows CheckVpnDialog unless
        // MyApplication.isByPassVPN is true. Either dialog closes the screen.
        if (status.equals("not_ph")) {
            setLoadingVisibility(false);
            BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, getResources().getString(R.string.go_back)).show(getSupportFragmentManager(), "TAG");
        } else if (status.equals("open_vpn") && !MyApplication.isByPassVPN) {
            setLoadingVisibility(false);
            CheckVpnDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, getResources().getString(R.string.go_back)).show(getSupportFragmentManager(), "TAG");

        } else {
            // Other statuses act only when the bean has at least one ticket product id. With no
            // local store purchases, the presenter fetches purchase history for the content.
            if (bean != null && bean.getTicketProductId() != null && bean.getTicketProductId().size() != 0) {
                if (BillingUtil.getInstance().queryPurchases() == null || BillingUtil.getInstance().queryPurchases().size() == 0) {
                    mPresenter.getHistoryPurchase(bean.getContentId());
                } else {
                    for (int i = 0; i < BillingUtil.getInstance().queryPurchases().size(); i++) {
                        Purchase purchase = (Purchase) BillingUtil.getInstance().queryPurchases().get(i);
                        if (bean.getContentId().equals(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                            PurchaseRequest purchaseRequest = new PurchaseRequest();
                            purchaseRequest.setContentId(bean.getContentId());
                            purchaseRequest.setPurchaseToken(((Purchase) BillingUtil.getInstance().queryPurchases().get(i)).getPurchaseToken());
                            purchaseRequest.setSessionToken((String) SPUtils.get("session_token", ""));
                            purchaseRequest.setSubscriptionId(mList.get(position).getSubs_id());
                            purchaseRequest.setSubscriptionType("google");
                            //更新订阅状态
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.postPurchase(purchaseRequest);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    //发起订阅
    @Override
    public void onCancelSuccess() {
        // Hands the chosen product's subs id, this activity as context and listener, and the
        // content id to BillingUtil. Results come back through response.
        BillingUtil.getInstance().initBuillingUtil(mList.get(position).getSubs_id(), this, PurchaseActivity.this, bean.getContentId());
        //netcore
        String price = mTvPrice1.getText().toString();
        // The payment-started event carries row 1's price text unless position is 1, in which case
        // row 2's is used.
        String currencyName = price;
        if (position == 1) {
            currencyName = mTvPrice2.getText().toString();
        }
        new NetcoreEven().trackEventPaymentStarted("google", currencyName);
    }


    /**
     * Marks one row selected and the other not. isFirst true makes row 1's texts colorWhite and
     * row 2's colorWhite15, and false does the reverse. It does not change position, so callers
     * set that themselves.
     */
    private void selectPurchase(boolean isFirst) {
        mClSelect1.setSelected(isFirst);
        mClSelect2.setSelected(!isFirst);
        mTvMovieOnly1.setTextColor(isFirst ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorWhite15));
        mTvPrice1.setTextColor(isFirst ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorWhite15));
        mTvMovieOnly2.setTextColor(isFirst ? getResources().getColor(R.color.colorWhite15) : getResources().getColor(R.color.colorWhite));
        mTvPrice2.setTextColor(isFirst ? getResources().getColor(R.color.colorWhite15) : getResources().getColor(R.color.colorWhite));
    }
}
