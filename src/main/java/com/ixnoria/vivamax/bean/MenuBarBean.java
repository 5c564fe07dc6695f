/*
 * Describes one menu bar entry through a row type, a label given either as a string resource ID or
 * as a literal name, and an icon resource. Each constructor fills a different subset of fields,
 * and any field not passed stays 0 or null. So the default type is TYPE_HEAD, and a reader must
 * check which form of the label is set.
 */
package com.ixnoria.vivamax.bean;

public class MenuBarBean {
    /**
     * type : 0:head 1:content
     * stringResId : str
     * iconRes : image
     */

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_CONTENT = 1;

    private int type;
    private int stringResId;
    private int iconRes;
    /**
     * A literal label used in place of stringResId; only the name constructor and setName set it.
     */
    private String name;

    public MenuBarBean() {
    }

    /**
     * Leaves type at 0, the same value as TYPE_HEAD, and leaves the icon at 0.
     */
    public MenuBarBean(int stringResId) {
        this.stringResId = stringResId;
    }

    public MenuBarBean(int stringResId, int iconRes) {
        this.stringResId = stringResId;
        this.iconRes = iconRes;
    }

    public MenuBarBean(int type, int stringResId, int iconRes) {
        this.type = type;
        this.stringResId = stringResId;
        this.iconRes = iconRes;
    }

    public MenuBarBean(int type, String name, int iconRes) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStringResId() {
        return stringResId;
    }

    public void setStringResId(int stringResId) {
        this.stringResId = stringResId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
