/*
 * Request body naming a content item by id and type, together with the session token. Fields are
 * set one by one, and any that are never set stay null.
 */
package com.ixnoria.vivamax.bean;

public class MyListRequest {
    private String sessionToken;
    private String contentId;
    private String contentType;

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
