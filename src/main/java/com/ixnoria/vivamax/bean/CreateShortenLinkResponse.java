/*
 * Holds the shortened link string that can only be read, through its getter.
 */
package com.ixnoria.vivamax.bean;

public class CreateShortenLinkResponse {
    private String shortenLink;

    public String getShortenLink() {
        return shortenLink;
    }
}
