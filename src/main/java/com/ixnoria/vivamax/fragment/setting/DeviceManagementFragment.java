/*
 * Lists the devices linked to the account and lets the user remove one after confirming in a
 * dialog. initData attaches the adapter and starts two requests in sequence with the saved session
 * token: the device list first, then, on its success, the user profile. The profile's main account
 * id picks the main-account or sub-account layout. For a sub-account the shown list is narrowed by
 * DeviceUtils.getDeviceList, while the unfiltered list feeds the connected-device count. Removing
 * a device updates both lists and redraws through showLayout with the cached profile.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.DeviceAdapter;
import com.ixnoria.vivamax.bean.ListDevicesResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.RemoveDeviceBean;
import com.ixnoria.vivamax.bean.RemoveDeviceRequest;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.dialog.DeleteDeviceDialogFragment;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DeviceModel;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.utils.DeviceUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;

import io.reactivex.Observable;

import java.util.List;

public class DeviceManagementFragment extends BaseFragment implements View.OnClickListener, DeviceAdapter.OnItemClick {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_device)
    RecyclerView mRvDevice;
    @BindView(R.id.cl_sub_device)
    ConstraintLayout mClSub;
    @BindView(R.id.cl_main_device)
    ConstraintLayout mClMain;
    @BindView(R.id.tv_max_device)
    TextView mTvMaxDevice;
    @BindView(R.id.tv_connect_device)
    TextView mTvConnectDevice;
    @BindView(R.id.tv_logged_in_account)
    TextView mTvLoggedin;

    private ProfileBean mProfileBean;
    /**
     * The list the adapter shows and that item positions index into; for a sub-account it is
     * replaced by the filtered result.
     */
    private List<LoginBean> mDeviceList;
    private DeviceAdapter mDeviceAdapter;
    /**
     * True when the profile has no main account id; kept so removeDevice can redraw the same
     * layout.
     */
    private boolean isMain;
    /**
     * Keeps the unfiltered results of the list request; its size is the connected-device count
     * shown to sub-accounts.
     */
    private List<LoginBean> mMoreList;

    /**
     * Last profile response, reused by removeDevice when redrawing.
     */
    private UserProfileResp userProfileResp;


    public static DeviceManagementFragment newInstance() {
        return new DeviceManagementFragment();
    }

    @Override
    protected void initView() {
        //判断是否有网络
        if (!NetworkUtil.isNetWorkAvailable(mContext)) {
            //弹出无网络的弹框
            DisconnectNetWorkDiolog.build().show(getFragmentManager(), "not network");
        } else {
            // The title is only set when a connection is available; otherwise only the no-network
            // dialog is shown.
            mTvTitle.setText(R.string.device_management);
        }
    }

    @Override
    protected void initData() {
        mDeviceAdapter = new DeviceAdapter(mContext, this);
        mRvDevice.setLayoutManager(new LinearLayoutManager(mContext));
        mRvDevice.setAdapter(mDeviceAdapter);

        //获取本地SP数据
        mProfileBean = (ProfileBean) SPUtils.getObject("profile");
        // Starts the request chain; the overlay stays up until showLayout or an onError hides it.
        listAllDevice();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * 获取所有设备
     */
    private void listAllDevice() {
        setLoadingVisibility(true);
        // An empty token is sent when none is saved.
        String token = (String) SPUtils.get("session_token", "");
        Observable<ListDevicesResp> listDevicesRespObservable = new DeviceModel().ListDevices(token);
        subscribeNetworkTask(listDevicesRespObservable, new DefaultObserver<ListDevicesResp>() {
            @Override
            public void onSuccess(ListDevicesResp bean) {
                // Both fields take the results before the profile request starts, so showLayout
                // runs with the list already set.
                mDeviceList = bean.getResults();
                mMoreList = bean.getResults();
                getProfileData();
            }

            @Override
            public void onError(Throwable exception) {
                // On failure the overlay is hidden and the profile request is never made.
                setLoadingVisibility(false);
            }
        });
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_device_management;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mDeviceList, the same list handed to the adapter, so for a
        // sub-account it refers to the filtered rows.
        LoginBean loginBean = mDeviceList.get(position);
        showDeleteDeviceDialog(loginBean);
    }

    /**
     * 移除设备
     */
    public void removeDevice(final LoginBean loginBean) {
        setLoadingVisibility(true);
        RemoveDeviceRequest removeDeviceRequest = new RemoveDeviceRequest();
        removeDeviceRequest.setSerialNo(loginBean.getSerialNo());
        removeDeviceRequest.setUserId(loginBean.getUserId());
        Observable<RemoveDeviceBean> removeDeviceRespObservable = new DeviceModel().removeDevice(removeDeviceRequest);
        subscribeNetworkTask(removeDeviceRespObservable, new DefaultObserver<RemoveDeviceBean>() {
            @Override
            public void onSuccess(RemoveDeviceBean removeDeviceBean) {
                // The device is dropped from both the shown list and the count source before
                // redrawing.
                mDeviceList.remove(loginBean);
                mMoreList.remove(loginBean);
                mDeviceAdapter.setData(mDeviceList, null);
                // Redraws with the cached isMain and profile, which also hands the updated list to
                // the adapter again.
                showLayout(isMain, userProfileResp);
            }

            @Override
            public void onError(Throwable exception) {
                setLoadingVisibility(false);
                // On failure the overlay is hidden here; on success showLayout and onComplete hide
                // it.
                showMessage(exception.getMessage());
            }

            @Override
            public void onComplete() {
                setLoadingVisibility(false);
            }
        });
    }

    private void showDeleteDeviceDialog(final LoginBean loginBean) {

        DeleteDeviceDialogFragment.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Only the confirm button triggers removal; other clicks in the dialog do
                    // nothing here.
                    case R.id.btn_confirm:
                        removeDevice(loginBean);
                        break;
                }
            }
        }).show(getFragmentManager(), "delete device");
    }

    /**
     * 获取用户基础信息
     */
    private void getProfileData() {
        String session_token = (String) SPUtils.get("session_token", "");
        Observable<UserProfileResp> userProfileRespObservable = new LoginModel().getUserProfile(session_token);
        subscribeNetworkTask(userProfileRespObservable, new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp response) {
                // A null response leaves isMain, the layout and the overlay unchanged.
                if (response != null) {
                    userProfileResp = response;
                    //获取main_id 如果为空，个人用户
                    if (response.getMainAccountId() == null) {
                        // No main account id is treated as a main account: the full list is shown
                        // and the logged-in label hidden.
                        isMain = true;
                        showLayout(isMain, response);
                        mTvLoggedin.setVisibility(View.GONE);
                    } else {
                        // With a main account id, the list is narrowed by
                        // DeviceUtils.getDeviceList using the profile uid before the sub-account
                        // layout is drawn.
                        isMain = false;
                        //主子账号 设备列表显示
                        mDeviceList = DeviceUtils.getDeviceList(mDeviceList, response.getUid());
                        //展示子账号布局
                        showLayout(isMain, response);
                    }
                }
            }

            @Override
            public void onError(Throwable exception) {
                setLoadingVisibility(false);
            }

        });
    }

    /**
     * 显示主账号or子账号的布局
     *
     * @param isMain true:主账号 false:子账号
     */
    private void showLayout(boolean isMain, UserProfileResp response) {
        // Ends the loading started by listAllDevice or removeDevice.
        setLoadingVisibility(false);

        // Main accounts see only mClMain; sub-accounts see mClSub and the connected-device line.
        mTvConnectDevice.setVisibility(isMain ? View.GONE : View.VISIBLE);
        mClSub.setVisibility(isMain ? View.GONE : View.VISIBLE);
        mClMain.setVisibility(isMain ? View.VISIBLE : View.GONE);
        if (!isMain && response != null) {
            // Both texts are refreshed only when the subscription and its plan info exist;
            // otherwise they keep their previous text.
            if (response.getSubscription() != null && response.getSubscription().getPlanInfo() != null) {
                // A subscription status of EXPIRED, in any letter case, shows a limit of 01;
                // otherwise the plan's device value goes through DeviceUtils.getDeviceNumber.
                // Html.fromHtml renders the bold markup.
                String maxDevice = String.format("The plan you’re part of allows up to <b><font>%s</font></b> connected devices", response.getSubscription().getStatus().equalsIgnoreCase("EXPIRED") ?"01": DeviceUtils.getDeviceNumber(response.getSubscription().getPlanInfo().getDevice()));
                mTvMaxDevice.setText(Html.fromHtml(maxDevice));
                // Counted from mMoreList, so a sub-account sees the number of all returned
                // devices, not just the filtered rows it is shown.
                String connectDevice = String.format("No. of devices currently connected to the plan: <b><font>%s</font></b>", DeviceUtils.getDeviceNumber("" + mMoreList.size()));
                mTvConnectDevice.setText(Html.fromHtml(connectDevice));
            }
        }
        // The saved profile uid goes to the adapter with the list when present, null otherwise.
        if (mProfileBean != null) {
            mDeviceAdapter.setData(mDeviceList, mProfileBean.getUid());
        } else {
            mDeviceAdapter.setData(mDeviceList, null);
        }
    }

}
