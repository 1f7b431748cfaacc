package com.FenteTec.Pokemon.CustomClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records the user's sessions with the app: how many were started, when the last one started,
 * and when the app last came to the front.
 */
public class AppSession {
    private final SharedPreferences prefs;

    public AppSession(Context context) {
        prefs = context.getSharedPreferences("app_session", Context.MODE_PRIVATE);
    }

    public void startSession() {
        // A missing count reads as 0, so the first session stores 1; each start also replaces the
        // start time.
        prefs.edit().putInt("session_count", prefs.getInt("session_count", 0) + 1)
                .putLong("session_start", System.currentTimeMillis()).apply();
    }

    public void resumeSession() {
        // Only the resume time changes; the count and the session start stay as they were.
        prefs.edit().putLong("last_resume", System.currentTimeMillis()).apply();
    }
}
