/*
 * Holds a single key string that can only be read through its getter.
 */
package com.ixnoria.vivamax.bean;

public class CreateSessionResponse {
    private String key;

    public String getKey() {
        return key;
    }
}
