/*
 * Holds the content and account tags that SessionInfo nests under its tags field and sends through
 * Gson. There is no logic, only get/set pairs. Gson reads the fields directly, so each JSON key is
 * the field name as written, capitals included, such as Genre and ID.
 */
package com.ixnoria.vivamax.onwardssdk.bean;

public class TagsInfo {
    private String Genre;
    private String ID;
    private String ExternalId;
    /**
     * Primitive, so it is always serialized, as false when never set. The String and Integer
     * fields differ: a default Gson omits them while they are null.
     */
    private boolean IsTrailer;
    private String c3appversion;
    private String Rating;
    private String UserAccount ;
    private String BusinessUnit;

    private String Title;
    private String Series;
    /**
     * Boxed, so an unknown episode or season stays null and is left out of the JSON instead of
     * being sent as 0.
     */
    private Integer EpisodeNumber;
    private Integer Season;
    private String PlayerSessionId;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getSeries() {
        return Series;
    }

    public void setSeries(String series) {
        this.Series = series;
    }

    public Integer getEpisodeNumber() {
        return EpisodeNumber;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        this.EpisodeNumber = episodeNumber;
    }

    public Integer getSeason() {
        return Season;
    }

    public void setSeason(Integer season) {
        this.Season = season;
    }

    public String getPlayerSessionId() {
        return PlayerSessionId;
    }

    public void setPlayerSessionId(String playerSessionId) {
        this.PlayerSessionId = playerSessionId;
    }

    public String getGenre() {
        return Genre;
    }

    public void setGenre(String genre) {
        Genre = genre;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getExternalId() {
        return ExternalId;
    }

    public void setExternalId(String externalId) {
        ExternalId = externalId;
    }

    /**
     * The accessors are named isTrailer and setTrailer, but the JSON key follows the field name,
     * IsTrailer.
     */
    public boolean isTrailer() {
        return IsTrailer;
    }

    public void setTrailer(boolean trailer) {
        IsTrailer = trailer;
    }

    public String getC3appversion() {
        return c3appversion;
    }

    public void setC3appversion(String c3appversion) {
        this.c3appversion = c3appversion;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getUserAccount() {
        return UserAccount;
    }

    public void setUserAccount(String userAccount) {
        UserAccount = userAccount;
    }

    public String getBusinessUnit() {
        return BusinessUnit;
    }

    public void setBusinessUnit(String businessUnit) {
        BusinessUnit = businessUnit;
    }
}
