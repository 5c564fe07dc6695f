/*
 * Builds a playback report on top of BaseReport, tagged "PlayerReport" by reportType(). Callers
 * attach a UserBean and a PlayerBean, and ApiStores.sendPlayerReport posts the object as the body.
 */
package com.ixnoria.vivamax.onwardssdk.bean.report;

import android.content.Context;

import com.ixnoria.vivamax.onwardssdk.bean.base.BaseReport;
import com.ixnoria.vivamax.onwardssdk.bean.base.PlayerBean;
import com.ixnoria.vivamax.onwardssdk.bean.base.UserBean;

public class PlayerReport extends BaseReport {

    /**
     * Gson writes these two under their field names, userReport and playerReport, and not under
     * the userBean or playerBean names the accessors use.
     */
    private UserBean userReport;
    private PlayerBean playerReport;
    public PlayerReport(Context context) {
        super(context);
    }

    @Override
    protected String reportType() {
        return "PlayerReport";
    }

    public PlayerBean getPlayerBean() {
        return playerReport;
    }

    public void setPlayerBean(PlayerBean playerReport) {
        this.playerReport = playerReport;
    }

    public UserBean getUserBean() {
        return userReport;
    }

    public void setUserBean(UserBean userReport) {
        this.userReport  = userReport;
    }
}
