/*
 * Sends app events to Firebase Analytics through one shared instance, created on the first
 * getInstance call. Each logEvent call puts one string parameter in a new Bundle, and the
 * two-argument form always uses the key "value".
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Hands the app's events to Firebase Analytics, with the values as event parameters.
 */
public class AnalyticsHelper {
    private static AnalyticsHelper instance;
    private final FirebaseAnalytics analytics;

    private AnalyticsHelper(Context context) {
        // The application context is used so the shared instance keeps no reference to the calling
        // activity.
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }
        return instance;
    }

    public void logEvent(String event, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        analytics.logEvent(event, bundle);
    }

    public void logEvent(String event, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        analytics.logEvent(event, bundle);
    }
}
