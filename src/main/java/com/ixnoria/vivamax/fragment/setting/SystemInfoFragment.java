/*
 * Shows the IP address, country ISO code and middleware version returned by the server, and runs a
 * streaming speed test whose readout animates until a result arrives. On setup, initData fetches
 * the info through a model and reveals the info layout only when the country data is complete.
 * Pressing the test button starts a 150 ms timer that shows a rising placeholder speed, then asks
 * the presenter to measure streaming speed. The presenter answers through onStreamingSpeedSuccess
 * or onStreamingSpeedFail; each stops the timer and re-enables the button. The cdn1SpeedBefore
 * field is reset to -1 for each test and tells the timer and the success callback whether a
 * measured result has arrived.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.presenter.SysInfoPresenter;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.ISysInfoView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * 系统信息
 */
public class SystemInfoFragment extends BaseFragment<SysInfoPresenter> implements View.OnClickListener, ISysInfoView {
	@BindView(R.id.cl_layout)
	ConstraintLayout mLayout;
	@BindView(R.id.ib_back)
	ImageButton mIbBack;
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.tv_id_address)
	TextView mTvIpAddress;
	@BindView(R.id.tv_location)
	TextView mTvLocation;
	@BindView(R.id.tip_middleware)
	TextView mTvMiddlewareName;
	@BindView(R.id.tv_middleware)
	TextView mTvMiddleware;
	@BindView(R.id.tv_speed)
	TextView mTvSpeed;
	@BindView(R.id.btn_test_speed)
	Button mBtnTestSpeed;
	@BindView(R.id.tv_speed_unit)
	TextView mTvUnit;

	/**
	 * Measured speed for the current test, or -1 while none has arrived. speedTestStart resets it,
	 * and onStreamingSpeedSuccess accepts only the first result of each test because it checks for
	 * -1.
	 */
	private float cdn1SpeedBefore = -1;

	/**
	 * Tick counter for the placeholder readout. Each tick adds fakeCount * 20 to fakeSpeed, so the
	 * steps grow by 0, 20, 40 and so on.
	 */
	private int fakeCount;
	private float fakeSpeed;

	/**
	 * Kept so that a new test or an incoming result can stop the previous timer; it is set in the
	 * timer observer's onSubscribe.
	 */
	private Disposable mFakeSpeedTimerDisposable;
	private DecimalFormat mDecimalFormat;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				onBackPressed();
				break;

			case R.id.btn_test_speed:
				// The timer starts before the request so the readout moves at once. speedTestStart
				// then disables the button so a second test cannot overlap.
				startSpeedTimer();
				speedTestStart();
				break;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_systeminfo;
	}

	@Override
	protected SysInfoPresenter initPresenter() {
		return new SysInfoPresenter(mContext, this);
	}

	@Override
	protected void initData() {
		setLoadingVisibility(true);
		// An absent token is read as an empty string and is still sent.
		String sessionToken = (String) SPUtils.get("session_token", "");
		subscribeNetworkTask(new LatestVersionModel().getLatestVersion(sessionToken),
				new DefaultObserver<SysInfoBean>() {
					@Override
					public void onSuccess(SysInfoBean sysInfoBean) {
						// If any link in the country chain is missing, the info layout stays
						// hidden; onComplete or onError still clears the loading indicator.
						if (sysInfoBean == null || sysInfoBean.getCountry() == null || sysInfoBean.getCountry().getCountry() == null) {
							return;
						}
						mTvIpAddress.setText(sysInfoBean.getIp());
						mTvLocation.setText(sysInfoBean.getCountry().getCountry().getIso_code());
						mTvMiddleware.setText(sysInfoBean.getVmsversion());
						mLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onComplete() {
						super.onComplete();
						setLoadingVisibility(false);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						setLoadingVisibility(false);
					}
				});
	}

	@Override
	protected void initView() {
		// Requires the arguments bundle set by build().
		mTvTitle.setText(getArguments().getString("title"));
		// Selected marks the button as idle; speedTestStart clears it while a test runs.
		mBtnTestSpeed.setSelected(true);
		mDecimalFormat = new DecimalFormat("#0.00");
	}

	@Override
	protected void initEvent() {
		mIbBack.setOnClickListener(this);
		mBtnTestSpeed.setOnClickListener(this);
	}


	/**
	 * Puts the title in the arguments bundle under the key title, where initView reads it back.
	 */
	public static SystemInfoFragment build(String title) {
		SystemInfoFragment fragment = new SystemInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public boolean isNeedBottomBar() {
		return false;
	}

	@Override
	public boolean isNeedStatusBar() {
		return true;
	}

	//region Speed test

	private void startSpeedTimer() {
		fakeSpeed = 100;
		fakeCount = 0;
		if (mFakeSpeedTimerDisposable != null) {
			mFakeSpeedTimerDisposable.dispose();
		}
		// Emits immediately and then every 150 ms. The placeholder shows 100, 100, 120, 160, 220
		// and so on, read as Kbps.
		subscribeNetworkTask(Observable.interval(0L, 150, TimeUnit.MILLISECONDS),
				new DefaultObserver<Long>() {
					@Override
					public void onSubscribe(Disposable d) {
						mFakeSpeedTimerDisposable = d;
					}

					@Override
					public void onSuccess(Long aLong) {
						fakeSpeed = fakeSpeed + fakeCount * 20;
						fakeCount++;
						if (cdn1SpeedBefore == -1) {//请求未完成
							updateSpeed((int) fakeSpeed, 0);
						} else {
							// Once a measured value exists it is shown in place of the
							// placeholder. The second argument matters only to the -1 error check
							// in updateSpeed.
							updateSpeed((int) cdn1SpeedBefore, (int) fakeSpeed);
						}
						// Past 10000 the placeholder restarts at 100, so the readout cycles
						// instead of growing without bound.
						if (fakeSpeed > 10000) {
							fakeSpeed = 100;
							fakeCount = 0;
						}
					}
				});
	}

	@Override
	public void onStreamingSpeedSuccess(float cdn1SpeedBefore) {
		if (mFakeSpeedTimerDisposable != null) {
			mFakeSpeedTimerDisposable.dispose();
		}
		// Only the first result after speedTestStart is shown and stored. Later results are
		// ignored until the next test resets the field.
		if (this.cdn1SpeedBefore == -1) {
			updateSpeed((int) cdn1SpeedBefore, 0);
			this.cdn1SpeedBefore = cdn1SpeedBefore;
			speedTestComplete();
		}
	}

	@Override
	public void onStreamingSpeedFail(String msg) {
		if (mFakeSpeedTimerDisposable != null) {
			mFakeSpeedTimerDisposable.dispose();
		}
		// speedTestComplete paints the speed text white, so it runs first. updateSpeed(-1, -1)
		// then sets the error text in green and hides the unit; the reverse order would turn the
		// error text white.
		speedTestComplete();
		updateSpeed(-1, -1);
		ToastUtils.showShort(msg);
	}

	private void speedTestComplete() {
		mBtnTestSpeed.setClickable(true);
		mBtnTestSpeed.setSelected(true);
		mTvSpeed.setTextColor(getResources().getColor(R.color.colorWhite));
		mTvUnit.setTextColor(getResources().getColor(R.color.colorWhite));
	}

	private void speedTestStart() {
		mBtnTestSpeed.setClickable(false);
		mBtnTestSpeed.setSelected(false);
		mTvSpeed.setTextColor(getResources().getColor(R.color.colorGray21));
		mTvUnit.setTextColor(getResources().getColor(R.color.colorGray21));
		// Reset before the request so the timer shows placeholders and the success callback
		// accepts the coming result.
		cdn1SpeedBefore = -1;
		mPresenter.getStreamingSpeed("https://media.example/video/speedTest/10MB?t=1737623440843", cdn1SpeedBefore);
	}

	private void updateSpeed(int speed, int speedBefore) {
		// The pair -1, -1 is the failure signal sent by onStreamingSpeedFail.
		if (speed == -1 && speedBefore == -1) {
			mTvSpeed.setText(getResources().getString(R.string.speed_test_error_message));
			mTvSpeed.setTextColor(getResources().getColor(R.color.colorGreen2));
			mTvUnit.setVisibility(View.GONE);
			return;
		}

		// turnSpeed joins the number and unit with '?', so the split yields the number for
		// mTvSpeed and the unit for mTvUnit.
		String[] values = turnSpeed(speed).split("\\?");
		if (values.length != 0) {
			mTvSpeed.setText(values[0]);
			mTvUnit.setText(values[1]);
			mTvUnit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Treats the input as Kbps. For example, 500 gives 500 Kbps, 1500 gives 1.50 Mbps (1500 / 1000
	 * to two decimals), and 2500000 gives 2.50 Gbps.
	 */
	private String turnSpeed(int speed) {
		if (speed < 999) {
			return speed + "?Kbps";
		} else if (speed < 999000) {
			return mDecimalFormat.format(speed / 1000f) + "?Mbps";
		} else {
			return mDecimalFormat.format(speed / 1000000f) + "?Gbps";
		}
	}
	//endregion
}
