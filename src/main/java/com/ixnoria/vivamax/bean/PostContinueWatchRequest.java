/*
 * Request body naming a content item and the session, with a resume position and a status. The
 * status is the only field that can also be read back after it is set.
 */
package com.ixnoria.vivamax.bean;

/**
 * Continue-watch report; resumeTime is the position in seconds.
 */
public class PostContinueWatchRequest {
    private String sessionToken;
    private String contentId;
    private String contentType;
    /**
     * An int number of seconds, 0 unless set; resuming one hour in means 3600.
     */
    private int resumeTime;
    /**
     * Readable and writable, unlike the other fields, which have only setters.
     */
    private String status;

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setResumeTime(int resumeTime) {
        this.resumeTime = resumeTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
