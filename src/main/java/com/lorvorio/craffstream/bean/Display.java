/*
 * Pairs a content identifier with an int update time through plain getters and setters, with no
 * other logic.
 */
package com.lorvorio.craffstream.bean;

public class Display {
    private String contentId;
    private int updatedAt;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }
}
