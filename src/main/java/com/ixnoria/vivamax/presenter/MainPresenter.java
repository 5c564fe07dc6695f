/*
 * Reads menu entries from MainModel and either pushes them to the view with a target position and
 * an expand flag, or returns them directly.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;

import com.ixnoria.vivamax.bean.MenuBarBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.model.MainModel;
import com.ixnoria.vivamax.view.IMainView;

import java.util.List;

public class MainPresenter extends BasePresenter<IMainView> {

    private MainModel mMainModel = new MainModel();

    public MainPresenter(Context context, IMainView view) {
        super(context, view);
    }

    public void getMenuBarList(int newPosition, boolean isExpand) {
        // Each call builds a fresh list, so the view gets the menu for the current sign-in state.
        List<MenuBarBean> list = mMainModel.getMenuBarList();
        mView.updateMenuBarUI(list, newPosition, isExpand);
    }

    public List<MenuBarBean> getMenuList() {
        return mMainModel.getMenuBarList();
    }
}
