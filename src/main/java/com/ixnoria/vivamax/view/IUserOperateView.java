/*
 * Callbacks for user operations: a poster response, token success or error, and the user profile
 * paired with its LoginBean.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.PosterBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.IBaseView;

public interface IUserOperateView extends IBaseView {
    void getPosterUrl(PosterBean data);

    void getTokenSuccess(LoginBean result);

    void getTokenError(String msg);

    void getUserProfileSuccess(LoginBean user, UserProfileResp userProfileResp);
}
