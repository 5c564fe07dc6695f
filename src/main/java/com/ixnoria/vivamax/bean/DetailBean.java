/*
 * Wraps a detail response as a list of result beans. Each result holds one title's metadata, image
 * strings, flags, people lists and nested stream beans. Each result also carries lists typed by
 * PurchaseHistorybean.ResultsBean and PurchaseProductBean.ResultsBean, plus a system time string.
 * The only logic is a season and episode label and isPremium, which returns the premium text; the
 * rest are getters and setters. The Java keywords "new" and "package" are mapped to other field
 * names by SerializedName.
 */
package com.ixnoria.vivamax.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Movie (or live) detail payload. resultsList and systemTime are set by the app after loading.
 */
public class DetailBean implements Serializable {
    /**
     * Null when the key is absent; getResults returns the field as is, so no entry at index 0 is
     * guaranteed.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * A person of the cast with a picture.
     */
    public static class CastImagesBean implements Serializable {
        /**
         * Carries only a name; plain cast names live in the separate cast list of strings.
         */
        private String name;

        public String getName() {
            return name;
        }

        /**
         * Lets a name be overwritten after loading.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ResultsBean implements Serializable {
        /**
         * Three identifiers sit side by side, _id, contentId and episodeContentId, and each has
         * its own getter and setter.
         */
        private String _id;
        private String contentId;
        private String episodeContentId;
        private String title;
        private String episodeTitle;
        /**
         * Season and episode numbers have setters but no getters; only getEpisodeTitleDetail reads
         * them.
         */
        private int seasonNumber;
        private int episodeNumber;
        private String description;
        private String genre;
        private String language;
        private String release;
        private String duration;
        /**
         * Text rating, kept apart from the numeric ratings field and its count.
         */
        private String rating;
        private float ratings;
        private int ratingsCount;
        /**
         * Text, not a flag; isPremium and getPremium both return it unchanged.
         */
        private String premium;
        private String availableFrom;
        private String availableTo;
        /**
         * Start and end of a live window, both kept as unparsed text.
         */
        private String liveStartTime;
        private String liveEndTime;
        private String seasonPassTill;
        /**
         * Trailer length as text; the class does not parse it.
         */
        private String trailerDuration;
        private String imageBTS;
        private String imageBTS480;
        private String imageHero;
        private String imageLandscape;
        private String imageLandscape480;
        private String imageMV;
        private String imageMV480;
        private String imagePortrait;
        private String imagePortrait480;
        private String imagePreview;
        private boolean isFree;
        private boolean isLive;
        /**
         * Separate from isLive; each flag has its own getter, and only isLive has a setter.
         */
        private boolean liveExists;
        /**
         * Has a setter, so the value can change after loading.
         */
        private boolean media4kExists;
        private boolean mediaExists;
        private boolean previewExists;
        private boolean promotion;
        private boolean restricted;
        /**
         * Maps the JSON key "new" onto newX.
         */
        @SerializedName("new")
        private boolean newX;
        private List<String> cast;
        private List<String> director;
        private List<String> producer;
        private List<CastImagesBean> castImages;
        /**
         * Maps the JSON key "package" onto packageList.
         */
        @SerializedName("package")
        private List<String> packageList;
        private List<String> ticketProductId;
        private List<String> pollTags;
        private List<Float> cuePoints;
        private List<ContentCustomField> custom;
        private List<BundlesBean> bundles;
        /**
         * Nested stream beans, null when the payload has none.
         */
        private BtsBean bts;
        private MvBean mv;
        /**
         * Has a getter but no setter, so within this class it is filled only by deserialization.
         */
        private List<PurchaseHistorybean.ResultsBean> historyList;
        /**
         * Stored as text; the class never parses it.
         */
        private String systemTime;
        /**
         * These purchase lists are unrelated to the outer results list, even though resultsList
         * has a similar name.
         */
        private List<PurchaseProductBean.ResultsBean> resultsList;

        /**
         * Returns the same String as getPremium; premium is text, not a flag.
         */
        public String isPremium() {
            return premium;
        }

