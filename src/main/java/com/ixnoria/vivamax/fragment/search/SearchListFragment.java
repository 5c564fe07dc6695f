/*
 * Drives a search screen: a text box whose edits start presenter queries and switch between the
 * recommendation, result and no-results panels, plus two native ad slots, one above and one below
 * the content. Presenter callbacks fill the adapters that initRecycleView creates, and item clicks
 * either open a detail page, fetch series detail first, or build a shortened link that is handed
 * to another app. Each ad slot walks a three-step placement chain (primary, backup, final) taken
 * from the AdsRepository snapshot. It loads either a Pangle or GAM standard native ad, or a GAM
 * custom-format three-image banner, and moves to the next step on any failure. The four ad fields
 * hold whatever ad each slot currently shows; each render or dismissal destroys the ad it
 * replaces, and onDestroyView clears both slots.
 */
package com.ixnoria.vivamax.fragment.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.SearchPopularAdapter;
import com.ixnoria.vivamax.adapter.SearchRecommendAdapter;
import com.ixnoria.vivamax.adapter.SearchResultAdapter;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.MyListNativeAd;
import com.ixnoria.vivamax.ads.MyListNativeAdRenderer;
import com.ixnoria.vivamax.ads.gam.MobileGAMNativeAppOpenAdsUtils;
import com.ixnoria.vivamax.ads.pangle.MobilePangleNativeAdsUtils;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.SeriesDetailModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.SearchListPresenter;
import com.ixnoria.vivamax.utils.KeyboardUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.view.ICreateShortenLinkCallback;
import com.ixnoria.vivamax.view.ISearchListView;

import java.util.List;

public class SearchListFragment extends BaseFragment<SearchListPresenter> implements ISearchListView {

    /**
     * Placement names tried in order for the top slot: attempt 0 uses the primary, attempt 1 the
     * backup, and attempt 2 or higher the final one. They are matched case-insensitively against
     * either the placement or the name of an AdsResult.
     */
    private static final String SEARCH_TOP_PRIMARY = "search_page_top";
    private static final String SEARCH_TOP_BACKUP = "search_page_top_backup";
    private static final String SEARCH_TOP_FINAL = "search_page_top_final";

    /**
     * Bottom-slot counterparts of the top placement chain, chosen by attempt number in the same
     * way.
     */
    private static final String SEARCH_BOTTOM_PRIMARY = "search_page_bottom";
    private static final String SEARCH_BOTTOM_BACKUP = "search_page_bottom_backup";
    private static final String SEARCH_BOTTOM_FINAL = "search_page_bottom_final";

