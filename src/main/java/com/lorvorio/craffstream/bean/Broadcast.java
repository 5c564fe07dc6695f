package com.lorvorio.craffstream.bean;

import java.util.List;

/**
 * Broadcast message of the player-analytics server: a content to display, limits and a reload
 * order.
 */
public class Broadcast {
    private Display display;
    private List<String> limit;
    private Reload reload;

    public Display getDisplay() {
        return display;
    }

    public List<String> getLimit() {
        return limit;
    }

    public Reload getReload() {
        return reload;
    }
}
