/*
 * Tells the user that their concurrent-stream limit is reached, taking the limit from the active
 * subscriptions in the saved profile. initView picks the count according to the channel given to
 * build and formats it into the limit_error string. When that text holds <b> markers, it renders
 * the marked part in a bold font; OK closes the dialog.
 */
package com.ixnoria.vivamax.dialog;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.utils.SPUtils;

public class StreamingLimitDialog extends BaseDialogFragment{

    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    private View.OnClickListener mOnClickListener;
    private String mContent;
    private String channel;
    private boolean isSeasonPill = false;

    @Override
    protected int getLayout() {
        return R.layout.dialog_streaming_limit;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ProfileSubscriptionBean.PlanInfoBean bean = (ProfileSubscriptionBean.PlanInfoBean) SPUtils.getObject("planInfo");
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        // Stays "1" when the profile has no active subscriptions or none matches the channel rule
        // below; otherwise the last matching subscription in list order wins, because each match
        // overwrites it.
        String concurrent_stream = "1";
        for (int index = 0; index < profileBean.getActiveSubscriptions().size(); index++) {
            // For channel "prime" or "both", a subscription counts when it has plan info and its
            // package name is contained in "prime". For any other channel, null included, a
            // subscription with plan info counts when its package is not exactly "prime".
            if (TextUtils.equals(channel, "prime") || TextUtils.equals(channel, "both")) {
                if (profileBean.getActiveSubscriptions().get(index).getPlanInfo() != null && "prime".contains(profileBean.getActiveSubscriptions().get(index).getPlanInfo().getPackageX())) {
                    concurrent_stream = profileBean.getActiveSubscriptions().get(index).getPlanInfo().getConcurrent_stream();
                }
            } else {
                if (profileBean.getActiveSubscriptions().get(index).getPlanInfo() == null) {
                    continue;
                }
                String packageX = profileBean.getActiveSubscriptions().get(index).getPlanInfo().getPackageX();
                if (!TextUtils.equals(packageX, "prime")) {
                    concurrent_stream = profileBean.getActiveSubscriptions().get(index).getPlanInfo().getConcurrent_stream();
                }
            }
        }
        if (!isSeasonPill && TextUtils.isEmpty(channel) && "default".equals(channel)) {
            concurrent_stream = bean.getConcurrent_stream();
        }
        // String.format fills the chosen count into the limit_error resource as a String argument.
        mContent = String.format(getResources().getString(R.string.limit_error), concurrent_stream);
        if (mContent.contains("<b>")) {
            // split[0] is the text before the first marker, split[1] the part to bold, and
            // split[2], if present, the text after the second marker; the markers themselves are
            // dropped. For example, "You can stream on <b>2 devices<b> at once" gives a span from
            // 18 to 27 covering "2 devices".
            String[] split = mContent.split("<b>");

            SpannableStringBuilder spannableString = new SpannableStringBuilder(split[0]);
            spannableString.append(split[1]);
            if (split.length > 2) {
                spannableString.append(split[2]);
            }
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Bold.otf");
                    ds.setTypeface(font);
                }

                @Override
                public void onClick(@NonNull View widget) {

                }
            };
            spannableString.setSpan(clickableSpan, split[0].length(), split[0].length() + split[1].length(), 0);
            mTvContent.setText(spannableString);
        } else
            mTvContent.setText(mContent);

    }

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnClickListener) {
                    mOnClickListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public static StreamingLimitDialog build(String channel) {
        StreamingLimitDialog dialog = new StreamingLimitDialog();
        dialog.channel = channel;
        return dialog;
    }

    public static StreamingLimitDialog build(boolean isSeasonPill, String channel){
        StreamingLimitDialog dialog = new StreamingLimitDialog();
        dialog.isSeasonPill = isSeasonPill;
        dialog.channel = channel;
        return dialog;
    }
}
