/*
 * A playback confirm dialog with a confirm button, a cancel text and a content line whose text
 * depends on how it was built. The build variants differ only in which flag they set. initEvent
 * reads the flags to pick the content string, and onClick forwards a confirm tap to the stored
 * listener before closing.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class PlayComfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    /**
     * Set by every build variant and may be null; confirm still dismisses without it.
     */
    private View.OnClickListener mOnClickListener;
    private boolean isSeries;
    private boolean isSeasonPass;
    @Override
    protected int getLayout() {
        return R.layout.dialog_comfirm_play;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        // With neither flag set, the content keeps the layout's text. If both were set, the season
        // pass text, written second, would win.
        if(isSeries){
            mTvContent.setText(getResources().getString(R.string.play_comfirm_content_series));
        }
        if (isSeasonPass){
            mTvContent.setText(getResources().getString(R.string.play_comfirm_content_season_pass));
        }

    }

    /**
     * Plain variant, where both flags stay false.
     */
    public static PlayComfirmDialog build(View.OnClickListener clickListener) {
        PlayComfirmDialog comfirmDialog = new PlayComfirmDialog();
        comfirmDialog.mOnClickListener = clickListener;
        return comfirmDialog;
    }

    public static PlayComfirmDialog build(View.OnClickListener clickListener,boolean isSeries) {
        PlayComfirmDialog comfirmDialog = new PlayComfirmDialog();
        comfirmDialog.mOnClickListener = clickListener;
        comfirmDialog.isSeries = isSeries;
        return comfirmDialog;
    }

    public static PlayComfirmDialog buildWithSeasonPass(View.OnClickListener clickListener,boolean isSeasonPass) {
        PlayComfirmDialog comfirmDialog = new PlayComfirmDialog();
        comfirmDialog.mOnClickListener = clickListener;
        comfirmDialog.isSeasonPass = isSeasonPass;
        return comfirmDialog;
    }

    /**
     * Confirm runs the listener before dismissing and passes it the tapped button; cancel
     * dismisses without calling it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
