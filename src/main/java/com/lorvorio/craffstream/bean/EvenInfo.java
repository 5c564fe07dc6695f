/*
 * Describes one playback event in a session's evs list: a type from the TYPE_ constants, a state
 * from the STATUS_ constants, and optional seek, size, bitrate and timing values. SessionInfo
 * seeds its list with a state-change event in INIT state at seq 0, and further events are added
 * through that list's getter. Gson serializes the instance fields by name and skips the static
 * constants.
 */
package com.lorvorio.craffstream.bean;

public class EvenInfo {
    public EvenInfo() {}
    

    /**
     * These are static, so Gson leaves them out of the JSON; SessionInfo uses them as values for t
     * and ps.
     */
    public static String TYPE_CwsStateChangeEvent = "CwsStateChangeEvent";
    public static String TYPE_CwsDataSamplesEvent = "CwsDataSamplesEvent";
    public static String TYPE_CwsSeekEvent = "CwsSeekEvent";
    public static String TYPE_CwsSessionEndEvent = "CwsSessionEndEvent";
    public static String TYPE_CwsTrackChangeEvent = "CwsTrackChangeEvent";
    
    public static String ACTION_SEEK_START = "pss";
    public static String ACTION_SEEK_END = "pse";

    public static String STATUS_INIT = "INIT";
    public static String STATUS_PLAYING = "PLAYING";
    public static String STATUS_PAUSED = "PAUSED";
    public static String STATUS_SEEKING = "SEEKING";
    public static String STATUS_STOPPED = "STOPPED";
    public static String STATUS_ERROR = "ERROR";
    public static String STATUS_BUFFERING = "BUFFERING";
    public static String STATUS_ENDED = "ENDED";

    private String act;
    /**
     * Boxed, unlike pht and seq: Gson drops null Integer fields, so skto, h, w, br and bl appear
     * only once set, while int and long fields always appear, as 0 if never set.
     */
    private Integer skto;
    
    private Integer h;
    private Integer w;
    private Integer br;



    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public Integer getW() {
        return w;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public Integer getBr() {
        return br;
    }

    public void setBr(Integer br) {
        this.br = br;
    }

    private int pht;

    private long st;

    private Integer bl;

    private int seq;
    private String t;
    private String ps;
    private String msg;



    public int getPht() {
        return pht;
    }

    public void setPht(int pht) {
        this.pht = pht;
    }

    public int getBl() {
        return bl;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public void setBl(int bl) {
        this.bl = bl;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public Integer getSkto() {
        return skto;
    }

    public void setSkto(Integer skto) {
        this.skto = skto;
    }

}
