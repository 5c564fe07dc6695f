/*
 * Builds the side-menu entries and picks a signed-out or a signed-in layout by whether a stored
 * session token is present. The list is rebuilt on every call, so it reflects the token and
 * profile stored at that moment.
 */
package com.ixnoria.vivamax.model;

import android.text.TextUtils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.MenuBarBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MainModel {

    public List<MenuBarBean> getMenuBarList() {
        List<MenuBarBean> list = new ArrayList<>();
        String token = (String) SPUtils.get("session_token", "");
        // An empty token selects the signed-out menu of six entries: a heading with the sign-in
        // label, followed by search, home, movies, series and settings.
        if (TextUtils.isEmpty(token)) {
            list.add(new MenuBarBean(MenuBarBean.TYPE_HEAD, R.string.login_in, R.drawable.selector_home_menu_signin));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.search, R.drawable.selector_home_menu_search));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.home, R.drawable.selector_home_menu_home));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.movies, R.drawable.selector_home_menu_movies));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.series, R.drawable.selector_home_menu_series));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.settings, R.drawable.selector_home_menu_settings));
        } else {
            ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
            // The name starts empty and is replaced only when a stored profile object is found, so
            // a missing profile still yields a heading entry.
            String name = "";
            if(profileBean != null){
                name = profileBean.getDisplayname();
            }
            list.add(new MenuBarBean(MenuBarBean.TYPE_HEAD, name, R.drawable.selector_home_menu_signin));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.search, R.drawable.selector_home_menu_search));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.home, R.drawable.selector_home_menu_home));
            // The signed-in list has eight entries, with watchlist and purchases inserted after
            // home, so movies sits at position 5 here but at 3 when signed out; position-based
            // handling must account for this shift.
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.watchlist, R.drawable.selector_home_menu_watchlist));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.my_purchase, R.drawable.selector_home_menu_purchase));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.movies, R.drawable.selector_home_menu_movies));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.series, R.drawable.selector_home_menu_series));
            list.add(new MenuBarBean(MenuBarBean.TYPE_CONTENT, R.string.settings, R.drawable.selector_home_menu_settings));
        }
        return list;
    }
}
