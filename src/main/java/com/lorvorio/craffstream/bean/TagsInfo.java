/*
 * Holds the content and account tags that SessionInfo serializes under its tags field. Gson takes
 * JSON keys from field names, so the capitalized names here become the keys exactly as written,
 * and the one dotted key comes from an annotation. Renaming any field changes the output.
 */
package com.lorvorio.craffstream.bean;

import com.google.gson.annotations.SerializedName;

public class TagsInfo {

    /**
     * Java identifiers cannot hold dots, so SerializedName supplies the key c3.app.version while
     * the field keeps a plain name.
     */
    @SerializedName("c3.app.version")
    private String c3appversion;
    private String Language;
    private String Title;
    private String Series;
    private String Genre;
    /**
     * These are Integer rather than int, so Gson omits the episode and season when unset instead
     * of writing 0.
     */
    private Integer EpisodeNumber;
    private Integer Season;
    private String SecondaryGenre;
    private String PlayerSessionId;
    private String ID;
    private String ExternalId;
    /**
     * This is primitive, so it is always serialized, as false when setTrailer was never called;
     * its key stays IsTrailer even though the accessors are isTrailer and setTrailer.
     */
    private boolean IsTrailer;
    private String Rating;
    private String UserAccount;
    private String BusinessUnit;

    public String getLanguage() {
        return Language;
    }

    /**
     * The setters assign the capitalized fields directly, because the lowercase parameters do not
     * clash with them and need no this prefix.
     */
    public void setLanguage(String language) {
        Language = language;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSeries() {
        return Series;
    }

    public void setSeries(String series) {
        Series = series;
    }

    public Integer getEpisodeNumber() {
        return EpisodeNumber;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        EpisodeNumber = episodeNumber;
    }

    public Integer getSeason() {
        return Season;
    }

    public void setSeason(Integer season) {
        Season = season;
    }

    public String getSecondaryGenre() {
        return SecondaryGenre;
    }

    public void setSecondaryGenre(String secondaryGenre) {
        SecondaryGenre = secondaryGenre;
    }

    public String getPlayerSessionId() {
        return PlayerSessionId;
    }

    public void setPlayerSessionId(String playerSessionId) {
        PlayerSessionId = playerSessionId;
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

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getExternalId() {
        return ExternalId;
    }

    public void setExternalId(String externalId) {
        ExternalId = externalId;
    }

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
