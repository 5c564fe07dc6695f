/*
 * Shows the fixed dialog_tablet notice, whose confirm button is its only action and simply closes
 * it.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class TabletDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // dismissAllowingStateLoss still closes the dialog after the host has saved its
                // state, where plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * No arguments: all content comes from the layout.
     */
    public static TabletDialog build() {
        return new TabletDialog();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_tablet;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
