/*
 * Asks for a four-digit parental-control PIN in four single-character fields. When the entered
 * digits match the expected PIN, it stores the PIN under "pin", fires the caller's listener once
 * and closes. A build factory sets the expected PIN, the listener and a mode string; initView
 * picks the title from the mode, and onResume replaces the expected PIN with the stored profile's
 * PIN whenever a profile exists. afterTextChanged, shared by all four fields, moves focus forward,
 * briefly shows the newest digit in plain text and masks it again through the handler. The forget
 * link reuses the same listener and is marked by the tag "forget".
 */
package com.ixnoria.vivamax.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.utils.SPUtils;

public class ComfirmPINDialog extends BaseDialogFragment implements View.OnClickListener, TextWatcher {

    @BindView(R.id.et_pin1)
    EditText mEtPin1;
    @BindView(R.id.et_pin2)
    EditText mEtPin2;
    @BindView(R.id.et_pin3)
    EditText mEtPin3;
    @BindView(R.id.et_pin4)
    EditText mEtPin4;
    @BindView(R.id.pin_error)
    TextView mTvErrorTip;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_forget_pin)
    TextView mTvForget;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_comfirm_tip)
    TextView mTvComfirmTip;
    /**
     * pin is the expected PIN that the joined fields are compared against; isPlayer is a mode
     * string read only by initView: null, "puchase", or "isPlayer" from the boolean factory.
     */
    private String pin,isPlayer;
    /**
     * Called on a correct PIN with the dialog's root view, and on the forget link with that link
     * tagged "forget", so one listener can tell the two cases apart.
     */
    private View.OnClickListener mOnClickListener;
    private ProfileBean profileBean;

    @Override
    protected int getLayout() {
        return R.layout.dialog_comfirm_pin;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Guards the success path: afterTextChanged runs on every edit of every field, so without this
     * flag a later edit that still matches could store the PIN and fire the listener a second
     * time.
     */
    private boolean firstClick = true;

    @Override
    public void afterTextChanged(Editable editable) {
        // The view fields become null once the binding is undone, and text callbacks can still
        // arrive after that, so the method returns early.
        if (mEtPin1 == null || mEtPin2 == null || mEtPin3 == null || mEtPin4 == null)
            return;

        // Selected state follows only whether each field holds a character, independent of focus.
        mEtPin1.setSelected(mEtPin1.length() == 0 ? false : true);
        mEtPin2.setSelected(mEtPin2.length() == 0 ? false : true);
        mEtPin3.setSelected(mEtPin3.length() == 0 ? false : true);
        mEtPin4.setSelected(mEtPin4.length() == 0 ? false : true);
        // Exactly one branch runs, chosen by how many leading fields are filled; for example,
        // typing 5 into the first field with the rest empty shows the 5 in plain text, schedules
        // what=1 to mask it after one second, and moves focus to the second field.
        if (mEtPin1.length() != 0 && mEtPin2.length() == 0 && mEtPin3.length() == 0 && mEtPin4.length() == 0) {
            if(mEtPin1.hasFocus()){
                mEtPin1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                oneSecondChange(mEtPin1,1);
            }
            mEtPin2.requestFocus();
        } else if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() == 0 && mEtPin4.length() == 0) {
            // Filling the second field cancels the pending mask for field one and masks it at
            // once, so only the newest digit is visible; field two then gets its own what=2 timer.
            handler.removeMessages(1);
            if (mEtPin2.hasFocus()) {
                oneSecondChange(mEtPin2,2);
                mEtPin1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtPin2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            mEtPin3.requestFocus();
        } else if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() != 0 && mEtPin4.length() == 0) {
            handler.removeMessages(2);
            if (mEtPin3.hasFocus()) {
                oneSecondChange(mEtPin3,3);
                mEtPin2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtPin3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            mEtPin4.requestFocus();
        }else if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() != 0 && mEtPin4.length() != 0) {
            // All four filled: the pending timer for field three is cancelled and field three is
            // masked immediately; the fourth field keeps whatever transformation it already has.
            handler.removeMessages(3);
            mEtPin3.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }


        // Checked after the focus steps, whichever field changed. The texts are joined in field
        // order, so fields holding 1, 2, 3, 4 give "1234"; with a null expected PIN every complete
        // entry counts as a mismatch.
        if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() != 0 && mEtPin4.length() != 0) {
            if (pin != null && pin.equals(mEtPin1.getText().toString() + mEtPin2.getText().toString() + mEtPin3.getText().toString() + mEtPin4.getText().toString())) {
                //自动跳转
                if (mOnClickListener != null && firstClick) {
                    firstClick = false;
                    // Stored before the listener runs, so whatever the listener triggers already
                    // finds the confirmed PIN saved.
                    SPUtils.put("pin", pin);
                    mOnClickListener.onClick(getView());
                    dismiss();
                }
            } else {
                // Shown on a complete mismatch, such as "1235" entered against an expected "1234".
                mTvErrorTip.setVisibility(View.VISIBLE);
            }
        }
    }

    // Masks the given digit again after one second
    private void oneSecondChange(EditText editText,int what){
        // what identifies the field (1 to 3) so a later edit can cancel this exact message with
        // removeMessages; the field itself travels in obj for the handler to mask.
        Message message = new Message();
        message.what = what;
        message.obj = editText;
        handler.sendMessageDelayed(message,1000);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the dialog; it
     * ignores what and masks whichever field arrives in obj.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            EditText editText = (EditText)msg.obj;
            if(editText!=null){
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View view) {
        // Only the close icon and the forget link are routed here; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_forget_pin:
                if (mOnClickListener != null) {
                    // The tag lets the shared listener separate this case from the success
                    // callback, which passes the untagged root view; the dialog stays open here.
                    view.setTag("forget");
                    mOnClickListener.onClick(view);
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // null gives the download title and "puchase" the purchase title; any other value, such as
        // "isPlayer", keeps the title from the layout.
        if(isPlayer == null){
            mTvTitle.setText(getResources().getString(R.string.download_mature_content));
        }else if("puchase".equals(isPlayer)){
            mTvTitle.setText(getResources().getString(R.string.purchase_mature_content));
        }

        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        this.profileBean = profileBean;

        // A profile with a main account id marks a sub-account: the forget link is hidden but
        // keeps its space (INVISIBLE, not GONE), and the prompt text changes.
        if(profileBean!=null && profileBean.getMainAccountId()!=null){
            mTvForget.setVisibility(View.INVISIBLE);
            mTvComfirmTip.setText(getResources().getString(R.string.enter_control_to_proceed_by_sub));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        this.profileBean = profileBean;
        // onResume runs after build, so whenever a stored profile exists, its PIN value replaces
        // the one passed to the factory.
        if(profileBean!=null){
            pin = profileBean.getParentalControlPin();
        }
    }

    @Override
    protected void initEvent() {
        // All four fields share this object as their TextWatcher, so afterTextChanged cannot tell
        // which field changed and inspects all four instead.
        mEtPin1.addTextChangedListener(this);
        mEtPin2.addTextChangedListener(this);
        mEtPin3.addTextChangedListener(this);
        mEtPin4.addTextChangedListener(this);
        mIvClose.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
    }

    /**
     * Leaves the mode null, which selects the download title.
     */
    public static ComfirmPINDialog build(String pin, View.OnClickListener onClickListener) {
        ComfirmPINDialog comfirmPINDialog = new ComfirmPINDialog();
        comfirmPINDialog.pin = pin;
        comfirmPINDialog.mOnClickListener = onClickListener;
        comfirmPINDialog.isPlayer =null;
        return comfirmPINDialog;
    }

    /**
     * isCollect true sets the mode "isPlayer", which initView does not match, so the layout's own
     * title stays.
     */
    public static ComfirmPINDialog build(String pin,boolean isCollect, View.OnClickListener onClickListener) {
        ComfirmPINDialog comfirmPINDialog = new ComfirmPINDialog();
        comfirmPINDialog.pin = pin;
        comfirmPINDialog.mOnClickListener = onClickListener;
        if(isCollect){
            comfirmPINDialog.isPlayer = "isPlayer";
        }else{
            comfirmPINDialog.isPlayer =null;
        }
        return comfirmPINDialog;
    }

    /**
     * Sets the mode "puchase", which selects the purchase title in initView.
     */
    public static ComfirmPINDialog build(String pin,String isPlayer, View.OnClickListener onClickListener) {
        ComfirmPINDialog comfirmPINDialog = new ComfirmPINDialog();
        comfirmPINDialog.pin = pin;
        comfirmPINDialog.mOnClickListener = onClickListener;
        comfirmPINDialog.isPlayer ="puchase";
        return comfirmPINDialog;
    }
}
