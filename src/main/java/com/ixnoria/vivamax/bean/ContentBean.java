/*
 * Models one content entry as a flat set of text, number, flag and list fields, with small nested
 * beans for bundles, a future episode, a season and credits. Three methods carry logic. One builds
 * a season and episode label, one picks between the series title and the plain title, and one
 * routes to a detail fragment chosen from bundleId, contentType and ticketProductId. The rest are
 * plain getters and setters. The JSON keys "new" and "package" are Java keywords, so
 * SerializedName maps them onto other field names.
 */
package com.ixnoria.vivamax.bean;

import android.text.TextUtils;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.annotations.SerializedName;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.fragment.detail.BundleFragment;
import com.ixnoria.vivamax.fragment.detail.MovieDetailFragment;
import com.ixnoria.vivamax.fragment.detail.SeriesDetailFragment;
import com.ixnoria.vivamax.fragment.detail.TicketMovieDetailFragment;
import com.ixnoria.vivamax.fragment.detail.TicketSeriesFragment;

import java.io.Serializable;
import java.util.List;

/**
 * One content item of a list: a movie, an episode or series, a bundle, a person or a native ad
 * slot. nativeAd, mediaContent, hidden and unitId belong to ad slots and are set by the app;
 * nativeAd and mediaContent are transient, so they are lost when the bean is serialized.
 */
public class ContentBean implements Serializable {
    /**
     * Identifier passed to the movie and ticket movie pages, and to the series pages when
     * seriesTitle is empty.
     */
    private String contentId;
    /**
     * jumpToDetailPage compares this case-sensitively with "Movie"; any other value, null
     * included, routes to the series pages.
     */
    private String contentType;
    private String title;
    private String name;
    private String description;
    /**
     * Drives two choices: a non-empty value makes getValidTitle use the series name, and it
     * becomes the key for the series pages.
     */
    private String seriesTitle;
    /**
     * getValidTitle prefers this over seriesTitle, but reads it only when seriesTitle is
     * non-empty.
     */
    private String seriesName;
    private String seriesDescription;
    private String episodeTitle;
    /**
     * Both numbers default to 0 when absent, so the episode label then reads "S0E0".
     */
    private int seasonNumber;
    private int episodeNumber;
    private String genre;
    private String language;
    private String release;
    private String duration;
    private String rating;
    /**
     * Numeric rating kept apart from the text rating field above and from the count below.
     */
    private float ratings;
    private int ratingsCount;
    private String premium;
    private double resumeTime;
    private String updatedAt;
    private String availableFrom;
    private String availableTo;
    private String startTime;
    private String endTime;
    private String liveStartTime;
    private String seasonPassTill;
    /**
     * Any non-empty value sends jumpToDetailPage to the bundle page, ahead of the contentType
     * check.
     */
    private String bundleId;
    private String url;
    private String image;
    private String image360;
    private String image480;
    private String imageHero480;
    private String imageLandscape;
    private String imageLandscape480;
    private String imagePortrait;
    private String imagePortrait480;
    private String imagePreview480;
    private boolean isFree;
    private boolean isLive;
    private boolean mediaExists;
    private boolean restricted;
    private boolean promotion;
    private boolean newEpisode;
    /**
     * Maps the JSON key "new", a Java keyword, onto newX.
     */
    @SerializedName("new")
    private boolean newX;
    private boolean maxContent;
    private String watchListType;
    private List<String> cast;
    private List<String> director;
    /**
     * Maps the JSON key "package", also a keyword, onto packageList.
     */
    @SerializedName("package")
    private List<String> packageList;
    /**
     * A non-null, non-empty list switches jumpToDetailPage to the ticket pages, and the series
     * ticket page receives the whole list.
     */
    private List<String> ticketProductId;
    private List<Float> cuePoints;
    private List<ContentCustomField> custom;
    private List<BundlesBean> bundles;
    /**
     * Same type as this class, so one bean can nest a list of others.
     */
    private List<ContentBean> items;
    private FutureEpisodeBean futureEpisode;
    private SeasonBean season;
    private String unitId;
    private boolean hidden;
    /**
     * Neither ad object survives serialization; after a round trip both read as null and have to
     * be set again.
     */
    private transient NativeAd nativeAd;
    private transient MediaContent mediaContent;

    /**
     * Season and episode label before the episode title, e.g. "S2E5. Pilot"; "" without a title.
     */
    public String getEpisodeTitleDetail() {
        // TextUtils.isEmpty treats null and "" alike, so either gives an empty label whatever the
        // numbers are.
        if (TextUtils.isEmpty(episodeTitle)) {
            return "";
        }
        // For example, season 2, episode 5 and title "Pilot" give "S2E5. Pilot".
        return "S" + seasonNumber + "E" + episodeNumber + ". " + episodeTitle;
    }

    /**
     * The title to show: the series name (or series title) for series content, else the title.
     */
    public String getValidTitle() {
        // Only seriesTitle is tested, so a set seriesName with an empty seriesTitle still falls
        // through to title.
        if (!TextUtils.isEmpty(seriesTitle)) {
            // seriesName wins whenever it is non-null, even if it is empty; seriesTitle "A" with
            // seriesName null gives "A".
            return seriesName != null ? seriesName : seriesTitle;
        }
        return title;
    }

