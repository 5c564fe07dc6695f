/*
 * Renders a bundle's detail screen and drives its purchase, watch-list and share actions. Each
 * time the screen becomes visible it asks the presenter for the system time and the user's list.
 * The presenter then calls back into responBundleData, onGetWatchListSuccess and
 * onHandleMyListSuccess, and those callbacks set what the views show. The purchase history on the
 * bundle decides between three states: rent and buy controls, an owned state with optional expiry
 * text, or a hint to purchase on the web. Buy and rent clicks pass through checkStatus, which
 * either shows a login dialog and remembers the choice or opens PurchaseActivity with the bundle
 * repacked as a DetailBean.
 */
package com.ixnoria.vivamax.fragment.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.PurchaseActivity;
import com.ixnoria.vivamax.adapter.BundleAdatper;
import com.ixnoria.vivamax.adapter.ShareAdapter;
import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.ShareDialogFragment;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.BundlePresenter;
import com.ixnoria.vivamax.utils.FacebookUtil;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.IBundleView;
import com.ixnoria.vivamax.view.ICreateShortenLinkCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * Serves as the presenter's view and as the click listener for the toolbar buttons, the share
 * dialog's items and the rows of the bundle item list.
 */
public class BundleFragment extends BaseFragment<BundlePresenter> implements IBundleView, View.OnClickListener, ShareAdapter.OnItemClickListener, BundleAdatper.onItemClickerListener {

    @BindView(R.id.ib_back)
    ImageButton mIBback;
    @BindView(R.id.btn_buy_ticket)
    Button mBtnBuyTicket;
    
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * A ProgressBar that acts as the rent button; its drawable is swapped to switch between the
     * purchased look and the normal look.
     */
    @BindView(R.id.btn_watch)
    ProgressBar mBtnWatch;
    @BindView(R.id.rv_bundle_content)
    RecyclerView mRvBundleContent;
    @BindView(R.id.btn_add_watchlist)
    ImageButton mIBaddList;
    @BindView(R.id.btn_share)
    ImageButton mIBshare;
    @BindView(R.id.iv_playback_bg)
    ImageView mIvBackground;
    @BindView(R.id.tv_name)
    TextView mTvTitle;
    @BindView(R.id.tv_period)
    TextView mTvPeriod;
    @BindView(R.id.layout_detail)
    ConstraintLayout mLayout;
    @BindView(R.id.tv_purchase_with_web)
    TextView mTvPurchasedWithWeb;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    private BundleAdatper bundleAdatper;
    /**
     * Set directly by newInstance rather than through arguments; used for the system-time request,
     * the watch-list lookup and the share URL.
     */
    private String bundleId;
    /**
     * Stays null until responBundleData receives a non-null bundle; the watch-list click and
     * jumpToPurchasePage dereference it without a check.
     */
    private BundleBean.ResultsBean mBundleBean;
    /**
     * Non-null only when a purchase type was passed in; once bundle data arrives it makes
     * responBundleData start checkStatus on its own.
     */
    private String  action;
    /**
     * Set by the login dialog's listener; the next bundle response resumes the purchase once,
     * using isClickRent, and then resets this flag.
     */
    private boolean  isClickBtnBuyTicket=false;
    private boolean isClickRent;
    /**
     * Held so the shorten-link callback can dismiss the sheet after sharing.
     */
    private ShareDialogFragment shareDialog;
    /**
     * An empty value means logged out; checkStatus relies on it to decide whether to show the
     * login dialog.
     */
    private String sessionToken;

    /**
     * Selects the deeplink wording in the login dialog; it is cleared after the first dialog is
     * shown.
     */
    private boolean isPurchaseDeeplink = false;

    /**
     * Stores only "from" in the arguments, so later reads of the utm keys return their ""
     * defaults, or null where no default is given.
     */
    public static BundleFragment newInstance(String id,String from) {
        BundleFragment tabContentFragment = new BundleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from",from);
        tabContentFragment.setArguments(bundle);
        tabContentFragment.bundleId=id;
        tabContentFragment.action=null;
        return tabContentFragment;

    }

    /**
     * Same as the two-argument form, but with a purchase type, so the purchase flow starts as soon
     * as the bundle data arrives.
     */
    public static   BundleFragment newInstance(String id,String purchaseType,String from){
        BundleFragment tabContentFragment = new BundleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from",from);
        tabContentFragment.setArguments(bundle);
        tabContentFragment.bundleId=id;
        tabContentFragment.action=purchaseType;
        return tabContentFragment;
    }


