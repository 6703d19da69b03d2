/*
 * Stand-in for com.google.firebase.FirebaseApp (the Firebase backend and its SDK are not served
 * here). Own code written from the app's one call, FirebaseApp.initializeApp(context) in MApp:
 * it keeps the application context; the Firebase stand-ins in this folder need nothing more.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // This always returns an app, while Firebase returns null when it finds no default
        // options.
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