        /**
         * Season and episode label before the episode title, e.g. "S2E5. Pilot"; "" without a
         * title.
         */
        public String getEpisodeTitleDetail() {
            // Null and empty titles both give "", whatever the season and episode numbers are.
            if (TextUtils.isEmpty(episodeTitle)) {
                return "";
            }
            // After setSeasonNumber(1), setEpisodeNumber(3) and the title "Start", the label is
            // "S1E3. Start"; numbers left unset print as 0.
            return "S" + seasonNumber + "E" + episodeNumber + ". " + episodeTitle;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getEpisodeContentId() {
            return episodeContentId;
        }

        public void setEpisodeContentId(String episodeContentId) {
            this.episodeContentId = episodeContentId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEpisodeTitle() {
            return episodeTitle;
        }

        public void setEpisodeTitle(String episodeTitle) {
            this.episodeTitle = episodeTitle;
        }

        /**
         * Changes only what getEpisodeTitleDetail prints, since no getter exposes the number.
         */
        public void setSeasonNumber(int seasonNumber) {
            this.seasonNumber = seasonNumber;
        }

        public void setEpisodeNumber(int episodeNumber) {
            this.episodeNumber = episodeNumber;
        }

        public String getDescription() {
            return description;
        }

        public String getGenre() {
            return genre;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getRelease() {
            return release;
        }

        public void setRelease(String release) {
            this.release = release;
        }

        public String getDuration() {
            return duration;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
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

        public void setPremium(String premium) {
            this.premium = premium;
        }

        public String getAvailableFrom() {
            return availableFrom;
        }

        public void setAvailableFrom(String availableFrom) {
            this.availableFrom = availableFrom;
        }

        public String getAvailableTo() {
            return availableTo;
        }

        public void setAvailableTo(String availableTo) {
            this.availableTo = availableTo;
        }

        public String getLiveStartTime() {
            return liveStartTime;
        }

        public String getLiveEndTime() {
            return liveEndTime;
        }

        public String getSeasonPassTill() {
            return seasonPassTill;
        }

        public void setSeasonPassTill(String seasonPassTill) {
            this.seasonPassTill = seasonPassTill;
        }

        public String getTrailerDuration() {
            return trailerDuration;
        }

        public String getImageBTS() {
            return imageBTS;
        }

        public String getImageBTS480() {
            return imageBTS480;
        }

        public String getImageHero() {
            return imageHero;
        }

        public String getImageLandscape() {
            return imageLandscape;
        }

        public String getImageLandscape480() {
            return imageLandscape480;
        }

        public String getImageMV() {
            return imageMV;
        }

        public String getImageMV480() {
            return imageMV480;
        }

        public String getImagePortrait() {
            return imagePortrait;
        }

        public String getImagePortrait480() {
            return imagePortrait480;
        }

        public void setImagePortrait480(String imagePortrait480) {
            this.imagePortrait480 = imagePortrait480;
        }

        public String getImagePreview() {
            return imagePreview;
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

        public void setLive(boolean isLive) {
            this.isLive = isLive;
        }

        public boolean isLiveExists() {
            return liveExists;
        }

        public boolean isMedia4kExists() {
            return media4kExists;
        }

        public void setMedia4kExists(boolean media4kExists) {
            this.media4kExists = media4kExists;
        }

        public boolean isMediaExists() {
            return mediaExists;
        }

        public boolean isPreviewExists() {
            return previewExists;
        }

        public boolean isPromotion() {
            return promotion;
        }

        public void setPromotion(boolean promotion) {
            this.promotion = promotion;
        }

        public boolean isRestricted() {
            return restricted;
        }

        public void setRestricted(boolean restricted) {
            this.restricted = restricted;
        }

        public boolean isNewX() {
            return newX;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public List<String> getCast() {
            return cast;
        }

        public void setCast(List<String> cast) {
            this.cast = cast;
        }

        public List<String> getDirector() {
            return director;
        }

        public void setDirector(List<String> director) {
            this.director = director;
        }

        public List<String> getProducer() {
            return producer;
        }

        public List<CastImagesBean> getCastImages() {
            return castImages;
        }

        public List<String> getPackageList() {
            return packageList;
        }

        public List<String> getTicketProductId() {
            return ticketProductId;
        }

        /**
         * Stores the given list reference as is, without copying it.
         */
        public void setTicketProductId(List<String> ticketProductId) {
            this.ticketProductId = ticketProductId;
        }

        public List<String> getPollTags() {
            return pollTags;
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

        public BtsBean getBts() {
            return bts;
        }

        public MvBean getMv() {
            return mv;
        }

        public List<PurchaseHistorybean.ResultsBean> getHistoryList() {
            return historyList;
        }

        public String getSystemTime() {
            return systemTime;
        }

        public void setSystemTime(String systemTime) {
            this.systemTime = systemTime;
        }

        public List<PurchaseProductBean.ResultsBean> getResultsList() {
            return resultsList;
        }

        public void setResultsList(List<PurchaseProductBean.ResultsBean> resultsList) {
            this.resultsList = resultsList;
        }

        /**
         * Same shape as ContentBean.BundlesBean, but a separate type, so the two are not
         * interchangeable.
         */
        public static class BundlesBean implements Serializable {
            private String bundleId;

            public String getBundleId() {
                return bundleId;
            }
        }

        /**
         * Behind-the-scenes stream.
         */
        public static class BtsBean implements Serializable {
            /**
             * The single field, returned unchanged by getDash; null when absent.
             */
            private String dash;

            public String getDash() {
                return dash;
            }
        }

        /**
         * Music video stream.
         */
        public static class MvBean implements Serializable {
            /**
             * Same shape as BtsBean, but its own type.
             */
            private String dash;

            public String getDash() {
                return dash;
            }
        }
    }
}
