/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (the Firebase backend and its
 * SDK are not served here). Own code written from the app's calls (RemoteConfigManager).
 * fetchAndActivate() reads the key/value pairs of the JSON object in the local file whose path
 * the system property "remote.config" gives (a value that is not a string, e.g. a nested JSON
 * object, is kept as its JSON text), activates them and completes its Task on the main thread:
 * true if the active values changed, false if they were already these. With no property, no file
 * or no valid JSON the Task fails and the active values stay as they were. getString returns the
 * active value, or "" for a key without one. There are no built-in values.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private volatile Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored and the Task is already complete.
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        // Values come from a local file instead of Firebase and live only in memory, so nothing
        // survives a restart.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                String path = System.getProperty("remote.config");
                if (path == null) throw new IOException("system property remote.config is not set");
                JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                Map<String, String> fetched = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, json.get(key).toString());
                }
                boolean changed = !fetched.equals(active);
                active = fetched;
                source.setResult(changed);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    public String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }
}
