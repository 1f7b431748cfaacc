/*
 * Stand-in for the ad service's full-screen ad (Google Mobile Ads), which is not rebuilt here. It
 * loads no ad: isLoaded() stays false unless a test's own call to setLoaded says otherwise. A shown
 * ad closes as soon as the main looper runs, after show() has returned, so the listener goes on as
 * it would after the user closed it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** For tests only: the app never calls it, so no ad is ever loaded. */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void show() {
        loaded = false;
        final AdListener closed = listener;
        if (closed != null) new Handler(Looper.getMainLooper()).post(closed::onAdClosed);
    }
}
