// Stand-in for Google Mobile Ads' AdRequest: the app builds it without any targeting.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
