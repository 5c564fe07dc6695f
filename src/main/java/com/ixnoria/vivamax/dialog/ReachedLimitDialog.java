/*
 * Shows a fixed notice built from the dialog_downlaod_limit layout. build only creates an
 * instance, no presenter is made, and the OK button's sole action is to dismiss the dialog.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

/**
 * 达到下载限制
 */
public class ReachedLimitDialog extends BaseDialogFragment {

    public static final String TAG = "LIMIT";
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    /**
     * Takes no arguments, so every instance shows the same content.
     */
    public static ReachedLimitDialog build() {
        return new ReachedLimitDialog();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_downlaod_limit;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
