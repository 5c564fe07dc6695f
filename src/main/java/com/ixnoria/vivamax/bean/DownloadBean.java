/*
 * Holds two strings, a record _id and a user id, that can only be read.
 */
package com.ixnoria.vivamax.bean;

public class DownloadBean {
    private String _id;
    private String userId;

    public String get_id() {
        return _id;
    }

    public String getUserId() {
        return userId;
    }
}
