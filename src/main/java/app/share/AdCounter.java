/*
 * Keeps a per-key counter in the preference store "XAdUtils" under the key plus "_number",
 * starting at 0. Incrementing reads the current value and writes it back plus one.
 */
package app.share;

import app.prefs.PreferenceStore;

import xdt.statussaver.downloadstatus.savestatus.MApp;

public final class AdCounter {

    public static int getAdCount(String key) {
        final PreferenceStore sp = new PreferenceStore("XAdUtils");
        return sp.getInt(MApp.getAppContext(), key + "_number", 0);
    }

    public static void incrementAdCount(String key) {
        final PreferenceStore sp = new PreferenceStore("XAdUtils");
        final int count = getAdCount(key);
        sp.putInt(MApp.getAppContext(), key + "_number", count + 1);
    }

}
