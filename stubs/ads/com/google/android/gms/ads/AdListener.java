/*
 * Stand-in for the ad service's listener (Google Mobile Ads), which is not rebuilt here: the app
 * overrides onAdClosed to go on once a shown ad is closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
