/*
 * Screen callback that receives the menu bar list together with lastIndex and tagToHome.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.MenuBarBean;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface IMainView extends IBaseView {

  void updateMenuBarUI(List<MenuBarBean> menuBarList, int lastIndex, boolean tagToHome);

}
