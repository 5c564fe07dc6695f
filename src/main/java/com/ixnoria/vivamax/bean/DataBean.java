package com.ixnoria.vivamax.bean;

/**
 * Per-title download summary of the download list: task count, completion time (-1 not
 * downloaded, 0 in progress) and bytes downloaded.
 */
public class DataBean {
    private int number;
    private long time;
    private long byteDownloaded;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getByteDownloaded() {
        return byteDownloaded;
    }

    public void setByteDownloaded(long byteDownloaded) {
        this.byteDownloaded = byteDownloaded;
    }
}