    /**
     * Opens the detail page of this item from the given fragment: the bundle page for bundles,
     * the ticket pages for ticketed content, otherwise the movie or series page. from is passed
     * on as the page's "from" label.
     */
    public void jumpToDetailPage(BaseFragment<?> fragment, String from) {
        // Null-safe test: a null list and an empty list both mean no ticket.
        boolean hasTicket = ticketProductId != null && !ticketProductId.isEmpty();
        // The bundle check comes first, so a bundle is never routed by contentType or tickets.
        if (!TextUtils.isEmpty(bundleId)) {
            fragment.start(BundleFragment.newInstance(bundleId, from));
        } else if ("Movie".equals(contentType)) {
            fragment.start(hasTicket ? TicketMovieDetailFragment.build(contentId, from)
                    : MovieDetailFragment.build(contentId, from));
        } else {
            // A non-movie without seriesTitle opens the series page under its own contentId.
            String series = TextUtils.isEmpty(seriesTitle) ? contentId : seriesTitle;
            // The ticket series page gets the full product id list, not a single id.
            fragment.start(hasTicket ? TicketSeriesFragment.build(series, ticketProductId, from)
                    : SeriesDetailFragment.build(series, from));
        }
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesDescription() {
        return seriesDescription;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getGenre() {
        return genre;
    }

    public String getLanguage() {
        return language;
    }

    public String getRelease() {
        return release;
    }

    public String getDuration() {
        return duration;
    }

    public String getRating() {
        return rating;
    }

    public float getRatings() {
        return ratings;
    }

    public int getRatingsCount() {
        return ratingsCount;
    }

    public String getPremium() {
        return premium;
    }

    public double getResumeTime() {
        return resumeTime;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getAvailableFrom() {
        return availableFrom;
    }

    public String getAvailableTo() {
        return availableTo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public String getSeasonPassTill() {
        return seasonPassTill;
    }

    public void setSeasonPassTill(String seasonPassTill) {
        this.seasonPassTill = seasonPassTill;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getImage360() {
        return image360;
    }

    public String getImage480() {
        return image480;
    }

    public String getImageHero480() {
        return imageHero480;
    }

    public String getImageLandscape() {
        return imageLandscape;
    }

    public void setImageLandscape(String imageLandscape) {
        this.imageLandscape = imageLandscape;
    }

    public String getImageLandscape480() {
        return imageLandscape480;
    }

    public String getImagePortrait() {
        return imagePortrait;
    }

    public void setImagePortrait(String imagePortrait) {
        this.imagePortrait = imagePortrait;
    }

    public String getImagePortrait480() {
        return imagePortrait480;
    }

    public String getImagePreview480() {
        return imagePreview480;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isMediaExists() {
        return mediaExists;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public boolean isNewEpisode() {
        return newEpisode;
    }

    public boolean isNewX() {
        return newX;
    }

    public boolean isMaxContent() {
        return maxContent;
    }

    public String getWatchListType() {
        return watchListType;
    }

    public void setWatchListType(String watchListType) {
        this.watchListType = watchListType;
    }

    public List<String> getCast() {
        return cast;
    }

    public List<String> getDirector() {
        return director;
    }

    public List<String> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<String> packageList) {
        this.packageList = packageList;
    }

    /**
     * Returns the field itself, not a copy, so changes to the returned list change the routing in
     * jumpToDetailPage.
     */
    public List<String> getTicketProductId() {
        return ticketProductId;
    }

    public void setTicketProductId(List<String> ticketProductId) {
        this.ticketProductId = ticketProductId;
    }

    public List<Float> getCuePoints() {
        return cuePoints;
    }

    public List<ContentCustomField> getCustom() {
        return custom;
    }

    public List<BundlesBean> getBundles() {
        return bundles;
    }

    /**
     * Returns the stored list itself, so edits made through it reach this bean.
     */
    public List<ContentBean> getItems() {
        return items;
    }

    public FutureEpisodeBean getFutureEpisode() {
        return futureEpisode;
    }

    public SeasonBean getSeason() {
        return season;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Null after deserialization, because the field is transient.
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Also transient, so it reads as null after deserialization just like nativeAd.
     */
    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }

    /**
     * Opening and end credit marks of an episode.
     */
    public static class CreditBean implements Serializable {
        private String in;
        private String out;

        public String getIn() {
            return in;
        }

        public String getOut() {
            return out;
        }
    }

    /**
     * A bundle id held in a list entry; it is separate from the top-level bundleId, which alone
     * drives jumpToDetailPage.
     */
    public static class BundlesBean implements Serializable {
        private String bundleId;

        public String getBundleId() {
            return bundleId;
        }
    }

    /**
     * Carries only the availability start of a future episode, as text.
     */
    public static class FutureEpisodeBean implements Serializable {
        private String availableFrom;

        public String getAvailableFrom() {
            return availableFrom;
        }
    }

    /**
     * Carries just the season's 480 portrait image string.
     */
    public static class SeasonBean implements Serializable {
        private String imagePortrait480;

        public String getImagePortrait480() {
            return imagePortrait480;
        }
    }
}
