/*
 * Plain holder for one notification's data: title, subtitle and body text, a media URL, carousel
 * and action button strings, a deep link, status, type, an id string and timing values. Each field
 * has a setter and getter that store and return it unchanged.
 */
package com.ixnoria.vivamax.bean;

import java.util.List;

public class NetcoreNotification {
    /**
     * List fields start null rather than empty. Each holds the very list passed to its setter, so
     * later changes to that list show through.
     */
    private List<String> actionButton;
    private String body;
    private List<String> carousel;
    private String deeplink;
    /**
     * expiry is an int that reads 0 until set, while publishedDate is kept as an unparsed String.
     */
    private int expiry;
    private String mediaUrl;
    private String publishedDate;
    private boolean sound;
    private String status;
    private String subtitle;
    private String title;
    private String trid;
    private String type;

    public void setActionButton(List<String> actionButton) {
        this.actionButton = actionButton;
    }
    public List<String> getActionButton() {
        return actionButton;
    }

    public void setBody(String body) {
        this.body = body;
    }
    public String getBody() {
        return body;
    }

    public void setCarousel(List<String> carousel) {
        this.carousel = carousel;
    }
    public List<String> getCarousel() {
        return carousel;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }
    public String getDeeplink() {
        return deeplink;
    }

    public void setExpiry(int expiry) {
        this.expiry = expiry;
    }
    public int getExpiry() {
        return expiry;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }
    public String getPublishedDate() {
        return publishedDate;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }
    /**
     * The boolean getter is named getSound rather than isSound; it returns false until set.
     */
    public boolean getSound() {
        return sound;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }
    public String getTrid() {
        return trid;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }
}
