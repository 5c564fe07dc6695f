package com.lorvorio.craffstream.bean;

/**
 * Playback answer of the player-analytics server: stream source, DRM licence and where the
 * viewer is.
 */
public class PlaybackResponse {
    private String src;
    private Drm drm;
    private String ip;
    private String isp;
    private String city;
    private String country;

    public String getSrc() {
        return src;
    }

    public Drm getDrm() {
        return drm;
    }

    public String getIp() {
        return ip;
    }

    public String getIsp() {
        return isp;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
