/*
 * Asks the user to confirm going on to play content and shows series or season-pass wording,
 * depending on which build overload was used. A press on either button goes to the caller's
 * listener, then the dialog closes.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class ProceedPlusDialog extends BaseDialogFragment implements View.OnClickListener {

  @BindView(R.id.btn_back)
  Button mBtnBack;
  @BindView(R.id.btn_playback)
  Button mBtnConfirm;
  @BindView(R.id.tv_content)
  TextView mTvContent;
  private View.OnClickListener mOnClickListener;
  private boolean isSeries;
  private boolean isSeasonPass;

  @Override
  protected int getLayout() {
    return R.layout.dialog_proceed_plus;
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }


  @Override
  protected void initEvent() {
    // Each overload sets only one of the two flags; if neither is set, the layout's own text
    // stays.
    if (isSeries) {
      mTvContent.setText(getResources().getString(R.string.proceed_description_series));
    }
    if (isSeasonPass) {
      mTvContent.setText(getResources().getString(R.string.proceed_description_season_pass));
    }
    mBtnConfirm.setOnClickListener(this);
    mBtnBack.setOnClickListener(this);
  }



  public static ProceedPlusDialog build(View.OnClickListener onClickListener, boolean isSeries) {

    ProceedPlusDialog dialog = new ProceedPlusDialog();

    dialog.mOnClickListener = onClickListener;
    dialog.isSeries = isSeries;
    return dialog;
  }

  /**
   * The third argument only selects this overload. The flag set here is isSeasonPass, and isSeries
   * stays false.
   */
  public static ProceedPlusDialog build(View.OnClickListener onClickListener, boolean isSeasonPass,
      boolean isPlus) {

    ProceedPlusDialog dialog = new ProceedPlusDialog();

    dialog.mOnClickListener = onClickListener;
    dialog.isSeasonPass = isSeasonPass;
    return dialog;
  }

  /**
   * The listener receives the pressed view, so it must check the id to tell playback from back;
   * the dialog closes in both cases.
   */
  @Override
  public void onClick(View v) {
    if (mOnClickListener != null) {
      mOnClickListener.onClick(v);
    }

    dismiss();
  }


}
