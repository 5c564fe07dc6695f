package com.ixnoria.vivamax.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.WinbackAdapter;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.PlanDetailDialog;
import com.ixnoria.vivamax.presenter.WinbackPresenter;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.IWinbackView;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotional plans (winback offers for former subscribers, introductory offers when started with
 * "isAcquisition"). A plan is bought through Google Play with its offer and then posted to the
 * server; the utm extras it is started with are passed on to the regular subscription screen.
 */
public class WinbackActivity extends BaseActivity<WinbackPresenter> implements IWinbackView, WinbackAdapter.onItemClick, BillingUtil.BillingListener {

    private WinbackAdapter mAdapter;
    private boolean isAcquisition;
    /**
     * The offer being bought; it goes with the purchase to the server.
     */
    private String selectOfferId;

    @Override
    protected int getLayout() {
        return R.layout.activity_winback;
    }

    @Override
    protected WinbackPresenter initPresenter() {
        return new WinbackPresenter(this, this);
    }

    @Override
    protected void initView() {
        isAcquisition = getIntent().getBooleanExtra("isAcquisition", false);
        RecyclerView recyclerView = findViewById(R.id.rv_winback);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WinbackAdapter(new ArrayList<>(), this, isAcquisition);
        mAdapter.setListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // An empty id only connects the billing client, which the offer purchase needs.
        BillingUtil.getInstance().setListener(this);
        BillingUtil.getInstance().initBuillingUtil("", this, this);
        // Acquisition asks for introductory offers only; otherwise winback offers count as well.
        mPresenter.getOfferPlan(!isAcquisition);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    /**
     * The list carries an empty header and footer entry around the plans. With no eligible offer,
     * isAddSubscription sends the user to the regular plans instead.
     */
    @Override
    public void responsePromationPlan(List<SubscriptionBean.ResultsBean> dataList, boolean isAddSubscription) {
        setLoadingVisibility(false);
        if (dataList != null) {
            mAdapter.setData(dataList, isAcquisition || mPresenter.isAcquisition);
            return;
        }
        if (isAddSubscription) {
            Intent intent = new Intent(this, SubscriptionChooseChannelActivity.class);
            intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
            intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
            intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
            intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
            intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void responseSubscriptionResult(boolean isAddSubscription, String errorMsg) {
        setLoadingVisibility(false);
        if (isAddSubscription) {
            startActivity(new Intent(this, SubscriptionSuccessActivity.class));
            finish();
        } else {
            ToastUtils.showShort(errorMsg);
        }
    }

    @Override
    public void itemClick(SubscriptionBean.ResultsBean resultsBean) {
        PlanDetailDialog.build(resultsBean).show(getSupportFragmentManager(), "plan");
    }

    @Override
    public void itemPayClick(SubscriptionBean.ResultsBean resultsBean, String promationId, String offerId) {
        selectOfferId = offerId;
        BillingUtil.getInstance().winbackPayment(this, promationId, offerId);
    }

    /**
     * Billing answers off the main thread; a bought plan is posted to the server with its offer.
     */
    @Override
    public void response(String tag, Purchase mPurchase, String sub_id) {
        runOnUiThread(() -> {
            if (BillingUtil.TAG_SUCCESS.equals(tag)) {
                PurchaseRequest purchaseRequest = new PurchaseRequest();
                purchaseRequest.setPurchaseToken(mPurchase.getPurchaseToken());
                purchaseRequest.setSessionToken((String) SPUtils.get("session_token", ""));
                purchaseRequest.setSubscriptionId(sub_id);
                purchaseRequest.setOfferId(selectOfferId);
                purchaseRequest.setSubscriptionType("google");
                mPresenter.postPurchase(purchaseRequest);
            } else if (BillingUtil.TAG_CANCEL.equals(tag)) {
                ToastUtils.showShort(getResources().getString(R.string.purchase_cancel));
            } else if (BillingUtil.TAG_NOTQUERY.equals(tag)) {
                ToastUtils.showShort(getResources().getString(R.string.purchase_notquery));
            } else {
                ToastUtils.showShort(getResources().getString(R.string.purchase_other));
            }
        });
    }

    @Override
    public void responseListSubId(List<String> mList) {
    }
}
