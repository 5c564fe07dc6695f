package com.ixnoria.vivamax.onwardssdk.bean.base;

import android.content.Context;

/**
 * Common part of the reports sent to the analytics server. reportType is the subclass's tag and
 * becomes the JSON key "reportType".
 */
public abstract class BaseReport {
    private String reportType;

    public BaseReport(Context context) {
        this.reportType = reportType();
    }

    protected abstract String reportType();
}
