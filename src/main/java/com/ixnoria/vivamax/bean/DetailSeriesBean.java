/*
 * Models a series detail payload: a total, a system time, purchase data, plain and full product
 * lists, preview contents, episode entries (ResultsBean) and season entries (SeasonsBean). The
 * @SerializedName annotations show Gson fills these objects, reading fields by reflection rather
 * than through the setters, and renaming the JSON keys package and new, which are Java keywords.
 * ResultsBean holds per-episode metadata, artwork and credit lists, and derives one value, the
 * season-and-episode label from getEpisodeTitleDetail. Every class here implements Serializable,
 * and Java serialization then requires each object held in a non-transient field to be
 * serializable too.
 */
package com.ixnoria.vivamax.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DetailSeriesBean implements Serializable {

    /**
     * A primitive int, so a payload that omits total reads as 0, the same as a genuinely empty
     * result.
     */
    private int total;
    /**
     * Kept as the raw text from the payload; no parsing or time-zone handling happens in this
     * class.
     */
    private String systemTime;
    private PurchaseHistorybean purchaseHistorybean;
    /**
     * productList holds bare strings while products holds full PurchaseProductBean.ResultsBean
     * entries; the two are set separately and nothing here keeps them in step or equal in length.
     */
    private List<String> productList;
    private List<PurchaseProductBean.ResultsBean> products;
    private List<SeriesPreviewBean.ResultsBean> contents;
    private List<ResultsBean> results;
    private List<SeasonsBean> seasons;
    /**
     * Has a getter but no setter, so it is filled only by reflection-based deserialization such as
     * Gson's; otherwise it stays null.
     */
    private List<PurchaseHistorybean.ResultsBean> historyList;

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public PurchaseHistorybean getPurchaseHistorybean() {
        return purchaseHistorybean;
    }

    public void setPurchaseHistorybean(PurchaseHistorybean purchaseHistorybean) {
        this.purchaseHistorybean = purchaseHistorybean;
    }

    public List<String> getProductList() {
        return productList;
    }

    public void setProductList(List<String> productList) {
        this.productList = productList;
    }

    public List<PurchaseProductBean.ResultsBean> getProducts() {
        return products;
    }

    public void setProducts(List<PurchaseProductBean.ResultsBean> products) {
        this.products = products;
    }

    public List<SeriesPreviewBean.ResultsBean> getContents() {
        return contents;
    }

    public void setContents(List<SeriesPreviewBean.ResultsBean> contents) {
        this.contents = contents;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this bean's contents as well.
     */
    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * Also returns the live list; it is null, not empty, when the payload has no seasons key.
     */
    public List<SeasonsBean> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<SeasonsBean> seasons) {
        this.seasons = seasons;
    }

    public List<PurchaseHistorybean.ResultsBean> getHistoryList() {
        return historyList;
    }

    /**
     * One season of the series: artwork in several shapes, each paired with a field suffixed 480,
     * a preview stream pair, custom fields and an episode count.
     */
    public static class SeasonsBean implements Serializable {
        private List<ContentCustomField> custom;
        private String image;
        private String image480;
        private String imageLandscape;
        private String imageLandscape480;
        private String imagePortrait;
        private String imagePortrait480;
        private String seriesTitle;
        private String seriesName;
        /**
         * A boxed Integer, unlike the int in ResultsBean, so it stays null when the JSON omits it;
         * unboxing it into an int without a null check throws NullPointerException.
         */
        private Integer seasonNumber;
        private PreviewBean preview;
        private String imageHero;
        private String imageHero480;
        private String imagePreview;
        private String imagePreview480;
        /**
         * A primitive, so a missing count reads as 0 rather than null.
         */
        private int episodeCount;

        public int getEpisodeCount() {
            return episodeCount;
        }

        public void setEpisodeCount(int episodeCount) {
            this.episodeCount = episodeCount;
        }

        public List<ContentCustomField> getCustom() {
            return custom;
        }

        public void setCustom(List<ContentCustomField> custom) {
            this.custom = custom;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getSeriesTitle() {
            return seriesTitle;
        }

        public void setSeriesTitle(String seriesTitle) {
            this.seriesTitle = seriesTitle;
        }

        public Integer getSeasonNumber() {
            return seasonNumber;
        }

        public void setSeasonNumber(Integer seasonNumber) {
            this.seasonNumber = seasonNumber;
        }

        public String getImagePreview() {
            return imagePreview;
        }

        public void setImagePreview(String imagePreview) {
            this.imagePreview = imagePreview;
        }

        public String getImagePreview480() {
            return imagePreview480;
        }

        public void setImagePreview480(String imagePreview480) {
            this.imagePreview480 = imagePreview480;
        }

        public PreviewBean getPreview() {
            return preview;
        }

        public void setPreview(PreviewBean preview) {
            this.preview = preview;
        }

        public String getImageHero() {
            return imageHero;
        }

        public void setImageHero(String imageHero) {
            this.imageHero = imageHero;
        }

        public String getImageHero480() {
            return imageHero480;
        }

        public void setImageHero480(String imageHero480) {
            this.imageHero480 = imageHero480;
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

        public void setImageLandscape480(String imageLandscape480) {
            this.imageLandscape480 = imageLandscape480;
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

        public void setImagePortrait480(String imagePortrait480) {
            this.imagePortrait480 = imagePortrait480;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage480() {
            return image480;
        }

        public void setImage480(String image480) {
            this.image480 = image480;
        }

        /**
         * Two stream URLs for a season preview, one for DASH and one for HLS; either is null when
         * the payload leaves it out.
         */
        public static class PreviewBean implements Serializable{

            private String dash;
            private String hls;

            public String getDash() {
                return dash;
            }

            public void setDash(String dash) {
                this.dash = dash;
            }

            public String getHls() {
                return hls;
            }

            public void setHls(String hls) {
                this.hls = hls;
            }
        }
    }

    /**
     * One episode or content item of the series, with availability dates, ratings, playback
     * position, artwork URLs, credit lists and flags; getEpisodeTitleDetail is the only method
     * that computes anything rather than returning a field.
     */
    public static class ResultsBean implements Serializable{

        /**
         * Opening and end credits both reuse ContentBean.CreditBean, so their shape is set by that
         * class, not here.
         */
        private ContentBean.CreditBean opencredit;
        private ContentBean.CreditBean endcredit;
        private boolean promotion;
        /**
         * isLive and isFree keep the is prefix in the field name, so under Gson's default naming
         * the JSON keys must be isLive and isFree, while the accessors drop it as isLive()/setLive
         * and isFree()/setFree.
         */
        private boolean isLive;
        private String _id;
        private String availableFrom;
        private boolean isFree;
        private boolean mediaExists;
        /**
         * A float with two setters, setRatings(float) and setRatings(int); getRatings returns it
         * as float whichever setter stored it.
         */
        private float ratings;
        /**
         * watchDuration and duration are Strings while resumeWatch is a double; this class
         * converts none of them into another form.
         */
        private String watchDuration;
        private double resumeWatch;
        private String contentId;
        /**
         * Primitive ints that default to 0 when the payload omits them, and that 0 flows straight
         * into the label built by getEpisodeTitleDetail.
         */
        private int seasonNumber;
        private int episodeNumber;
        private String release;
        private String duration;
        private String image;
        private String seriesTitle;
        private String episodeTitle;
        private String createdAt;
        private String updatedAt;
        private String imagePreview;
        private String imagePreview480;
        private String imagePortrait;
        private String imagePortrait480;
        private String seriesName;
        private String image480;
        /**
         * Held as a String, not a boolean, so callers read its text; getPremium and isPremium both
         * return it unchanged.
         */
        private String premium;
        private String availableTo;
        private String seriesDescription;
        private String episodeDescription;
        private boolean media4kExists;
        private String rating;
        private String imageLandscape;
        private String imageLandscape480;
        private int ratingsCount;
        private boolean restricted;
        private float seriesRatings;
        private int seriesRatingsCount;
        private List<ContentCustomField> custom;
        private String genre;
        private String language;
        /**
         * Boxed Float values in payload order; the list may be null, and any element may be null
         * if the JSON array holds a null.
         */
        private List<Float> cuePoints;
        private List<DetailBean.CastImagesBean> castImages;
        /**
         * Uses the same CastImagesBean type as castImages; the director names in director and
         * these image entries are separate lists, with no alignment enforced here.
         */
        private List<DetailBean.CastImagesBean>  directorImages;
        /**
         * Declared as Object, so Gson fills it with whatever JSON type arrives: a map, a list, a
         * string, a number (a Double by default) or a boolean.
         */
        private Object trailer;
        private String trailerDuration;
        /**
         * Stored as raw text; no date parsing or comparison happens in this class.
         */
        private String seasonPassTill;
        private String downloadId;

        private List<String> pollTags;
        private List<String> ticketProductId;
        private List<String> cast;
        /**
         * The JSON key package is a Java reserved word, so the annotation maps it onto
         * packageList; renaming the field is safe, but changing the annotation value breaks the
         * mapping.
         */
        @SerializedName("package")
        private List<String> packageList;
        private List<String> producer;
        private List<String> director;
        private String url;
        /**
         * Same reason as packageList: new cannot be a field name, so the key is mapped onto newX,
         * read through isNewX.
         */
        @SerializedName("new")
        private boolean newX;
        public ContentBean.CreditBean getOpencredit() {
            return opencredit;
        }

        public void setOpencredit(ContentBean.CreditBean opencredit) {
            this.opencredit = opencredit;
        }

        public ContentBean.CreditBean getEndcredit() {
            return endcredit;
        }

        public void setEndcredit(ContentBean.CreditBean endcredit) {
            this.endcredit = endcredit;
        }

        public List<String> getPollTags() {
            return pollTags;
        }

        public void setPollTags(List<String> pollTags) {
            this.pollTags = pollTags;
        }

        public boolean isPromotion() {
            return promotion;
        }

        public void setPromotion(boolean promotion) {
            this.promotion = promotion;
        }

        public boolean isLive() {
            return isLive;
        }

        public void setLive(boolean live) {
            isLive = live;
        }

        public List<String> getPackageList() {
            return packageList;
        }

        public void setPackageList(List<String> packageList) {
            this.packageList = packageList;
        }

        public String getSeasonPassTill() {
            return seasonPassTill;
        }

        public void setSeasonPassTill(String seasonPassTill) {
            this.seasonPassTill = seasonPassTill;
        }

        public List<String> getTicketProductId() {
            return ticketProductId;
        }

        public void setTicketProductId(List<String> ticketProductId) {
            this.ticketProductId = ticketProductId;
        }

        public float getSeriesRatings() {
            return seriesRatings;
        }

        public void setSeriesRatings(float seriesRatings) {
            this.seriesRatings = seriesRatings;
        }

        public int getSeriesRatingsCount() {
            return seriesRatingsCount;
        }

        public void setSeriesRatingsCount(int seriesRatingsCount) {
            this.seriesRatingsCount = seriesRatingsCount;
        }

        public String getPremium() {
            return premium;
        }

        /**
         * Returns the same String as getPremium despite the is prefix; a caller testing it must
         * compare text, because the value is not a boolean.
         */
        public String isPremium() {
            return premium;
        }

        public void setPremium(String premium) {
            this.premium = premium;
        }

        public boolean isMedia4kExists() {
            return media4kExists;
        }

        public void setMedia4kExists(boolean media4kExists) {
            this.media4kExists = media4kExists;
        }

        public String getAvailableTo() {
            return availableTo;
        }

        public void setAvailableTo(String availableTo) {
            this.availableTo = availableTo;
        }

        public boolean isRestricted() {
            return restricted;
        }

        public void setRestricted(boolean restricted) {
            this.restricted = restricted;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getAvailableFrom() {
            return availableFrom;
        }

        public void setAvailableFrom(String availableFrom) {
            this.availableFrom = availableFrom;
        }

        public boolean isFree() {
            return isFree;
        }

        public List<Float> getCuePoints() {
            return cuePoints;
        }

        public void setCuePoints(List<Float> cuePoints) {
            this.cuePoints = cuePoints;
        }

        public List<ContentCustomField> getCustom() {
            return custom;
        }

        public void setCustom(List<ContentCustomField> custom) {
            this.custom = custom;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        public boolean isMediaExists() {
            return mediaExists;
        }

        public void setMediaExists(boolean mediaExists) {
            this.mediaExists = mediaExists;
        }

        public void setRatings(float ratings) {
            this.ratings = ratings;
        }

        public String getWatchDuration() {
            return watchDuration;
        }

        public void setWatchDuration(String watchDuration) {
            this.watchDuration = watchDuration;
        }

        public double getResumeWatch() {
            return resumeWatch;
        }

        public void setResumeWatch(double resumeWatch) {
            this.resumeWatch = resumeWatch;
        }

        /**
         * The accessor keeps the underscore of the _id field, which under Gson's default naming
         * matches the JSON key _id.
         */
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

        public String getSeriesTitle() {
            return seriesTitle;
        }

        public void setSeriesTitle(String seriesTitle) {
            this.seriesTitle = seriesTitle;
        }

        public int getSeasonNumber() {
            return seasonNumber;
        }

        public void setSeasonNumber(int seasonNumber) {
            this.seasonNumber = seasonNumber;
        }

        public int getEpisodeNumber() {
            return episodeNumber;
        }

        public void setEpisodeNumber(int episodeNumber) {
            this.episodeNumber = episodeNumber;
        }

        public String getEpisodeTitle() {
            return episodeTitle;
        }

        /**
         * Builds a display label from the season, episode and title, e.g. seasonNumber 2,
         * episodeNumber 5 and episodeTitle "Pilot" give "S2E5. Pilot". TextUtils.isEmpty treats
         * both null and "" as empty, so a missing title yields "" rather than a label with no
         * title.
         */
        public String getEpisodeTitleDetail() {
            if (TextUtils.isEmpty(episodeTitle)) {
                return "";
            }
            // Concatenation prints the ints in decimal with no padding, so episode 12 of season 1
            // reads S1E12; when both numbers were absent from the payload they stay 0 and the
            // label reads "S0E0. " plus the title.
            return "S" + seasonNumber + "E" + episodeNumber + ". " + episodeTitle;
        }

        public void setEpisodeTitle(String episodeTitle) {
            this.episodeTitle = episodeTitle;
        }

        public String getRelease() {
            return release;
        }

        public void setRelease(String release) {
            this.release = release;
        }

        public String getEpisodeDescription() {
            return episodeDescription;
        }

        public void setEpisodeDescription(String episodeDescription) {
            this.episodeDescription = episodeDescription;
        }

        public String getSeriesDescription() {
            return seriesDescription;
        }

        public void setSeriesDescription(String seriesDescription) {
            this.seriesDescription = seriesDescription;
        }

        public List<String> getDirector() {
            return director;
        }

        /**
         * Returns the live list reference; it is null when the payload has no directorImages key.
         */
        public List<DetailBean.CastImagesBean> getDirectorImages() {
            return directorImages;
        }

        public void setDirectorImages(List<DetailBean.CastImagesBean> directorImages) {
            this.directorImages = directorImages;
        }

        public void setDirector(List<String> director) {
            this.director = director;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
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

        public List<String> getProducer() {
            return producer;
        }

        public void setProducer(List<String> producer) {
            this.producer = producer;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getTrailerDuration() {
            return trailerDuration;
        }

        public void setTrailerDuration(String trailerDuration) {
            this.trailerDuration = trailerDuration;
        }

        /**
         * Callers must test the runtime type with instanceof before use, since the payload decides
         * whether this holds a map, a list, a string or something else.
         */
        public Object getTrailer() {
            return trailer;
        }

        public void setTrailer(Object trailer) {
            this.trailer = trailer;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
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

        public void setImageLandscape480(String imageLandscape480) {
            this.imageLandscape480 = imageLandscape480;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage480() {
            return image480;
        }

        public void setImage480(String image480) {
            this.image480 = image480;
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

        public void setImagePortrait480(String imagePortrait480) {
            this.imagePortrait480 = imagePortrait480;
        }

        public String getImagePreview() {
            return imagePreview;
        }

        public void setImagePreview(String imagePreview) {
            this.imagePreview = imagePreview;
        }

        public String getImagePreview480() {
            return imagePreview480;
        }

        public void setImagePreview480(String imagePreview480) {
            this.imagePreview480 = imagePreview480;
        }

        /**
         * Returns the stored float; values set through setRatings(int) come back widened, e.g. 4
         * as 4.0.
         */
        public float getRatings() {
            return ratings;
        }

        /**
         * A call with an int argument picks this overload over setRatings(float); the int is
         * widened to float on assignment, so setRatings(4) stores the same 4.0f as setRatings(4f).
         */
        public void setRatings(int ratings) {
            this.ratings = ratings;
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

        public int getRatingsCount() {
            return ratingsCount;
        }

        public void setRatingsCount(int ratingsCount) {
            this.ratingsCount = ratingsCount;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns the live list, not a copy; entries share the CastImagesBean type with
         * directorImages, and their order is not tied to the cast name list.
         */
        public List<DetailBean.CastImagesBean> getCastImages() {
            return castImages;
        }

        public void setCastImages(List<DetailBean.CastImagesBean> castImages) {
            this.castImages = castImages;
        }

        /**
         * Plain stored value; nothing in this class sets it from the other fields.
         */
        public String getDownloadId() {
            return downloadId;
        }

        public void setDownloadId(String downloadId) {
            this.downloadId = downloadId;
        }
    }
}