    /**
     * Deeplink entry point: the deeplink is stored under "from" and the utm values are kept for
     * analytics and for forwarding to purchase and item pages.
     */
    public static   BundleFragment newInstance(String id,String purchaseType,String deeplink,
                                               String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent){
        BundleFragment tabContentFragment = new BundleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from",deeplink);
        bundle.putString("utm_source",utmSource);
        bundle.putString("utm_medium",utmMedium);
        bundle.putString("utm_campaign",utmCampaign);
        bundle.putString("utm_content",utmContent);
        bundle.putString("utm_term",utmTerm);
        tabContentFragment.setArguments(bundle);
        tabContentFragment.bundleId=id;
        tabContentFragment.action=purchaseType;
        tabContentFragment.isPurchaseDeeplink =true;
        return tabContentFragment;
    }

    @Override
    protected BundlePresenter initPresenter() {
        return new BundlePresenter(mContext,this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_bundle;
    }

    /**
     * Sets up the item list with stable ids and a 25dp gap below each row, then builds the
     * web-purchase hint, where only the appended web_url text can be clicked.
     */
    @Override
    protected void initView() {
        bundleAdatper = new BundleAdatper(R.layout.item_bundle);
        bundleAdatper.setHasStableIds(true);
        bundleAdatper.setOnContentClickListener(this);
        mRvBundleContent.setAdapter(bundleAdatper);
        mRvBundleContent.setLayoutManager(new LinearLayoutManager(mContext));
        mRvBundleContent.addItemDecoration(new RecyclerView.ItemDecoration(){

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = ScreenUtils.dip2px(mContext,25f);
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder(getText(R.string.bundle_on_web));
        builder.append(getText(R.string.web_url));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NetworkUtil.openBrowser("www.app-site.example", mContext);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
                // getContext() returns null once the fragment is detached, so the link colour is
                // set only while the fragment is attached and keeps the paint's default otherwise.
                Context context = BundleFragment.this.getContext();
                if(null != context){
                    ds.setColor(BundleFragment.this.getContext().getResources().getColor(R.color.colorWhite));
                }
            }
        };

        // The span starts at the total length minus the URL's length, so it covers exactly the
        // appended URL; with a 20-char prefix and a 15-char URL it spans 20 to 35.
        builder.setSpan(clickableSpan, builder.length() - getText(R.string.web_url).length(), builder.length(), 0);
        // A transparent highlight stops a tap on the link from tinting the text.
        mTvPurchasedWithWeb.setHighlightColor(getResources().getColor(android.R.color.transparent));

        mTvPurchasedWithWeb.setText(builder);
        // Without LinkMovementMethod the ClickableSpan would receive no touch events.
        mTvPurchasedWithWeb.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    protected void initData() {

        // Reports a content view, then caches the session token; the watch-list button is hidden
        // when logged out until a watch-list response shows it again.
        FacebookUtil.reportViewContent();

        sessionToken = (String) SPUtils.get("session_token", "");
        if(TextUtils.isEmpty(sessionToken)){
            mIBaddList.setVisibility(GONE);
        }

    }

    /**
     * Runs on every return to this screen, so login or purchase changes made elsewhere are picked
     * up; checkAvailable uses whatever bundle was loaded last.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        mPresenter.getSystemTime(bundleId);

        mPresenter.getMyList();

        if(checkAvailable()){
            showAvailableDialog();
        }

        refresh();

    }

    /**
     * Syncs the cached token with stored login state; when logged out it resets the screen to the
     * non-owner look, and when logged in it only updates the cache.
     */
    private void refresh() {

        String currentSessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(currentSessionToken)) {

            mIBaddList.setVisibility(GONE);

            // Here the current token is empty, so this updates the cache only when the user was
            // logged in before and has since logged out.
            if (!currentSessionToken.equals(sessionToken)) {
                if(null != getArguments()) {
                    BundleFragment.this.sessionToken = currentSessionToken;
                }
            }

            mTvTime.setTextColor(getResources().getColor(R.color.colorWhite));
            mTvEndTime.setVisibility(GONE);

            if (bundleAdatper!=null) {
                // Unblocks the item rows, which responBundleData blocks for owners, so a
                // logged-out user sees them as a non-owner.
                bundleAdatper.setBlock(false);
                bundleAdatper.notifyDataSetChanged();
            }

            mTvTime.setTextColor(getResources().getColor(R.color.colorWhite));
            mBtnWatch.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable3));
            mBtnWatch.setVisibility(View.VISIBLE);
            // Sets the bar to 100 so that it shows fully filled with the drawable applied on the
            // next line.
            mBtnWatch.setProgress(100);
            mBtnWatch.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable2));

        } else {
            sessionToken = currentSessionToken;
        }

    }

    @Override
    protected void initEvent() {
        mIBback.setOnClickListener(this);
        mIBshare.setOnClickListener(this);
        mIBaddList.setOnClickListener(this);
        mBtnWatch.setOnClickListener(this);
        mBtnBuyTicket.setOnClickListener(this);
    }


    /*
     * 分享弹框回调
     * */
     @Override
     public void onItemClick(View view, int positon) {
         if (mBundleBean == null || bundleId == null) {
             return;
         }
         String  utm_campaign;
         if(positon == 0){
             utm_campaign = "fb_share";
         }else{
             utm_campaign = "link_share";
         }
         String url = "https://share.app-site.example/?contentId=" + bundleId + "&contentType=" + "Movie" +
                 "&utm_source=vmx&utm_campaign=" + utm_campaign + "&isfrom=" + (positon==0?"facebook":"copy link");
         // The long URL is shortened first; all sharing and analytics happen only in the success
         // callback.
         mPresenter.createShortenLink(url, new ICreateShortenLinkCallback() {
             @Override
             public void onCreateShortenLinkSuccess(CreateShortenLinkResponse createShortenLinkResponse) {
                 String responseUrl = createShortenLinkResponse.getShortenLink();

                 if(positon == 0){

                     ShareLinkContent content = new ShareLinkContent.Builder()
                             .setContentUrl(Uri.parse(responseUrl))
                             .build();

                     ShareDialog dialog = new ShareDialog(getActivity());

                     // The callback manager comes from MainActivity, so this cast requires the
                     // host activity to be one; registering it routes the share result to
                     // shareCallback.
                     dialog.registerCallback(((MainActivity)getActivity()).getManager(), shareCallback);
                     dialog.show(content, ShareDialog.Mode.AUTOMATIC);

                     shareDialog.dismiss();
                     new GtmData().reportGtmShare(mBundleBean.getBundleId(), "bundle", "", mBundleBean.getTitle(), "", "", "", "facebook", "", utm_campaign);
                     new NetcoreEven().trackEventShared(mBundleBean.getBundleId(), mBundleBean.getTitle(), "bundle", "", "", "", 0, "facebook", 0);

                 }else if (positon == 1) {
                     ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                     ClipData clip = ClipData.newPlainText("Label", responseUrl);
                     clipboard.setPrimaryClip(clip);
                     ToastUtils.showShort(getResources().getString(R.string.copy_link));

                     shareDialog.dismiss();

                     new GtmData().reportGtmShare(mBundleBean.getBundleId(), "bundle", "", mBundleBean.getTitle(), "", "", "", "copy_link", "", utm_campaign);
                     new NetcoreEven().trackEventShared(mBundleBean.getBundleId(), mBundleBean.getTitle(), "bundle", "", "", "", 0, "copy_link", 0);
                 }
             }

         });

     }

    /**
     * Reports the outcome of a Facebook share dialog with a toast: cancelled, the SDK's error
     * message, or success.
     */
    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            ToastUtils.showShort(getResources().getString(R.string.share_cancel));
        }

        @Override
        public void onError(FacebookException error) {
            ToastUtils.showShort(error.getMessage());
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            ToastUtils.showShort(getResources().getString(R.string.share_success));
        }
    };




    /**
     * Dispatches clicks; the buy button and the rent bar both go through checkStatus, with false
     * for buy and true for rent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_buy_ticket:
                checkStatus(false);
                break;

            case R.id.btn_watch:
                // Matches the label set by responBundleData, so the rent bar does nothing once the
                // label reads as purchased.
                if (!mTvTime.getText().toString().contains("Purchased")) {
                    checkStatus(true);
                }
                break;
            case R.id.btn_add_watchlist:
                // The button's selected state mirrors list membership, so a click removes the
                // bundle when selected and adds it otherwise; onHandleMyListSuccess then updates
                // the state.
                boolean isSelected = mIBaddList.isSelected();
                // This local shadows the field and takes its value from the loaded bean.
                String bundleId = mBundleBean.getBundleId();
                if(isSelected){
                    new GtmData().reportRemoveContentWatchList(mBundleBean.getBundleId(), "bundle", "", "", mBundleBean.getTitle(), "", "", "");
                    mPresenter.deleteMyList(bundleId);
                }else{
                    FacebookUtil.reportAddToWatch();
                    new GtmData().reportGtmAddWatchList(mBundleBean.getBundleId(), "bundle", "", mBundleBean.getTitle(), "", "", "", "");
                    mPresenter.addMyList(bundleId);
                }

                break;
            case R.id.btn_share:
                shareDialog = ShareDialogFragment.build(this);
                shareDialog.show(getFragmentManager(),"TAG");
                break;

        }
    }


    /**
     * When logged out, shows a login/sign-up dialog whose listener records buy or rent so the next
     * bundle response can resume it; when logged in, goes straight to the purchase page.
     */
    private void checkStatus(final boolean isRent) {
        if (TextUtils.isEmpty(sessionToken)){
            SubscriptDialog subscriptDialog = SubscriptDialog.build("default",
                    isPurchaseDeeplink?getResources().getString(R.string.deeplink_login_to_purchase):getResources().getString(R.string.login_to_purchase),
                    getResources().getString(R.string.log_in)
                    , getResources().getString(R.string.not_account_tip_prime)
                    , getResources().getString(R.string.sign_up)
                    , true, true
                    , new SubscriptDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            isClickBtnBuyTicket = true;
                            isClickRent = isRent;
                        }
                    });
            subscriptDialog.show(getFragmentManager(), "BundleFragment");
            // Cleared here so that any later login prompt uses the standard wording.
            isPurchaseDeeplink = false;
        }else{
            jumpToPurchasePage(isRent);

        }
    }

    /**
     * Logs a subscribe event, using "" for a missing id or title, then opens PurchaseActivity with
     * the bundle mapped onto a DetailBean and with the attribution arguments forwarded.
     */
    private void jumpToPurchasePage(boolean isRent){

        new NetcoreEven().trackEventSubscribe(
                "google",
                "",
                mBundleBean.getBundleId() == null ? "" : mBundleBean.getBundleId(),
                mBundleBean.getTitle() == null ? "" : mBundleBean.getTitle(),
                "",
                TimeUtils.parseDate16(mBundleBean.getEndTime())
        );

        Intent intent = new Intent(getContext(), PurchaseActivity.class);
        intent.putExtra("Bundle", "Bundle");

        DetailBean.ResultsBean detailBean = new DetailBean.ResultsBean();
        detailBean.setContentId(mBundleBean.getBundleId());
        detailBean.setTitle(mBundleBean.getTitle());
        detailBean.setTicketProductId(mBundleBean.getTicketProductId());
        // The bundle's end and start times become the DetailBean's availability window, so the
        // purchase page sees the bundle's dates.
        detailBean.setAvailableTo(mBundleBean.getEndTime());
        detailBean.setResultsList(mBundleBean.getResultsList());
        detailBean.setAvailableFrom(mBundleBean.getStartTime());
        detailBean.setImagePortrait480(mBundleBean.getImagePortrait());

        intent.putExtra("isRentBuy", isRent);
        intent.putExtra("bean", detailBean);

        intent.putExtra("from",getArguments().getString("from"));
        intent.putExtra("utm_source",getArguments().getString("utm_source",""));
        intent.putExtra("utm_term",getArguments().getString("utm_term",""));
        intent.putExtra("utm_content",getArguments().getString("utm_content",""));
        intent.putExtra("utm_medium",getArguments().getString("utm_medium",""));
        intent.putExtra("utm_campaign",getArguments().getString("utm_campaign",""));

        startActivity(intent);

    }

    /**
     * Entry point for loaded bundle data; it picks one of three layouts: owned, not owned, or
     * web-only purchase.
     */
    @Override
    public void responBundleData(BundleBean.ResultsBean bundle) {

        // A null bundle shows the availability dialog and leaves the screen unchanged.
        if(null == bundle){
            showAvailableDialog();
            return;
        }else {
            mBundleBean = bundle;

            new GtmData().reportGTMCustomFirstClick(mBundleBean.getBundleId(), "bundle", "", mBundleBean.getTitle(), "", "", "", "", "",
                    "", getArguments().getString("utm_source"),
                    getArguments().getString("utm_campaign"));
            NetcoreEven netcoreEven = new NetcoreEven();
            netcoreEven.trackEventContentDetailPageViewed(mBundleBean.getTitle(), "bundle", "");
        }

        // Same check as in onSupportVisible, repeated because mBundleBean has only now been
        // filled.
        if (checkAvailable()) {
            showAvailableDialog();
        }

        GlideUtils.loadImage(mIvBackground, R.mipmap.glide_default_bg_landscape,
                bundle.getImageLandscape(), new CenterCrop());
        mTvTitle.setText(bundle.getTitle());
        mTvPeriod.setVisibility(TextUtils.isEmpty(TicketDetailUtils.getBundlePeriod(bundle))?GONE:VISIBLE);
        mTvPeriod.setText(TicketDetailUtils.getBundlePeriod(bundle));


        // A history status of ACTIVE or CONSUMED counts as owned, which blocks the item rows and
        // hides the buy button; getStatus() must not be null here.
        if (bundle.getHistoryBean() != null && (bundle.getHistoryBean().getStatus().equals("ACTIVE") || bundle.getHistoryBean().getStatus().equals("CONSUMED"))) {
            isClickBtnBuyTicket=false;
            // The adapter may not exist yet, so initView builds it first so the block can be
            // applied.
            if (bundleAdatper==null) {
                initView();
                bundleAdatper.setBlock(true);
            }else{
                bundleAdatper.setBlock(true);
            }

            // A product of type "buy" gets the purchased label and may hide the period; any other
            // product type counts as a rental.
            if (bundle.getHistoryBean().getProductInfo() != null && "buy".equals(bundle.getHistoryBean().getProductInfo().getRent_buy())) {
                mTvTime.setText(getResources().getString(R.string.bundle_purchased));
                if (TimeUtils.compareCurrentTimeForInternet(bundle.getSystemTime(),mBundleBean.getStartTime()) != -1) {
                    mTvPeriod.setVisibility(GONE);
                }
            } else {
                mTvTime.setText(getResources().getString(R.string.bundle_rent_purchased));
            }

            mBtnBuyTicket.setVisibility(GONE);

            mTvTime.setTextColor(getResources().getColor(R.color.colorWhite15));
            mBtnWatch.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable3));


            // Copies the bundle's window into the history bean, so the expiry calculation below
            // works from the bundle's end time.
            bundle.getHistoryBean().setAvailableTo(bundle.getEndTime());
            bundle.getHistoryBean().setAvailableFrom(bundle.getStartTime());

            // A consumed rental's expiry text is chosen by compareDate2: the bundle's end time or
            // the start time plus five days. Five days is 5*24*3600*1000 = 432,000,000 ms, which
            // still fits in an int.
            if (bundle.getHistoryBean().getStatus().equals("CONSUMED") && bundle.getHistoryBean().getProductInfo() != null && !"buy".equals(bundle.getHistoryBean().getProductInfo().getRent_buy())) {

                if (TimeUtils.compareDate2(bundle.getHistoryBean().getAvailableTo(), bundle.getHistoryBean().getStartTimeMillis() + 5 * 24 * 3600 * 1000)) {
                    mTvEndTime.setText(String.format(getResources().getString(R.string.access_expires_on), TimeUtils.parseDate8(bundle.getHistoryBean().getAvailableTo())));

                } else {
                    mTvEndTime.setText(String.format(getResources().getString(R.string.access_expires_on), TimeUtils.millisecondToDate3(bundle.getHistoryBean().getStartTimeMillis() + 5 * 24 * 3600 * 1000)));
                }
                mTvEndTime.setVisibility(VISIBLE);
            }

        } else {
            // A period that contains "Coming" switches both labels to their pre-order wording.
            mTvTime.setText(mTvPeriod.getText().toString().contains("Coming") ? getResources().getString(R.string.pre_order_rent_Bundle) : getResources().getString(R.string.rent_bundle));
            mBtnBuyTicket.setText(mTvPeriod.getText().toString().contains("Coming") ? getResources().getString(R.string.pre_order_buy_Bundle) : getResources().getString(R.string.buy_bundle));


            // The buy button appears only when checkIsBuy finds a buy product in the results list.
            mBtnBuyTicket.setVisibility(TicketDetailUtils.checkIsBuy(mBundleBean.getResultsList()) ? VISIBLE : GONE);

            // Resumes a purchase started before login; the flag is reset first so the purchase
            // runs only once.
            if (isClickBtnBuyTicket) {
                isClickBtnBuyTicket = false;
                checkStatus(isClickRent);
            }
        }

        if (bundleAdatper != null && mBundleBean.getItems()!=null) {
            bundleAdatper.setNewData(mBundleBean.getItems());
        }
        mLayout.setVisibility(View.VISIBLE);

        PurchaseHistorybean.ResultsBean login_historyBean = mBundleBean.getHistoryBean();

        // Applies to tickets that are not currently owned (no history, EXPIRED or PAYMENT_EXPIRED)
        // and to any PENDING history.
        if ( mBundleBean.getTicketProductId() != null && ((login_historyBean == null) ||  (login_historyBean!=null && (login_historyBean.getStatus().equals("EXPIRED") ||  "PAYMENT_EXPIRED".equals(login_historyBean.getStatus())))) ||
        "PENDING".equals(login_historyBean.getStatus())) {

            // only a web ticket switches to the "purchase on web" hint; otherwise the views stay as they are
            for (String productId : mBundleBean.getTicketProductId()) {
                if (productId.contains("web")) {
                    mTvTime.setVisibility(INVISIBLE);
                    mBtnWatch.setVisibility(INVISIBLE);
                    mTvPurchasedWithWeb.setVisibility(VISIBLE);
                    mTvEndTime.setVisibility(GONE);
                    break;
                }
            }
        }else{
            // All other cases restore the normal time label and rent bar and hide the web hint.
            mTvPurchasedWithWeb.setVisibility(GONE);
            mTvTime.setVisibility(VISIBLE);
            mBtnWatch.setVisibility(VISIBLE);

        }

        // A purchase type passed to newInstance starts the purchase flow: buy when the buy button
        // is visible, otherwise rent unless already purchased.
        if(null != action){
            if(mBtnBuyTicket.getVisibility() == View.VISIBLE){
                checkStatus(false);
            }else if(!mTvTime.getText().toString().contains("Purchased")){
                checkStatus(true);

            }
        }
    }


    /**
     * "active" marks the bundle as on the list; the response is also posted on the default
     * EventBus for any subscribers.
     */
    @Override
    public void onHandleMyListSuccess(MyListResp myListResp) {
        mIBaddList.setSelected("active".equals(myListResp.getStatus()));
        EventBus.getDefault().post(myListResp);
    }

    /**
     * A null list leaves the button unchanged; otherwise the button is shown and selected when
     * this bundleId is on the list under type "Bundle".
     */
    @Override
    public void onGetWatchListSuccess(List<ContentBean> contentBeans) {
        if(null != contentBeans){
            WatchListModel watchListModel = new WatchListModel();
            boolean  isAddToWatchList = watchListModel.isAddToMyList(contentBeans,"Bundle",bundleId);
            mIBaddList.setVisibility(VISIBLE);
            mIBaddList.setSelected(isAddToWatchList);
        }
    }


    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    /**
     * Opens the chosen item's detail page with the bundle's start and end as its access window,
     * and forwards "from" and the utm values.
     */
    @Override
    public void itemClick(BundleBean.ResultsBean.ItemsBean item) {
        start(TicketMovieDetailFragment.build(item.getContentId(),
                mBundleBean.getStartTime(),//activeDate
                mBundleBean.getEndTime(),//expireDate
                true, true,
                getArguments().getString("from"),
                getArguments().getString("utm_source",""),
                getArguments().getString("utm_term",""),
                getArguments().getString("utm_content",""),
                getArguments().getString("utm_medium",""),
                getArguments().getString("utm_campaign","")
        ));
    }


    /**
     * Returns true only when a bundle with an end time has loaded and compareCurrentTime on that
     * end time does not return -1; callers then show the availability dialog.
     */
    private boolean checkAvailable() {
        return (null != mBundleBean && null != mBundleBean.getEndTime()
                && TimeUtils.compareCurrentTime(mBundleBean.getEndTime()) != -1 );
    }
}
