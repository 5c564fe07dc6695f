package com.ixnoria.vivamax.bean;

import java.io.Serializable;

/**
 * One custom key with its value and default, both flags.
 */
public class ContentCustomField implements Serializable {
    private String key;
    private Boolean value;
    private Boolean defaultValue;

    public String getKey() {
        return key;
    }

    public Boolean getValue() {
        return value;
    }

    public Boolean getDefaultValue() {
        return defaultValue;
    }
}
