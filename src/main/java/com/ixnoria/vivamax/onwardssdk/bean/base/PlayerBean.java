/*
 * Holds one snapshot of what a player is doing: which content, whether it is live, its status
 * text, whether it is free, buffer and play times, and the stream URL. All of these are plain
 * mutable fields with getters and setters and no checks. The string state constants match the
 * String type of playerStatus, and the int constants number the same four states.
 */
package com.ixnoria.vivamax.onwardssdk.bean.base;

public class PlayerBean {
    /**
     * These strings are what a caller would pass to setPlayerStatus. The ready state is written as
     * "Playing", so code that matches on status text has to compare against that value and not
     * against the constant's name.
     */
    public static final String S_STATE_IDLE = "Idle";
    public static final String S_STATE_BUFFERING = "Buffering";
    public static final String S_STATE_READY = "Playing";
    public static final String S_STATE_ENDED = "Ended";
    /**
     * The numbers follow the same order as the string states, idle through ended as 1 to 4.
     * Nothing in this class converts between a number and its string.
     */
    public static final int I_STATE_IDLE = 1;
    public static final int I_STATE_BUFFERING = 2;
    public static final int I_STATE_READY = 3;
    public static final int I_STATE_ENDED = 4;

    private String contentType; //播放类型 vod & epg
    private String contentID; //回看的channelID而不是ContentID
    private boolean isOnline; //直播还是回看
    private String playerStatus; //播放状态
    private boolean isFree; //当前SP是否免费
    /**
     * All three times are whole seconds held in a long, and each is 0 until it is set. A caller
     * that tracks milliseconds must divide first; for example, 90500 ms is stored as 90.
     */
    private long bufferTimeInSec; //缓冲时长，in Second
    private long playtimeInSec; //已播放时长，in Second
    private long contentDurationInSec; //播放时长剩余，in Second
    private String videoURL;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(String playerStatus) {
        this.playerStatus = playerStatus;
    }

    public long getBufferTimeInSec() {
        return bufferTimeInSec;
    }

    public void setBufferTimeInSec(long bufferTimeInSec) {
        this.bufferTimeInSec = bufferTimeInSec;
    }

    public long getPlaytimeInSec() {
        return playtimeInSec;
    }

    public void setPlaytimeInSec(long playtimeInSec) {
        this.playtimeInSec = playtimeInSec;
    }

    public long getContentDurationInSec() {
        return contentDurationInSec;
    }

    public void setContentDurationInSec(long contentDurationInSec) {
        this.contentDurationInSec = contentDurationInSec;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
