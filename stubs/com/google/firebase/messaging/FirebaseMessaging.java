/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (the Firebase backend and its SDK
 * are not served here). Own code written from the app's one call, setAutoInitEnabled(true) in
 * SplashActivity: it keeps the flag; there is no push backend to register with.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private boolean autoInitEnabled;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        // The flag is only stored, while Firebase would generate a messaging token.
        autoInitEnabled = enabled;
    }
}
