/*
 * Request body carrying a session token, a content id and type, and a float rating that stays 0.0
 * if never set. No range is checked here.
 */
package com.ixnoria.vivamax.bean;

public class RatingRequest {
    private String sessionToken;
    private String contentId;
    private String contentType;
    private float rating;

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
