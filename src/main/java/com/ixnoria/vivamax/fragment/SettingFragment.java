/*
 * Runs a settings screen with two panels: a device and network info panel and a streaming speed
 * test. The left menu list only switches which panel is visible. The presenter fills the info
 * panel through onResponse after initData asks for it. A click on the test button starts a 150 ms
 * ticker that shows a rising placeholder number and also requests the real measurement. The
 * presenter's success or failure callback then stops the ticker, shows the result and unlocks the
 * button. The ticker and the callbacks share cdn1SpeedBefore, which is -1 until a real result for
 * the current test has arrived.
 */
package com.ixnoria.vivamax.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.SettingAdapter;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.presenter.SettingPresenter;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.ISettingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class SettingFragment extends BaseFragment<SettingPresenter> implements ISettingView, SettingAdapter.OnItemClickListener, View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.rv_setting)
    RecyclerView mRvSetting;
    private SettingAdapter mAdapter;
    @BindView(R.id.cl_info)
    ConstraintLayout mClInfo;
    @BindView(R.id.cl_speedtest)
    ConstraintLayout mClSpeedTest;
    @BindView(R.id.account)
    TextView mTvAccount;
    @BindView(R.id.tv_ip)
    TextView mTvIp;
    @BindView(R.id.location)
    TextView mTvLocation;
    @BindView(R.id.os_device)
    TextView mTvOSDevice;
    @BindView(R.id.device_model)
    TextView mTvModel;
    @BindView(R.id.network_type)
    TextView mTvNetType;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_speed)
    TextView mTvSpeed;
    @BindView(R.id.btn_test_speed)
    Button mBtnTestSpeed;
    @BindView(R.id.tv_speed_unit)
    TextView mTvUnit;
    /**
     * Holds -1 while no measured speed has arrived for the current test. The first success stores
     * its value here, and speedTestStart resets it.
     */
    private float cdn1SpeedBefore = -1f;
    private DecimalFormat mDecimalFormat;
    /**
     * Handle of the running placeholder ticker. It is disposed on a result, on a failure, and
     * before a new ticker starts, so only one ticker updates the label at a time.
     */
    private Disposable mFakeSpeedTimerDisposable;
    /**
     * Current placeholder value. It grows by fakeCount * 20 on each tick.
     */
    private float fakeSpeed;
    private int fakeCount;


    public static SettingFragment build() {
        return new SettingFragment();
    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        // The pattern always gives two decimals and at least one integer digit, so 0.5 becomes
        // "0.50".
        mDecimalFormat = new DecimalFormat("#0.00");
        initRecycleView();
    }

    private void initRecycleView() {
        // The menu items come from the presenter. The adapter also keeps the focused row index
        // that setFocus and onFocusChange rely on.
        mAdapter = new SettingAdapter(mContext, mPresenter.getMenuList());
        mAdapter.setHasStableIds(true);
        mAdapter.setListener(this);
        CustomLayoutManager manager = new CustomLayoutManager(mContext);
        mRvSetting.setLayoutManager(manager);
        mRvSetting.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mPresenter.getBlockData();
    }

    @Override
    protected void initEvent() {
        mBtnTestSpeed.setOnClickListener(this);
        mBtnTestSpeed.setOnFocusChangeListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting;
    }

    public void setFocus() {
        mAdapter.setFocus();
    }

    @Override
    public void onResponse(SysInfoBean bean) {
        setLoadingVisibility(false);
        // The account label shows the saved profile's email, or the not-logged-in text when no
        // profile is stored.
        ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
        mTvAccount.setText(profile == null ? mContext.getResources().getString(R.string.not_login) : profile.getEmail());
        if (bean != null) {
            mTvIp.setText(bean.getIp());
            // Falls back to an empty string when either the country or its nested country is null,
            // so the chained getIso_code call is never made on null.
            mTvLocation.setText(bean.getCountry() != null && bean.getCountry().getCountry() != null ? bean.getCountry().getCountry().getIso_code() : "");
        }
        mTvOSDevice.setText(android.os.Build.VERSION.RELEASE);
        mTvModel.setText(android.os.Build.MODEL);
        int state = NetworkUtil.getNetworkState(mContext);
        // Wi-Fi and Ethernet show the same label. Every other state except none, such as mobile
        // data, leaves the label blank.
        if (state == NetworkUtil.NETWORK_WIFI || state == NetworkUtil.NETWORK_ETHERNET) {
            mTvNetType.setText(getResources().getString(R.string.wifi));
        } else if (state == NetworkUtil.NETWORK_NONE) {
            mTvNetType.setText(getResources().getString(R.string.none));
        } else {
            mTvNetType.setText("");
        }
        mTvVersion.setText(String.format(getResources().getString(R.string.version), "1.59.1"));
        mClInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStreamingSpeedSuccess(float speed) {
        // Stops the ticker first, so a late tick cannot overwrite the measured number.
        if (mFakeSpeedTimerDisposable != null) {
            mFakeSpeedTimerDisposable.dispose();
        }
        // Only the first success after speedTestStart is shown. Once cdn1SpeedBefore holds a
        // value, any further successes are ignored.
        if (cdn1SpeedBefore == -1) {
            updateSpeed((int) speed, 0);
            cdn1SpeedBefore = speed;
            speedTestComplete();
        }
    }

    @Override
    public void onStreamingSpeedFail(String message) {
        if (mFakeSpeedTimerDisposable != null) {
            mFakeSpeedTimerDisposable.dispose();
        }
        speedTestComplete();
        // The pair (-1, -1) selects the error branch of updateSpeed.
        updateSpeed(-1, -1);
        ToastUtils.showShort(message);
    }


    private void speedTestComplete() {
        mBtnTestSpeed.setClickable(true);
        mBtnTestSpeed.setBackground(getResources().getDrawable(R.drawable.selector_btn_style3));
        mTvSpeed.setTextColor(getResources().getColor(R.color.colorWhite));
        mTvUnit.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void speedTestStart() {
        mBtnTestSpeed.setClickable(false);
        mBtnTestSpeed.setBackground(getResources().getDrawable(R.drawable.selector_btn_style14));
        mTvSpeed.setTextColor(getResources().getColor(R.color.colorGray22));
        mTvUnit.setTextColor(getResources().getColor(R.color.colorGray22));
        // Reset before the request so that the coming success passes the check in
        // onStreamingSpeedSuccess.
        cdn1SpeedBefore = -1f;
        mPresenter.getStreamingSpeed("https://speedtest.example/video/speedTest/10MB?t=1737623440843", cdn1SpeedBefore);
    }


    /**
     * The second argument is only used to detect the (-1, -1) error pair; the label always shows
     * the first argument.
     */
    private void updateSpeed(int speed, int fakeSpeed) {
        if (speed == -1 && fakeSpeed == -1) {
            mTvSpeed.setText(getResources().getString(R.string.speed_test_error_message));
            mTvSpeed.setTextColor(getResources().getColor(R.color.colorGreen2));
            mTvUnit.setVisibility(View.GONE);
            return;
        }
        //update testUI

        String turnSpeedData = turnSpeed(speed);
        // turnSpeed joins the number and the unit with "?". Splitting on it puts the number in the
        // speed label and the unit in the unit label.
        String[] splitSpeed = turnSpeedData.split("\\?");
        if (splitSpeed.length != 0) {
            mTvSpeed.setText(splitSpeed[0]);
            mTvUnit.setText(splitSpeed[1]);
            mTvUnit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The thresholds assume the input is in Kbps. For example, 850 gives "850?Kbps", 1500 gives
     * 1500 / 1000 = "1.50?Mbps", and 2,500,000 gives "2.50?Gbps".
     */
    private String turnSpeed(int speed) {
        if (speed < 999) {//Kbps
            return speed + "?Kbps";
        } else if (speed < 999_000) {//Mbps
            return mDecimalFormat.format(speed / 1000.0f) + "?Mbps";
        } else {//Gbps
            return mDecimalFormat.format(speed / 1000_000f) + "?Gbps";
        }
    }

    private void startSpeedTimer() {
        this.fakeSpeed = 100;
        this.fakeCount = 0;
        if (mFakeSpeedTimerDisposable != null) {
            mFakeSpeedTimerDisposable.dispose();
        }
        // Emits right away and then every 150 ms until the handle stored in onSubscribe is
        // disposed.
        Observable observable = Observable.interval(0, 150, TimeUnit.MILLISECONDS);
        subscribeNetworkTask(observable, new DefaultObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mFakeSpeedTimerDisposable = d;
            }

            @Override
            public void onSuccess(Long bean) {
                // Adds before incrementing the counter, so the ticks read 100, 120, 160, 220, 300
                // and so on, each step 20 larger than the last.
                fakeSpeed = fakeSpeed + (fakeCount * 20);
                fakeCount++;
                // Before a result arrives the rising value is shown. After a result, the measured
                // value is repeated instead.
                if (cdn1SpeedBefore == -1) {
                    updateSpeed((int) fakeSpeed, 0);
                } else {
                    updateSpeed((int) cdn1SpeedBefore, (int) fakeSpeed);
                }
                // Wraps back to 100 once the value passes 10,000, so the ramp repeats until the
                // ticker is disposed.
                if (fakeSpeed > 10_000) {
                    fakeSpeed = 100;
                    fakeCount = 0;
                }
            }
        });
    }


    @Override
    public void onItemClick(int position) {
        // Row 0 shows the info panel. Every other row shows the speed-test panel.
        switch (position) {
            case 0:
                mClInfo.setVisibility(View.VISIBLE);
                mClSpeedTest.setVisibility(View.GONE);
                break;
            default:
                mClSpeedTest.setVisibility(View.VISIBLE);
                mClInfo.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_test_speed:
                // Starts the ticker first. speedTestStart then greys out and disables the button
                // and sends the request.
                startSpeedTimer();
                speedTestStart();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the button loses focus, focus goes back to the list row at the adapter's focus
        // index. If that row has no child view, nothing happens.
        if (!hasFocus) {
            ViewGroup view = (ViewGroup) mRvSetting.getChildAt(mAdapter.getFocus());
            if (view != null) {
                view.requestFocus();
            }
        }
    }

    public class CustomLayoutManager extends LinearLayoutManager {
        public CustomLayoutManager(Context context) {
            super(context);
        }

        @Override
        public View onInterceptFocusSearch(View focused, int direction) {
            // Pressing down on the last menu row keeps focus on that row instead of letting it
            // leave the list.
            if (direction == View.FOCUS_DOWN && getPosition(focused) == getItemCount() - 1) {
                return focused;
            }
            return super.onInterceptFocusSearch(focused, direction);
        }
    }


}
