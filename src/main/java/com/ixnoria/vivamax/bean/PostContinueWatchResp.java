/*
 * Answer to a continue-watch report, holding a content id, a content type and a resume position.
 * contentType can be set but not read back, while the id and the position each have both a getter
 * and a setter.
 */
package com.ixnoria.vivamax.bean;

public class PostContinueWatchResp {
    private String contentId;
    private String contentType;
    private int resumeTime;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getResumeTime() {
        return resumeTime;
    }

    public void setResumeTime(int resumeTime) {
        this.resumeTime = resumeTime;
    }
}
