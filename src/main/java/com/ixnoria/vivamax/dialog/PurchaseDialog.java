/*
 * Shows a purchase result in a dialog that cannot be cancelled, with button text supplied by the
 * caller. The static build method stores a click listener, the button text and two flags on a new
 * instance. When the base fragment calls initView, the flags choose the title, body and
 * description strings, and initEvent wires the single button. The isError flag picks between two
 * sets of strings, and isLive picks the variant within each set, with a tablet-specific body in
 * one case.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.utils.ScreenUtils;

/**
 * 购买结果提示
 */
public class PurchaseDialog extends BaseDialogFragment {

    public static final String TAG = "NETWORK";
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_reset)
    TextView mTvDescription;
    /**
     * Optional; when it is null, the button only dismisses.
     */
    private View.OnClickListener onClickListener;
    private String content;
    private boolean isError;
    private boolean isLive;

    /**
     * The values are kept in fields rather than in a Bundle, and initView reads them from this
     * same instance. setCancelable(false) keeps back presses and outside touches from closing the
     * dialog, so within this class only the button dismisses it.
     */
    public static PurchaseDialog build(View.OnClickListener onClickListener, String content, boolean isError, boolean isLive) {
        PurchaseDialog purchaseDialog = new PurchaseDialog();
        purchaseDialog.onClickListener = onClickListener;
        purchaseDialog.content = content;
        purchaseDialog.isError = isError;
        purchaseDialog.isLive = isLive;
        purchaseDialog.setCancelable(false);
        return purchaseDialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_purchase_success;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mBtnOk.setText(content);
        if (isError) {
            mTvTitle.setText(getResources().getString(R.string.purchase_success_title));
            if (isLive) {
                // ScreenUtils.isPad chooses between the tablet string and the phone string.
                if (ScreenUtils.isPad(mContext)) {
                    mTvContent.setText(getResources().getString(R.string.purchase_ticket_success_content_tablet));
                } else {
                    mTvContent.setText(getResources().getString(R.string.purchase_ticket_success_content));
                }
            } else {
                mTvContent.setText(getResources().getString(R.string.purchase_success_content));
            }
            mTvDescription.setText(getResources().getString(R.string.rental_purchase_view));
        } else {
            if(isLive){
                mTvTitle.setText(getResources().getString(R.string.purchase_failur_title));
            }else {
                mTvTitle.setText(getResources().getString(R.string.plus_purchase_failur_title));
            }
            mTvContent.setText(getResources().getString(R.string.purchase_failur_content));
            mTvDescription.setText(getResources().getString(R.string.try_again));
        }
    }

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still attached.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dismiss();
            }
        });

    }
}
