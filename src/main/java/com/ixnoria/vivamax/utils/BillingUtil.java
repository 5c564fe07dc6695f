/*
 * Wraps one shared Google Play Billing client for subscriptions and one-time products. It
 * connects, looks up product details, launches purchase, win-back and upgrade flows, and
 * acknowledges or consumes the resulting purchases. Results go back through the BillingListener
 * held in mListener, so whichever listener was set last receives every callback, including
 * purchase updates. Those updates all arrive in onPurchasesUpdated because each client is built
 * with this object as its listener. The isINAPP flag, set by the four-argument initBuillingUtil,
 * decides whether an update is reported directly with the stored product id or passed to
 * handlePurchase for acknowledgement. Subscription and one-time purchase lists are cached from
 * async queries and read back later through the getters.
 */
package com.ixnoria.vivamax.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.common.collect.ImmutableList;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.PurchaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton that is also the PurchasesUpdatedListener of every client it builds.
 * Every flow started through mClient therefore ends in onPurchasesUpdated.
 */
public class BillingUtil implements PurchasesUpdatedListener {
    /**
     * Built once by whichever init or query method runs first and reused after that, except
     * initBilling, which always builds a new one. The query, flow and purchase-handling methods
     * call it without building it, so an init or queryPurchase method must have run first.
     */
    private BillingClient mClient;
    /**
     * Single receiver of all tag results. Several callbacks call it without a null check, so a
     * listener must be set through setListener or a non-null listener argument before those paths
     * run.
     */
    private BillingListener mListener;
    /**
     * Shared instance returned by getInstance.
     */
    private static BillingUtil mBillingUtil;
    /**
     * Latest subscription purchases from getSubscriptionList; null until the first such query
     * answers; returned by queryPurchase().
     */
    private List<Purchase> subscriptionList;
    /**
     * Latest one-time purchases from getPurchaseList; null until that query answers; returned by
     * queryPurchases().
     */
    private List<Purchase> purchaseList;
    private final boolean isTest = false;
    /**
     * Product id stored by the four-argument initBuillingUtil and sent as the third argument of
     * in-app success and consume reports.
     */
    private String sub_id;

    /**
     * Tags sent as the first argument of BillingListener.response: CONNECTFAILED when setup fails,
     * NOTQUERY when no product or matching offer is found, SUCCESS, CANCELED, ERROR and OTHER for
     * flow and acknowledgement outcomes, CONSUMED after a consume call answers.
     */
    public static final String TAG_CONNECTFAILED = "CONNECTFAILED";
    public static final String TAG_SUCCESS = "SUCCESS";
    public static final String TAG_OTHER = "OTHER";
    public static final String TAG_ERROR = "ERROR";
    public static final String TAG_CANCEL = "CANCELED";
    public static final String TAG_CONSUMED_SUCCESS = "CONSUMED";
    public static final String TAG_NOTQUERY = "NOTQUERY";
    /**
     * True from the call to the four-argument initBuillingUtil until a successful purchase update
     * is reported. While it is true, onPurchasesUpdated reports purchases without acknowledging
     * them.
     */
    private boolean isINAPP = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BillingUtil getInstance() {
        if (mBillingUtil == null) {
            mBillingUtil = new BillingUtil();
        }
        return mBillingUtil;
    }

    /**
     * Replaces the receiver for all later callbacks, including those of flows that are already
     * running.
     */
    public void setListener(BillingListener listener) {
        mListener = listener;
    }

