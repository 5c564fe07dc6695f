/*
 * Plain data holder whose fields map one to one, in declaration order, onto the columns of
 * DOWNLOAD_TASK_BEAN. DownloadTaskBeanDao copies every field into a statement and back out of a
 * cursor by position. A field added here therefore needs a matching column, Property, bind and
 * read there.
 */
package com.ixnoria.vivamax.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * One offline download as stored on the device. contextId, the digits of the content id, is the
 * row key, so a second download of the same content replaces the first row. Serializable because
 * the players receive it as an intent extra. duration and lastContinueWatchTime are in seconds.
 */
@Entity
public class DownloadTaskBean implements Serializable {
    /**
     * Fixed at 1 so serialized copies written before a compatible change still read back; changing
     * it makes every earlier copy unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive key is never null: a bean whose contextId was never set holds 0 and is written
     * under key 0.
     */
    @Id
    private long contextId;
    private String contentId;
    private String contextType;
    private String url;
    private String licenseLink;
    private String fileName;
    private String description;
    private String genre;
    private String thumbnail;
    private String restricted;
    /**
     * Primitive, so the column is NOT NULL and an unset value is stored and read as 0;
     * lastContinueWatchTime and episodeNumber behave the same way.
     */
    private long duration;
    private long lastContinueWatchTime;
    private String downloadId;
    private String downloadState;
    private String userUid;
    private String seriesName;
    private String seriesNumber;
    private String seriesDescription;
    private String seriesThumbnail;
    private String episodeName;
    /**
     * Stored as an INTEGER column, while seriesNumber is kept as TEXT.
     */
    private int episodeNumber;

    /**
     * Returned unboxed; DownloadTaskBeanDao.getKey boxes it into the Long key greenDAO works with.
     */
    public long getContextId() {
        return contextId;
    }

    /**
     * Also called by the DAO after an insert, with the SQLite row id, which for this key column
     * equals the key just written.
     */
    public void setContextId(long contextId) {
        this.contextId = contextId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLicenseLink() {
        return licenseLink;
    }

    public void setLicenseLink(String licenseLink) {
        this.licenseLink = licenseLink;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getRestricted() {
        return restricted;
    }

    public void setRestricted(String restricted) {
        this.restricted = restricted;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastContinueWatchTime() {
        return lastContinueWatchTime;
    }

    public void setLastContinueWatchTime(long lastContinueWatchTime) {
        this.lastContinueWatchTime = lastContinueWatchTime;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesNumber() {
        return seriesNumber;
    }

    public void setSeriesNumber(String seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    public String getSeriesDescription() {
        return seriesDescription;
    }

    public void setSeriesDescription(String seriesDescription) {
        this.seriesDescription = seriesDescription;
    }

    public String getSeriesThumbnail() {
        return seriesThumbnail;
    }

    public void setSeriesThumbnail(String seriesThumbnail) {
        this.seriesThumbnail = seriesThumbnail;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }
}
