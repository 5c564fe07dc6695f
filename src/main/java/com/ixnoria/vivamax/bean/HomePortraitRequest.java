/*
 * Write-only request body carrying a format and a tag, each set through its own setter.
 */
package com.ixnoria.vivamax.bean;

public class HomePortraitRequest {
    private String format;
    private String tag;

    public void setFormat(String format) {
        this.format = format;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
