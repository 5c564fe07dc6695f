/*
 * Runs three account requests for an IUserOperateView: loading a poster background, restoring a
 * login through the purchase model, and fetching the user profile for a session token. The profile
 * response is cached in SPUtils under userprofileresp before the view is told. The view receives
 * the LoginBean back together with that profile.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;

import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.PosterBean;
import com.ixnoria.vivamax.bean.ReStoreBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.PurchaseModel;
import com.ixnoria.vivamax.model.UserOperateModel;
import com.ixnoria.vivamax.utils.ExceptionUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.IUserOperateView;

import io.reactivex.Observable;

public class UserOperatePresenter extends BasePresenter<IUserOperateView> {

    private UserOperateModel userOperateModel = new UserOperateModel();


    public UserOperatePresenter(Context context, IUserOperateView iUserOperateView) {
        super(context, iUserOperateView);
    }

    public void getUserOperateImage() {
        Observable<PosterBean> posterBackground = userOperateModel.getPosterBackground();
        subscribeNetworkTask(posterBackground, new DefaultObserver<PosterBean>() {
            @Override
            public void onSuccess(PosterBean bean) {
                mView.getPosterUrl(bean);
            }

            // Errors are swallowed here: when the poster fails, the view gets no callback.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void reStore(ReStoreBean reStoreBean) {
        Observable<LoginBean> loginBeanObservable = new PurchaseModel().restoreLogin(reStoreBean);
        subscribeNetworkTask(loginBeanObservable, new DefaultObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                mView.getTokenSuccess(bean);
            }

            @Override
            public void onError(Throwable e) {
                // A restore failure passes null instead of a message, whereas getUserProfile
                // passes the HTTP error text to the same getTokenError.
                mView.getTokenError(null);
            }
        });
    }

    /**
     * Uses the session token of the given LoginBean; a null loginBean throws before any request is
     * made.
     */
    public void getUserProfile(LoginBean loginBean) {
        Observable<UserProfileResp> sessionTokenObservable = new LoginModel().getUserProfile(loginBean.getSessionToken());
        subscribeNetworkTask(sessionTokenObservable, new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp resp) {
                // Storing before notifying means code that reacts to getUserProfileSuccess can
                // already read the cached profile.
                SPUtils.putObject("userprofileresp", resp);
                mView.getUserProfileSuccess(loginBean, resp);
            }

            @Override
            public void onError(Throwable e) {
                mView.getTokenError(ExceptionUtil.getHttpExceptionMessage(e));

            }
        });
    }
}