    /**
     * Values compared against the normalized ad format. The first two must match exactly, while
     * the third only has to appear somewhere in the format, so "native_3adbanner" still qualifies.
     */
    private static final String FORMAT_APP_NATIVE = "app_native";
    private static final String FORMAT_NATIVE = "native";
    private static final String FORMAT_NATIVE_3AD_BANNER = "3adbanner";

    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.ib_delete)
    ImageButton mIbDelete;
    @BindView(R.id.cl_top)
    ConstraintLayout mClTop;
    @BindView(R.id.tv_recommend_tip)
    TextView mTvRecommendTip;
    @BindView(R.id.rv_recommend)
    RecyclerView mRvRecommend;
    @BindView(R.id.tv_popular_title)
    TextView mTvPopularTitle;
    @BindView(R.id.rv_bottom_popular)
    RecyclerView mRvBottomPopular;
    @BindView(R.id.cl_recommend)
    ConstraintLayout mClRecommend;
    @BindView(R.id.tv_results_title)
    TextView mTvResultsTitle;
    @BindView(R.id.rv_results)
    RecyclerView mRvResults;
    @BindView(R.id.cl_result_list)
    ConstraintLayout mClResultList;
    @BindView(R.id.fluid_view)
    FrameLayout mFlView;
    @BindView(R.id.iv_no_search)
    ImageView mIvNoSearch;
    @BindView(R.id.tv_no_results)
    TextView mTvNoResults;
    @BindView(R.id.tv_no_results_tip)
    TextView mTvNoResultsTip;
    @BindView(R.id.cl_no_results)
    ConstraintLayout mClNoResults;
    @BindView(R.id.cl_bottom_popular)
    ConstraintLayout mClBottomPopular;
    @BindView(R.id.fluid_view_bottom)
    FrameLayout mFlViewBottom;

    /**
     * The current ad for each slot. A slot holds either a standard native ad or a custom-format
     * ad, never both after a render: each render path destroys and clears the other kind before
     * storing its own.
     */
    private MyListNativeAd topNativeAd;
    private NativeCustomFormatAd topCustomNativeAd;
    private MyListNativeAd bottomNativeAd;
    private NativeCustomFormatAd bottomCustomNativeAd;

    /**
     * Created in initRecycleView; initEvent registers click listeners on all three without null
     * checks, so they must exist before it runs.
     */
    private SearchRecommendAdapter mSearchRecommendAdapter;
    private SearchPopularAdapter mSearchPopularAdapter;
    private SearchResultAdapter mSearchResultAdapter;
    private static final String TAG = "SearchListFragment";

    /**
     * Plain factory; the fragment needs no arguments because all its content comes from the
     * presenter and the ad repository.
     */
    public static SearchListFragment build() {
        return new SearchListFragment();
    }

    @Override
    protected SearchListPresenter initPresenter() {
        return new SearchListPresenter(mContext, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_list;
    }

    @Override
    protected void initView() {
        // Only warns with a dialog; setup continues even without a connection, so the lists stay
        // empty until a later request succeeds.
        if (!NetworkUtil.isNetWorkAvailable(mContext)) {
            DisconnectNetWorkDiolog.build().show(getFragmentManager(), "not network");
        }

        initRecycleView();

    }

    @Override
    protected void initData() {
        // The first recommendation fetch; its result arrives in onListSearchRecommendSuccess.
        mPresenter.listSearchRecommend();
    }

    @Override
    public void onSupportVisible() {
        // Runs every time the fragment becomes visible, so both slots restart their placement
        // chain from attempt 0 and replace any ad already shown.
        initAd();
        // Asks for recommendations again only when the adapter is present and its list is empty,
        // for example after the first fetch failed offline.
        if (mSearchRecommendAdapter != null && mSearchRecommendAdapter.getData() != null) {
            if (mSearchRecommendAdapter.getData().size() == 0) {
                mPresenter.listSearchRecommend();
            }
        }

        mPresenter.getBundleData();
    }


    private void initAd() {
        loadSearchTopAd(false);
        loadSearchBottomAd(false);
    }

    /**
     * Boolean overload: false maps to attempt 0 (primary) and true to attempt 1 (backup).
     */
    private void loadSearchTopAd(boolean isSecondTime) {
        loadSearchTopAd(isSecondTime ? 1 : 0);
    }

    /**
     * Picks the placement for this attempt and hands any failure to onSearchTopAdFailed, which
     * calls back here with the next attempt. A missing or plan-blocked result fails at once, so
     * with nothing configured the three attempts run synchronously and end in dismissSlotAd(true).
     */
    private void loadSearchTopAd(int attempt) {
        String placement = attempt <= 0 ? SEARCH_TOP_PRIMARY
                : attempt == 1 ? SEARCH_TOP_BACKUP
                : SEARCH_TOP_FINAL;

        AdsResult adsResult = findNativeResultByPlacement(placement);
        if (adsResult == null) {
            onSearchTopAdFailed(attempt);
            return;
        }

        // An ad blocked by the plan is still reported with code -1 before the chain moves on, so
        // each blocked placement leaves one report.
        if (!AdsPlanGate.shouldShowByPlan(adsResult)) {
            AdsRepository.getInstance().sendReport(adsResult, -1, "search top ad blocked by ad plan");
            onSearchTopAdFailed(attempt);
            return;
        }

        // Top-slot routing checks both the format and the unit path for "3adbanner", so a result
        // whose format is plain "native" but whose unit path contains it still goes to the custom
        // banner loader.
        String format = normalize(adsResult.getAdFormat());
        String unitPath = normalize(adsResult.getAdPartnerUnitPath());

        if (format.contains(FORMAT_NATIVE_3AD_BANNER)
                || unitPath.contains(FORMAT_NATIVE_3AD_BANNER)) {
            loadNative3AdBanner(adsResult, attempt, true);
        } else {
            loadStandardNativeAd(adsResult, attempt, true);
        }
    }

    private void loadSearchBottomAd(boolean isSecondTime) {
        loadSearchBottomAd(isSecondTime ? 1 : 0);
    }

    /**
     * Bottom-slot twin of loadSearchTopAd(int): attempt 0, 1 and 2+ map to primary, backup and
     * final, and failures go through onSearchBottomAdFailed.
     */
    private void loadSearchBottomAd(int attempt) {
        String placement = attempt <= 0 ? SEARCH_BOTTOM_PRIMARY
                : attempt == 1 ? SEARCH_BOTTOM_BACKUP
                : SEARCH_BOTTOM_FINAL;

        AdsResult adsResult = findNativeResultByPlacement(placement);
        if (adsResult == null) {
            onSearchBottomAdFailed(attempt);
            return;
        }

        if (!AdsPlanGate.shouldShowByPlan(adsResult)) {
            AdsRepository.getInstance().sendReport(adsResult, -1, "search bottom ad blocked by ad plan");
            onSearchBottomAdFailed(attempt);
            return;
        }

        String format = normalize(adsResult.getAdFormat());

        // Here the custom-banner path is taken when "3adbanner" appears anywhere in the normalized
        // format. For example, "native_3adbanner" is matched by findNativeResultByPlacement and
        // loads as the custom banner.
        if (format.contains(FORMAT_NATIVE_3AD_BANNER)) {
            loadNative3AdBanner(adsResult, attempt, false);
        } else {
            loadStandardNativeAd(adsResult, attempt, false);
        }
    }

    /**
     * Picks the SDK from the trimmed, lower-cased partner name and turns every outcome into either
     * a render or a failure on the same attempt. A failure advances this slot's chain, and a
     * success goes to renderStandardNativeAd with the ad wrapped in the matching MyListNativeAd
     * subtype.
     */
    private void loadStandardNativeAd(AdsResult adsResult, int currentAttempt, boolean isTopAd) {
        Context localContext = getContext();
        // Without an attached context no SDK call is possible, so the attempt counts as failed and
        // the next placement is tried.
        if (localContext == null) {
            if (isTopAd) {
                onSearchTopAdFailed(currentAttempt);
            } else {
                onSearchBottomAdFailed(currentAttempt);
            }
            return;
        }
        String partner = safeLower(adsResult.getAdPartner());
        // Partner values are compared after safeLower, so " Pangle " matches, while "pangle-sdk"
        // matches neither group and is reported as unsupported.
        boolean isPangle = "partner_1".equals(partner)
                || "pangle".equals(partner);
        boolean isGam = "partner_3".equals(partner)
                || "viva_gam".equals(partner);

        if (!isPangle && !isGam) {
            AdsRepository.getInstance().sendReport(
                    adsResult,
                    -1,
                    "unsupported native ad partner: " + adsResult.getAdPartner()
            );
            if (isTopAd) {
                onSearchTopAdFailed(currentAttempt);
            } else {
                onSearchBottomAdFailed(currentAttempt);
            }
            return;
        }

        if (isPangle) {
            MobilePangleNativeAdsUtils.loadAd(
                    localContext,
                    adsResult,
                    new MobilePangleNativeAdsUtils.OnLoadSuccess() {
                        @Override
                        public void onSuccess(PAGNativeAd pagNativeAd) {
                            // A success callback carrying no ad is treated as a load failure: it
                            // is reported with code -1 and the chain advances.
                            if (pagNativeAd == null) {
                                AdsRepository.getInstance().sendReport(
                                        adsResult,
                                        -1,
                                        "pangle native ad loaded with null ad"
                                );
                                if (isTopAd) {
                                    onSearchTopAdFailed(currentAttempt);
                                } else {
                                    onSearchBottomAdFailed(currentAttempt);
                                }
                                return;
                            }

                            renderStandardNativeAd(
                                    new MyListNativeAd.Pangle(pagNativeAd),
                                    isTopAd
                            );
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            if (isTopAd) {
                                onSearchTopAdFailed(currentAttempt);
                            } else {
                                onSearchBottomAdFailed(currentAttempt);
                            }
                        }
                    }
            );
        } else {
            MobileGAMNativeAppOpenAdsUtils.loadAd(
                    localContext,
                    adsResult,
                    nativeAd -> {
                        // Same null guard as the Pangle branch, so rendering never receives an
                        // empty ad.
                        if (nativeAd == null) {
                            AdsRepository.getInstance().sendReport(
                                    adsResult,
                                    -1,
                                    "gam native ad loaded with null ad"
                            );
                            if (isTopAd) {
                                onSearchTopAdFailed(currentAttempt);
                            } else {
                                onSearchBottomAdFailed(currentAttempt);
                            }
                            return;
                        }

                        renderStandardNativeAd(
                                new MyListNativeAd.Gam(nativeAd),
                                isTopAd
                        );
                    },
                    error -> {
                        // The GAM error value is ignored here; only the move to the next placement
                        // happens.
                        if (isTopAd) {
                            onSearchTopAdFailed(currentAttempt);
                        } else {
                            onSearchBottomAdFailed(currentAttempt);
                        }
                    }
            );
        }
    }
    /**
     * Shows a loaded standard native ad in the top or bottom container. If the fragment is
     * detached or the container is gone, the incoming ad is destroyed right away, because nothing
     * else holds a reference to it.
     */
    private void renderStandardNativeAd(MyListNativeAd nativeAd, boolean isTopAd) {
        if (!isAdded()) {
            MyListNativeAd.destroyIfNeeded(nativeAd);
            return;
        }

        FrameLayout container = isTopAd ? mFlView : mFlViewBottom;
        if (container == null) {
            MyListNativeAd.destroyIfNeeded(nativeAd);
            return;
        }

        // Destroys whatever this slot held before, of either kind, and only then stores the new
        // ad, so each slot owns at most one live ad.
        if (isTopAd) {
            if (topCustomNativeAd != null) {
                topCustomNativeAd.destroy();
                topCustomNativeAd = null;
            }
            MyListNativeAd.destroyIfNeeded(topNativeAd);
            topNativeAd = nativeAd;
        } else {
            if (bottomCustomNativeAd != null) {
                bottomCustomNativeAd.destroy();
                bottomCustomNativeAd = null;
            }
            MyListNativeAd.destroyIfNeeded(bottomNativeAd);
            bottomNativeAd = nativeAd;
        }

        View adView = LayoutInflater.from(getActivity())
                .inflate(R.layout.card_my_list_native_ad, container, false);

        // The close action passed to the renderer dismisses this slot, which destroys the ad and
        // hides the container.
        MyListNativeAdRenderer.bind(
                adView,
                nativeAd,
                () -> dismissSlotAd(isTopAd)
        );

        // Replaces any earlier ad view instead of stacking it, and makes the container visible,
        // since a dismissal may have set it to GONE.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Loads a GAM custom-format ad through AdLoader, using the application context so the request
     * does not depend on this fragment's context. Success stores the ad in the slot's custom
     * field, renders it and sends a success report; load errors are reported with the SDK code and
     * message, then the chain advances.
     */
    private void loadNative3AdBanner(AdsResult adsResult, int currentAttempt, boolean isTopAd) {
        // The unit string comes from the first non-empty of unit path, unit id and app id. If all
        // three are empty it is "", so lastIndexOf returns -1 and the ad is rejected as invalid
        // below.
        String rawUnitPath = firstNonEmpty(
                adsResult.getAdPartnerUnitPath(),
                adsResult.getAdPartnerUnitId(),
                adsResult.getAdPartnerAppId()
        );

        // unit path is "<ad unit id>_<custom format id>"
        int index = rawUnitPath.lastIndexOf("_");
        // Rejects a missing separator (-1), a leading one (0) and a trailing one. For example
        // "/12/search_top_987" splits at the last underscore into unit "/12/search_top" and format
        // id "987", while "abc_" is refused because the format id would be empty.
        if (index <= 0 || index >= rawUnitPath.length() - 1) {
            AdsRepository.getInstance().sendReport(
                    adsResult,
                    -1,
                    "native_3adbanner ad unit is invalid"
            );
            if (isTopAd) {
                onSearchTopAdFailed(currentAttempt);
            } else {
                onSearchBottomAdFailed(currentAttempt);
            }
            return;
        }

        String specifiedAdUnitId = rawUnitPath.substring(0, index);
        String specifiedCustomFormatId = rawUnitPath.substring(index + 1);

        AdLoader adLoader = new AdLoader.Builder(
                MyApplication.sContext,
                specifiedAdUnitId
        ).forCustomFormatAd(
                specifiedCustomFormatId,
                ad -> {
                    // The load may finish after the fragment was detached; the ad is then
                    // destroyed and nothing is stored or rendered.
                    if (!isAdded()) {
                        ad.destroy();
                        return;
                    }

                    // Replaces any earlier custom ad in this slot and destroys the standard ad
                    // there too, so the two kinds never coexist in one slot.
                    if (isTopAd) {
                        if (topCustomNativeAd != null) {
                            topCustomNativeAd.destroy();
                        }
                        topCustomNativeAd = ad;

                        MyListNativeAd.destroyIfNeeded(topNativeAd);
                        topNativeAd = null;
                    } else {
                        if (bottomCustomNativeAd != null) {
                            bottomCustomNativeAd.destroy();
                        }
                        bottomCustomNativeAd = ad;

                        MyListNativeAd.destroyIfNeeded(bottomNativeAd);
                        bottomNativeAd = null;
                    }

                    renderNative3AdBanner(ad, isTopAd);
                    AdsRepository.getInstance().sendReport(adsResult);
                },
                (ad, str) -> {
                }
        ).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdsRepository.getInstance().sendReport(
                        adsResult,
                        loadAdError.getCode(),
                        loadAdError.getMessage()
                );
                if (isTopAd) {
                    onSearchTopAdFailed(currentAttempt);
                } else {
                    onSearchBottomAdFailed(currentAttempt);
                }
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Fills the three-image banner layout from the ad's image and text assets. Text assets are
     * looked up through lists of fallback keys, and each missing value gets a default: the title
     * falls back to the ad label string, the description to the title, and the button text to the
     * default CTA string.
     */
    private void renderNative3AdBanner(NativeCustomFormatAd ad, boolean isTopAd) {
        FrameLayout container = isTopAd ? mFlView : mFlViewBottom;
        if (container == null || getActivity() == null) {
            return;
        }

        View customAdView = LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_ad_layout, container, false);

        // Each call returns the slot's click URL even when its image is missing; these values are
        // the last fallbacks for the CTA target.
        String url1 = bindCustomBannerImage(customAdView, R.id.iv_view1, ad, "ad_1_img", "ad_1_url");
        String url2 = bindCustomBannerImage(customAdView, R.id.iv_view2, ad, "ad_2_img", "ad_2_url");
        String url3 = bindCustomBannerImage(customAdView, R.id.iv_view3, ad, "ad_3_img", "ad_3_url");

        // Footer icons reuse the same image and URL keys as the large images, so each of the three
        // creatives appears twice.
        bindCustomBannerIcon(customAdView, R.id.iv_footer_icon1, ad, "ad_1_img", "ad_1_url");
        bindCustomBannerIcon(customAdView, R.id.iv_footer_icon2, ad, "ad_2_img", "ad_2_url");
        bindCustomBannerIcon(customAdView, R.id.iv_footer_icon3, ad, "ad_3_img", "ad_3_url");

        TextView tvTitle = customAdView.findViewById(R.id.tv_custom_title);
        TextView tvDesc = customAdView.findViewById(R.id.tv_custom_desc);
        TextView tvCta = customAdView.findViewById(R.id.tv_custom_cta);
        ImageView iconClose = customAdView.findViewById(R.id.iv_close);

        String title = firstNonEmptyAdText(
                ad,
                "headline",
                "title",
                "ad_title",
                "ad_name",
                "name",
                "brand",
                "advertiser"
        );

        String desc = firstNonEmptyAdText(
                ad,
                "body",
                "description",
                "ad_desc",
                "ad_description",
                "subtitle",
                "sub_title"
        );

        String cta = firstNonEmptyAdText(
                ad,
                "cta",
                "cta_text",
                "button_text",
                "btn_text",
                "call_to_action"
        );

        // CTA target order: any of the listed URL text keys first, then the first non-empty of the
        // three image URLs. For example, with no URL text and only "ad_2_url" set, the button
        // opens the second image's URL.
        String ctaUrl = firstNonEmpty(
                firstNonEmptyAdText(
                        ad,
                        "cta_url",
                        "ad_url",
                        "target_url",
                        "click_url",
                        "landing_url"
                ),
                url1,
                url2,
                url3
        );

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.ad_label);
        }

        if (TextUtils.isEmpty(desc)) {
            desc = title;
        }

        if (TextUtils.isEmpty(cta)) {
            cta = getString(R.string.native_ad_cta_default);
        }

        tvTitle.setText(title);
        tvDesc.setText(desc);
        tvCta.setText(cta);

        // The click is first recorded on "cta_url" through the ad. With a URL available the
        // browser or handler opens it; otherwise only a second recorded click on "ad_1_url"
        // happens.
        tvCta.setOnClickListener(v -> {
            performCustomClick(ad, "cta_url");

            if (!TextUtils.isEmpty(ctaUrl)) {
                openExternalUrl(ctaUrl);
            } else {
                performCustomClick(ad, "ad_1_url");
            }
        });

        iconClose.setOnClickListener(v -> dismissSlotAd(isTopAd));

        ImageView tvAdChoices = customAdView.findViewById(R.id.adChoices);
        // The image stored under key "3011" goes into the adChoices view, which is hidden when the
        // ad has no such image and otherwise forwards its clicks to performClick on that key.
        NativeAd.Image adChoicesImageObj = ad.getImage("3011");

        if (adChoicesImageObj == null) {
            tvAdChoices.setVisibility(View.GONE);
        } else {
            tvAdChoices.setVisibility(View.VISIBLE);
            tvAdChoices.setImageDrawable(adChoicesImageObj.getDrawable());
            tvAdChoices.setOnClickListener(v -> ad.performClick("3011"));
        }

        container.removeAllViews();
        container.addView(customAdView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Binds one large image and returns its URL text. A missing drawable makes the view INVISIBLE,
     * so it keeps its space in the row. A view id that is absent from the layout yields "" and
     * contributes no fallback URL.
     */
    private String bindCustomBannerImage(View adView,
                                         int viewId,
                                         NativeCustomFormatAd ad,
                                         String imageKey,
                                         String urlKey) {
        ImageView imageView = adView.findViewById(viewId);

        if (imageView == null) {
            return "";
        }

        Drawable drawable = ad.getImage(imageKey) == null
                ? null
                : ad.getImage(imageKey).getDrawable();

        String url = safeAdText(ad, urlKey);

        if (drawable == null) {
            imageView.setVisibility(View.INVISIBLE);
            return url;
        }

        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);

        // The click first records the ad click on the URL key, then opens the URL; openExternalUrl
        // does nothing when the URL is empty.
        imageView.setOnClickListener(v -> {
            performCustomClick(ad, urlKey);
            openExternalUrl(url);
        });

        return url;
    }

    /**
     * Icon version of bindCustomBannerImage. A missing drawable makes the icon GONE so the footer
     * closes the gap, and no URL is returned.
     */
    private void bindCustomBannerIcon(View adView,
                                      int viewId,
                                      NativeCustomFormatAd ad,
                                      String imageKey,
                                      String urlKey) {
        ImageView imageView = adView.findViewById(viewId);

        if (imageView == null) {
            return;
        }

        Drawable drawable = ad.getImage(imageKey) == null
                ? null
                : ad.getImage(imageKey).getDrawable();

        if (drawable == null) {
            imageView.setVisibility(View.GONE);
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);

        String url = safeAdText(ad, urlKey);

        imageView.setOnClickListener(v -> {
            performCustomClick(ad, urlKey);
            openExternalUrl(url);
        });
    }

    /**
     * Returns the first key whose text is non-empty after safeAdText, so key order sets priority;
     * returns "" when nothing is found, the ad is null or no keys are given.
     */
    private String firstNonEmptyAdText(NativeCustomFormatAd ad, String... keys) {
        if (ad == null || keys == null) {
            return "";
        }

        for (String key : keys) {
            String value = safeAdText(ad, key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }

        return "";
    }

    /**
     * Turns a null value or any exception from getText into "", so callers only need
     * TextUtils.isEmpty checks.
     */
    private String safeAdText(NativeCustomFormatAd ad, String key) {
        if (ad == null || TextUtils.isEmpty(key)) {
            return "";
        }

        try {
            CharSequence value = ad.getText(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Click recording must not stop the URL from opening afterwards, so every exception from
     * performClick is swallowed.
     */
    private void performCustomClick(NativeCustomFormatAd ad, String key) {
        if (ad == null || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            ad.performClick(key);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the URL with ACTION_VIEW in a new task. An empty URL does nothing, and any failure,
     * including an unparsable value or no matching activity, is ignored without any message to the
     * user.
     */
    private void openExternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Frees both possible ads in the slot and clears its container. It is used for the close
     * buttons, for the end of a failed placement chain and from onDestroyView, so it must tolerate
     * slots that are already empty.
     */
    private void dismissSlotAd(boolean isTopAd) {
        if (isTopAd) {
            MyListNativeAd.destroyIfNeeded(topNativeAd);
            topNativeAd = null;

            if (topCustomNativeAd != null) {
                topCustomNativeAd.destroy();
                topCustomNativeAd = null;
            }

            hideSearchSlot(mFlView);
        } else {
            MyListNativeAd.destroyIfNeeded(bottomNativeAd);
            bottomNativeAd = null;

            if (bottomCustomNativeAd != null) {
                bottomCustomNativeAd.destroy();
                bottomCustomNativeAd = null;
            }

            hideSearchSlot(mFlViewBottom);
        }
    }

    private void onSearchTopAdFailed(boolean isSecondTime) {
        onSearchTopAdFailed(isSecondTime ? 1 : 0);
    }

    /**
     * Moves the slot one step along its chain: after attempt 0 it tries the backup, after attempt
     * 1 the final placement, and after the final one it hides the slot. So at most three
     * placements are tried per chain start.
     */
    private void onSearchTopAdFailed(int currentAttempt) {
        if (currentAttempt <= 0) {
            loadSearchTopAd(1);
        } else if (currentAttempt == 1) {
            loadSearchTopAd(2);
        } else {
            dismissSlotAd(true);
        }
    }

    private void onSearchBottomAdFailed(boolean isSecondTime) {
        onSearchBottomAdFailed(isSecondTime ? 1 : 0);
    }

    /**
     * Bottom-slot twin of onSearchTopAdFailed(int), with the same 0 → 1 → 2 → dismiss progression.
     */
    private void onSearchBottomAdFailed(int currentAttempt) {
        if (currentAttempt <= 0) {
            loadSearchBottomAd(1);
        } else if (currentAttempt == 1) {
            loadSearchBottomAd(2);
        } else {
            dismissSlotAd(false);
        }
    }

    /**
     * Scans the repository snapshot in order and returns the first non-null entry whose placement
     * or name equals the target, ignoring case, and whose normalized format is "app_native",
     * "native" or contains "3adbanner". A matching entry with another format is skipped, and the
     * scan moves on to later entries.
     */
    private AdsResult findNativeResultByPlacement(String targetPlacement) {
        List<AdsResult> adsList = AdsRepository.getInstance().getAllAdsSnapshot();

        for (AdsResult result : adsList) {
            if (result == null) {
                continue;
            }

            boolean placementMatch = targetPlacement.equalsIgnoreCase(result.getAdPlacement())
                    || targetPlacement.equalsIgnoreCase(result.getName());

            if (!placementMatch) {
                continue;
            }

            String format = normalize(result.getAdFormat());

            if (FORMAT_APP_NATIVE.equals(format)
                    || FORMAT_NATIVE.equals(format)
                    || format.contains(FORMAT_NATIVE_3AD_BANNER)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Returns the first argument that is neither null nor empty, or "" when there is none, so
     * callers never get null.
     */
    private String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }

        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }

        return "";
    }

    /**
     * Removes the ad view and sets the container to GONE, so an empty slot takes no layout space
     * until a later render makes it visible again.
     */
    private void hideSearchSlot(FrameLayout container) {
        if (container == null) {
            return;
        }

        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /**
     * Trims and lower-cases the value, then turns hyphens and spaces into underscores. For example
     * " Native-3ADBanner " becomes "native_3adbanner"; null becomes "".
     */
    private String normalize(String value) {
        return safeLower(value)
                .replace("-", "_")
                .replace(" ", "_");
    }

    private String safeLower(String value) {
        return value == null ? "" : value.trim().toLowerCase();
    }

    @Override
    public void onDestroyView() {
        // Both slots are cleared on every view destruction, so no loaded ad outlives the view that
        // displayed it and a recreated view starts with empty slots.
        dismissSlotAd(true);
        dismissSlotAd(false);
        super.onDestroyView();
    }

    @Override
    protected void initEvent() {

        mIbDelete.setOnClickListener(view -> {
            // Cancels any pending query first, so a late result cannot reopen the result panel
            // after the box has been cleared.
            mPresenter.cancelSearchQuery();

            mIbDelete.setVisibility(View.GONE);
            // Clearing the text also fires the text watcher, which repeats the same panel reset
            // for an empty query.
            mEtSearch.setText("");
            mClRecommend.setVisibility(View.VISIBLE);
            mClResultList.setVisibility(View.GONE);
            mClNoResults.setVisibility(View.GONE);
        });

        mEtSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            // The search key only hides the keyboard; queries come from the text watcher as the
            // user types.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(textView);
                return true;
            }
            return false;
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed. An empty query shows the recommendations, one character
                // only shows the delete button, and two or more also start a presenter search. For
                // example "a" shows the button with no request, while "ab" searches for "ab".
                String keywords = s.toString().trim();

                if (TextUtils.isEmpty(keywords)) {
                    mIbDelete.setVisibility(View.GONE);
                    mClRecommend.setVisibility(View.VISIBLE);
                    mClResultList.setVisibility(View.GONE);
                    mClNoResults.setVisibility(View.GONE);
                } else {
                    if (s.toString().trim().length() > 0) {
                        mIbDelete.setVisibility(View.VISIBLE);
                        if (s.toString().trim().length() > 1) {
                            mPresenter.searchQuery(keywords);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit. For zero or one trimmed character it
                // cancels any running query and shows the recommendations again, so a result for a
                // longer query that arrives late is dropped.
                int length = s.toString().trim().length();
                if (length == 1 || length == 0) {
                    mPresenter.cancelSearchQuery();
                    mClRecommend.setVisibility(View.VISIBLE);
                    mClResultList.setVisibility(View.GONE);
                    mClNoResults.setVisibility(View.GONE);
                }
            }
        });

        mSearchRecommendAdapter.setOnRecommendClickListener(new SearchRecommendAdapter.OnRecommendClickListener() {
            @Override
            public void onItemClick(HomeLayoutListResp.HomeLayoutBean bean) {
                KeyboardUtils.hideSoftInput(mEtSearch);
                // Opens the category page for the tapped recommendation with its name and genre,
                // then reports the category name to analytics.
                start(SearchCategoryFragment.build(bean.getName(), bean.getGenre()));
                new GtmData().reportGTMSearchCategories(bean.getName());
            }
        });

        mSearchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.hideSoftInput(mEtSearch);
                ContentBean contentBean = (ContentBean) adapter.getData().get(position);
                // A result whose only package is "Prime" is not opened here; a share link is built
                // and handed to another app. The title (series title, else series name) is shared
                // with type "TVSeries"; if both are null, the content id is shared as "Movie".
                if (contentBean.getPackageList() != null && contentBean.getPackageList().size() == 1 && contentBean.getPackageList().contains("Prime")) {
                    String title = contentBean.getSeriesTitle() != null ? contentBean.getSeriesTitle() : contentBean.getSeriesName();
                    String contentId = contentBean.getContentId();
                    String contentShareId = title != null ? title : contentId;
                    getDeepLink(contentShareId, title != null ? "TVSeries" : "Movie");
                } else if (contentBean.getSeriesTitle() == null) {
                    if (contentBean.getBundleId() != null) {
                        new GtmData().reportGTMSearchResult(contentBean.getBundleId(),"bundle", contentBean.getGenre(), contentBean.getTitle(), "", "","");
                    } else {
                        new GtmData().reportGTMSearchResult(contentBean.getContentId(), "movie", contentBean.getGenre(), contentBean.getTitle(), "", "", GtmData.getSubType(contentBean));
                    }
                    contentBean.jumpToDetailPage(SearchListFragment.this, "Search");
                } else {
                    // Series items first need detail data, fetched asynchronously, before
                    // navigating.
                    getSeriesData(contentBean);
                }
            }
        });

        mSearchPopularAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContentBean contentBean = (ContentBean) adapter.getData().get(position);
                // Popular items without any package get an information dialog instead of
                // navigation; a null item is handled the same way.
                if (contentBean == null || contentBean.getPackageList() == null || contentBean.getPackageList().size() < 1) {
                    MessageDialogFragment.build(
                            mContext.getString(R.string.no_package_content),
                            mContext.getString(R.string.no_package_title),
                            mContext.getString(R.string.back),
                            null)
                            .show(getFragmentManager(), "SearchListFragment");
                    return;
                }
                if (contentBean.getSeriesTitle() == null) {
                    contentBean.jumpToDetailPage(SearchListFragment.this, "Search");
                } else {
                    getSeriesData(contentBean);
                }
            }
        });
    }

    /**
     * Builds the share URL with the id encoded, so spaces or ampersands in a title cannot break
     * the query string. It asks the presenter to shorten it and opens the other app with the short
     * link on success; no failure handler is given here.
     */
    private void getDeepLink(String contentId, String contentType) {
        String url = "https://share.streaming.example/?contentId=" + Uri.encode(contentId) + "&contentType=" + contentType + "&utm_source=vmx&utm_campaign=cross_platform_search";
        mPresenter.createShortenLink(url, new ICreateShortenLinkCallback() {
            @Override
            public void onCreateShortenLinkSuccess(CreateShortenLinkResponse data) {
                String shareUrl = data.getShortenLink();
                openVivaOneApp(shareUrl);
            }
        });
    }

    /**
     * If the package is found, its splash activity is started with the link as data.
     * Packages removed with their data kept count as not found. Otherwise the
     * Play Store is tried, then the web store page when no store app resolves. If nothing can
     * start, an error dialog is shown.
     */
    private void openVivaOneApp(String url) {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo("com.ixnoria.vivaone", 0);
            try {
                // getApplicationInfo either returns the info or throws NameNotFoundException, so
                // the store fallback in the else branch is the same one used in the outer catch.
                if (info != null) {
                    ComponentName componentName = new ComponentName("com.ixnoria.vivaone", "com.ixnoria.vivaone.activity.SplashActivity");
                    Intent startIntent = new Intent(Intent.ACTION_MAIN);
                    startIntent.setComponent(componentName);
                    Uri deepLink = Uri.parse(url).buildUpon().build();
                    startIntent.setData(deepLink);
                    startActivity(startIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.ixnoria.vivaone"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The market: scheme is used only when some activity resolves it; otherwise
                    // the same intent is reused with the web store URL.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.vivaone"));
                        startActivity(intent);
                    }
                }
            } catch (ActivityNotFoundException anf) {
                // Reached when the chosen activity cannot be started at all; the dialog's button
                // has no action besides closing it.
                MessageDialogFragment.build(
                        "You don't seem to have Google Play Store or a browser to download the app.",
                        "Error",
                        "OK",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show(getChildFragmentManager(), "SearchListFragment");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.ixnoria.vivaone"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.vivaone"));
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException anf) {
                MessageDialogFragment.build(
                        "You don't seem to have Google Play Store or a browser to download the app.",
                        "Error",
                        "OK",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show(getFragmentManager(), "SearchListFragment");
            }
        }
    }

    /**
     * Fetches series detail by series title and copies the first result's ticket product id into
     * the bean before the detail page opens. An empty or missing result list ends the flow with no
     * navigation and no message; the loading indicator is hidden again in onComplete or onError.
     */
    private void getSeriesData(ContentBean contentBean) {
        setLoadingVisibility(true);
        subscribeNetworkTask(new SeriesDetailModel().getDetail(contentBean.getSeriesTitle(), 100), new DefaultObserver<DetailSeriesBean>() {
            @Override
            public void onSuccess(DetailSeriesBean detailSeriesBean) {
                if (detailSeriesBean != null && detailSeriesBean.getResults() != null) {
                    if (detailSeriesBean.getResults().size() == 0) {
                        return;
                    }
                    contentBean.setTicketProductId(detailSeriesBean.getResults().get(0).getTicketProductId());
                    new GtmData().reportGTMSearchResult(contentBean.getContentId(), "TVSeries", contentBean.getGenre(), "", contentBean.getSeriesTitle(), contentBean.getEpisodeTitleDetail(), GtmData.getSubType(contentBean));
                    contentBean.jumpToDetailPage(SearchListFragment.this, "Search");
                }
            }

            @Override
            public void onComplete() {
                setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                setLoadingVisibility(false);
            }
        });
    }

    private void initRecycleView() {
        // Recommendations show in a vertical grid with three columns.
        mRvRecommend.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        mSearchRecommendAdapter = new SearchRecommendAdapter(mContext);
        mRvRecommend.setAdapter(mSearchRecommendAdapter);

        mRvBottomPopular.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each popular item gets 15dp of space on its right edge.
                outRect.right = ScreenUtils.dip2px(mContext, 15);
            }
        });
        mSearchPopularAdapter = new SearchPopularAdapter(R.layout.item_search_popular);
        mRvBottomPopular.setAdapter(mSearchPopularAdapter);
        mRvBottomPopular.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
                // each item takes a quarter of the screen width
                int width = (int) (ScreenUtils.getScreenWidth((Activity) mContext) / 4F);
                lp.width = width;
                return lp;
            }
        });

        // Starting span count follows the current orientation: 3 in portrait, 4 otherwise.
        // onConfigurationChanged updates it later.
        int spanCount = ScreenUtils.isScreenOriatationPortrait(getContext()) ? 3 : 4;
        mRvResults.setLayoutManager(new GridLayoutManager(mContext, spanCount) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
                ScreenUtils.getScreenWidth((Activity) mContext);
                return lp;
            }
        });
        // Tablets get 32dp of spacing below each result row and other devices 30dp.
        if (ScreenUtils.isPad(getContext())) {
            mRvResults.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.bottom = ScreenUtils.dip2px(mContext, 32);
                }
            });
        } else {
            mRvResults.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.bottom = ScreenUtils.dip2px(mContext, 30);
                }
            });
        }

        mSearchResultAdapter = new SearchResultAdapter(R.layout.item_search_result);
        mRvResults.setAdapter(mSearchResultAdapter);
    }

    @Override
    public void onListSearchRecommendSuccess(List<HomeLayoutListResp.HomeLayoutBean> list) {
        // The recommendation panel is shown whenever data arrives, even if it was hidden by an
        // earlier search result.
        mClRecommend.setVisibility(View.VISIBLE);
        mSearchRecommendAdapter.setData(list);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mRvResults != null) {
            RecyclerView.LayoutManager layoutManager = mRvResults.getLayoutManager();
            if (layoutManager != null) {
                // The cast relies on the results list always using the GridLayoutManager set in
                // initRecycleView.
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Only landscape and portrait change the span count; any other orientation value
                // keeps the current one. The full refresh makes the visible items lay out again
                // with the new column count.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    gridLayoutManager.setSpanCount(4);
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridLayoutManager.setSpanCount(3);
                }
                if (mSearchResultAdapter != null) {
                    mSearchResultAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onSearchQuerySuccess(List<ContentBean> list, String keywords) {

        // Any search response hides both the recommendations and the bottom popular row, whether
        // or not it found anything.
        mClRecommend.setVisibility(View.GONE);
        mClBottomPopular.setVisibility(View.GONE);

        // Analytics events fire only when results exist, and the adapter's list is fully replaced.
        // An empty or null list shows the no-results panel and leaves the old adapter data in
        // place while it is hidden.
        if (list != null && list.size() > 0) {
            new GtmData().reportGTMSearchText(keywords);
            new NetcoreEven().trackEventSearched(keywords);

            mClNoResults.setVisibility(View.GONE);
            mClResultList.setVisibility(View.VISIBLE);
            mSearchResultAdapter.setNewData(list);
        } else {
            mClNoResults.setVisibility(View.VISIBLE);
            mClResultList.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isNeedStatusBar() {
        // This screen asks the base fragment not to reserve a status bar.
        return false;
    }
}
