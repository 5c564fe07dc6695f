/*
 * Builds the row list for the profile screen and creates sessions. Login state comes from the
 * session_token value in SPUtils: a non-empty token yields Account, Settings and Others sections
 * plus a logout row, while an empty or missing token yields only Settings with video playback, and
 * Others. Each section is a title row with an icon followed by content rows, and every section but
 * the last ends with a foot row. Every list starts with a head row and ends with a version row.
 */
package com.ixnoria.vivamax.model;

import android.text.TextUtils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.CreateSessionBean;
import com.ixnoria.vivamax.bean.CreateSessionResponse;
import com.ixnoria.vivamax.bean.MoreProfileBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.http.HttpClient;
import com.ixnoria.vivamax.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProfileListModel {
    /**
     * Set from SPUtils each time the overload taking a UserProfileResp runs.
     */
    private ProfileBean profileBean;

    public ProfileListModel() {
    }

    public List<MoreProfileBean> getProfileListData(UserProfileResp userProfileResp) {
        // Refreshes profileBean from the object stored under "profile", then builds the list with
        // the no-argument overload. The cast assumes whatever is stored under that key is a
        // ProfileBean.
        profileBean = (ProfileBean) SPUtils.getObject("profile");
        return getProfileListData();
    }

    public List<MoreProfileBean> getProfileListData() {
        List<MoreProfileBean> beans = new ArrayList<>();
        // Defaults to an empty string so a missing token counts as logged out; the cast assumes
        // the stored value is a String. TextUtils.isEmpty treats null and empty the same way.
        String token = (String) SPUtils.get("session_token", "");
        Boolean hasLogin = !TextUtils.isEmpty(token);
        // The head row comes first in both variants.
        beans.add(new MoreProfileBean(MoreProfileBean.TYPE_HEAD));
        // With a token the list has 18 rows: head, 16 section rows ending in logout, then version.
        // Without one it has 10: head, 8 section rows, then version.
        if (hasLogin) {
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_TITLE, R.mipmap.icon_account, R.string.account));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.edit_account));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.my_watch_list));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.vivamax_purchase));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_FOOT));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_TITLE, R.mipmap.icon_settings, R.string.settings));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.device_management));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.video_playback));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.downloads));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_FOOT));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_TITLE, R.mipmap.icon_others, R.string.others));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.system_info));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.help_center));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.privacy));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.term_of_use));
            // The logout row takes no icon and appears only in the logged-in branch, last before
            // the version row.
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_LOGOUT, R.string.log_out));
        } else {
            // Logged-out users see only video playback under Settings, and no Account section or
            // logout row.
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_TITLE, R.mipmap.icon_settings, R.string.settings));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.video_playback));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_FOOT));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_TITLE, R.mipmap.icon_others, R.string.others));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.system_info));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.help_center));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.privacy));
            beans.add(new MoreProfileBean(MoreProfileBean.TYPE_PART_CONTENT, R.string.term_of_use));
        }
        // The version row closes both variants, so it is always the last item.
        beans.add(new MoreProfileBean(MoreProfileBean.TYPE_VERSION));
        return beans;
    }

    /**
     * 创建会话
     */
    public Observable<CreateSessionResponse> createSession(CreateSessionBean request) {
        // Unlike the list builders, this goes to the network: it subscribes on the IO scheduler
        // and leaves observeOn to callers.
        return HttpClient.getApiInterface().createSession(request).subscribeOn(Schedulers.io());
    }
}
