/*
 * Prompts the user to log in or, when a session token is already stored, to subscribe, and passes
 * the pressed button on to a listener given by the caller. The build factory stores the listener
 * and the free-content flag before the dialog is shown. initEvent then reads the stored token to
 * pick the texts and makes this dialog the click handler of both buttons.
 */
package com.ixnoria.vivamax.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.utils.SPUtils;

public class NotLoginDialog extends BaseDialogFragment implements View.OnClickListener {


  @BindView(R.id.btn_back)
  Button mBtnBack;
  @BindView(R.id.btn_login)
  Button mBtnLogin;
  @BindView(R.id.iv_logo)
  ImageView mIvLogo;
  @BindView(R.id.tv_title)
  TextView mTitleView;
  @BindView(R.id.tv_content)
  TextView mTvContent;
  private View.OnClickListener mOnClickListener;
  private String type;
  private Context mContext;
  private boolean isFree;


  @Override
  protected int getLayout() {
    return R.layout.dialog_not_login;
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  protected void initEvent() {
    // An absent token reads as the default empty string, meaning not logged in. Only then does
    // isFree choose between the two titles and the body text get replaced; with a token, just the
    // title changes.
    if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
      if (isFree) {
        mTitleView.setText(getString(R.string.login_to_watch_free));
      } else {
        mTitleView.setText(getString(R.string.login_to_watch));
      }

      mTvContent.setText(getString(R.string.login_to_watch_content));
    } else {
      mTitleView.setText(getString(R.string.subscribe_vivamax_to_watch));
    }
    mBtnBack.setOnClickListener(this);
    mBtnLogin.setOnClickListener(this);
  }


  public static NotLoginDialog build(Context context, String type, boolean isFree,
      View.OnClickListener onClickListener) {

    NotLoginDialog dialog      = new NotLoginDialog();
    dialog.mOnClickListener = onClickListener;
    dialog.type = type;
    dialog.mContext = context;
    dialog.isFree = isFree;
    return dialog;
  }

  /**
   * With no listener and isFree false, either button only dismisses the dialog.
   */
  public static NotLoginDialog build() {

    NotLoginDialog dialog = new NotLoginDialog();

    return dialog;
  }

  @Override
  public void onClick(View v) {
    // Back dismisses and then passes a null view to the listener, while login passes the button
    // itself before dismissing, so a null argument tells the caller the user backed out.
    switch (v.getId()) {
      case R.id.btn_back:
        dismiss();
        if (mOnClickListener != null) {
          mOnClickListener.onClick(null);
        }
        break;
      case R.id.btn_login:
        if (mOnClickListener != null) {
          mOnClickListener.onClick(v);
        }
        dismiss();
        break;
    }
  }
}
