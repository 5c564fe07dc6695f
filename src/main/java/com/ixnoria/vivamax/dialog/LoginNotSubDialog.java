/*
 * Notice dialog with a single back button, a logo, a QR code image with a caption, and title and
 * content texts. The build methods store an optional click callback, a type string and a title and
 * content pair on a new instance, and initView reads them. Type "vivaone" swaps the logo, hides
 * both QR views and replaces the texts only when title and content are both non-empty. Any other
 * type, or none, makes the QR views visible. The back button runs the callback if one is set and
 * always dismisses the dialog.
 */
package com.ixnoria.vivamax.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class LoginNotSubDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The field named mBtnConfirm is bound to the btn_back view and is the dialog's only button.
     */
    @BindView(R.id.btn_back)
    Button mBtnConfirm;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.tv_qr_code)
    TextView mTvQrCode;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private View.OnClickListener mOnClickListener;
    private String type;
    private String content;
    private String title;


    @Override
    protected int getLayout() {
        return R.layout.dialog_not_subscription;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        // A null or empty type takes the same path as an unknown type and shows the QR views.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("vivaone")) {
                mIvLogo.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_prime));
                mIvQrCode.setVisibility(View.GONE);
                mTvQrCode.setVisibility(View.GONE);
                // Both strings must be non-empty; if either is empty, the layout's own title and
                // content stay.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                    mTvTitle.setText(title);
                    mTvContent.setText(content);
                }
            } else {
                mIvQrCode.setVisibility(View.VISIBLE);
                mTvQrCode.setVisibility(View.VISIBLE);
            }
        } else {
            mIvQrCode.setVisibility(View.VISIBLE);
            mTvQrCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        mBtnConfirm.setOnClickListener(this);
    }

    public static LoginNotSubDialog build(View.OnClickListener onClickListener) {
        LoginNotSubDialog loginNotSubDialog = new LoginNotSubDialog();
        loginNotSubDialog.mOnClickListener = onClickListener;
        return loginNotSubDialog;
    }

    /**
     * No type and no callback, so the QR views are shown and the button only dismisses.
     */
    public static LoginNotSubDialog build() {
        return new LoginNotSubDialog();
    }

    public static LoginNotSubDialog build(String type) {
        LoginNotSubDialog loginNotSubDialog = new LoginNotSubDialog();
        loginNotSubDialog.type = type;
        return loginNotSubDialog;
    }

    /**
     * The second argument becomes the title and the third the content; no callback is set, so the
     * button only dismisses.
     */
    public static LoginNotSubDialog build(String type, String notAvailable, String vivamaxOneExclusive) {
        LoginNotSubDialog loginNotSubDialog = new LoginNotSubDialog();
        loginNotSubDialog.type = type;
        loginNotSubDialog.title = notAvailable;
        loginNotSubDialog.content = vivamaxOneExclusive;
        return loginNotSubDialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, and dismiss runs whether or not a callback was set.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        dismiss();
    }
}
