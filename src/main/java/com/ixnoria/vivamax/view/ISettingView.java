/*
 * Settings screen callback for system info and the outcome of a streaming speed check, given as a
 * speed or a message.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.IBaseView;

public interface ISettingView extends IBaseView {
  void onResponse(SysInfoBean SysInfoBean);

  void onStreamingSpeedSuccess(float speed);

  void onStreamingSpeedFail(String message);
}
