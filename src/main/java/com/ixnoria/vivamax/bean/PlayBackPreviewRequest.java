/*
 * Playback request for a content id and type, with preview and mobile-network flags that are both
 * false unless set. Unlike PlayBackRequest, it sends no session token.
 */
package com.ixnoria.vivamax.bean;

public class PlayBackPreviewRequest {
    private String contentId;
    private String contentType;
    private boolean preview;
    private boolean mobileNetwork;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setMobileNetwork(boolean mobileNetwork) {
        this.mobileNetwork = mobileNetwork;
    }
}
