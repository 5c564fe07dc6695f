/*
 * Callbacks for loading, failing and saving likes; several detail views mix this in without
 * extending IBaseView.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.LikeBean;
import com.ixnoria.vivamax.bean.LikeListBean;

public interface ILikeView {
    void onLikeLoaded(LikeListBean data);
    void onLikeRequestFailed();
    void onLikeSaved(LikeBean data);

}
