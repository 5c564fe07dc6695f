/*
 * Settings screen with four playback switches: Wi-Fi only, a cellular data warning, auto-play of
 * the next episode and auto-play of trailers. The switches start from the values PlayOptionUtils
 * holds, and onCheckedChanged writes changes back. The first two switches are kept mutually
 * exclusive locally. With no session token, the two auto-play switches are stored directly.
 * Otherwise the change is sent to the server together with the other auto-play value and stored
 * only after success; on failure the switch is reset from the stored value.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.UpdateProfileAutoPlayRequest;
import com.ixnoria.vivamax.bean.UpdateProfileResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.utils.PlayOptionUtils;
import com.ixnoria.vivamax.utils.SPUtils;

import vn.luongvo.widget.iosswitchview.SwitchView;

/**
 * 视频播放设置
 */
public class VideoPlaybackFragment extends BaseFragment implements SwitchView.OnCheckedChangeListener {
	@BindView(R.id.ib_back)
	ImageButton mIbBack;
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.switch_wifi_only)
	SwitchView mSwitchWifiOnly;
	@BindView(R.id.switch_flow_warning)
	SwitchView mSwitchFlowWarning;
	@BindView(R.id.switch_auto_play)
	SwitchView mSwitchAutoContinuePlay;
	@BindView(R.id.switch_auto_play_trailer)
	SwitchView mSwitchAutoPlayTrailer;

	public static VideoPlaybackFragment newInstance() {
		return new VideoPlaybackFragment();
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_video_playback;
	}

	@Override
	protected void initView() {
		mTvTitle.setText(R.string.video_playback);
		// The switches mirror the stored options, so reopening the screen shows what was last
		// saved.
		mSwitchWifiOnly.setChecked(PlayOptionUtils.isWifiOnly());
		mSwitchFlowWarning.setChecked(PlayOptionUtils.isCellularWarning());
		mSwitchAutoContinuePlay.setChecked(PlayOptionUtils.isAutoContinuePlay());
		mSwitchAutoPlayTrailer.setChecked(PlayOptionUtils.isAutoPlayTrailer());
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvent() {
		mIbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mSwitchWifiOnly.setOnCheckedChangeListener(this);
		mSwitchFlowWarning.setOnCheckedChangeListener(this);
		mSwitchAutoContinuePlay.setOnCheckedChangeListener(this);
		mSwitchAutoPlayTrailer.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
		switch (switchView.getId()) {
			case R.id.switch_wifi_only:
				PlayOptionUtils.setWifiOnly(isChecked);
				// Turning Wi-Fi only on turns the cellular warning off, both in storage and on
				// screen. If the setChecked call re-enters this method, it only stores false
				// again.
				if (isChecked && PlayOptionUtils.isCellularWarning()) {
					PlayOptionUtils.setCellularWarning(false);
					mSwitchFlowWarning.setChecked(false);
				}
				break;

			case R.id.switch_flow_warning:
				PlayOptionUtils.setCellularWarning(isChecked);
				// The same rule the other way round: enabling the warning turns Wi-Fi only off.
				if (isChecked && PlayOptionUtils.isWifiOnly()) {
					PlayOptionUtils.setWifiOnly(false);
					mSwitchWifiOnly.setChecked(false);
				}
				break;

			case R.id.switch_auto_play:
				String sessionToken = (String) SPUtils.get("session_token", "");
				if (TextUtils.isEmpty(sessionToken)) {
					//未登录 直接设置
					PlayOptionUtils.setAutoContinuePlay(isChecked);
					break;
				}
				//已登录 发送请求服务器 未登录直接设置
				UpdateProfileAutoPlayRequest autoPlayRequest = new UpdateProfileAutoPlayRequest();
				autoPlayRequest.setSessionToken(sessionToken);
				autoPlayRequest.setAutoplayNextEp(isChecked);
				// The request carries both flags, so the trailer flag is filled from the stored
				// value to leave it unchanged on the server.
				autoPlayRequest.setAutoPlayTrailer(PlayOptionUtils.isAutoPlayTrailer());
				setLoadingVisibility(true);
				subscribeNetworkTask(new LoginModel().updateProfileAutoPlay(autoPlayRequest),
						new DefaultObserver<UpdateProfileResp>() {
							@Override
							public void onSuccess(UpdateProfileResp updateProfileResp) {
								// The local value changes only after the server accepts it.
								PlayOptionUtils.setAutoContinuePlay(isChecked);
							}

							@Override
							public void onError(Throwable throwable) {
								showMessage(throwable.getMessage());
								setLoadingVisibility(false);
								// The switch is reset to the stored value with the listener
								// detached, so the reset never reaches this method and sends
								// another request.
								mSwitchAutoContinuePlay.setOnCheckedChangeListener(null);
								mSwitchAutoContinuePlay.setChecked(PlayOptionUtils.isAutoContinuePlay());
								mSwitchAutoContinuePlay.setOnCheckedChangeListener(VideoPlaybackFragment.this);
							}

							@Override
							public void onComplete() {
								super.onComplete();
								setLoadingVisibility(false);
							}
						});
				break;

			case R.id.switch_auto_play_trailer:
				String token = (String) SPUtils.get("session_token", "");
				if (TextUtils.isEmpty(token)) {
					//未登录 直接设置
					PlayOptionUtils.setAutoPlayTrailer(isChecked);
					break;
				}
				//已登录 发送请求服务器 未登录直接设置
				UpdateProfileAutoPlayRequest trailerRequest = new UpdateProfileAutoPlayRequest();
				trailerRequest.setSessionToken(token);
				trailerRequest.setAutoPlayTrailer(isChecked);
				// The same pairing as the auto-play branch, with the roles of the two flags
				// swapped.
				trailerRequest.setAutoplayNextEp(PlayOptionUtils.isAutoContinuePlay());
				setLoadingVisibility(true);
				subscribeNetworkTask(new LoginModel().updateProfileAutoPlay(trailerRequest),
						new DefaultObserver<UpdateProfileResp>() {
							@Override
							public void onSuccess(UpdateProfileResp updateProfileResp) {
								PlayOptionUtils.setAutoPlayTrailer(isChecked);
							}

							@Override
							public void onError(Throwable throwable) {
								showMessage(throwable.getMessage());
								setLoadingVisibility(false);
								mSwitchAutoPlayTrailer.setOnCheckedChangeListener(null);
								mSwitchAutoPlayTrailer.setChecked(PlayOptionUtils.isAutoPlayTrailer());
								mSwitchAutoPlayTrailer.setOnCheckedChangeListener(VideoPlaybackFragment.this);
							}

							@Override
							public void onComplete() {
								super.onComplete();
								setLoadingVisibility(false);
							}
						});
				break;
		}
	}

	@Override
	public boolean isNeedBottomBar() {
		return false;
	}

	@Override
	public boolean isNeedStatusBar() {
		return true;
	}

	@Override
	protected BasePresenter initPresenter() {
		return null;
	}
}
