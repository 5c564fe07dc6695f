/*
 * Shows the signed-in user's rentals, purchases and live-event items as a horizontal row of
 * current entries and a vertical history list, filtered by the selected tab. When the billing
 * client holds local purchases, each one is posted to the server first, and every reply, success
 * or error, reloads the purchase history; otherwise the history is fetched directly. The history
 * load runs in stages: series entries are enriched by one search per series, counted through
 * seriesAllData and allrequest; bundle data is then merged, and entries are sorted into
 * purchasedList and expiredList. showLayout then filters both lists by position. Tapping an entry
 * opens a bundle, ticket, series or movie detail screen with a method type string taken from the
 * current tab.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.adapter.PurchaseAdapter;
import com.ixnoria.vivamax.adapter.PurchaseExpiredAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.fragment.detail.BundleFragment;
import com.ixnoria.vivamax.fragment.detail.MovieDetailFragment;
import com.ixnoria.vivamax.fragment.detail.SeriesDetailFragment;
import com.ixnoria.vivamax.fragment.detail.TicketMovieDetailFragment;
import com.ixnoria.vivamax.fragment.detail.TicketSeriesFragment;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DownloadListModel;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.PurchaseModel;
import com.ixnoria.vivamax.model.SearchListModel;
import com.ixnoria.vivamax.model.SeriesDetailModel;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.LocalBlockUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.PurchaseListComparator;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both adapters' click callbacks, so taps in the current row and in the history list
 * both end in onItemClick.
 */
public class PurchaseListFragment extends BaseFragment implements PurchaseAdapter.OnItemClick, PurchaseExpiredAdapter.OnItemClick {
  /**
   * Also used as the fragment tag for the block and VPN dialogs shown from onVpnStatus.
   */
  private static final String TAG = "MySubscriptionFragment";

