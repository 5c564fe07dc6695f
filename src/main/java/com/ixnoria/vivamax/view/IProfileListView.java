/*
 * Receives a created session together with the login session string.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.CreateSessionResponse;
import com.ixnoria.vivamax.common.IBaseView;

public interface IProfileListView extends IBaseView {
    void onCreateSessionSuccess(CreateSessionResponse data, String loginSession);
}
