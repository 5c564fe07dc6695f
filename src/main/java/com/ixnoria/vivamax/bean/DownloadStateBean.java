/*
 * Holds a single download status string that can only be read.
 */
package com.ixnoria.vivamax.bean;

public class DownloadStateBean {
    private String downloadStatus;

    public String getDownloadStatus() {
        return downloadStatus;
    }
}