  @BindView(R.id.ll_top)
  LinearLayout mLayoutTop;
  @BindView(R.id.ib_back)
  ImageButton mIbBack;
  @BindView(R.id.cl_no_subscription)
  ConstraintLayout mClPurchased;
  @BindView(R.id.btn_explore)
  Button mBtnExplore;
  @BindView(R.id.tv_xing)
  TextView mTvStar;
  @BindView(R.id.ticket_description)
  TextView mTvTicketDescription;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.tv_purchased_content)
  TextView mTvPurchasedContent;
  @BindView(R.id.tv_rentals_content)
  TextView mTvRentalsContent;
  @BindView(R.id.tv_liveevent_content)
  TextView mTvLiveEventContent;
  @BindView(R.id.tv_purchased_history)
  TextView mTvPurchaseHistory;

  @BindView(R.id.rv_purchased_list)
  RecyclerView mRvPurchasedList;
  @BindView(R.id.rv_expired_list)
  RecyclerView mRvExpiredList;

  private PurchaseAdapter purchaseAdapter;
  private PurchaseExpiredAdapter purchaseExpiredAdapter;

  /**
   * Unfiltered entries from the last history load. Both are cleared when getProfileSubscription
   * starts and filled in getBundleData, and showLayout builds the per-tab lists from them without
   * changing them.
   */
  private List<PurchaseHistorybean.ResultsBean> purchasedList;
  private List<PurchaseHistorybean.ResultsBean> expiredList;
  /**
   * Read once in initData; when it is empty, neither initData nor onSupportVisible requests the
   * history.
   */
  private String sessionToken;
  private boolean isInit;

  public static PurchaseListFragment newInstance() {
    return new PurchaseListFragment();
  }

  /**
   * Selected tab: 0 rentals, 1 purchased, 2 live. It drives the filtering in showLayout and the
   * method type passed to detail screens, and it starts at 0 to match the rentals tab that
   * initEvent selects.
   */
  private int position = 0;

  @Override
  protected void initView() {
    // The no-network dialog does not stop initialisation; the later requests still run and rely on
    // their own error callbacks.
    if (!NetworkUtil.isNetWorkAvailable(mContext)) {
      DisconnectNetWorkDiolog.build().show(getFragmentManager(), "not network");
    }
    isInit = true;
    mTvTitle.setText(R.string.vivamax_purchase);
  }

  @Override
  protected void initData() {
    purchasedList = new ArrayList<>();
    expiredList = new ArrayList<>();
    purchaseAdapter = new PurchaseAdapter(mContext, purchasedList, this);
    purchaseAdapter.setHasStableIds(true);
    mRvPurchasedList.setAdapter(purchaseAdapter);
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    // The current items scroll sideways, while the history list below uses the default vertical
    // layout.
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRvPurchasedList.setLayoutManager(manager);
    mRvPurchasedList.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Tablets get a 22dp right gap after each item, converted to pixels; on phones the offsets
        // stay zero.
        if (ScreenUtils.isPad(mContext)) {
          outRect.right = ScreenUtils.dip2px(mContext, 22.0F);
        }
      }
    });
    purchaseExpiredAdapter = new PurchaseExpiredAdapter(mContext, expiredList, this);
    mRvExpiredList.setLayoutManager(new LinearLayoutManager(mContext));
    mRvExpiredList.setAdapter(purchaseExpiredAdapter);
    sessionToken = (String) SPUtils.get("session_token", "");
    if (!TextUtils.isEmpty(sessionToken)) {
      // With no local purchase (null or empty list), the history is fetched at once. Otherwise
      // postPurchase sends each purchase to the server, and each reply reloads the history.
      if (BillingUtil.getInstance().queryPurchases() == null || BillingUtil.getInstance().queryPurchases().size() == 0) {
        getProfileSubscription();
      } else {
        postPurchase();
      }
    }
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    // Runs each time the fragment becomes visible again, including on return from a detail screen
    // started below, so the history is fetched afresh. The navigation bar is hidden only when the
    // activity reports hide state 3.
    if (getActivity() instanceof MainActivity) {
      if (((MainActivity) getActivity()).getHideStates() == 3) {
        showOrHideNavigationBar(false);
      }
    }
    if (!TextUtils.isEmpty(sessionToken)) {
      getProfileSubscription();
    }
  }

  @Override
  protected void initEvent() {
    // The rentals tab starts selected to agree with the initial position of 0.
    mTvRentalsContent.setSelected(true);
    mIbBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    mBtnExplore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Shows the navigation bar again before switching to home, since onSupportVisible may have
        // hidden it.
        showOrHideNavigationBar(true);
        MainActivity.getInstance().changeToHome();
      }
    });


    mTvRentalsContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each tab handler clears all three selections, sets position, picks the history heading
        // (rental_history for rentals, purchase_history otherwise) and re-filters the lists
        // already loaded through showLayout, with no network call.
        resetStatus();
        position = 0;
        mTvRentalsContent.setSelected(true);
        mTvPurchaseHistory.setText(getResources().getString(R.string.rental_history));
        showLayout();
      }
    });
    mTvPurchasedContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        resetStatus();
        position = 1;
        mTvPurchasedContent.setSelected(true);
        mTvPurchaseHistory.setText(getResources().getString(R.string.purchase_history));
        showLayout();
      }
    });
    mTvLiveEventContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        resetStatus();
        position = 2;
        mTvLiveEventContent.setSelected(true);
        mTvPurchaseHistory.setText(getResources().getString(R.string.purchase_history));
        showLayout();
      }
    });
  }

  private void resetStatus() {
    mTvRentalsContent.setSelected(false);
    mTvPurchasedContent.setSelected(false);
    mTvLiveEventContent.setSelected(false);
  }

  private void getProfileSubscription() {
    // The lists are cleared before the request so that a reload never appends to older entries. If
    // the request fails, they stay empty and the empty-state layout is shown.
    setLoadingVisibility(true);
    purchasedList.clear();
    expiredList.clear();
    subscribeNetworkTask(new DownloadListModel().getPurchaseHistory(sessionToken),
        new DefaultObserver<PurchaseHistorybean>() {


          @Override
          public void onSuccess(PurchaseHistorybean purchaseHistorybean) {
            // A missing response or a missing results list shows the empty-state layout;
            // onComplete then hides the loading indicator.
            if (purchaseHistorybean == null || purchaseHistorybean.getResults() == null) {
              mClPurchased.setVisibility(View.VISIBLE);
            } else {
              // Calls the overload taking the whole response, which starts the series and bundle
              // enrichment; the overload taking a single entry is the one used on tap.
              getSeriesData(purchaseHistorybean);
            }
          }

          @Override
          public void onError(Throwable e) {
            setLoadingVisibility(false);
            mClPurchased.setVisibility(View.VISIBLE);
          }

          @Override
          public void onComplete() {
            super.onComplete();
            setLoadingVisibility(false);
          }
        });
  }

  /**
   * Fetches system info with the stored session token. When a VPN check is required and
   * LocalBlockUtils returns true for the reported ISO country code, the VPN status is checked
   * next; when it returns false, the "not_ph" block dialog is shown. A disabled check passes "",
   * which shows nothing. Errors and a missing country are ignored.
   */
  public void getBlockData() {
    String sessionToken = (String) SPUtils.get("session_token", "");
    subscribeNetworkTask(new LatestVersionModel().getLatestVersion(sessionToken), new DefaultObserver<SysInfoBean>() {
      @Override
      public void onSuccess(SysInfoBean bean) {
        if (bean != null && bean.getCountry() != null && bean.getCountry().getCountry() != null) {
          if (bean.isCheckvpn()) {
            if (LocalBlockUtils.getBlockState(bean.getCountry().getCountry().getIso_code())) {
              checkVpn();
            } else {
              onVpnStatus("not_ph");
            }
          } else {
            onVpnStatus("");
          }
        }
      }

      @Override
      public void onError(Throwable e) {

      }
    });
  }

  public void checkVpn() {

    // Asks the server whether a VPN is in use: true maps to "open_vpn" and false to "". A null
    // body or an error does nothing.
    subscribeNetworkTask(new LatestVersionModel().getVpnStatus(), new DefaultObserver<SysInfoBean>() {
      @Override
      public void onSuccess(SysInfoBean bean) {
        if (bean != null) {
          if (bean.isVpn()) {
            onVpnStatus("open_vpn");
          } else {
            onVpnStatus("");
          }
        }
      }

      @Override
      public void onError(Throwable e) {

      }
    });

  }

  /**
   * Maps a state string to a dialog: "not_ph" shows the block message, and "open_vpn" shows the
   * VPN dialog unless MyApplication.isByPassVPN is set. Any other value, including "", shows
   * nothing. Both dialogs' buttons navigate back.
   */
  private void onVpnStatus(String state) {
    if (state.equals("not_ph")) {
      BlockErrorMessage.build(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      }, getResources().getString(R.string.go_back)).show(getChildFragmentManager(), TAG);
    } else if (state.equals("open_vpn") && !MyApplication.isByPassVPN) {
      CheckVpnDialog.build(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      }, getResources().getString(R.string.go_back)).show(getChildFragmentManager(), TAG);
    }
  }

  /**
   * Builds one request per local purchase from the account identifier stored on it (sent as the
   * content id), its purchase token, the session token and the type "google". Requests are posted
   * one by one, so three purchases mean three server calls and three history reloads.
   */
  private void postPurchase() {
    List<Purchase> list = BillingUtil.getInstance().queryPurchases();
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        PurchaseRequest purchaseRequest = new PurchaseRequest();
        purchaseRequest.setContentId(list.get(i).getAccountIdentifiers().getObfuscatedAccountId());
        purchaseRequest.setPurchaseToken(list.get(i).getPurchaseToken());
        purchaseRequest.setSessionToken(sessionToken);
        // Only the first product id is sent: a purchase with products ["a", "b"] sends "a", and
        // one with none sends "".
        purchaseRequest.setSubscriptionId(list.get(i).getSkus().size() != 0 ? list.get(i).getSkus().get(0) : "");
        purchaseRequest.setSubscriptionType("google");
        postPurchase(purchaseRequest, list.get(i));
      }

    }

  }

  /**
   * A server status of ACTIVE or CANCELLED first passes the purchase to BillingUtil.handlePurchase
   * with true, then reloads the history. Any other status, and any error, only reloads.
   */
  public void postPurchase(PurchaseRequest purchaseRequest, Purchase purchase) {
    subscribeNetworkTask(new PurchaseModel().postPurchase(purchaseRequest), new DefaultObserver<PurchaseBean>() {
      @Override
      public void onSuccess(PurchaseBean purchaseBean) {
        if (purchaseBean.getStatus().equals("ACTIVE") || purchaseBean.getStatus().equals("CANCELLED")) {
          BillingUtil.getInstance().handlePurchase(purchase, true);
          getProfileSubscription();
        } else {
          getProfileSubscription();
        }

      }

      @Override
      public void onError(Throwable e) {
        getProfileSubscription();
        setLoadingVisibility(false);
      }

      @Override
      public void onComplete() {
        setLoadingVisibility(false);
      }

    });
  }

  @Override
  protected int getLayout() {
    return R.layout.fragment_purchase_list;
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }


  @Override
  public boolean isNeedStatusBar() {
    return true;
  }

  @Override
  public boolean isNeedBottomBar() {
    return false;
  }

  @Override
  public void onItemClick(PurchaseHistorybean.ResultsBean resultsBean) {
    if (resultsBean.getSeriesName() != null) {
      getSeriesData(resultsBean);


    } else if (resultsBean.getContentDetails() != null) {
      if (resultsBean.getContentDetails().getBundleId() != null) {
        String bundleId = resultsBean.getContentDetails().getBundleId();
        String methodType;
        // Each branch maps position the same way: 0 gives "Rentals", 1 "Purchased", 2 "Live", and
        // anything else "".
        if (position == 0) {
          methodType = "Rentals";
        } else if (position == 1) {
          methodType = "Purchased";
        } else if (position == 2) {
          methodType = "Live";
        } else {
          methodType = "";
        }
        start(BundleFragment.newInstance(bundleId, methodType));
      } else {
        if (resultsBean.getContentDetails().getTicketProductId() != null && resultsBean.getContentDetails().getTicketProductId().size() != 0) {
          String contentId = resultsBean.getContentId();
          String methodType;
          if (position == 0) {
            methodType = "Rentals";
          } else if (position == 1) {
            methodType = "Purchased";
          } else if (position == 2) {
            methodType = "Live";
          } else {
            methodType = "";
          }
          start(TicketMovieDetailFragment.build(contentId, methodType));
        } else {
          String contentId = resultsBean.getContentId();
          String methodType;
          if (position == 0) {
            methodType = "Rentals";
          } else if (position == 1) {
            methodType = "Purchased";
          } else if (position == 2) {
            methodType = "Live";
          } else {
            methodType = "";
          }
          start(MovieDetailFragment.build(contentId, methodType));
        }
      }

    }
  }

  /**
   * Requests the series detail for the entry's content id and copies the first result's ticket
   * product ids into the entry. A non-empty list opens TicketSeriesFragment with that list; an
   * empty one opens SeriesDetailFragment. An empty response navigates nowhere and only hides the
   * loading indicator.
   */
  private void getSeriesData(PurchaseHistorybean.ResultsBean resultsBean) {

    setLoadingVisibility(true);
    subscribeNetworkTask(new SeriesDetailModel().getDetail(resultsBean.getContentId(), 100), new DefaultObserver<DetailSeriesBean>() {
      @Override
      public void onSuccess(DetailSeriesBean detailSeriesBean) {
        if (detailSeriesBean != null && detailSeriesBean.getResults() != null && detailSeriesBean.getResults().size() != 0) {
          resultsBean.setPurchaseList(detailSeriesBean.getResults().get(0).getTicketProductId());
          if (resultsBean.getPurchaseList() != null && resultsBean.getPurchaseList().size() != 0) {
            String existId = resultsBean.getContentId();
            List<String> purchaseList = resultsBean.getPurchaseList();
            String methodType;
            if (position == 0) {
              methodType = "Rentals";
            } else if (position == 1) {
              methodType = "Purchased";
            } else if (position == 2) {
              methodType = "Live";
            } else {
              methodType = "";
            }
            start(TicketSeriesFragment.build(existId, purchaseList, methodType));
          } else {
            String existId = resultsBean.getContentId();
            String methodType;
            if (position == 0) {
              methodType = "Rentals";
            } else if (position == 1) {
              methodType = "Purchased";
            } else if (position == 2) {
              methodType = "Live";
            } else {
              methodType = "";
            }
            start(SeriesDetailFragment.build(existId, methodType));
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        setLoadingVisibility(false);
      }

      @Override
      public void onComplete() {
        setLoadingVisibility(false);
      }
    });


  }

  /**
   * Shared by the asynchronous series searches: the response being enriched, how many searches
   * were sent, and how many have answered. getBundleData runs once the last two are equal.
   */
  private PurchaseHistorybean purchaseHistoryBean;
  private int seriesAllData = 0;
  private int allrequest = 0;

  // Counts the series entries, requests each of them, and loads bundles once every request has answered
  private void getSeriesItemData(PurchaseHistorybean purchaseHistorybean) {
    // Both counters are reset here, before any search is sent, so each load starts counting from
    // zero.
    this.purchaseHistoryBean = purchaseHistorybean;
    seriesAllData = 0;
    allrequest = 0;
    for (int i = 0; i < purchaseHistorybean.getResults().size(); i++) {
      // An entry counts as a series when it has content details with a series title or a series
      // name. For such entries with a live start time, the live start and end times are copied
      // into the entry's own availability fields.
      if (purchaseHistorybean.getResults().get(i).getContentDetails() != null && (purchaseHistorybean.getResults().get(i).getContentDetails().getSeriesTitle() != null
          || purchaseHistorybean.getResults().get(i).getContentDetails().getSeriesName() != null)) {
        seriesAllData++;
        if (purchaseHistorybean.getResults().get(i).getContentDetails().getLiveStartTime() != null) {
          purchaseHistorybean.getResults().get(i).setAvailableFrom(purchaseHistorybean.getResults().get(i).getContentDetails().getLiveStartTime());
          purchaseHistorybean.getResults().get(i).setAvailableTo(purchaseHistorybean.getResults().get(i).getContentDetails().getLiveEndTime());
        }
      }
    }
    // With no series entries, no search callback would ever run, so bundles are loaded directly
    // here.
    if (seriesAllData == 0) {
      getBundleData(this.purchaseHistoryBean);
    } else {
      for (int i = 0; i < purchaseHistorybean.getResults().size(); i++) {
        if (purchaseHistorybean.getResults().get(i).getContentDetails() != null && (purchaseHistorybean.getResults().get(i).getContentDetails().getSeriesTitle() != null
            || purchaseHistorybean.getResults().get(i).getContentDetails().getSeriesName() != null)) {
          // One search per series entry, keyed by its content id. With three series entries, three
          // searches are sent, and getBundleData runs on whichever answer arrives third.
          getAllSeriesData(purchaseHistorybean.getResults().get(i).getContentId());
        }
      }
    }
  }

  private void getAllSeriesData(String id) {
    setLoadingVisibility(true);
    subscribeNetworkTask(new SearchListModel().searchQuery(id, null), new DefaultObserver<ContentListResp>() {
      @Override
      public void onSuccess(ContentListResp contentListResp) {
        if (contentListResp != null && contentListResp.getResults() != null && contentListResp.getResults().size() != 0) {
          // Every history entry is checked against every search result, not only the one searched
          // for. An entry whose content id equals a result's series title gets fresh content
          // details built from that result: dates, both images, a title preferring the series
          // name, and season pass end. Its shown series name prefers the series title unless that
          // is empty.
          for (PurchaseHistorybean.ResultsBean resultsBean : purchaseHistoryBean.getResults()) {
            for (ContentBean contentBean : contentListResp.getResults()) {
              if (resultsBean.getContentId().equals(contentBean.getSeriesTitle())) {
                resultsBean.setSeriesName(TextUtils.isEmpty(contentBean.getSeriesTitle()) ? contentBean.getSeriesName() : contentBean.getSeriesTitle());
                PurchaseHistorybean.ResultsBean.ContentDetailsBean contentDetailsBean = new PurchaseHistorybean.ResultsBean.ContentDetailsBean();
                contentDetailsBean.setAvailableFrom(contentBean.getAvailableFrom());
                contentDetailsBean.setAvailableTo(contentBean.getAvailableTo());
                contentDetailsBean.setImagePortrait480(contentBean.getImagePortrait480());
                contentDetailsBean.setImageLandscape480(contentBean.getImageLandscape480());
                contentDetailsBean.setTitle(contentBean.getSeriesName() != null ? contentBean.getSeriesName() : contentBean.getSeriesTitle());
                contentDetailsBean.setSeasonPassTill(contentBean.getSeasonPassTill());
                resultsBean.setImageUrl(contentBean.getImagePortrait480());
                resultsBean.setContentDetails(contentDetailsBean);
                resultsBean.setAvailableFrom(contentBean.getAvailableFrom());
                resultsBean.setAvailableTo(contentBean.getAvailableTo());
                resultsBean.setPurchaseList(contentBean.getTicketProductId());
              }
            }
          }
        }
        // Counted even when the result list is empty, so an empty search still lets the load reach
        // getBundleData.
        allrequest++;
        if (seriesAllData == allrequest) {
          getBundleData(purchaseHistoryBean);
        }
      }

      @Override
      public void onError(Throwable e) {
        // A failed search also counts as an answer, so a single error does not stop the history
        // from ever appearing.
        allrequest++;
        if (seriesAllData == allrequest) {
          getBundleData(purchaseHistoryBean);
        }
      }
    });

  }

  private void getSeriesData(PurchaseHistorybean purchaseHistorybean) {
    getSeriesItemData(purchaseHistorybean);
  }

  /**
   * Fetches the bundle list, then for each entry copies live start and end times into live content
   * details. An entry whose content id equals a bundle id gets fresh content details from that
   * bundle, including the bundle id that onItemClick later uses to open BundleFragment.
   */
  private void getBundleData(PurchaseHistorybean purchaseHistorybean) {
    subscribeNetworkTask(new HomeListModel().getBundleList(), new DefaultObserver<ContentListResp>() {
      @Override
      public void onSuccess(ContentListResp contentBean) {
        for (PurchaseHistorybean.ResultsBean resultsBean : purchaseHistorybean.getResults()) {
          if (resultsBean.getContentDetails() != null && resultsBean.getContentDetails().isLive()) {
            if (resultsBean.getContentDetails().getLiveStartTime() != null) {
              resultsBean.getContentDetails().setAvailableFrom(resultsBean.getContentDetails().getLiveStartTime());
              resultsBean.getContentDetails().setAvailableTo(resultsBean.getContentDetails().getLiveEndTime());
            }
          }
          for (ContentBean bundleBean : contentBean.getResults()) {
            if (resultsBean.getContentId().equals(bundleBean.getBundleId())) {
              PurchaseHistorybean.ResultsBean.ContentDetailsBean contentDetailsBean = new PurchaseHistorybean.ResultsBean.ContentDetailsBean();
              contentDetailsBean.setAvailableFrom(bundleBean.getStartTime());
              contentDetailsBean.setAvailableTo(bundleBean.getEndTime());
              contentDetailsBean.setImagePortrait480(bundleBean.getImagePortrait());
              contentDetailsBean.setTitle(bundleBean.getTitle());
              contentDetailsBean.setBundleId(bundleBean.getBundleId());
              resultsBean.setImageUrl(bundleBean.getImagePortrait480());
              resultsBean.setContentDetails(contentDetailsBean);
              resultsBean.setAvailableFrom(bundleBean.getAvailableFrom());
              resultsBean.setAvailableTo(bundleBean.getAvailableTo());
              resultsBean.setPurchaseList(bundleBean.getTicketProductId());
            }
          }
        }
        // FAILED entries are dropped entirely. A live entry with an end time is current when
        // TimeUtils.compareCurrentTime returns -1 for that end time. Other entries are current
        // only when ACTIVE or CONSUMED, with content details whose availableTo gives -1; bundle
        // and non-bundle entries are tested the same way.
        for (int i = 0; i < purchaseHistorybean.getResults().size(); i++) {
          if (!purchaseHistorybean.getResults().get(i).getStatus().equals("FAILED")) {
            if ((purchaseHistorybean.getResults().get(i).getContentDetails() != null && purchaseHistorybean.getResults().get(i).getContentDetails().isLive()) && purchaseHistorybean.getResults().get(i).getContentDetails().getLiveEndTime() != null) {
              if (TimeUtils.compareCurrentTime(purchaseHistorybean.getResults().get(i).getContentDetails().getLiveEndTime()) == -1) {
                purchasedList.add(purchaseHistorybean.getResults().get(i));
              }
            } else if (purchaseHistorybean.getResults().get(i).getStatus().equals("ACTIVE") ||
                purchaseHistorybean.getResults().get(i).getStatus().equals("CONSUMED")) {
              if (purchaseHistorybean.getResults().get(i).getContentDetails() != null && purchaseHistorybean.getResults().get(i).getContentDetails().getBundleId() != null) {
                if (TimeUtils.compareCurrentTime(purchaseHistorybean.getResults().get(i).getContentDetails().getAvailableTo()) == -1) {
                  purchasedList.add(purchaseHistorybean.getResults().get(i));
                }
              } else if (purchaseHistorybean.getResults().get(i).getContentDetails() != null && TimeUtils.compareCurrentTime(purchaseHistorybean.getResults().get(i).getContentDetails().getAvailableTo()) == -1) {
                purchasedList.add(purchaseHistorybean.getResults().get(i));
              }
            }
            // Every non-failed entry is added here, current or not, so this list is the full
            // history, and the tab filters in showLayout decide what appears in it.
            expiredList.add(purchaseHistorybean.getResults().get(i));
          }
        }
        // On a bundle error, showLayout still runs with whatever the lists hold, which is empty
        // after the clear in getProfileSubscription, so the empty-state layout appears.
        showLayout();
      }

      @Override
      public void onError(Throwable e) {
        setLoadingVisibility(false);
        showLayout();
      }

      @Override
      public void onComplete() {
        setLoadingVisibility(false);
      }
    });
  }

  /**
   * Builds the lists for the current tab. Current entries need content details and a portrait
   * image; history entries need content details. Rentals take entries whose rent_buy is null or
   * lacks "buy" and that are not live, purchased takes entries containing "buy", and live takes
   * live entries only.
   */
  private void showLayout() {
    List<PurchaseHistorybean.ResultsBean> purchaseHistoryPurchaseList = new ArrayList<>();
    List<PurchaseHistorybean.ResultsBean> purchaseHistoryExpiredList = new ArrayList<>();

    for (int i = 0; i < purchasedList.size(); i++) {
      if (purchasedList.get(i).getContentDetails() != null && purchasedList.get(i).getContentDetails().getImagePortrait480() != null) {
        if (position == 0) {
          // Example: rent_buy "rent" or null goes to rentals, "buy" goes to purchased; a live
          // entry never appears under rentals.
          if (purchasedList.get(i).getProductInfo().getRent_buy() == null || !purchasedList.get(i).getProductInfo().getRent_buy().contains("buy")) {
            if (!purchasedList.get(i).getContentDetails().isLive()) {
              purchaseHistoryPurchaseList.add(purchasedList.get(i));
            }
          }
        } else if (position == 1) {
          if (purchasedList.get(i).getProductInfo().getRent_buy() != null && purchasedList.get(i).getProductInfo().getRent_buy().contains("buy")) {
            // In the purchased tab, the current row also requires availableTo to compare as -1,
            // while the history list keeps every "buy" entry.
            if (TimeUtils.compareCurrentTime(purchasedList.get(i).getContentDetails().getAvailableTo()) == -1) {
              purchaseHistoryPurchaseList.add(purchasedList.get(i));
            }
          }


        } else if (position == 2) {
          if (purchasedList.get(i).getContentDetails().isLive()) {
            purchaseHistoryPurchaseList.add(purchasedList.get(i));
          }
        }
      }
    }

    for (int i = 0; i < expiredList.size(); i++) {
      if (expiredList.get(i).getContentDetails() != null) {
        if (position == 0) {
          if (expiredList.get(i).getProductInfo() != null && (expiredList.get(i).getProductInfo().getRent_buy() == null || !expiredList.get(i).getProductInfo().getRent_buy().contains("buy"))) {
            if (!expiredList.get(i).getContentDetails().isLive()) {
              if (!expiredList.get(i).getContentDetails().isLive()) {
                purchaseHistoryExpiredList.add(expiredList.get(i));
              }
            }
          }
        } else if (position == 1) {
          if (expiredList.get(i).getProductInfo() != null && expiredList.get(i).getProductInfo().getRent_buy() != null && expiredList.get(i).getProductInfo().getRent_buy().contains("buy")) {
            purchaseHistoryExpiredList.add(expiredList.get(i));
          }
        } else if (position == 2) {
          if (expiredList.get(i).getContentDetails() != null && expiredList.get(i).getContentDetails().isLive()) {
            purchaseHistoryExpiredList.add(expiredList.get(i));
          }
        }
      }
    }

    // Visibility depends on the filtered history list alone: when it is empty, the empty-state
    // layout appears and the current row is hidden, whatever it holds.
    if (purchaseHistoryExpiredList.size() != 0) {
      mTvStar.setVisibility(View.VISIBLE);
      mTvTicketDescription.setVisibility(View.VISIBLE);
      mTvPurchaseHistory.setVisibility(View.VISIBLE);
      mRvExpiredList.setVisibility(View.VISIBLE);
      mClPurchased.setVisibility(View.GONE);
      if (purchaseHistoryPurchaseList.size() != 0) {
        mRvPurchasedList.setVisibility(View.VISIBLE);
        // Both lists are sorted by PurchaseListComparator before reaching the adapters, and
        // position is passed along with them.
        purchaseAdapter.setData(PurchaseListComparator.getDataForTopSubscriptionFragment(purchaseHistoryPurchaseList), position);
      } else {
        mRvPurchasedList.setVisibility(View.GONE);
      }
      purchaseExpiredAdapter.setData(PurchaseListComparator.getDataForSubscriptionFragment(purchaseHistoryExpiredList), position);


    } else {
      mTvStar.setVisibility(View.GONE);
      mTvTicketDescription.setVisibility(View.GONE);
      mTvPurchaseHistory.setVisibility(View.GONE);
      mRvPurchasedList.setVisibility(View.GONE);
      mRvExpiredList.setVisibility(View.GONE);
      mClPurchased.setVisibility(View.VISIBLE);
    }

    // The top bar becomes visible in both branches, once the first layout pass has run.
    mLayoutTop.setVisibility(View.VISIBLE);
  }
}
