/*
 * Holds one float rating, read by its getter; 0.0 when not set.
 */
package com.ixnoria.vivamax.bean;

public class RatingBean {
    private float rating;

    public float getRating() {
        return rating;
    }
}
