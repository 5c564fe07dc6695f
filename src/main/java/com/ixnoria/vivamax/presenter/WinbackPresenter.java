/*
 * Works out which discounted subscription offers to show a user and handles buying one, reporting
 * to an IWinbackView. The calls run as a chain. getOfferPlan records which offer kinds exist, then
 * always calls getPromationPlan, which filters plans into one-offer entries and hands them to
 * checkOfferIsEligible. That method splits them by offer type and asks the server about each offer
 * through checkOfferIsEligibleV1 or checkOfferIsEligibleV2, and once every answer is in,
 * checkOfferData calls responsePromationPlan. The boolean fields carry state between these
 * asynchronous steps, so a new round should not start before the previous one has reported.
 * postPurchase stands apart: it records a purchase and refreshes the cached profile.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.EligibleRequest;
import com.ixnoria.vivamax.bean.EligibleResponse;
import com.ixnoria.vivamax.bean.OfferBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.model.WinbackModel;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.SubscriptionUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.IWinbackView;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinbackPresenter extends BasePresenter<IWinbackView> {
    /**
     * Set by getOfferPlan when a google-platform offer of type winback (this field) or
     * introductory (the next) is listed; nothing here sets either back to false.
     */
    public boolean isHasWinbackOffer = false;
    public boolean isHasAcquisitionOffer = false;
    /**
     * Overwritten by each successful eligibility answer in checkOfferIsEligibleV1, so it holds
     * whichever answer arrived last.
     */
    public boolean hadSubscription = false;
    /**
     * Cleared in checkOfferIsEligibleV2 when any introductory offer is eligible, and set back to
     * true once that batch has finished.
     */
    boolean needNextCheck = true;
    /**
     * False only while a round has both winback and introductory entries; checkOfferData reads it
     * to choose its reply and then resets it to true.
     */
    boolean isOneDataEmpty = true;
    /**
     * Set to true when checkOfferIsEligibleV2 finds an eligible introductory offer; never reset
     * here.
     */
    public boolean isAcquisition = false;


    private WinbackModel mWinbackModel;

    public WinbackPresenter(Context context, IWinbackView view) {
        super(context, view);
        mWinbackModel = new WinbackModel();
    }

    public void getOfferPlan(boolean isAllData) {
        // The offer list only sets the two offer flags; whether it succeeds or fails, the plan
        // lookup follows with the same isAllData.
        subscribeNetworkTask(mWinbackModel.getOfferData(), new DefaultObserver<List<OfferBean>>() {

            @Override
            public void onSuccess(List<OfferBean> bottonData) {
                if (bottonData != null) {
                    for (int i = 0; i < bottonData.size(); i++) {
                        // Platform and type compare case-insensitively here, unlike the
                        // case-sensitive filter in getPromationPlan.
                        if ("google".equalsIgnoreCase(bottonData.get(i).getPlatform())) {
                            if ("winback".equalsIgnoreCase(bottonData.get(i).getOfferType())) {
                                isHasWinbackOffer = true;
                            } else if ("introductory".equalsIgnoreCase(bottonData.get(i).getOfferType())) {
                                isHasAcquisitionOffer = true;
                            }
                        }
                    }
                }
                getPromationPlan(isAllData);
            }

            @Override
            public void onError(Throwable e) {
                getPromationPlan(isAllData);
            }
        });
    }

    public void getPromationPlan(boolean isAllData) {
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mWinbackModel.getPromationPlan(),
                new DefaultObserver<SubscriptionBean>() {
                    @Override
                    public void onSuccess(SubscriptionBean subscriptionBean) {
                        // A missing or empty plan list ends the round at once with no plans and a
                        // false flag.
                        if (subscriptionBean == null || subscriptionBean.getResults() == null || subscriptionBean.getResults().size() == 0) {
                            mView.responsePromationPlan(null, false);
                        } else {
                            List<SubscriptionBean.ResultsBean> subscriptionList = new ArrayList<>();
                            for (int i = 0; i < subscriptionBean.getResults().size(); i++) {
                                if (subscriptionBean.getResults().get(i).getOffers() != null && subscriptionBean.getResults().get(i).getOffers().size() != 0) {
                                    for (int j = 0; j < subscriptionBean.getResults().get(i).getOffers().size(); j++) {
                                        boolean isReturn = false;
                                        // only introductory offers unless all offer types are requested
                                        if (!isAllData) {
                                            // Every condition must hold: the offer type, google
                                            // platform, active status,
                                            // TimeUtils.compareCurrentTime on the expiry returning
                                            // -1, and a plan whose packageX is "Default".
                                            if ("introductory".equals(subscriptionBean.getResults().get(i).getOffers().get(j).getOfferType())
                                                    && "google".equals(subscriptionBean.getResults().get(i).getOffers().get(j).getPlatform())
                                                    && "active".equals(subscriptionBean.getResults().get(i).getOffers().get(j).getStatus())
                                                    && TimeUtils.compareCurrentTime(subscriptionBean.getResults().get(i).getOffers().get(j).getExpiryTimeMillis()) == -1
                                                    && "Default".equals(subscriptionBean.getResults().get(i).getPackageX())) {
                                                isReturn = true;
                                            }
                                        } else {
                                            // With isAllData, winback offers pass too, under the
                                            // same other conditions.
                                            if ((("winback".equals(subscriptionBean.getResults().get(i).getOffers().get(j).getOfferType())
                                                    || "introductory".equals(subscriptionBean.getResults().get(i).getOffers().get(j).getOfferType()))
                                                    && "google".equals(subscriptionBean.getResults().get(i).getOffers().get(j).getPlatform())
                                                    && "active".equals(subscriptionBean.getResults().get(i).getOffers().get(j).getStatus())
                                                    && TimeUtils.compareCurrentTime(subscriptionBean.getResults().get(i).getOffers().get(j).getExpiryTimeMillis()) == -1
                                                    && "Default".equals(subscriptionBean.getResults().get(i).getPackageX()))) {
                                                isReturn = true;
                                            } else {
                                                isReturn = false;
                                            }
                                        }
                                        if (isReturn) {
                                            // Both prices are read for the stored locale. The
                                            // offer is kept only when both are present and price2
                                            // is not below price1: price1 149 with price2 199
                                            // keeps it, 199 with 149 drops it, and equal prices
                                            // keep it.
                                            String price1 = SubscriptionUtils.getPrice2ForOffer(subscriptionBean.getResults().get(i), (String) SPUtils.get("locale", ""));
                                            String price2 = SubscriptionUtils.getPrice2ForOfferBasePlan(subscriptionBean.getResults().get(i), (String) SPUtils.get("locale", ""));
                                            if (!TextUtils.isEmpty(price1) && !TextUtils.isEmpty(price2) && !(Double.parseDouble(price2) < Double.parseDouble(price1))) {

                                                // Each qualifying offer gets its own copy of the
                                                // plan's display fields holding that one offer
                                                // alone, so a plan with two qualifying offers
                                                // becomes two entries; later steps rely on this by
                                                // reading getOffers().get(0).
                                                SubscriptionBean.ResultsBean mResultsBean = new SubscriptionBean.ResultsBean();
                                                mResultsBean.setPeriod(subscriptionBean.getResults().get(i).getPeriod());
                                                mResultsBean.setDuration(subscriptionBean.getResults().get(i).getDuration());
                                                mResultsBean.setSubs_id(subscriptionBean.getResults().get(i).getSubs_id());
                                                mResultsBean.setPrice_display(subscriptionBean.getResults().get(i).getPrice_display());
                                                mResultsBean.setPrice_international(subscriptionBean.getResults().get(i).getPrice_international());
                                                mResultsBean.setTitle(subscriptionBean.getResults().get(i).getTitle());
                                                mResultsBean.setMembers(subscriptionBean.getResults().get(i).getMembers());
                                                mResultsBean.setDevice(subscriptionBean.getResults().get(i).getDevice());
                                                mResultsBean.setConcurrent_stream(subscriptionBean.getResults().get(i).getConcurrent_stream());
                                                mResultsBean.setDownload(subscriptionBean.getResults().get(i).getDownload());

                                                List<SubscriptionBean.OffersBean> offersBeanList = new ArrayList<>();
                                                offersBeanList.add(subscriptionBean.getResults().get(i).getOffers().get(j));
                                                mResultsBean.setOffers(offersBeanList);
                                                subscriptionList.add(mResultsBean);
                                            }
                                        }
                                    }
                                }
                            }
                            // If no offer survived, the round ends with no plans and a false flag;
                            // otherwise the eligibility checks begin with a non-empty list.
                            if (subscriptionList.size() == 0) {
                                mView.responsePromationPlan(null, false);
                            } else {
                                checkOfferIsEligible(subscriptionList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed plan lookup hides the indicator and reports no plans.
                        mView.setLoadingVisibility(false);
                        mView.responsePromationPlan(null, false);
                    }

                    // Empty override, so DefaultObserver's own onComplete is not run for this
                    // call.
                    @Override
                    public void onComplete() {
                    }

                });
    }

    public void postPurchase(final PurchaseRequest purchaseRequest) {
        if (mView != null) {
            mView.setLoadingVisibility(true);
        }

        SubscriptionModel mSubscriptionModel = new SubscriptionModel();
        // The purchase is posted on a new thread, and only after it succeeds is the user profile
        // fetched with the same session token. The purchase response itself is not used, and a
        // failure in either step reaches onError.
        subscribeNetworkTask(mSubscriptionModel.postSubscription(purchaseRequest).subscribeOn(Schedulers.newThread())
                .flatMap(new Function<PurchaseBean, ObservableSource<UserProfileResp>>() {
                    @Override
                    public ObservableSource<UserProfileResp> apply(PurchaseBean purchaseBean) throws Exception {
                        return new LoginModel().getUserProfile(purchaseRequest.getSessionToken());
                    }
                }), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                // Copies the subscription fields from the fresh profile into the cached "profile"
                // object and stores it back; when no profile is cached nothing is stored, but
                // success is still reported.
                ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
                if (profile != null) {
                    profile.setSubscription(userProfileResp.getSubscription());
                    profile.setActiveSubscriptions(userProfileResp.getActiveSubscriptions());
                    profile.setPendingSubscriptions(userProfileResp.getPendingSubscriptions());
                    profile.setMainAccountId(userProfileResp.getMainAccountId());
                    SPUtils.putObject("profile", profile);
                }
                mView.responseSubscriptionResult(true, null);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                // Throwable.getMessage may be null, and that value is passed on as it is.
                mView.responseSubscriptionResult(false, e.getMessage());
            }
        });
    }

    public void checkOfferIsEligible(List<SubscriptionBean.ResultsBean> mSubscriptionList) {
        List<SubscriptionBean.ResultsBean> introductoryList = new ArrayList<>();
        List<SubscriptionBean.ResultsBean> winbackList = new ArrayList<>();
        // Entries are sorted by the type of their single offer, ignoring case; an entry of any
        // other type is dropped.
        for (int i = 0; i < mSubscriptionList.size(); i++) {
            if ("winback".equalsIgnoreCase(mSubscriptionList.get(i).getOffers().get(0).getOfferType())) {
                winbackList.add(mSubscriptionList.get(i));
            } else if ("introductory".equalsIgnoreCase(mSubscriptionList.get(i).getOffers().get(0).getOfferType())) {
                introductoryList.add(mSubscriptionList.get(i));
            }
        }
        // Called from getPromationPlan, every entry is winback or introductory and the list is
        // non-empty, so at least one of the two lists has entries. With one type present, that
        // list goes to checkOfferIsEligibleV1.
        if (winbackList.size() == 0) {
            checkOfferIsEligibleV1(introductoryList);
        } else {
            if (introductoryList.size() == 0) {
                checkOfferIsEligibleV1(winbackList);
            }
            //the other part must have the introductoryList != 0 && winbackList != 0  , direct check all
            else {
                // Cleared so that checkOfferData reports this mixed case with a true flag;
                // checkOfferData sets it back afterwards.
                isOneDataEmpty = false;
                checkOfferIsEligibleV2(winbackList, introductoryList);
            }
        }
    }

    public void checkOfferIsEligibleV1(final List<SubscriptionBean.ResultsBean> mSubscriptionList) {
        final Map<String, Boolean> mOfferData = new HashMap<>();
        String sessionToken = (String) SPUtils.get("session_token", "");
        // One request per entry is sent at once, and answers may arrive in any order. Each is
        // stored by offer id, and whichever answer fills the map to the list size calls
        // checkOfferData. Offer ids are therefore expected to be unique within the list, and an
        // empty list sends nothing and never reports.
        for (int i = 0; i < mSubscriptionList.size(); i++) {
            final EligibleRequest requestData = new EligibleRequest();
            requestData.setSessionToken(sessionToken);
            requestData.setSubscriptionId(mSubscriptionList.get(i).getSubs_id());
            requestData.setOfferId(mSubscriptionList.get(i).getOffers().get(0).getOfferId());

            WinbackModel winbackModel = new WinbackModel();
            subscribeNetworkTask(winbackModel.checkOfferIsEligible(requestData), new DefaultObserver<EligibleResponse>() {
                @Override
                public void onSuccess(EligibleResponse eligibleResponse) {
                    mOfferData.put(requestData.getOfferId(), eligibleResponse.isResult());
                    hadSubscription = eligibleResponse.isHadSubscription();
                    if (mOfferData.size() == mSubscriptionList.size()) {
                        checkOfferData(mOfferData, mSubscriptionList);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed check counts as not eligible, so the batch can still finish.
                    mOfferData.put(requestData.getOfferId(), false);
                    if (mOfferData.size() == mSubscriptionList.size()) {
                        checkOfferData(mOfferData, mSubscriptionList);
                    }
                }
            });
        }
    }

    public void checkOfferIsEligibleV2(final List<SubscriptionBean.ResultsBean> winbackList, final List<SubscriptionBean.ResultsBean> introductoryList) {
        final Map<String, Boolean> mOfferData = new HashMap<>();
        String sessionToken = (String) SPUtils.get("session_token", "");
        // Only the introductory entries are checked here, in parallel, and their answers are
        // collected by offer id as in checkOfferIsEligibleV1.
        for (int i = 0; i < introductoryList.size(); i++) {
            final EligibleRequest requestData = new EligibleRequest();
            requestData.setSessionToken(sessionToken);
            requestData.setSubscriptionId(introductoryList.get(i).getSubs_id());
            requestData.setOfferId(introductoryList.get(i).getOffers().get(0).getOfferId());

            WinbackModel winbackModel = new WinbackModel();
            subscribeNetworkTask(winbackModel.checkOfferIsEligible(requestData), new DefaultObserver<EligibleResponse>() {
                @Override
                public void onSuccess(EligibleResponse eligibleResponse) {
                    mOfferData.put(requestData.getOfferId(), eligibleResponse.isResult());
                    // One eligible introductory offer is enough to skip the winback check.
                    if (eligibleResponse.isResult()) {
                        isAcquisition = true;
                        needNextCheck = false;
                    }
                    // When the last introductory answer arrives and none was eligible, the winback
                    // entries go to checkOfferIsEligibleV1; otherwise checkOfferData reports the
                    // introductory results. For example, introductory A false and B true reports
                    // [empty, B, empty] with a true flag, while A and B both false starts the
                    // winback check.
                    if (mOfferData.size() == introductoryList.size()) {
                        if (needNextCheck) {
                            checkOfferIsEligibleV1(winbackList);
                        } else {
                            checkOfferData(mOfferData, introductoryList);
                        }
                        // Reset for the next round; the winback check, if started, does not read
                        // it.
                        needNextCheck = true;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed check counts as not eligible, so on its own it never skips the
                    // winback check.
                    mOfferData.put(requestData.getOfferId(), false);
                    if (mOfferData.size() == introductoryList.size()) {
                        if (needNextCheck) {
                            checkOfferIsEligibleV1(winbackList);
                        } else {
                            checkOfferData(mOfferData, introductoryList);
                        }
                        needNextCheck = true;
                    }
                }
            });
        }
    }

    public void checkOfferData(Map<String, Boolean> mOfferData, List<SubscriptionBean.ResultsBean> subscriptionList) {
        List<SubscriptionBean.ResultsBean> result = new ArrayList<>();

        for (int i = 0; i < subscriptionList.size(); i++) {
            // An entry is kept only when its offer id maps to TRUE; a missing id, or a false or
            // null value, drops it.
            boolean isContain = Boolean.TRUE.equals(mOfferData.get(subscriptionList.get(i).getOffers().get(0).getOfferId())) ? true : false;
            if (isContain) {
                result.add(subscriptionList.get(i));
            }
        }

        if (result.size() != 0) {
            // Kept entries get an empty ResultsBean before and after them, so two eligible offers
            // reach the view as a list of four.
            result.add(0, new SubscriptionBean.ResultsBean());
            result.add(new SubscriptionBean.ResultsBean());
        }

        // With one offer type, eligible entries are sent with a false flag. With none eligible,
        // the flag is true unless getOfferPlan saw both offer kinds. In that case it is
        // hadSubscription when GtmData reports a non-empty subscription status and the first entry
        // is a winback offer, and false otherwise.
        if (isOneDataEmpty) {
            if (result.size() == 0) {
                if (isHasWinbackOffer && isHasAcquisitionOffer) {
                    if (!TextUtils.isEmpty(GtmData.getSubscriptionStatus())) {
                        // subscriptionList cannot be empty here, because an empty list never
                        // completes a batch in either checkOfferIsEligibleV1 or
                        // checkOfferIsEligibleV2.
                        if ("winback".equalsIgnoreCase(subscriptionList.get(0).getOffers().get(0).getOfferType())) {
                            if (hadSubscription) {
                                mView.responsePromationPlan(null, true);
                            } else {
                                mView.responsePromationPlan(null, false);
                            }
                        } else {
                            mView.responsePromationPlan(null, false);
                        }
                    } else {
                        mView.responsePromationPlan(null, false);
                    }
                } else if (isHasAcquisitionOffer) {
                    mView.responsePromationPlan(null, true);
                } else {
                    mView.responsePromationPlan(null, true);
                }
            } else {
                mView.responsePromationPlan(result, false);
            }
        } else {
            // With both types present the flag is always true, and an empty result is sent as
            // null.
            mView.responsePromationPlan(result.size() == 0 ? null : result, true);
        }
        // Reset so the next round counts as single-type unless checkOfferIsEligible clears it
        // again.
        isOneDataEmpty = true;
    }

}
