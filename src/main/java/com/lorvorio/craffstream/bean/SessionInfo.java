/*
 * Collects everything sent in one playback report: device details in a DeviceInfo, content tags in
 * a TagsInfo, a list of EvenInfo events and session-level fields, then turns the whole graph into
 * JSON with Gson. Either constructor fills the device data from android.os.Build and seeds the
 * event list with one INIT state-change event. The Context variant also reads the UI mode, the
 * secure device ID and the network state. Callers then set the remaining fields and add events
 * before calling getJsonString.
 */
package com.lorvorio.craffstream.bean;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.ixnoria.vivamax.onwardssdk.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class SessionInfo {

    private String sdk;
    private String clid;
    private DeviceInfo pm;
    private String an;
    private String url;
    private String pn;
    private String vid;
    private String rs;
    private TagsInfo tags;
    /**
     * Both constructors create this list, and getEvs hands out the same list, so events that
     * callers add are what getJsonString writes.
     */
    private List<EvenInfo> evs;
    private long sid;
    private long st;
    private int seq;
    private int pht;
    private boolean lv;
    private String ct;
    private String fw;
    private String fwv;

    /**
     * These are primitive ints, so Gson writes them even when never set, as 0, unlike the
     * null-omitted object fields above.
     */
    private int w;
    private int h;
    private int br;
    private int accdata;
    private int contentLength;

    public int getPht() {
        return pht;
    }

    public void setPht(int pht) {
        this.pht = pht;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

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

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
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

    public void setAccdata(int accdata) {
        this.accdata = accdata;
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
     * Fills the device data from the running device; the Context supplies the UI mode service, the
     * content resolver and the network state.
     */
    public SessionInfo(Context context) {
        pm = new DeviceInfo();
        pm.setOs("Android");

        pm.setDvm(Build.MODEL);
        pm.setDvb(Build.BRAND);
        pm.setDvma(Build.MANUFACTURER);
        // Device type depends on whether the UI runs in television mode
        if (((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            pm.setDvt("Smart TV");
        } else {
            pm.setDvt("Mobile");
        }

        pm.setOsv(Build.VERSION.RELEASE);

        // Stores Settings.Secure.ANDROID_ID as sno; only this constructor sets it.
        pm.setSno(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // The connection type is read once, at construction; code in this class changes it again
        // only through setCt.
        ct = NetworkUtil.getNetWorkStates(context);
        fw = "Exoplayer";

        tags = new TagsInfo();
        evs = new ArrayList<>();
        // Seed event: a state change to INIT with seq 0 and st 0, so the event list starts with
        // it.
        EvenInfo ei = new EvenInfo();
        ei.setSeq(0);
        ei.setSt(0);
        ei.setT(EvenInfo.TYPE_CwsStateChangeEvent);
        ei.setPs(EvenInfo.STATUS_INIT);

        evs.add(ei);
    }

    /**
     * Builds a session without a Context: the device type is fixed to Mobile, sno and ct stay
     * null, and the player name and framework fields get fixed values instead.
     */
    public SessionInfo() {
        pm = new DeviceInfo();
        pm.setOs("Android");
        pm.setDvm(Build.MODEL);
        pm.setDvb(Build.BRAND);
        pm.setDvma(Build.MANUFACTURER);
        pm.setDvt("Mobile");


        pm.setOsv(Build.VERSION.RELEASE);
        pn = "ExoPlayer";

        fw = "PlayerView";
        fwv = Build.VERSION.RELEASE;
        tags = new TagsInfo();
        evs = new ArrayList<>();
        EvenInfo ei = new EvenInfo();
        ei.setSeq(0);
        // The seed event's st is 10000 here, where the Context constructor uses 0.
        ei.setSt(10000);
        ei.setT(EvenInfo.TYPE_CwsStateChangeEvent);
        ei.setPs(EvenInfo.STATUS_INIT);

        evs.add(ei);
    }


    /**
     * Serializes this object and its nested pm, tags and evs through Gson's field reflection,
     * omitting null fields and static members; each call builds a new Gson instance.
     */
    public String getJsonString() {
        return new Gson().toJson(this);
    }

}
