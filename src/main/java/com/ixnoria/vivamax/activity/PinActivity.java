/*
 * Shows a ten-digit on-screen keypad and a PIN field, and closes with RESULT_OK once the entered
 * four-digit PIN matches either the PIN cached in shared preferences or the parental control PIN.
 * That parental control PIN comes from the user profile fetched with the stored session token. Key
 * taps append digits or delete the character before the cursor, and a text watcher reacts when the
 * length reaches four. A server match is written back to the cache, so later entries of the same
 * PIN finish without a network call. The header text differs for profiles that have a main account
 * id.
 */
package com.ixnoria.vivamax.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.LetterAdapter;
import com.ixnoria.vivamax.bean.KeyBoardBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.widget.PasswordView;

import java.util.ArrayList;
import java.util.List;

public class PinActivity extends BaseActivity {

    /**
     * PinActivity_ViewBinding assigns these fields directly, so they cannot be private.
     */
    @BindView(R.id.password_view)
    PasswordView mPasswordView;
    @BindView(R.id.tv_pin_error)
    TextView mTvPinError;
    @BindView(R.id.rv_keyboard)
    RecyclerView mRvKeyboard;

    private LetterAdapter mLetterAdapter;
    /**
     * The last PIN confirmed by the server, read once in initData. When it is empty, every entry
     * is checked remotely.
     */
    private String localPin;
    @BindView(R.id.text_pin)
    TextView mTvPin;
    @BindView(R.id.tv_top_tip)
    TextView mTvTopTip;

    @Override
    protected int getLayout() {
        return R.layout.activity_pin;
    }

    /**
     * This screen uses no presenter. Its only network call is made in checkPinData.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ProfileBean userBean = (ProfileBean) SPUtils.getObject("profile");
        // A profile with a main account id gets the sub-user header and no forgot-PIN text. A
        // missing profile or an empty id shows the main title and the forgot-PIN link.
        if (userBean != null && !TextUtils.isEmpty(userBean.getMainAccountId())) {
            mTvTopTip.setText(R.string.pin_title_sub_user);
            mTvPin.setVisibility(View.GONE);
        } else {
            mTvTopTip.setText(R.string.pin_title);
            mTvPin.setText(Html.fromHtml(getString(R.string.forget_pin)));
            mTvPin.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        localPin = (String) SPUtils.get("pin", "");
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRvKeyboard.setLayoutManager(new GridLayoutManager(this, 3));
        mRvKeyboard.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A gap of 16dp converted to pixels, used for both the right and the bottom
                // offsets.
                int color = ScreenUtils.dip2px(PinActivity.this, 16);
                int position = parent.getChildAdapterPosition(view);
                int comp = parent.getAdapter().getItemCount();
                // With 11 keys, positions 2, 5 and 8 end a row and position 10 is the last key, so
                // these get no right gap. For example, position 9 ('0') gives (9+1)%3=1 and keeps
                // its gap before the wide delete key.
                if ((position + 1) % 3 != 0 && position != comp - 1) {
                    outRect.right = color;
                } else {
                    outRect.right = 0;
                }
                outRect.bottom = color;
            }
        });


        mLetterAdapter = new LetterAdapter(R.layout.item_pin_keyboard);
        // The last key (delete) spans two columns
        mLetterAdapter.setSpanSizeLookup((gridLayoutManager, i) -> {
            // Rows are 1-3, 4-6 and 7-9, then '0' sits in the first column and delete fills the
            // other two.
            if (i == mLetterAdapter.getData().size() - 1) {
                return 2;
            } else {
                return 1;
            }

        });
        mRvKeyboard.setAdapter(mLetterAdapter);

        List<KeyBoardBean> list = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            list.add(new KeyBoardBean(i + ""));
        }
        list.add(new KeyBoardBean("0"));
        list.add(new KeyBoardBean(R.mipmap.ic_pin_delete));
        mLetterAdapter.setNewData(list);
    }

    @Override
    protected void initEvent() {
        mLetterAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            String str = ((KeyBoardBean) baseQuickAdapter.getData().get(i)).getText();
            // A key with empty text is treated as delete and removes the character just before the
            // cursor.
            if (!TextUtils.isEmpty(str)) {
                mPasswordView.append(str);
            } else {
                int index = mPasswordView.getSelectionStart();
                // Skips the deletion when the field is already empty.
                if (!TextUtils.isEmpty(mPasswordView.getText())) {
                    mPasswordView.getText().delete(index - 1, index);
                }
            }
        });

        //输入框内容变化监听
        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pin = mPasswordView.getText().toString();
                if (!TextUtils.isEmpty(pin)) {
                    // Fewer than four characters only hides an earlier error. More than four does
                    // nothing here.
                    if (pin.length() < 4) {
                        mTvPinError.setVisibility(View.INVISIBLE);
                    } else if (pin.length() == 4) {
                        // Loading is shown before either path. checkPinData hides it again on
                        // error or on completion.
                        setLoadingVisibility(true);
                        if (TextUtils.isEmpty(localPin)) {
                            checkPinData(pin);
                        } else {
                            // A mismatch with the cached PIN still asks the server, so a PIN
                            // changed elsewhere is accepted and then cached again.
                            if (localPin.equals(pin)) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                checkPinData(pin);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Fetches the user profile and compares its parental control PIN with pin. The loading
     * indicator should already be showing, since this method only hides it.
     */
    public void checkPinData(final String pin) {
        String sessionToken = (String) SPUtils.get("session_token", "");
        // Without a session token no request is made, so it hides loading and shows a toast
        // instead.
        if (TextUtils.isEmpty(sessionToken)) {
            setLoadingVisibility(false);
            ToastUtils.showShort("Token is empty!");
            return;
        }

        subscribeNetworkTask(new LoginModel().getUserProfile(sessionToken), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                if (pin.equals(userProfileResp.getParentalControlPin())) {
                    // Caching the confirmed PIN lets the next identical entry finish locally in
                    // afterTextChanged.
                    SPUtils.put("pin", pin);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // For a wrong PIN, marks the field as in error and shows the error text. The
                    // watcher hides that text again once fewer than four characters remain.
                    mPasswordView.setPasswordError(true);
                    mTvPinError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                setLoadingVisibility(false);
                // Shows the error's message, or a fixed fallback when the message is empty.
                ToastUtils.showShort(TextUtils.isEmpty(e.getMessage()) ? "Network error!" : e.getMessage());
            }

            @Override
            public void onComplete() {
                setLoadingVisibility(false);
            }
        });
    }

}
