/*
 * Shows an age confirmation prompt whose tip text ends in a tappable terms link that opens
 * SettingOtherActivity with a title and url extra. build stores the caller's ClickListener.
 * initEvent, which the base class runs once the views are bound, styles the link and sends both
 * buttons to onClick. Confirming calls backToUp before dismissing, while closing only dismisses.
 */
package com.ixnoria.vivamax.dialog;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SettingOtherActivity;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class VerifyAgeDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_title_tip2)
    TextView mTvTip;
    @BindView(R.id.btn_confirm)
    Button mBtnComfirm;
    @BindView(R.id.tv_close)
    TextView mTvClose;

    /**
     * May be null, since build accepts whatever the caller passes and onClick checks before use.
     */
    private ClickListener clickListener;

    @Override
    protected void initEvent() {
        // The trailing space keeps the tip and the appended terms text apart.
        SpannableStringBuilder builder = new SpannableStringBuilder(getText(R.string.verify_age_tip2)+" ");
        builder.append(getText(R.string.teams_of_user));
        // The span covers exactly the appended terms text, starting at the builder length minus
        // that text's length: a 20-character tip plus the space and a 16-character terms string
        // spans 21 to 37.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent it = new Intent(getContext(), SettingOtherActivity.class);
                it.putExtra("title", getResources().getString(R.string.terms_condition));
                it.putExtra("url", "https://web.streaming.example/terms_and_conditions");
                startActivity(it);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // The color and underline settings come after super so they override the default
                // link styling.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue2));
                ds.setUnderlineText(false);
            }
        }, builder.length() - getText(R.string.teams_of_user).length(), builder.length(), 0);
        mTvTip.setText(builder);
        // A transparent highlight stops a colored background from showing while the link is
        // pressed, and LinkMovementMethod is what passes taps on the text to the ClickableSpan.
        mTvTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mTvTip.setMovementMethod(LinkMovementMethod.getInstance());

        mBtnComfirm.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public static VerifyAgeDialog build(ClickListener clickListener) {
        VerifyAgeDialog dialog = new VerifyAgeDialog();
        dialog.clickListener = clickListener;
        return dialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_verify_age;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // backToUp runs before the dismissal, and dismissAllowingStateLoss does not throw
                // if the host's state was already saved.
                if (clickListener != null) clickListener.backToUp();
                dismissAllowingStateLoss();
                break;
            case R.id.tv_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    public interface ClickListener {
        void backToUp();
    }
}
