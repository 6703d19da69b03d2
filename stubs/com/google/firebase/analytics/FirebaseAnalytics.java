/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (the Firebase backend and its SDK
 * are not served here). Own code written from the app's calls: it sends nothing anywhere and
 * keeps every event it is given (name + Bundle), in order, so that a test can read them with
 * getLoggedEvents().
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        // The context is ignored, while Firebase builds its instance from it.
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(new Pair<>(name, params));
        }
    }

    /** The events logged so far, oldest first. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
