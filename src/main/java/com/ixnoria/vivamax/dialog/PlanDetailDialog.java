/*
 * Fills a plan detail dialog from the SubscriptionBean.ResultsBean stored by build(). initEvent
 * reads it back and writes the member count, shared devices, concurrent streams, downloads and the
 * first offer's title into bound text views. It picks singular or plural strings by count, and the
 * close text dismisses the dialog.
 */
package com.ixnoria.vivamax.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

/**
 * Shows the limits of one subscription plan. build() keeps the plan in the arguments, so a
 * dialog that the system recreates shows it again.
 */
public class PlanDetailDialog extends BaseDialogFragment {

    @BindView(R.id.tv_subscription_members)
    TextView mTvMembers;
    @BindView(R.id.tv_subscription_device_shape)
    TextView mTvShareDevice;
    @BindView(R.id.tv_subscription_stream_time)
    TextView mTvStreamTime;
    @BindView(R.id.tv_subscription_download_period)
    TextView mTvDownloadCount;
    @BindView(R.id.tv_close)
    TextView mTvClose;
    @BindView(R.id.tv_subscription_name)
    TextView mTvSubscriptionName;

    private SubscriptionBean.ResultsBean bean;

    @Override
    protected void initEvent() {
        // An instance not created through build() has no "bean" argument to read here.
        bean = (SubscriptionBean.ResultsBean) getArguments().getSerializable("bean");
        int members = bean.getMembers();
        // Zero members leaves the layout's text in place. A count of 1 or less takes the singular
        // string and anything larger takes the plural; for example, 4 formats more_account with 4.
        // Members is passed as an int, while the other counts below are turned into strings with
        // +"".
        if (members != 0) {
            if (members <= 1) {
                mTvMembers.setText(String.format(mContext.getResources().getString(R.string.one_account), members));
            } else {
                mTvMembers.setText(String.format(mContext.getResources().getString(R.string.more_account), members));
            }
        }
        int maxShareDevice = bean.getDevice();
        mTvShareDevice.setText(String.format(mContext.getResources().getString(R.string.shared_devices), maxShareDevice +""));

        int maxStreamDevice = bean.getConcurrent_stream();
        // Only counts above 1 take the plural text, so both 0 and 1 use the singular string.
        if (maxStreamDevice>1){
            mTvStreamTime.setText(String.format(mContext.getResources().getString(R.string.devices_streaming_at_a_time),maxStreamDevice+""));
        }else{
            mTvStreamTime.setText(String.format(mContext.getResources().getString(R.string.device_streaming_at_a_time),maxStreamDevice+""));
        }
        int maxDownloadCount = bean.getDownload();
        // Zero downloads shows the no-downloads text instead of a count.
        if (maxDownloadCount != 0) {
            mTvDownloadCount.setText(String.format(mContext.getResources().getString(R.string.downloads_peer_week), maxDownloadCount + ""));
        } else {
            mTvDownloadCount.setText(mContext.getResources().getString(R.string.no_downloads));
        }
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Assumes the plan has at least one offer; only the first offer's title is shown.
        mTvSubscriptionName.setText(bean.getOffers().get(0).getTitle());
    }

    public static PlanDetailDialog build(SubscriptionBean.ResultsBean bean) {
        PlanDetailDialog planDetailDialog = new PlanDetailDialog();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        planDetailDialog.setArguments(args);
        return planDetailDialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_plan_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
