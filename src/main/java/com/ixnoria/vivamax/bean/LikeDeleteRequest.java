/*
 * Carries a content type, content id and session token, set once in the constructor; the class has
 * no getters or setters.
 */
package com.ixnoria.vivamax.bean;

public class LikeDeleteRequest {
    private String contentType;
    private String contentId;
    private String sessionToken;

    public LikeDeleteRequest(String contentType, String contentId, String sessionToken) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.sessionToken = sessionToken;
    }
}
