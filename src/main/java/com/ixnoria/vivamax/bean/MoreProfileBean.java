/*
 * Describes one row of a list by an int type from TYPE_HEAD (0) to TYPE_VERSION (5), plus an
 * optional image id and a title, both held as ints.
 */
package com.ixnoria.vivamax.bean;

public class MoreProfileBean {
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_PART_TITLE = 1;
    public static final int TYPE_PART_CONTENT = 2;
    public static final int TYPE_PART_FOOT = 3;
    public static final int TYPE_LOGOUT = 4;
    public static final int TYPE_VERSION = 5;

    private int type;
    private int imageSourceId;
    private int title;

    public MoreProfileBean(int type) {
        this.type = type;
    }

    /**
     * Each constructor sets only the values it receives. imageSourceId and title stay 0 when left
     * out, so 0 is what a row without them reports.
     */
    public MoreProfileBean(int type, int title) {
        this.type = type;
        this.title = title;
    }

    public MoreProfileBean(int type, int imageSourceId, int title) {
        this.type = type;
        this.imageSourceId = imageSourceId;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImageSourceId() {
        return imageSourceId;
    }

    public void setImageSourceId(int imageSourceId) {
        this.imageSourceId = imageSourceId;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
