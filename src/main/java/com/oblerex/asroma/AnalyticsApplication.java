/*
 * Creates the analytics tracker on the first request and reuses it after that; the method is
 * synchronized so that concurrent first calls still create it only once.
 */
package com.oblerex.asroma;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the app's one analytics tracker.
 */
public class AnalyticsApplication extends Application {

    private FirebaseAnalytics tracker;

    public synchronized FirebaseAnalytics getFirebaseTracker() {
        if (tracker == null) {
            tracker = FirebaseAnalytics.getInstance(this);
        }
        return tracker;
    }
}
