package com.ixnoria.vivamax.ads;

/**
 * Mid-roll ad break setting. value is kept as the raw string.
 */
public class MidrollAdBreakConfig {
    private String value;

    public String getValue() {
        return value;
    }
}
