/*
 * Holds one like entry's int status, content type and content id, with getters only and no setters
 * or constructor.
 */
package com.ixnoria.vivamax.bean;

public class LikeBean {

    private int status;
    private String contentType;
    private String contentId;

    public int getStatus() {
        return status;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentId() {
        return contentId;
    }
}
