/*
 * Holds a single link string, which is read through its one getter.
 */
package com.ixnoria.vivamax.bean;

public class ParseShortenLinkResponse {
    private String link;

    public String getLink() {
        return link;
    }
}
