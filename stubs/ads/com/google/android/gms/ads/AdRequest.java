/*
 * Stand-in for the ad service's ad request (Google Mobile Ads), which is not rebuilt here: it
 * carries nothing, since no ad is ever loaded.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