    /**
     * With a non-empty subs_id, this connects, looks up that subscription and launches its
     * purchase flow on content, which must then be an Activity. With an empty id, it only
     * refreshes the cached subscription and one-time purchase lists. subs_id must not be null,
     * because equals is called on it.
     */
    public void initBuillingUtil(String subs_id, Context content, BillingListener listener) {
        // The client is built only once. Pending one-time purchases are enabled, and it reconnects
        // on its own after the service drops.
        if (mClient == null) {
            mClient = BillingClient.newBuilder(content)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .enableAutoServiceReconnection()
                    .build();
        }
        // startConnection runs on every call, even when the client already exists. Everything that
        // follows happens in the async setup callback, not before this method returns.
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (!subs_id.equals("")) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(
                                                ImmutableList.of(
                                                        QueryProductDetailsParams.Product.newBuilder()
                                                                .setProductId(subs_id)
                                                                .setProductType(BillingClient.ProductType.SUBS)
                                                                .build()))
                                        .build();
                        mClient.queryProductDetailsAsync(
                                queryProductDetailsParams,
                                new ProductDetailsResponseListener() {
                                    public void onProductDetailsResponse(BillingResult billingResult,
                                                                         QueryProductDetailsResult productDetailsResult) {

                                        // Only the product list is tested for emptiness; get(0) on
                                        // the offer list assumes the subscription has at least one
                                        // offer.
                                        if (!productDetailsResult.getProductDetailsList().isEmpty()) {//有商品
                                            // Use the first offer; when there are several, take the last one
                                            // that lacks an offer id or a base plan id.
                                            String offerToken = productDetailsResult
                                                    .getProductDetailsList()
                                                    .get(0)
                                                    .getSubscriptionOfferDetails().get(0)
                                                    .getOfferToken();
                                            // Example: offers [B with offer id, A with base plan
                                            // only and null offer id] start with B's token, and
                                            // the loop switches to A. With [A, B] the token stays
                                            // A. If every offer has both ids, the first offer's
                                            // token is kept.
                                            if (productDetailsResult
                                                    .getProductDetailsList()
                                                    .get(0)
                                                    .getSubscriptionOfferDetails().size() > 1) {
                                                for (ProductDetails.SubscriptionOfferDetails item : productDetailsResult
                                                        .getProductDetailsList()
                                                        .get(0)
                                                        .getSubscriptionOfferDetails()) {
                                                    if (item.getOfferId() == null || item.getBasePlanId() == null) {
                                                        offerToken = item.getOfferToken();
                                                    }
                                                }
                                            }
                                            // One product with the chosen offer token; the flow
                                            // buys exactly this subscription offer.
                                            ImmutableList productDetailsParamsList =
                                                    ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                                    .setProductDetails(productDetailsResult.getProductDetailsList().get(0))
                                                                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                                                    // for a list of offers that are available to the user
                                                                    .setOfferToken(offerToken)
                                                                    .build()
                                                    );

                                            BillingFlowParams billingFlowParams =
                                                    BillingFlowParams.newBuilder()
                                                            .setProductDetailsParamsList(productDetailsParamsList)
                                                            .build();
                                            // Opens the purchase UI; the outcome arrives later in
                                            // onPurchasesUpdated, where isINAPP decides whether it
                                            // is acknowledged.
                                            mClient.launchBillingFlow((Activity) content, billingFlowParams);
                                        } else {
                                            mListener.response(TAG_NOTQUERY, null, null);//没有商品
                                        }

                                    }
                                });
                    } else {
                        // Setup did not return OK, so no product is queried.
                        mListener.response(TAG_CONNECTFAILED, null, null);//连接失败
                    }
                } else {//查询已有的订阅。没有商品id
                    // Refresh mode: when setup fails, nothing is queried and no listener is told.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        // A null listener means the result only updates subscriptionList.
                        getSubscriptionList(null);

                        // Fills purchaseList for queryPurchases; no callback follows.
                        getPurchaseList();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect shows a toast from the application context and sends nothing to the
                // listener.
                ToastUtils.showShort(MyApplication.sContext.getString(R.string.purchase_connectfailed));
            }
        });
    }

    /**
     * checks subscriptions.
     */
    public void checkAcquisitionWithAccount(final String productID, final String offerId, final CheckAcquisitionListener listener) {
            // Tells listener whether productID has an offer whose id equals offerId: true when one
            // is found, false when the product is missing or no offer matches. It launches nothing
            // and never uses mListener.
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productID)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());

            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();


            mClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                     @NonNull QueryProductDetailsResult queryProductDetailsResult) {

                    List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();

                    if (productDetailsList == null || 0 == productDetailsList.size()) {
                        listener.response(offerId, false);
                        return;
                    }


                    String offerToken = "";
                    // Keeps the token of the last matching offer. offerId must be non-null,
                    // because equals is called on it. Offers with a null offer id, such as bare
                    // base plans, never match.
                    for (int i = 0; i < productDetailsList.get(0).getSubscriptionOfferDetails().size(); i++) {
                        if (offerId.equals(productDetailsList.get(0).getSubscriptionOfferDetails().get(i).getOfferId())) {
                            offerToken = productDetailsList.get(0).getSubscriptionOfferDetails().get(i).getOfferToken();
                        }
                    }

                    // The initial empty string stands for no match, and TextUtils.isEmpty also
                    // treats a null token as no match.
                    if (TextUtils.isEmpty(offerToken)) {
                        listener.response(offerId, false);
                        return;
                    }

                    listener.response(offerId, true);
                }
            });
    }

    /**
     * winback payment.
     */
    public void winbackPayment(final Context content, final String productID, final String offerId) {
        // Launches the purchase flow for the offer of productID whose id equals offerId. It
        // reports NOTQUERY to mListener when the product or offer is missing, and content must be
        // an Activity.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productID)
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();


        mClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                 @NonNull QueryProductDetailsResult queryProductDetailsResult) {

                List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();

                if (productDetailsList == null || 0 == productDetailsList.size()) {
                    mListener.response(TAG_NOTQUERY, null, null);//没有商品
                    return;
                }


                BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                productDetailsParamsBuilder.setProductDetails(productDetailsList.get(0));


                String offerToken = "";
                // Uses the same matching rule as checkAcquisitionWithAccount: the last offer whose
                // id equals offerId wins, and offers with a null offer id are skipped.
                for (int i = 0; i < productDetailsList.get(0).getSubscriptionOfferDetails().size(); i++) {
                    if (offerId.equals(productDetailsList.get(0).getSubscriptionOfferDetails().get(i).getOfferId())) {
                        offerToken = productDetailsList.get(0).getSubscriptionOfferDetails().get(i).getOfferToken();
                    }
                }

                if (TextUtils.isEmpty(offerToken)) {
                    mListener.response(TAG_NOTQUERY, null, null);//没有商品
                    return;
                }

                productDetailsParamsBuilder.setOfferToken(offerToken);

                BillingFlowParams.ProductDetailsParams productDetailsParams = productDetailsParamsBuilder.build();
                List<BillingFlowParams.ProductDetailsParams> mProductDetailsParamsList = new ArrayList<>();
                mProductDetailsParamsList.add(productDetailsParams);

                BillingFlowParams mBillingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(mProductDetailsParamsList)
                        .build();

                // The outcome comes back through onPurchasesUpdated like any other flow.
                mClient.launchBillingFlow((Activity) content, mBillingFlowParams);
            }
        });
    }


    /**
     * update product（P3M）
     */
    public void winbackUpgrade(final Context content, final String productID, String purchaseToken) {
        // Replaces the subscription identified by purchaseToken with productID, through the offer
        // whose id equals "crossgradep3moffer" ignoring case. NOTQUERY is reported when the
        // product or that offer is missing, and content must be an Activity.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productID)
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        mClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                 @NonNull QueryProductDetailsResult queryProductDetailsResult) {

                List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();

                if (productDetailsList == null || 0 == productDetailsList.size()) {
                    mListener.response(TAG_NOTQUERY, null, null);//没有商品
                    return;
                }


                BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                productDetailsParamsBuilder.setProductDetails(productDetailsList.get(0));

                String offerToken = "";
                // Unlike the other offer loops, this one stops at the first match. The null check
                // comes first because equalsIgnoreCase is called on the offer id.
                for (int i = 0; i < productDetailsList.get(0).getSubscriptionOfferDetails().size(); i++) {

                    if (productDetailsList.get(0).getSubscriptionOfferDetails().get(i).getOfferId() != null &&
                            productDetailsList.get(0).getSubscriptionOfferDetails().get(i).getOfferId().equalsIgnoreCase("crossgradep3moffer")) {
                        offerToken = productDetailsList.get(0).getSubscriptionOfferDetails().get(i).getOfferToken();
                        break;
                    }
                }

                if (TextUtils.isEmpty(offerToken)) {
                    mListener.response(TAG_NOTQUERY, null, null);//没有商品
                    return;
                }

                productDetailsParamsBuilder.setOfferToken(offerToken);

                BillingFlowParams.ProductDetailsParams productDetailsParams = productDetailsParamsBuilder.build();
                List<BillingFlowParams.ProductDetailsParams> mProductDetailsParamsList = new ArrayList<>();
                mProductDetailsParamsList.add(productDetailsParams);

                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                        CollectionUtils.listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                        .setProductDetails(productDetailsList.get(0))
                                        // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                        // for a list of offers that are available to the user
                                        .setOfferToken(offerToken)
                                        .build()
                        );

                // The old purchase token links the new purchase to the subscription being
                // replaced, and WITHOUT_PRORATION makes the switch with no prorated credit or
                // charge.
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setSubscriptionUpdateParams(
                                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                        .setOldPurchaseToken(purchaseToken)
                                        .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITHOUT_PRORATION)
                                        .build())
                        .build();
                mClient.launchBillingFlow((Activity) content, billingFlowParams);
            }
        });
    }


    /**
     * When the query returns any details, saves the currency code of the first pricing phase of
     * the first offer of the first product under the "locale" key through SPUtils.
     */
    public void getStoreLocale(List<String> skuList){
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().build();
        mClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         QueryProductDetailsResult productDetailsResult) {
                        List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                        if (productDetailsList == null||productDetailsList.size()==0) {
                            return;
                        }
                        // Each get(0) in this chain assumes that level has at least one entry.
                        SPUtils.put("locale",productDetailsList.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                    }
                });
    }

    /**
     * Receives the outcome of every flow launched through mClient. In in-app mode, each purchase
     * is reported straight to mListener with sub_id and is neither acknowledged nor consumed.
     * Otherwise each purchase goes to handlePurchase to be acknowledged.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (isINAPP) {
            // An OK result with a null list skips this branch and ends in ERROR, because it
            // matches neither of the later codes.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase mPurchase : list) {
                    mListener.response(TAG_SUCCESS, mPurchase, sub_id);
                    // Clearing the flag here sends the next update, such as a later subscription
                    // purchase, through the acknowledgement branch.
                    isINAPP = false;
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {//已有此订阅

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if (mListener == null) {
                    return;
                }
                mListener.response(TAG_CANCEL, null, null);
            } else {
                if (mListener == null) {
                    return;
                }
                mListener.response(TAG_ERROR, null, null);
            }
        } else {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase mPurchase : list) {
                    // isCong is false, so a purchase here is only ever acknowledged, never
                    // consumed.
                    handlePurchase(mPurchase, false);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if (mListener == null) {
                    return;
                }
                mListener.response(TAG_CANCEL, null, null);
            } else {
                if (mListener == null) {
                    return;
                }
                mListener.response(TAG_ERROR, null, null);
            }
        }
    }


    /**
     * response carries a tag, an optional purchase and a product id; responseListSubId carries the
     * filtered id list from the list form of queryPurchase, or null.
     */
    public interface BillingListener {
        void response(String tag, Purchase mPurchase, String sub_id);

        void responseListSubId(List<String> mList);
    }

    /**
     * Receives the subscription purchases from getSubscriptionList, or null from initBilling when
     * setup fails.
     */
    public interface BillingQueryListener {
        void getQueryData(List<Purchase> mList);
    }

    /**
     * isRetained is true only when the product has an offer with the requested id.
     */
    public interface CheckAcquisitionListener {
        void response(String offerId, boolean isRetained);
    }

    /**
     * Consumes the purchase named by the request's token, which lets a one-time product be bought
     * again. It then reports CONSUMED with a null purchase and the stored sub_id.
     */
    public void handlePurchase(PurchaseRequest mSendData) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(mSendData.getPurchaseToken())
                        .build();
        mClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                if (mListener != null) {
                    mListener.response(TAG_CONSUMED_SUCCESS, null, sub_id);
                }
            }
        });
    }

    /**
     * Acts only on purchases in the PURCHASED state; pending ones produce no callback at all.
     * isCong true consumes the purchase and reports CONSUMED, and false acknowledges it.
     */
    public void handlePurchase(Purchase purchase, boolean isCong) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (isCong) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                        if (mListener != null) {
                            mListener.response(TAG_CONSUMED_SUCCESS, purchase, sub_id);
                        }
                    }
                });
            } else {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (mListener != null) {
                                // Example: getSkus() ["gold"] sends "gold" as the id; an empty sku
                                // list sends "".
                                mListener.response(TAG_SUCCESS, purchase, purchase.getSkus().size() != 0 ? purchase.getSkus().get(0) : "");
                            }
                        } else {
                            if (mListener != null) {
                                // Any non-OK acknowledgement result is reported as OTHER with no
                                // purchase or id.
                                mListener.response(TAG_OTHER, null, null);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Acts only when no client exists yet. It then runs the empty-id refresh path, filling both
     * purchase caches without any callback. When a client already exists, nothing is refreshed.
     */
    public void queryPurchase(Context content) {
        if (mClient == null) {
            initBuillingUtil("", content, null);
        }
    }

    /**
     * Narrows subs_id_list to the subscription ids the store returns details for, rewriting the
     * caller's list in place, so it must be mutable. The result goes to responseListSubId, which
     * gets null for an empty input, a failed setup, a disconnect or no details.
     */
    public void queryPurchase(List<String> subs_id_list, Context content, BillingListener listener) {
        if (mClient == null) {
            mClient = BillingClient.newBuilder(content)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .enableAutoServiceReconnection()
                    .build();
        }

        if (listener != null) {
            mListener = listener;
        }

        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // 没有需要确认的商品。
                if (subs_id_list == null || subs_id_list.size() <= 0) {
                    // The empty-list check runs before the result code is read, so an empty input
                    // reports null even when setup succeeded.
                    mListener.responseListSubId(null);
                    return;
                }

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(subs_id_list).setType(BillingClient.SkuType.SUBS);

                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    for (String id : subs_id_list) {
                        productList.add(QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(id)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        );
                    }

                    // One product entry per id, so a single query covers the whole list.
                    QueryProductDetailsParams params1 = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

                    mClient.queryProductDetailsAsync(
                            params1,
                            new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(BillingResult billingResult,
                                                                     QueryProductDetailsResult queryProductDetailsResult) {
                                    // Keep only the product ids the store still knows.
                                    List<ProductDetails> list = queryProductDetailsResult.getProductDetailsList();
                                    if (queryProductDetailsResult == null || list == null || list.size() == 0) {
                                        mListener.responseListSubId(null);
                                    } else {
                                        // Example: input ["a","b","c"] with details returned for
                                        // "a" and "c" becomes ["a","c"], in the order the store
                                        // returned them. The same list object is handed back.
                                        subs_id_list.clear();
                                        for (ProductDetails item : list) {
                                            subs_id_list.add(item.getProductId());
                                        }
                                        mListener.responseListSubId(subs_id_list);
                                    }
                                }
                            }
                    );
                } else {
                    mListener.responseListSubId(null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection also reports null.
                mListener.responseListSubId(null);
            }
        });
    }

    /**
     * Replaces subscriptionList with whatever list the store returns, whatever the result code.
     * The listener is optional and receives that same list.
     */
    public void getSubscriptionList(BillingQueryListener listener) {
        mClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        subscriptionList = list;
                        if (listener != null) {
                            listener.getQueryData(subscriptionList);
                        }
                    }
                });
    }

    /**
     * Same as getSubscriptionList, but for one-time products; only purchaseList is updated.
     */
    public void getPurchaseList() {
        mClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                purchaseList = list;
            }
        });
    }

    /**
     * Always builds a new client and replaces mClient, then loads subscriptions into
     * subscriptionList and hands them to queryListener. A failed setup reports null, and a
     * disconnect is ignored.
     */
    public void initBilling(Context context, BillingQueryListener queryListener) {
        mClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .build();
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getSubscriptionList(queryListener);
                } else {
                    queryListener.getQueryData(null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Cached subscriptions from the last getSubscriptionList answer; null before the first one.
     */
    public List<Purchase> queryPurchase() {
        return subscriptionList;
    }

    /**
     * Cached one-time purchases from the last getPurchaseList answer; null before the first one.
     */
    public List<Purchase> queryPurchases() {
        return purchaseList;
    }

    /**
     * Buys the one-time product subs_id. sub_id and isINAPP are set before connecting, so
     * onPurchasesUpdated reports the result directly with this id and no acknowledgement. A
     * non-null listener replaces mListener.
     */
    public void initBuillingUtil(String subs_id, Context content, BillingListener listener, String player_id) {
        sub_id = subs_id;
        isINAPP = true;
        if (mClient == null) {
            mClient = BillingClient.newBuilder(content)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .enableAutoServiceReconnection()
                    .build();
        }
        if (listener != null) {
            mListener = listener;
        }
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (!subs_id.equals("")) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(
                                                ImmutableList.of(
                                                        QueryProductDetailsParams.Product.newBuilder()
                                                                .setProductId(subs_id)
                                                                .setProductType(BillingClient.ProductType.INAPP)
                                                                .build()))
                                        .build();
                        mClient.queryProductDetailsAsync(
                                queryProductDetailsParams,
                                new ProductDetailsResponseListener() {
                                    public void onProductDetailsResponse(BillingResult billingResult,
                                                                         QueryProductDetailsResult productDetailsResult) {

                                        // Only the product list is tested;
                                        // getOneTimePurchaseOfferDetails is assumed to be present
                                        // for the found product.
                                        if (!productDetailsResult.getProductDetailsList().isEmpty()) {//有商品
                                            ProductDetails productDetails =  productDetailsResult.getProductDetailsList().get(0);
                                            ImmutableList productDetailsParamsList =
                                                    ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                                    .setProductDetails(productDetails)
                                                                    // Get the offerToken of the selected offer
                                                                    .setOfferToken(productDetails.getOneTimePurchaseOfferDetails().getOfferToken())
                                                                    .build());

                                            BillingFlowParams billingFlowParams =
                                                    BillingFlowParams.newBuilder()
                                                            .setProductDetailsParamsList(productDetailsParamsList)
                                                            .build();
                                            // Unlike the subscription path, no offer choice is
                                            // needed; the product's one-time offer token is used
                                            // as is.
                                            mClient.launchBillingFlow((Activity) content, billingFlowParams);
                                        } else {
                                            mListener.response(TAG_NOTQUERY, null, null);//没有商品
                                        }

                                    }
                                });
                    } else {
                        mListener.response(TAG_CONNECTFAILED, null, null);//连接失败
                    }
                } else {
                    // With an empty id, the connection is only opened and nothing is queried.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Unlike the three-argument version, which shows a toast, a disconnect here is
                // reported to the listener as CONNECTFAILED.
                if (mListener != null) {
                    mListener.response(TAG_CONNECTFAILED, null, null);
                }
            }
        });
    }

}
