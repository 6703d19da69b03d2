/*
 * Static accessors for app flags and timestamps kept in one PreferenceStore named config_prefer,
 * each reading or writing one key through MApp's application context or a Context passed in.
 * One-shot boolean flags and their checks pair up by key, and the tips and trial keys end with the
 * date string from formatDashDate, so they apply only to the current day. Timestamp getters fall
 * back to the current time when a key was never written.
 */
package app.prefs;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.share.PackageUtils;

import xdt.statussaver.downloadstatus.savestatus.MApp;

public class AdManager {


    /**
     * Public and non-final, so most methods check it for null and return a fixed default when it
     * is null.
     */
    public static PreferenceStore prefs = new PreferenceStore("config_prefer");



    /**
     * Once this is written, isOpenFirst reads false from then on, since no method here writes true
     * back.
     */
    public static void markNotFirstOpen() {
        if (prefs != null) {
            prefs.putBoolean(MApp.getAppContext(),"open_first",false);
        }
    }

    public static void markNotificationTipsShown() {
        if (prefs != null) {
            // The key changes with the day: marking it today and checking tomorrow looks up a
            // different key and reads false, so the tip shows again.
            prefs.putBoolean(MApp.getAppContext(),"show_notification_tips_" + PackageUtils.formatDashDate(System.currentTimeMillis()), true);
        }
    }

    public  static  void markAutoSaveTipsShown() {
        if (prefs != null) {
            prefs.putBoolean(MApp.getAppContext(),"SHOW_AUTO_SAVE_TIPS_" + PackageUtils.formatDashDate(System.currentTimeMillis()), true);
        }
    }

    public static  void  markTrialSubscribed(){
        if (prefs != null) {
            prefs.putBoolean(MApp.getAppContext(),"is_trial_subscribe",true);
        }
    }

    public static void markTrialShown() {
        if (prefs != null) {
            prefs.putBoolean(MApp.getAppContext(),"show_trial_" + PackageUtils.formatDashDate(System.currentTimeMillis()), true);
        }
    }

    /**
     * Unlike most setters here, which use MApp's application context, this takes the caller's
     * Context; isAutoSaveEnabled reads the same key.
     */
    public static void setAutoSaveEnabled(Context context, boolean enabled) {

        if (prefs != null) {
            prefs.putBoolean(context,"auto_save_switch", enabled);
        }
    }

    public static void setLastPushTime(long time) {
        prefs.putLong(MApp.getAppContext(),"last_push_time", time);
    }
    public static void setPrekeySysType(int romType) {
        if (prefs != null) {
            prefs.putInt(MApp.getAppContext(), "prekey_sys_type", romType);
        }
    }


    public static long getNewStatusNotificationTime(Context context) {
        if (prefs != null) {
            // Defaults to the current time when the key is unsaved, so the time elapsed since it
            // reads as about zero until saveNewStatusNotificationTime writes the key; with no
            // store it returns 0.
            return prefs.getLongOrDefault(context,"newstatusnotification", System.currentTimeMillis());
        }
        return 0;
    }
    public static boolean areNotificationsEnabled(Context context) {
        // Below KitKat it reports true without asking the system.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? NotificationManagerCompat.from(context).areNotificationsEnabled() : true;
    }

    public static long getRecentDepartureTime(Context context) {
        if (prefs != null) {
            return prefs.getLongOrDefault(context,"recent_departure_time", System.currentTimeMillis());
        }
        return 0;
    }

    public static long getSaveStatusNotificationTime(Context context) {
        if (prefs != null) {
            return prefs.getLongOrDefault(context,"savestatusnotification", System.currentTimeMillis());
        }
        return 0;
    }


    /**
     * A missing key reads false, but a null store reads true.
     */
    public static boolean isAutoSaveEnabled() {
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean(MApp.getAppContext(),"auto_save_switch", false);
    }

    public static boolean isAutoSaveTipsShown() {
        if (prefs != null) {
            return prefs.getBoolean(MApp.getAppContext(),"SHOW_AUTO_SAVE_TIPS_" + PackageUtils.formatDashDate(System.currentTimeMillis()), false);
        }
        return false;
    }

    public static boolean isNotificationTipsShown() {
        if (prefs != null) {
            return prefs.getBoolean(MApp.getAppContext(),"show_notification_tips_" + PackageUtils.formatDashDate(System.currentTimeMillis()), false);
        }
        return false;
    }

    public static boolean isOpenFirst() {
        if (prefs != null) {
            return prefs.getBoolean(MApp.getAppContext(),"open_first", true);
        }
        return true;
    }


    public static boolean isTrialShown() {
        if (prefs != null) {
            return prefs.getBoolean(MApp.getAppContext(), "show_trial_" + PackageUtils.formatDashDate(System.currentTimeMillis()), false);
        }
        return false;
    }

    public static boolean isTrialSubscribed() {
        if (prefs != null) {
            return prefs.getBoolean(MApp.getAppContext(),"is_trial_subscribe", false);
        }
        return false;
    }

    /**
     * Defaults to true; disableWifiRemind is the only method here that writes this key, and it
     * only writes false.
     */
    public static boolean isWifiRemindEnabled() {
        return prefs == null || prefs.getBoolean(MApp.getAppContext(),"wifi_remind", true);
    }


    public static void saveNewStatusNotificationTime(Context context) {

        if (prefs != null) {
            prefs.putLong(context,"newstatusnotification", System.currentTimeMillis());
        }
    }

    public static void saveSilentTime() {

        if (prefs != null) {
            prefs.putLong(MApp.getAppContext(),"silent_time", System.currentTimeMillis());
        }
    }

    public static void saveSaveStatusNotificationTime(Context context) {

        if (prefs != null) {
            prefs.putLong(context,"savestatusnotification", System.currentTimeMillis());
        }
    }
    public static void saveInstallDate() {

        if (prefs != null) {
            prefs.putLong(MApp.getAppContext(),"install_date", System.currentTimeMillis());
        }
    }

    public static void saveRecentDepartureTime(Context context) {

        if (prefs != null) {
            prefs.putLong(context,"recent_departure_time", System.currentTimeMillis());
        }
    }

    public static long getLastPushTime() {
        // Unlike the other timestamp getters this defaults to 0, so a push time that was never set
        // reads as the epoch.
        return prefs.getLongOrDefault(MApp.getAppContext(),"last_push_time",0L);
    }



    public static long getSilentTime() {
        return prefs != null ? prefs.getLong(MApp.getAppContext(),"silent_time") : 0;
    }
    /**
     * Returns 1 both when the key is missing and when there is no store.
     */
    public static int getPrekeySysType() {
        if (prefs != null) {
            return prefs.getInt(MApp.getAppContext(),"prekey_sys_type", 1);
        }
        return 1;
    }

    public static void disableWifiRemind() {

        if (prefs != null) {
            prefs.putBoolean(MApp.getAppContext(),"wifi_remind", false);
        }
    }
}
