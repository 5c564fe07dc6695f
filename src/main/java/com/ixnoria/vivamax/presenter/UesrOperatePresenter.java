/*
 * Fetches the poster background and hands the response to the view; errors are swallowed, so the
 * view gets no call on failure.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;

import com.ixnoria.vivamax.bean.PosterBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.UserOperateModel;
import com.ixnoria.vivamax.view.IUserOperateView;

public class UesrOperatePresenter extends BasePresenter<IUserOperateView>{
    private UserOperateModel userOperateModel;
    public UesrOperatePresenter(Context mContext, IUserOperateView baseView) {
        super(mContext, baseView);
        userOperateModel = new UserOperateModel();
    }

    public void getUserOperateImage(){
        subscribeNetworkTask(userOperateModel.getPosterBackground(), new DefaultObserver<PosterBean>() {
            @Override
            public void onSuccess(PosterBean resp) {
                mView.getPosterUrl(resp);
            }

            // An empty override keeps failures silent.
            @Override
            public void onError(Throwable t) {}
        });
    }
}
