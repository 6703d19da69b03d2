package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.MApp;

/**
 * Runtime permissions and the notification access the status notices need. The notification
 * settings screen is opened for result 999; MainActivity prompts again if access is still off.
 */
public class PermissionChecker {

    /** True when all are granted; otherwise requests the missing ones (answered in onRequestPermissionsResult). */
    public static boolean checkPermissions(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Request code 100 identifies the answer in onRequestPermissionsResult. Only the
        // permissions that are still missing are asked for.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 100);
        return false;
    }

    public static boolean isGranted(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Uses the application context from MApp, for callers that have no Context.
     */
    public static boolean isGranted() {
        return isGranted(MApp.getAppContext());
    }

    /** Opens the app's notification settings. */
    public static void requestPermission(Activity activity) {
        Intent intent;
        // ACTION_APP_NOTIFICATION_SETTINGS exists only from Android 8.0 (O). Older versions open
        // the app details screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        }
        // If no activity handles the intent, startActivityForResult throws, and the app's details
        // screen is opened instead.
        try {
            activity.startActivityForResult(intent, 999);
        } catch (Exception e) {
            openSettings(activity);
        }
    }

    public static void requestAccess(Activity activity) {
        requestPermission(activity);
    }

    /** Opens the app's details screen in the system settings. */
    public static void openSettings(Activity activity) {
        PackageUtils.openAppSettings(activity, activity.getPackageName());
    }
}
