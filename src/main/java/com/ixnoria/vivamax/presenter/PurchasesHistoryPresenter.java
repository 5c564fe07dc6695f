/*
 * Builds the purchase list shown to the user by fetching the purchase history, then enriching its
 * entries from series search results and the bundle list before filtering and sorting them.
 * getProfileSubscription starts the chain and getSeriesItemData decides whether series searches
 * are needed. When they are, every getSeriesData callback bumps a shared counter, and the last one
 * to answer calls getBundleData. getBundleData merges the bundle data, keeps the entries worth
 * showing, and either passes them to the view or reports that there are no purchases. The counters
 * and purchaseHistoryBean are presenter fields that each load resets and then fills.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.PurchaseModel;
import com.ixnoria.vivamax.model.PurchasesHistoryModel;
import com.ixnoria.vivamax.model.SearchModel;
import com.ixnoria.vivamax.utils.PurchaseListComparator;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.IPurchasesHistoryView;

import java.util.ArrayList;
import java.util.List;

public class PurchasesHistoryPresenter extends BasePresenter<IPurchasesHistoryView>{

    private PurchasesHistoryModel mPurchasesHistoryModel;
    private SearchModel mSearchModel;
    /**
     * History being enriched; the series callbacks write into its entries in place and the last
     * one passes it to getBundleData, so it must be set before any series request starts.
     */
    private PurchaseHistorybean purchaseHistoryBean;
    /**
     * Number of series searches started for the current load; matching it against allrequest is
     * how the code knows every search has answered.
     */
    private int seriesAllData = 0;
    /**
     * Series searches answered so far, counting both success and error.
     */
    private int allrequest = 0;


    public PurchasesHistoryPresenter(Context mContext, IPurchasesHistoryView baseView) {
        super(mContext, baseView);
        mPurchasesHistoryModel = new PurchasesHistoryModel();
        mSearchModel = new SearchModel();
    }

    public void getProfileSubscription(String sessionToken) {
        // Loading is hidden in onFinish of this history request only, not after the later series
        // or bundle requests.
        mView.setLoadingVisibility(true);
        PurchaseModel mPurchaseModel = new PurchaseModel();
        subscribeNetworkTask(mPurchaseModel.getPurchaseHistory(sessionToken),
                new DefaultObserver<PurchaseHistorybean>() {

                    @Override
                    public void onSuccess(PurchaseHistorybean bean) {
                        // A null bean or a null results list goes straight to the empty state; an
                        // empty list goes on to getBundleData, which has nothing to keep and also
                        // ends in onNoHavePurchases.
                        if (bean != null && bean.getResults() != null){
                            getSeriesItemData(bean);

                        }else {
                            mView.onNoHavePurchases();
                        }
                    }

                    @Override
                    public void onFinish() {
                        mView.setLoadingVisibility(false);
                        super.onFinish();
                    }
                });
    }


    /**
     * Counts the series entries, copies live times into their availability, and then starts one
     * search per series entry, or goes straight to bundles when there are none.
     */
    private void getSeriesItemData(PurchaseHistorybean bean){
        // Both counters restart at zero so a new load is not compared against counts left over
        // from an earlier one.
        seriesAllData = 0;
        allrequest = 0;
        purchaseHistoryBean = bean;
        for (int i = 0;i<bean.getResults().size();i++){
            // An entry counts as a series when it has content details with a series title; the
            // second loop below must use the same test, or the count and the number of requests
            // would differ.
            if (bean.getResults().get(i).getContentDetails() != null && bean.getResults().get(i).getContentDetails().getSeriesTitle()!=null ){
                seriesAllData++;
                // Live entries take their purchase availability window from the live start and end
                // times.
                if (bean.getResults().get(i).getContentDetails().getLiveStartTime()!=null){
                    bean.getResults().get(i).setAvailableFrom(bean.getResults().get(i).getContentDetails().getLiveStartTime());
                    bean.getResults().get(i).setAvailableTo(bean.getResults().get(i).getContentDetails().getLiveEndTime());
                }
            }
        }
        // With no series searches there is no callback to trigger the bundle step, so it runs here
        // directly.
        if(seriesAllData == 0){
            getBundleData(bean);
        }else{
            for (int i = 0;i<bean.getResults().size();i++){
                if (bean.getResults().get(i).getContentDetails() != null && bean.getResults().get(i).getContentDetails().getSeriesTitle()!=null ){
                    // The entry's content id, not its series title, is the search query, and
                    // getSeriesData matches results by comparing content ids with series titles.
                    getSeriesData(bean.getResults().get(i).getContentId());
                }

            }
        }

    }

    /**
     * Runs one series search and writes matching results into purchaseHistoryBean; whether it
     * succeeds or fails, the answer is counted toward the trigger for getBundleData.
     */
    private void getSeriesData(String seriesTitle){
        subscribeNetworkTask(mSearchModel.searchQuery(seriesTitle,null),
                new DefaultObserver<ContentListResp>() {
                    @Override
                    public void onSuccess(ContentListResp resp) {
                        if (resp != null && resp.getResults() !=null && resp.getResults().size() != 0){
                            // Each answer is matched against every purchase entry, not only the
                            // one that started the search, so one result can update several
                            // entries with the same content id.
                            for (PurchaseHistorybean.ResultsBean resultsBean:purchaseHistoryBean.getResults()){
                                for (ContentBean contentBean:resp.getResults()){
                                    if (resultsBean.getContentId().equals(contentBean.getSeriesTitle())){
                                        resultsBean.setSeriesName(TextUtils.isEmpty(contentBean.getSeriesTitle()) ? contentBean.getName() : contentBean.getSeriesTitle());
                                        // A new details object replaces the old one, so live start
                                        // and end times are dropped; in the final filter such
                                        // entries are kept by status rather than by live end time.
                                        PurchaseHistorybean.ResultsBean.ContentDetailsBean contentDetailsBean =
                                                new PurchaseHistorybean.ResultsBean.ContentDetailsBean();
                                        contentDetailsBean.setAvailableFrom(contentBean.getAvailableFrom());
                                        contentDetailsBean.setAvailableTo(contentBean.getAvailableTo());
                                        contentDetailsBean.setImagePortrait480(contentBean.getImagePortrait480());
                                        contentDetailsBean.setImageLandscape480(contentBean.getImageLandscape480());
                                        // The title prefers the series name and falls back to the
                                        // series title when the name is null.
                                        contentDetailsBean.setTitle(contentBean.getSeriesName() != null ? contentBean.getSeriesName() : contentBean.getSeriesTitle());
                                        resultsBean.setImageUrl(contentBean.getImageLandscape480());
                                        resultsBean.setContentDetails(contentDetailsBean);
                                        resultsBean.setAvailableFrom(contentBean.getAvailableFrom());
                                        resultsBean.setAvailableTo(contentBean.getAvailableTo());
                                        resultsBean.setPurchaseList(contentBean.getTicketProductId());

                                    }
                                }
                            }
                        }
                        // load bundles once every series request has answered
                        allrequest++;
                        if (seriesAllData == allrequest){
                            getBundleData(purchaseHistoryBean);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors count as answers too, so one failed search cannot stall the
                        // chain; for example, with seriesAllData 2, one success and one error
                        // bring allrequest to 2 and bundles still load.
                        allrequest++;
                        if (seriesAllData == allrequest){
                            getBundleData(purchaseHistoryBean);
                        }
                    }
                });
    }

    /**
     * Fetches the bundle list, merges matching bundles into the entries, then filters, sorts and
     * hands the result to the view.
     */
    private void getBundleData(PurchaseHistorybean bean){
        HomeListModel model = new HomeListModel();
        subscribeNetworkTask(model.getBundleList(),
                new DefaultObserver<ContentListResp>() {
                    @Override
                    public void onSuccess(ContentListResp resp) {
                        List<PurchaseHistorybean.ResultsBean> newResultsBeanList = new ArrayList<>();
                        for (PurchaseHistorybean.ResultsBean resultsBean:bean.getResults()){
                            // For live entries, the live start and end times are also copied into
                            // the content details' availability.
                            if (resultsBean.getContentDetails()!=null && resultsBean.getContentDetails().isLive()){
                                if (resultsBean.getContentDetails()!=null && resultsBean.getContentDetails().getLiveStartTime()!=null){

                                    resultsBean.getContentDetails().setAvailableFrom(resultsBean.getContentDetails().getLiveStartTime());
                                    resultsBean.getContentDetails().setAvailableTo(resultsBean.getContentDetails().getLiveEndTime());
                                }
                            }
                            for (ContentBean contentBean:resp.getResults()){
                                // An entry whose content id equals a bundle id gets a new details
                                // object built from that bundle, with its image, window, title and
                                // bundle id.
                                if (resultsBean.getContentId().equals(contentBean.getBundleId())){
                                    PurchaseHistorybean.ResultsBean.ContentDetailsBean contentDetailsBean =
                                            new PurchaseHistorybean.ResultsBean.ContentDetailsBean();
                                    contentDetailsBean.setAvailableFrom(contentBean.getStartTime());
                                    contentDetailsBean.setAvailableTo(contentBean.getEndTime());
                                    contentDetailsBean.setImageLandscape480(contentBean.getImageLandscape480());
                                    contentDetailsBean.setImageLandscape(contentBean.getImageLandscape());
                                    contentDetailsBean.setTitle(contentBean.getTitle());
                                    contentDetailsBean.setBundleId(contentBean.getBundleId());
                                    resultsBean.setImageUrl(contentBean.getImageLandscape());
                                    resultsBean.setContentDetails(contentDetailsBean);
                                    resultsBean.setAvailableFrom(contentBean.getAvailableFrom());
                                    resultsBean.setAvailableTo(contentBean.getAvailableTo());
                                    resultsBean.setPurchaseList(contentBean.getTicketProductId());
                                }
                            }
                        }

                        // Filter: FAILED entries are always dropped; entries with a live end time
                        // are judged by that time, and all others by status.
                        for (int i = 0;i<bean.getResults().size();i++){
                            if (!bean.getResults().get(i).getStatus().equals("FAILED")){
                                if (bean.getResults().get(i).getContentDetails() !=null && bean.getResults().get(i).getContentDetails().getLiveEndTime() !=null){
                                    // Kept only when TimeUtils.compareCurrentTime returns -1 for
                                    // the live end time; any other return value drops it.
                                    if(TimeUtils.compareCurrentTime(bean.getResults().get(i).getContentDetails().getLiveEndTime()) == -1){
                                        newResultsBeanList.add(bean.getResults().get(i));
                                    }
                                }else {
                                    // Without a live end time, only ACTIVE or CONSUMED entries are
                                    // kept.
                                    if(bean.getResults().get(i).getStatus().equals("ACTIVE") || bean.getResults().get(i).getStatus().equals("CONSUMED")){
                                        newResultsBeanList.add(bean.getResults().get(i));
                                    }
                                }
                            }
                        }
                        // The view gets the list after sorting; if nothing survived the filter,
                        // the empty state is shown instead.
                        List<PurchaseHistorybean.ResultsBean> sortedBean = PurchaseListComparator.getDataForTopSubscriptionFragment(newResultsBeanList);
                        if (sortedBean.size() > 0){
                            mView.onPurchasesList(sortedBean);
                        }else {
                            mView.onNoHavePurchases();
                        }

                    }
                });
    }


}
