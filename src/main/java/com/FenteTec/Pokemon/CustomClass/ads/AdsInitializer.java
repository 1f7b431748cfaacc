package com.FenteTec.Pokemon.CustomClass.ads;

import android.content.Context;

/**
 * Sets up the ad service before the first ad is asked for. The ad service here is a stand-in
 * (stubs/ads) that needs no set-up.
 */
public class AdsInitializer {

    /**
     * Has no body, so it may be called at any time and any number of times.
     */
    public static void initialize(Context context) {
    }
}
