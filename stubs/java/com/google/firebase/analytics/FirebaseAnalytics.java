/*
 * Stand-in for Firebase Analytics, a service that is not rebuilt here: it records and logs each
 * screen and event that the app reports, so a run shows them.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private static Context application;
    /** What was reported, in order: "screen NAME" or "event NAME {params}". */
    public final List<String> reports = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /** One tracker for the application. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        report("screen " + screenName);
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("event " + name + " {");
        if (params != null) {
            for (String key : params.keySet()) text.append(' ').append(key).append('=').append(params.get(key));
        }
        report(text.append(" }").toString());
    }

    private void report(String text) {
        reports.add(text);
        Log.i(TAG, text);
    }
}
