/*
 * Holds the widevine value carried in a playback answer's drm field.
 */
package com.lorvorio.craffstream.bean;

public class Drm {
    private String widevine;

    public String getWidevine() {
        return widevine;
    }
}
