/*
 * Mutable holder for one playback event record, with fields for an action id, a sequence number,
 * playback time, player state, buffering length, a seek value and video width, height and bitrate,
 * each behind a plain getter and setter. The public static strings name eight player states, two
 * seek action codes and five event type names as shared constants.
 */
package com.ixnoria.vivamax.onwardssdk.bean;

public class EvenInfo {

    private String act;//操作id
    private String t;
    private int seq;
    private int pht;//(当前播放时间)
    private int st;
    private String ps;//（播放器状态）
    private String msg;
    /**
     * bl, w, h and br are boxed Integers, so they stay null until set, while the int fields start
     * at 0.
     */
    private Integer bl;//（缓冲时长）
    private int skto;
    private Integer w;//（视频宽）
    private Integer h;//（视频高）
    private Integer br;//（码率）

    /**
     * The eight state names are uppercase words.
     */
    public static String STATUS_INIT = "INIT";
    public static String STATUS_BUFFERING = "BUFFERING";
    public static String STATUS_ERROR = "ERROR";
    public static String STATUS_ENDED = "ENDED";
    public static String STATUS_PAUSED = "PAUSED";
    public static String STATUS_PLAYING = "PLAYING";
    public static String STATUS_SEEKING = "SEEKING";
    public static String STATUS_STOPPED = "STOPPED";
    /**
     * The two seek action codes are short lowercase strings, unlike the state names.
     */
    public static String ACTION_SEEK_START = "pss";
    public static String ACTION_SEEK_END = "pse";

    /**
     * All five event type names share the Cws prefix.
     */
    public static String TYPE_CwsTrackChangeEvent = "CwsTrackChangeEvent";
    public static String TYPE_CwsDataSamplesEvent = "CwsDataSamplesEvent";
    public static String TYPE_CwsStateChangeEvent = "CwsStateChangeEvent";
    public static String TYPE_CwsSeekEvent = "CwsSeekEvent";
    public static String TYPE_CwsSessionEndEvent = "CwsSessionEndEvent";

    /**
     * Nullable getters return the boxed value as is; unboxing a null one into an int throws
     * NullPointerException.
     */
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

    public int getPht() {
        return pht;
    }

    public void setPht(int pht) {
        this.pht = pht;
    }


    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public Integer getBl() {
        return bl;
    }

    public void setBl(Integer bl) {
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

    public int getSkto() {
        return skto;
    }

    public void setSkto(int skto) {
        this.skto = skto;
    }
}
