/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (the Firebase SDK is
 * not served here). Own code written from the app's calls: the app builds default settings only
 * (new Builder().build()), so they carry nothing.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
