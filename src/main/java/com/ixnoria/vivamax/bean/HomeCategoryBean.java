/*
 * Describes one row of a typed list. It pairs an int row type from the constants below with
 * whatever that row shows: a ContentListResp, an ad ResultsBean, an access id or an ad image.
 */
package com.ixnoria.vivamax.bean;

import com.ixnoria.vivamax.bean.GamAdsBean.ResultsBean;

public class HomeCategoryBean {
    /**
     * The row codes run from 0 to 10 with each code used once, but they are not declared in
     * numeric order: EARLY_ACCESS is 6 and TYPE_TOP_10 is 5.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_NORMAL_CONNECT = 1;
    public static final int TYPE_CONTINUE_WATCH = 2;
    public static final int TYPE_MY_LIST = 3;
    public static final int TYPE_ARTIST = 4;
    public static final int EARLY_ACCESS = 6;
    public static final int TYPE_TOP_10 = 5;
    public static final int TYPE_NEW_BADGE = 7;
    public static final int TYPE_BANNER_BADGE = 8;
    public static final int TYPE_LETS_PLAY = 9;
    public static final int TYPE_BRAND_SPOTLIGHT = 10;

    private String accessId;
    private int type;
    private ContentListResp contentListResp;
    private ResultsBean resultsBean;

    private String url;
    private String adsImage;

    public String getAdsImage() {
        return adsImage;
    }

    public void setAdsImage(String adsImage) {
        this.adsImage = adsImage;
    }

    /**
     * Sets only the type; the payload fields stay null until a longer constructor or a setter
     * fills them.
     */
    public HomeCategoryBean(int type) {
        this.type = type;
    }

    public HomeCategoryBean(int type, ContentListResp contentListResp) {
        this.type = type;
        this.contentListResp = contentListResp;
    }

    /**
     * Used for rows that carry an ad. The ResultsBean reference is stored as given, with no copy
     * or check.
     */
    public HomeCategoryBean(int type, ContentListResp contentListResp, ResultsBean resultsBean) {
        this.type = type;
        this.contentListResp = contentListResp;
        this.resultsBean = resultsBean;
    }

    public ContentListResp getContentListResp() {
        return contentListResp;
    }

    public void setContentListResp(ContentListResp contentListResp) {
        this.contentListResp = contentListResp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public ResultsBean getResultsBean() {
        return resultsBean;
    }

    public void setResultsBean(ResultsBean resultsBean) {
        this.resultsBean = resultsBean;
    }
}
