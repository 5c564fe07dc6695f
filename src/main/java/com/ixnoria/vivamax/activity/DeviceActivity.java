/*
 * Runs the device-limit screen, built from a LoginBean passed in the "data" extra, and lets the
 * user pick a connected device to remove or refresh the account's token. initView chooses a list
 * layout or a refresh layout and opens a limit dialog; initData then binds mList, so it needs
 * initView to have run first. Removals and token refreshes come back through the IDeviceView
 * callbacks and update mList, total and the continue button. Continue fetches the user profile,
 * saves it through SPUtils, and then returns a result, opens MainActivity, or goes into the
 * subscription flow, which may first post a Google Play purchase.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.DeviceAdapter;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.DeleteDeviceDialogFragment;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.RemoveMaximumDeviceDialogFragment;
import com.ixnoria.vivamax.dialog.RemoveMaximumWithSubDialog;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.presenter.DevicePresenter;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.DeviceUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.IDeviceView;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Acts as the view side of DevicePresenter and listens to its own clicks and to row clicks from
 * DeviceAdapter.
 */
public class DeviceActivity extends BaseActivity<DevicePresenter> implements IDeviceView, View.OnClickListener, DeviceAdapter.OnItemClick {

	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.ib_back)
	ImageButton mIbBack;
	@BindView(R.id.tv_max_device)
	TextView mTvMaxDevice;
	@BindView(R.id.tv_connect_device)
	TextView mTvConnectDevice;
	@BindView(R.id.rv_device)
	RecyclerView mRvDevice;
	@BindView(R.id.btn_continue)
	Button mBtnContinue;
	@BindView(R.id.tv_logged_in_account)
	TextView mTvLoggedInAccount;
	@BindView(R.id.tv_device_tip)
	TextView mTvDeviceTip;
	@BindView(R.id.ib_refresh)
	ImageView mIbRefresh;
	@BindView(R.id.tip_refresh)
	TextView mTipRefresh;
	@BindView(R.id.tv_refresh)
	TextView mTvRefresh;
	@BindView(R.id.tv_logged_tip)
	TextView mTvLoggedTip;
	@BindView(R.id.tv_tip)
	TextView mTvTip;
	@BindView(R.id.cl_main_device)
	ConstraintLayout mClMain;
	@BindView(R.id.cl_sub_device)
	ConstraintLayout mClSub;
	private DeviceAdapter mDeviceAdapter;
	/**
	 * Devices shown in the adapter; initView, the error branch of getTokenSuccess and
	 * removeSuccess each change it.
	 */
	private List<LoginBean> mList;
	/**
	 * Token from the "idtoken" extra; it is sent to the adapter and to every presenter getToken
	 * call.
	 */
	private String token;
	private Animation operatingAnim;
	/**
	 * Set only when a refresh succeeds, so continue can reuse it instead of requesting a new
	 * token.
	 */
	private LoginBean mLoginBean;
	private String ERROR_MESSAGE = "error_message";
	private String REMOVE_DEVICE = "remove device";
	private String DATA="data";
	/**
	 * Count shown as connected devices; getDeviceList parses it and removeSuccess lowers it by
	 * one.
	 */
	private int total;
	/**
	 * True when the refresh layout is chosen; it selects the opening dialog and the text of the
	 * empty-list tip.
	 */
	private boolean isNotSub=false;

	@Override
	protected DevicePresenter initPresenter() {
		return new DevicePresenter(this, this);
	}

	@Override
	protected void initView() {
		mTvTitle.setText(R.string.device_management);
		// The "data" extra is required, because its device list is read on the next lines without
		// a null check.
		LoginBean loginBean = (LoginBean) getIntent().getSerializableExtra(DATA);
		token=getIntent().getStringExtra("idtoken");
		mList = loginBean.getDevices();
		// With no device list, only the login-limit text is shown and the presenter builds the
		// list from null, under the refresh layout.
		if (mList == null) {
			mTvMaxDevice.setText(getResources().getString(R.string.limit_to_login));
			mList = mPresenter.getDevices(mList);
			showLayout(false,false);
			isNotSub=true;
		} else {
			LoginBean defaultLoginBean = mPresenter.getDevice(mList);
			if (defaultLoginBean != null) {
				// Both branches show the list layout with limit and count texts, but only a device
				// with a main account id gets a list rebuilt by the presenter and keeps the
				// logged-in account label.
				if(defaultLoginBean.getMainAccountId()!=null){
					// The limit text and the connected count both come from deviceLimit; for "3"
					// both show 3, through DeviceUtils for the count.
					getMaxDeviceCount(loginBean.getDeviceLimit());
					getDeviceList(loginBean.getDeviceLimit());
					showLayout(false,true);
					mList = mPresenter.getDevices(mList);
				}else {
					showLayout(false,true);
					getMaxDeviceCount(loginBean.getDeviceLimit());
					getDeviceList(loginBean.getDeviceLimit());
					mTvLoggedInAccount.setVisibility(View.GONE);
				}
			} else {
				// No default device was found, so the first device decides between the list layout
				// and the refresh layout.
				LoginBean firstLoginBean=mPresenter.getFirstDevice(loginBean.getDevices());
				if(firstLoginBean!=null&& firstLoginBean.getMainAccountId()!=null){
					showLayout(false,true);
					getMaxDeviceCount(loginBean.getDeviceLimit());
					getDeviceList(loginBean.getDeviceLimit());
					mTvLoggedInAccount.setVisibility(View.GONE);
				}else{
					// With no first device, neither count text is set; otherwise the connected
					// count uses the first device's limit, not the account's.
					if(firstLoginBean!=null){
						getMaxDeviceCount(loginBean.getDeviceLimit());
						getDeviceList(firstLoginBean.getDeviceLimit());
					}
					mTvLoggedInAccount.setVisibility(View.GONE);
					mList = mPresenter.getDevices(mList);
					showLayout(false,false);
					isNotSub=true;
				}
			}
		}
		// The limit dialog opens as soon as the screen is set up.
		showDialog(isNotSub);
	}

	@Override
	protected void initData() {
		mDeviceAdapter = new DeviceAdapter(this, this);
		mRvDevice.setLayoutManager(new LinearLayoutManager(this));
		mRvDevice.setAdapter(mDeviceAdapter);
		// The adapter gets the token here, but removeSuccess and getTokenSuccess later pass null.
		mDeviceAdapter.setData(mList,token);
		// The linear interpolator keeps the refresh icon spinning at a constant speed.
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}

	@Override
	protected void initEvent() {
		mIbBack.setOnClickListener(this);
		mBtnContinue.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_device;
	}

	/**
	 * The empty body means this back hook does nothing, so the layout's back button is the only
	 * way to close the screen.
	 */
	@Override
	public void onBackPressedSupport() {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ib_back) {
			finish();
		} else if (id == R.id.btn_continue) {
			// Continue works only while selected: a removal or a successful refresh selects it,
			// and an error result clears it.
			if (mBtnContinue.isSelected()) {
				if (mLoginBean != null) {
					// Passing false sends the cached result straight to the profile fetch.
					getTokenSuccess(mLoginBean, false);
				} else {
					mPresenter.getToken(token);
				}
			}
		} else if (id == R.id.ib_refresh) {
			// The spin stops in getTokenSuccess or getTokenError.
			mIbRefresh.startAnimation(operatingAnim);
			mPresenter.getToken(token,true);
		}
	}

	@Override
	public void onItemClick(int position) {
		showRemoveDeviceDialog(mList.get(position));
	}

	@Override
	public void removeSuccess(LoginBean loginBean) {
		// List.remove(Object) finds the row by the LoginBean's equality.
		mList.remove(loginBean);
		mDeviceAdapter.setData(mList,null);
		// Never goes below zero: 3 becomes 2, and 0 stays 0.
		total=total==0?0:total-1;
		showDevices(total);
		mBtnContinue.setSelected(true);
		showTip();
	}

	@Override
	public void removeFailed(String message) {
		showMessage(message, ERROR_MESSAGE);
	}

	@Override
	public void getTokenSuccess(LoginBean mLoginBean,boolean isShowAnim) {
		mIbRefresh.clearAnimation();
		if(mLoginBean.getError()!=null){
			setLoadingVisibility(false);
			mBtnContinue.setSelected(false);
			mList=mLoginBean.getDevices();
			mDeviceAdapter.setData(mLoginBean.getDevices(),null);
		}else{
			if(isShowAnim) {
				this.mLoginBean = mLoginBean;
				mBtnContinue.setSelected(true);
				getMaxDeviceCount(mLoginBean.getDeviceLimit());
				getDeviceList(mLoginBean.getDeviceLimit());
			}else{
				mPresenter.getUserProfile(mLoginBean);
			}
		}
	}

	@Override
	public void getTokenError(String mess) {
		mIbRefresh.clearAnimation();
		setLoadingVisibility(false);
		showMessage(mess, ERROR_MESSAGE);
	}

	@Override
	public void getUserProfileSuccess(LoginBean loginBean, UserProfileResp userProfileResp) {
		setLoadingVisibility(false);
		// The session token must be saved first, because addSubscription reads it back from
		// SPUtils.
		SPUtils.put("session_token",loginBean.getSessionToken());
		ProfileBean profileBean = new ProfileBean();
		profileBean.setDisplayname(userProfileResp.getDisplayName());
		profileBean.setEmail(userProfileResp.getEmail());
		profileBean.setMobileNumber(userProfileResp.getMobileNumber());
		profileBean.setReceive(userProfileResp.isIsReceive());
		profileBean.setUid(userProfileResp.getUid());
		profileBean.setUser_id(userProfileResp.getUser_id());
		profileBean.setSubscription(userProfileResp.getSubscription());
		profileBean.setCasinoAgeVerified(userProfileResp.isCasinoAgeVerified());
		profileBean.setCasinoShareAccepted(userProfileResp.isCasinoShareAccepted());
		profileBean.setBirthday(userProfileResp.getBirthday());
		profileBean.setGender(userProfileResp.getGender());
		profileBean.setActiveSubscriptions(userProfileResp.getActiveSubscriptions());
		profileBean.setPendingSubscriptions(userProfileResp.getPendingSubscriptions());
		// Token expiry comes from the login result, not the profile response.
		profileBean.setTokenExpiryDate(loginBean.getTokenExpiryDate());
		SPUtils.putObject("profile", profileBean);
		// Routes are checked in order: casino_plus returns to the caller, subs_id opens
		// MainActivity with campaign extras, a winback link or acquisition flag opens
		// MainActivity, and everything else is decided by the plus-page and subscription checks.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("casino_plus"))){
			setResult(RESULT_OK, getIntent());
			finish();
		}else if(getIntent().getStringExtra("subs_id")!=null){
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("subs_id",getIntent().getStringExtra("subs_id"));
			intent.putExtra("from",getIntent().getStringExtra("from"));
			intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
			intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
			intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
			intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
			intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
			// Marks the new MainActivity as opened from the device-limit flow.
			intent.putExtra("max_device", "true");
			startActivity(intent);
		}else if(!TextUtils.isEmpty(getIntent().getStringExtra("winback_deeplink"))||getIntent().getBooleanExtra("isAcquisition", false)){
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			if(!TextUtils.isEmpty(getIntent().getStringExtra("winback_deeplink"))){
				intent.putExtra("winback_deeplink", getIntent().getStringExtra("winback_deeplink"));
			}else{
				if(getIntent().getBooleanExtra("isAcquisition", false)){
					// An acquisition without a link passes the key itself as the link value.
					intent.putExtra("winback_deeplink", "winback_deeplink");
				}
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}else {
			if(SubscriptDialog.getFromPlusPage()){
				setResult(RESULT_OK, getIntent());
				finish();
			}else if(userProfileResp.hasMaxOrOneMaxSubscriptions()){
				if(SubscriptDialog.getSubscriptionStatus()){
					setResult(RESULT_OK, getIntent());
					finish();
				}else {
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			}else{
				addSubscription(userProfileResp);
			}
		}
	}

	/**
	 * The parameter is the profile response. The first Play purchase whose package matches this
	 * app is posted and then the profile is fetched again. If there are no purchases, or none
	 * match, routing uses the given profile.
	 */
	public void addSubscription(UserProfileResp loginBean) {
		BillingUtil.getInstance().initBuillingUtil("", MyApplication.sContext,null);
		List<Purchase> purchases = BillingUtil.getInstance().queryPurchase();
		String sessionToken = (String) SPUtils.get("session_token", "");
		if (purchases != null && purchases.size() != 0) {
			PurchaseRequest purchaseRequest = null;
			for (Purchase purchase : purchases) {
				if (purchase.getPackageName().equalsIgnoreCase(getPackageName())) {
					purchaseRequest = new PurchaseRequest();
					purchaseRequest.setPurchaseToken(purchase.getPurchaseToken());
					purchaseRequest.setSessionToken(sessionToken);
					// Uses the first SKU, or an empty string when the purchase lists none.
					purchaseRequest.setSubscriptionId(purchase.getSkus().size() != 0 ? purchase.getSkus().get(0) : "");
					purchaseRequest.setSubscriptionType("google");
					break;
				}
			}
			if (purchaseRequest != null) {
				subscribeNetworkTask(new SubscriptionModel().postSubscription(purchaseRequest)
						.flatMap(new Function<PurchaseBean, ObservableSource<UserProfileResp>>() {
							@Override
							public ObservableSource<UserProfileResp> apply(PurchaseBean purchaseBean) throws Exception {
								return new LoginModel().getUserProfile(sessionToken);
							}
						}), new DefaultObserver<UserProfileResp>() {
					@Override
					public void onSuccess(UserProfileResp loginBean) {
						if (loginBean != null) {
							SPUtils.putObject("userprofileresp", loginBean);
						}
						// Starting from the stored profile keeps fields this block does not set,
						// such as token expiry and the casino flags.
						ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
						if (profileBean == null) {
							profileBean = new ProfileBean();
						}
						profileBean.setDisplayname(loginBean.getDisplayName());
						profileBean.setEmail(loginBean.getEmail());
						profileBean.setMobileNumber(loginBean.getMobileNumber());
						profileBean.setReceive(loginBean.isIsReceive());
						profileBean.setUid(loginBean.getUid());
						profileBean.setSubscription(loginBean.getSubscription());
						profileBean.setUser_id(loginBean.getUser_id());
						profileBean.setMainAccountId(loginBean.getMainAccountId());
						profileBean.setActiveSubscriptions(loginBean.getActiveSubscriptions());
						profileBean.setPendingSubscriptions(loginBean.getPendingSubscriptions());
						profileBean.setSubscription(loginBean.getSubscription());
						profileBean.setBirthday(loginBean.getBirthday());
						profileBean.setGender(loginBean.getGender());
						SPUtils.putObject("profile", profileBean);

						// An active or a pending subscription counts as subscribed.
						if (loginBean.hasMaxOrOneMaxSubscriptions() || loginBean.hasMaxOrOneMaxPendingSubscriptions()) {
							if(SubscriptDialog.getSubscriptionStatus()){
								setResult(RESULT_OK, getIntent());
								finish();
							}else {
								Intent intent = new Intent();
								intent.setClass(DeviceActivity.this, MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}
						} else {
							// The channel screen is opened as coming from login, with the default
							// channel and the caller's campaign extras.
							setLoadingVisibility(false);
							Intent intent = new Intent();
							intent.setClass(DeviceActivity.this, SubscriptionChooseChannelActivity.class);
							intent.putExtra("fromLogin", true);
							intent.putExtra("channel", "Default");
							intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
							intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
							intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
							intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
							intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
							// Request code 4 lets onActivityResult close this screen with
							// RESULT_OK when the subscription finishes.
							if(SubscriptDialog.getSubscriptionStatus()){
								startActivityForResult(intent, 4);
							}else {
								startActivity(intent);
							}
						}
					}

					@Override
					public void onComplete() {
						// The loader is also hidden here, so every path of the stream clears it.
						setLoadingVisibility(false);
					}

					@Override
					public void onError(Throwable e) {
						setLoadingVisibility(false);
						// Closing the message dialog goes back through onBackPressed.
						showMessage(e.getMessage(), ERROR_MESSAGE);
					}
				});
			}else{
				// There were purchases, but none belonged to this app's package.
				setLoadingVisibility(false);
				Intent intent = new Intent();
				intent.setClass(DeviceActivity.this, SubscriptionChooseChannelActivity.class);
				intent.putExtra("fromLogin", true);
				intent.putExtra("channel", "Default");
				intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
				intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
				intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
				intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
				intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
				if(SubscriptDialog.getSubscriptionStatus()){
					startActivityForResult(intent, 4);
				}else {
					startActivity(intent);
				}
			}
		} else {
			// With no purchases at all, the given profile alone decides the route.
			if (loginBean.hasMaxOrOneMaxSubscriptions() || loginBean.hasMaxOrOneMaxPendingSubscriptions()) {
				if(SubscriptDialog.getSubscriptionStatus()){
					setResult(RESULT_OK, getIntent());
					finish();
				}else {
					Intent intent = new Intent();
					intent.setClass(DeviceActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			} else {
				setLoadingVisibility(false);
				Intent intent = new Intent();
				intent.setClass(DeviceActivity.this, SubscriptionChooseChannelActivity.class);
				intent.putExtra("fromLogin", true);
				intent.putExtra("channel", "Default");
				intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
				intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
				intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
				intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
				intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
				if(SubscriptDialog.getSubscriptionStatus()){
					startActivityForResult(intent, 4);
				}else {
					startActivity(intent);
				}
			}
		}
	}
	@Override
	public void getMaxDeviceCount(String maxDeviceCount) {
		// The count is put in bold through Html.fromHtml; a null argument shows as "null".
		String text = String.format("The plan you’re part of allows up to <b><font>%s</font></b> connected devices", maxDeviceCount);
		mTvMaxDevice.setText(Html.fromHtml(text));
		mTvMaxDevice.setVisibility(View.VISIBLE);
	}

	@Override
	public void getDeviceList(String deviceList) {
		try{
			// Text that is not a number, or null, gives 0; "3" gives 3.
			total=Integer.parseInt(deviceList);
		}catch (Exception e){
			total=0;
		}
		showDevices(total);
	}

	private void showDevices(int total){
		mTvConnectDevice.setVisibility(View.VISIBLE);
		String text = String.format("No. of devices currently connected to the plan: <b><font>%s</font></b>", DeviceUtils.getDeviceNumber(total+""));
		mTvConnectDevice.setText(Html.fromHtml(text));
	}

	private void showMessage(String text, String key) {
		// The key is used as the fragment tag; tapping the dialog's button goes back through
		// onBackPressed.
		MessageDialogFragment.build(text, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DeviceActivity.this.onBackPressed();
			}
		}).show(getSupportFragmentManager(), key);
	}

	private void showRemoveDeviceDialog(LoginBean loginBean) {
		DeleteDeviceDialogFragment.build(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int i = view.getId();
				// Only the confirm button removes the device; the presenter answers with
				// removeSuccess or removeFailed.
				if (i == R.id.btn_confirm) {
					mPresenter.removeDevice(loginBean);
				}
			}
		}).show(getSupportFragmentManager(), REMOVE_DEVICE);
	}

	private void showDialog(boolean isSub){
		// True opens RemoveMaximumWithSubDialog; neither dialog's listener does anything.
		if(isSub){
			RemoveMaximumWithSubDialog.build(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			}).show(getSupportFragmentManager(), REMOVE_DEVICE);
		}else {
			RemoveMaximumDeviceDialogFragment.build(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			}).show(getSupportFragmentManager(), REMOVE_DEVICE);
		}
	}

	/**
	 * Every call here passes isSub false, so the sub container and connect text show and the main
	 * container hides. isParent switches between the device list with its tips and the refresh
	 * controls.
	 */
	private void showLayout(boolean isSub,boolean isParent){
		mTvConnectDevice.setVisibility(isSub?View.GONE:View.VISIBLE);
		mRvDevice.setVisibility(isParent?View.VISIBLE:View.GONE);
		mIbRefresh.setVisibility(isParent?View.GONE:View.VISIBLE);
		mTipRefresh.setVisibility(isParent?View.GONE:View.VISIBLE);
		mTvRefresh.setVisibility(isParent?View.GONE:View.VISIBLE);
		mTvDeviceTip.setVisibility(isParent?View.VISIBLE:View.GONE);
		mTvLoggedTip.setVisibility(isParent?View.VISIBLE:View.GONE);
		mClSub.setVisibility(isSub?View.GONE:View.VISIBLE);
		mClMain.setVisibility(isSub?View.VISIBLE:View.GONE);
	}

	private void showTip(){
		// Does nothing while rows remain; an empty list hides the list and shows the tip that
		// matches isNotSub.
		if(mList.size()==0){
			mRvDevice.setVisibility(View.GONE);
			if(isNotSub){
				mTvTip.setText(getResources().getString(R.string.sub_user_tip));
			}else {
				mTvTip.setText(getResources().getString(R.string.parent_user_tip));
			}
			mTvTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 4 is the subscription channel screen; success there closes this screen with a
		// success result too.
		if(requestCode==4&&resultCode==RESULT_OK){
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}
}
