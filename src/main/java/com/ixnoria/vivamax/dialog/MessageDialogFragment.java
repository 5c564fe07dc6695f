/*
 * Message dialog with content text, one button and an optional title. Each build overload fills
 * plain fields on a new instance. initView copies those fields into the views, and initEvent wires
 * the button to run the caller's listener, if any, and then close. When a builder gets no
 * listener, it picks a default button label: the back string for the complete-purchase message,
 * and the OK string otherwise. Certain messages, and a label equal to "back", are shown without
 * forced capitals.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class MessageDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.btn_done)
    Button mBtnDone;

    @BindView(R.id.iv_channel)
    ImageView mIvChannel;

    private View.OnClickListener mOnClickListener;
    private String mContent;
    /**
     * Null keeps the button text from the layout. This happens when a listener is passed to a
     * builder that takes no label.
     */
    private String mBtnContent = null;
    /**
     * Null leaves the title view in its layout state. Only the four-argument builder sets it.
     */
    private String mTitle = null;

    private String channel;
    private boolean isDownload;

    @Override
    protected int getLayout() {
        return R.layout.dialog_message;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

        // Set even when null, which gives empty text.
        mTvContent.setText(mContent);

        if (mBtnContent != null) {
            mBtnDone.setText(mBtnContent);

            // The four messages are read from resources when the view is built and compared
            // ignoring case, so a match follows the current language's text. A match turns off
            // caps on the button label.
            if (mContent != null) {
                if (mContent.equalsIgnoreCase(mContext.getString(R.string.no_package_content))
                        || mContent.equalsIgnoreCase(mContext.getString(R.string.have_available_vouchers_content))
                    || mContent.equalsIgnoreCase(mContext.getString(R.string.suspended_due_content))
                        || mContent.equalsIgnoreCase(mContext.getString(R.string.not_smart_netword_content))) {
                    mBtnDone.setAllCaps(false);
                }
            }

            // A literal comparison that does not use the resource string. Labels such as "Back" or
            // "BACK" lose caps. Other labels keep the button's own caps setting unless the content
            // matched above.
            if(mBtnContent.equalsIgnoreCase("back")) {
                mBtnDone.setAllCaps(false);
            }
        }

        // The title is made visible only when one was given.
        if (mTitle != null) {
            mTvTitle.setText(mTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: build(text, null) with text equal to the complete-purchase string gets the back
     * label. build(text, listener) leaves the label null, so the layout text stays. With a null
     * listener, content must be non-null, since it is compared with equalsIgnoreCase. Resources
     * are read through the application's static context, because no fragment context exists yet.
     */
    public static MessageDialogFragment build(String content, View.OnClickListener onClickListener) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.mContent = content;
        if (onClickListener == null) {
            if (content.equalsIgnoreCase(MyApplication.sContext.getResources().getString(R.string.complete_purchase))) {
                messageDialogFragment.mBtnContent = MyApplication.sContext.getResources().getString(R.string.back);
            } else {
                messageDialogFragment.mBtnContent = MyApplication.sContext.getResources().getString(R.string.OK);
            }
        }
        messageDialogFragment.mOnClickListener = onClickListener;
        return messageDialogFragment;
    }

    /**
     * The label is used as given, even with a null listener. A null label keeps the layout's text.
     */
    public static MessageDialogFragment build(String content, View.OnClickListener onClickListener, String btnContent) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.mContent = content;
        messageDialogFragment.mBtnContent = btnContent;
        messageDialogFragment.mOnClickListener = onClickListener;
        return messageDialogFragment;
    }

    /**
     * The only builder that sets a title, which initView then shows.
     */
    public static MessageDialogFragment build(String content, String title, String btnContent, View.OnClickListener onClickListener) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.mContent = content;
        messageDialogFragment.mBtnContent = btnContent;
        messageDialogFragment.mTitle = title;
        messageDialogFragment.mOnClickListener = onClickListener;
        return messageDialogFragment;
    }

    /**
     * Same default-label rule as the two-argument builder, plus storing the channel. Parameter
     * order differs: the channel comes before the content.
     */
    public static MessageDialogFragment build(String channel, String content, View.OnClickListener onClickListener) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.mContent = content;
        messageDialogFragment.channel = channel;
        if (onClickListener == null) {
            if (content.equalsIgnoreCase(MyApplication.sContext.getResources().getString(R.string.complete_purchase))) {
                messageDialogFragment.mBtnContent = MyApplication.sContext.getResources().getString(R.string.back);
            } else {
                messageDialogFragment.mBtnContent = MyApplication.sContext.getResources().getString(R.string.OK);
            }
        }
        messageDialogFragment.mOnClickListener = onClickListener;
        return messageDialogFragment;
    }

    /**
     * Like the channel builder, and it also stores the download flag.
     */
    public static MessageDialogFragment build(String channel, String content, View.OnClickListener onClickListener, boolean isDownload) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.mContent = content;
        messageDialogFragment.channel = channel;
        messageDialogFragment.isDownload = isDownload;
        if (onClickListener == null) {
            if (content.equalsIgnoreCase(MyApplication.sContext.getResources().getString(R.string.complete_purchase))) {
                messageDialogFragment.mBtnContent = MyApplication.sContext.getResources().getString(R.string.back);
            } else {
                messageDialogFragment.mBtnContent = MyApplication.sContext.getResources().getString(R.string.OK);
            }
        }
        messageDialogFragment.mOnClickListener = onClickListener;
        return messageDialogFragment;
    }

    @Override
    protected void initEvent() {
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss. With a null listener the button only closes
                // the dialog.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                dismiss();
            }
        });
    }

}
