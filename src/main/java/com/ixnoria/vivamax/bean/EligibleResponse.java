/*
 * Holds two flags, result and hadSubscription, that can only be read; both are primitives and read
 * false when never set.
 */
package com.ixnoria.vivamax.bean;

public class EligibleResponse {
    private boolean result;
    private boolean hadSubscription;

    public boolean isResult() {
        return result;
    }

    public boolean isHadSubscription() {
        return hadSubscription;
    }
}
