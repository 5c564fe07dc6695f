/*
 * Supports the profile list screen. It builds the menu list from ProfileListModel according to
 * whether a session token is stored, refreshes bundle data in TicketDetailUtils, and creates a
 * server session from the stored token and the cached profile. Each method reads the session token
 * from SPUtils when it is called, rather than keeping it.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.CreateSessionBean;
import com.ixnoria.vivamax.bean.CreateSessionResponse;
import com.ixnoria.vivamax.bean.MoreProfileBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.ProfileListModel;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.view.IProfileListView;

import java.util.List;

public class ProfileListPresenter extends BasePresenter<IProfileListView> {
    private ProfileListModel mProfileListModel;
    private HomeListModel mHomeListMode;

    public ProfileListPresenter(Context context, IProfileListView view) {
        super(context, view);
        mProfileListModel = new ProfileListModel();
        mHomeListMode = new HomeListModel();
    }


    /**
     * Returns synchronously. An empty or missing token selects the no-argument list, and any
     * stored token selects the one-argument version, given null.
     */
    public List<MoreProfileBean> getProfileListData() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken))
            return mProfileListModel.getProfileListData();
        else
            return mProfileListModel.getProfileListData(null);
    }

    /**
     * Nothing is passed to the view: non-null results go to TicketDetailUtils.refreshBundleData,
     * while a null response and any error are dropped.
     */
    public void getBundleData() {
        subscribeNetworkTask(mHomeListMode.getBundleList(), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp bundleContentList) {
                if (bundleContentList != null && bundleContentList.getResults() != null) {
                    TicketDetailUtils.refreshBundleData(bundleContentList.getResults());
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Needs both a session token and a cached "profile" ProfileBean; if either is missing it
     * returns before the loading indicator is shown. The request combines the token, the device
     * unique ID and the profile's token expiry date. from is passed back unchanged to
     * onCreateSessionSuccess so the view knows which caller started the request. The loading
     * indicator is hidden in onComplete.
     */
    public void createSession(final String from){
        String sessionToken = (String) SPUtils.get("session_token", "");
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if(TextUtils.isEmpty(sessionToken) || profileBean == null)
            return;
        CreateSessionBean sessionBean = new CreateSessionBean();
        sessionBean.setSessionToken(sessionToken);
        sessionBean.setSerialNo(DownloadRequestUtil.getUniqueId(mContext));
        sessionBean.setTokenExpiryDate(profileBean.getTokenExpiryDate());
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mProfileListModel.createSession(sessionBean), new DefaultObserver<CreateSessionResponse>() {
            @Override
            public void onSuccess(CreateSessionResponse sessionResponse) {
               mView.onCreateSessionSuccess(sessionResponse, from);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.setLoadingVisibility(false);
            }
        });
    }

}
