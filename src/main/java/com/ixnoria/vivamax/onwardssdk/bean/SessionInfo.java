/*
 * Builds the JSON record for one playback session. The constructor fills device details from
 * android.os.Build, the app name from a string resource, the network state from NetworkUtil, fixed
 * player and tag values, and a one-entry event list; getJsonString then turns the whole object
 * into JSON with a default Gson. Every other field stays at zero, false or null until its setter
 * is called. The nested tags, pm and evs objects are serialized as nested JSON under those field
 * names.
 */
package com.ixnoria.vivamax.onwardssdk.bean;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.onwardssdk.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class SessionInfo {


    private String clid;
    private String an;
    private String pn;
    private String vid;
    private String rs;
    private String ct;
    private long sid;
    private int st;
    private int seq;
    private int pht;
    private boolean lv;

    private String url;

    /**
     * Starts with one seeded event from the constructor. getEvs hands out this same list, so
     * callers append to it in place.
     */
    private List<EvenInfo> evs;
    private int w;
    private int h;
    private int br;

    private int accdata;
    private int contentLength;

    private String fw;
    private String fwv;

    private TagsInfo tags;
    private DeviceInfo pm;

    public String getClid() {
        return clid;
    }

    public void setClid(String clid) {
        this.clid = clid;
    }

    public DeviceInfo getPm() {
        return pm;
    }

    public void setPm(DeviceInfo pm) {
        this.pm = pm;
    }





    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }


    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }





    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }


    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }


    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }


    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }


    public int getPht() {
        return pht;
    }

    public void setPht(int pht) {
        this.pht = pht;
    }


    public boolean isLv() {
        return lv;
    }

    public void setLv(boolean lv) {
        this.lv = lv;
    }


    public TagsInfo getTags() {
        return tags;
    }

    public void setTags(TagsInfo tags) {
        this.tags = tags;
    }


    public List<EvenInfo> getEvs() {
        return evs;
    }

    /**
     * Replaces the list wholesale, dropping the seeded first event unless the new list contains
     * it.
     */
    public void setEvs(List<EvenInfo> evs) {
        this.evs = evs;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getBr() {
        return br;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public int getAccdata() {
        return accdata;
    }

    public void setAccdata(int accData) {
        this.accdata = accData;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getFw() {
        return fw;
    }

    public void setFw(String fw) {
        this.fw = fw;
    }

    public String getFwv() {
        return fwv;
    }

    public void setFwv(String fwv) {
        this.fwv = fwv;
    }




    /**
     * The Context is only read here and is not kept as a field, so it never ends up in the JSON.
     * It must be non-null because its resources are read.
     */
    public SessionInfo(Context mContext){
        pm = new DeviceInfo();
        pm.setOs("Android");
        pm.setDvm(Build.MODEL);
        pm.setDvb(Build.BRAND);
        pm.setDvma(Build.MANUFACTURER);
        pm.setDvt("Mobile");
        pm.setOsv(Build.VERSION.RELEASE);
        pn = mContext.getResources().getString(R.string.app_name);

        // Captured once at construction, so later network changes appear only if setCt is called.
        ct = NetworkUtil.getNetWorkStates(mContext);
        fw = "Exoplayer";
        fwv = "2.12.0";
        tags = new TagsInfo();
        tags.setC3appversion("4.65.2");
        tags.setBusinessUnit("vivamax");
        evs = new ArrayList<>();
        // The seeded event is added before any caller can touch evs, so it is always first in a
        // fresh instance's list.
        EvenInfo evenInfo = new EvenInfo();
        evenInfo.setSeq(0);
        evenInfo.setSt(10000);
        evenInfo.setT(EvenInfo.TYPE_CwsStateChangeEvent);
        evenInfo.setPs(EvenInfo.STATUS_INIT);

        evs.add(evenInfo);
    }
    /**
     * Creates a new Gson per call with default settings. Null fields such as an unset url are
     * omitted, while int, long and boolean fields always appear, as 0 or false when unset.
     */
    public String getJsonString(){
        Gson gson = new Gson();
        return  gson.toJson(this);
    }
}
