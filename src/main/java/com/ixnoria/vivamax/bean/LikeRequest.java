/*
 * Like LikeDeleteRequest plus an int status: it holds content type, content id, status and session
 * token, all set once in the constructor, with no accessors.
 */
package com.ixnoria.vivamax.bean;

public class LikeRequest {
    private String contentType;
    private String contentId;
    private int status;
    private String sessionToken;

    public LikeRequest(String contentType, String contentId, int status, String sessionToken) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.status = status;
        this.sessionToken = sessionToken;
    }
}
