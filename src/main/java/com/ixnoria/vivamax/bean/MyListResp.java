package com.ixnoria.vivamax.bean;

/**
 * Result of adding to or removing from the watch list; status is "active" while listed.
 */
public class MyListResp {
    private String contentId;
    private String status;

    public String getContentId() {
        return contentId;
    }

    public String getStatus() {
        return status;
    }
}
