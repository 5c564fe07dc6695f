/*
 * Holds a single link string that can only be read, through its getter.
 */
package com.ixnoria.vivamax.bean;

public class DeferredLinkResponse {
    private String link;

    public String getLink() {
        return link;
    }
}
