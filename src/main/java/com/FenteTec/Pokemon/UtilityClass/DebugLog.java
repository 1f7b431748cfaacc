package com.FenteTec.Pokemon.UtilityClass;

import android.util.Log;

/**
 * Debug messages, written to the Android log.
 */
public class DebugLog {

    /**
     * Logged at debug level under the given tag, with nothing added.
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
