/*
 * initView reads the optional title extra, initEvent wires back and redeem, and redeem posts the
 * trimmed code with the stored session token. On success the next screen gets its title from a
 * string resource and this one finishes. On error the loading indicator is hidden and the message
 * shows under the field, to be hidden again by the next attempt.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.VoucherBean;
import com.ixnoria.vivamax.bean.VoucherRequest;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.VoucherModel;
import com.ixnoria.vivamax.utils.ExceptionUtil;
import com.ixnoria.vivamax.utils.SPUtils;

/**
 * Voucher redemption, opened from the subscription screens with a "title" extra. A redeemed
 * voucher leads to the subscription success screen; a refused one shows the server's message.
 */
public class VoucherActvity extends BaseActivity {

    private EditText mEtVoucher;
    private TextView mTvError;

    @Override
    protected int getLayout() {
        return R.layout.activity_voucher;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mEtVoucher = findViewById(R.id.et_voucher);
        mTvError = findViewById(R.id.tv_error);
        // Without the extra the layout's own title stays.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_redeem).setOnClickListener(v -> redeem());
    }

    private void redeem() {
        String code = mEtVoucher.getText().toString().trim();
        // A blank or whitespace-only code sends nothing and shows no message.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The previous error is hidden before each new request.
        mTvError.setVisibility(View.GONE);
        setLoadingVisibility(true);
        VoucherRequest request = new VoucherRequest();
        // A missing session token is sent as an empty string.
        request.setSessionToken((String) SPUtils.get("session_token", ""));
        request.setVoucherCode(code);
        subscribeNetworkTask(new VoucherModel().postVoucher(request), new DefaultObserver<VoucherBean>() {
            @Override
            public void onSuccess(VoucherBean voucherBean) {
                Intent intent = new Intent(VoucherActvity.this, SubscriptionSuccessActivity.class);
                intent.putExtra("title", getResources().getString(R.string.voucher_redeemed_successfully));
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden before the message shows so the user can correct the code and
                // retry.
                setLoadingVisibility(false);
                mTvError.setText(ExceptionUtil.getHttpExceptionMessage(e));
                mTvError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                setLoadingVisibility(false);
            }
        });
    }
}
