/*
 * Holds one link string that can only be written, through setLink.
 */
package com.ixnoria.vivamax.bean;

public class CreateShortenLinkBean {
    private String link;

    public void setLink(String link) {
        this.link = link;
    }
}
