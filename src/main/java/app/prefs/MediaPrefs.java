/*
 * Reads and writes a single long, play_video_status, in a PreferenceStore named media_prefer
 * through MApp's application context.
 */
package app.prefs;

import xdt.statussaver.downloadstatus.savestatus.MApp;

public class MediaPrefs {


    public static PreferenceStore prefs = new PreferenceStore("media_prefer");

    public static long getPlayVideoStatus() {
        if (prefs != null) {
            // -1 marks a value that was never set, and it is also returned when there is no store.
            return prefs.getLongOrDefault(MApp.getAppContext(), "play_video_status", -1l);
        }
        return -1l;
    }

    public static void setPlayVideoStatus(long time) {
        if (prefs != null) {
            prefs.putLong(MApp.getAppContext(), "play_video_status", time);
        }
    }



}
