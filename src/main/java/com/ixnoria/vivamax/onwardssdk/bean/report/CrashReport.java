/*
 * Builds a crash report on top of BaseReport. reportType() returns "CrashReport", and callers fill
 * in the crash text and a UserBean before ApiStores.sendCrashReport posts the whole object as the
 * request body.
 */
package com.ixnoria.vivamax.onwardssdk.bean.report;

import android.content.Context;

import com.ixnoria.vivamax.onwardssdk.bean.base.BaseReport;
import com.ixnoria.vivamax.onwardssdk.bean.base.UserBean;

public class CrashReport extends BaseReport {

    /**
     * The accessors call this userBean, but Gson serializes by field name, so in the posted body
     * it appears as userReport.
     */
    private UserBean userReport;
    private String crashDetail;

    public CrashReport(Context context) {
        super(context);
    }

    @Override
    protected String reportType() {
        return "CrashReport";
    }

    public String getCrashDetail() {
        return crashDetail;
    }

    public void setCrashDetail(String crashDetail) {
        this.crashDetail = crashDetail;
    }

    public UserBean getUserBean() {
        return userReport;
    }

    public void setUserBean(UserBean userReport) {
        this.userReport = userReport;
    }

}
