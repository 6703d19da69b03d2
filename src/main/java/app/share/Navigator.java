/*
 * Starts the app's screens and a few system and store pages. Most methods build a Bundle or pass
 * the caller's on, then go through open, which makes an explicit Intent for the target class. The
 * two methods that wait for a result skip open and launch from a Fragment, so the result comes
 * back to that fragment. openAutoStart tries a phone maker's settings component first and falls
 * back to the app's page in system settings.
 */
package app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.status.StatusLoader;
import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.AutoStartActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.EditImageActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.GifPreviewActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.GuideActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.FavoriteActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.HistoryActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.ImgPagerActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.PrivacyPolicyActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.SettingsActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.SplashActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.StatementActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.StatusVideoActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.TrialActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.VideoPlayerActivity;

/**
 * Opens the app's screens. Extras go to the target as given; the video targets read
 * media_info, video_position, extra_type and extra_from.
 */
public class Navigator {

    public static void open(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        // A null Bundle is allowed and simply adds no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android needs NEW_TASK when an activity is started from a context that is not an
        // Activity, such as the application. An Activity caller starts the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A return to the foreground goes through the splash again, which shows the app-open ad and
     * then only finishes, since MApp.launchSource is no longer 1.
     */
    public static void handleResume(Activity activity, Bundle extras) {
        open(activity, SplashActivity.class, extras);
    }

    public static void openMainActivity(Activity activity, Bundle extras) {
        open(activity, MainActivity.class, extras);
    }

    public static void openHome(Context context) {
        // This method takes any Context, so it also works outside an activity through the NEW_TASK
        // path in open.
        open(context, MainActivity.class, null);
    }

    /** Leaves the app for the home screen (MApp.goHome finishes the caller when no home resolves). */
    public static void exitApp(Activity activity) {
        MApp.goHome(activity);
    }

    public static void openTrial(Activity activity) {
        open(activity, TrialActivity.class, null);
    }

    /** The Play subscriptions page of this app, where a VIP user manages the plan. */
    public static void openVipManage(Activity activity) {
        PackageUtils.openUrl(activity, "https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName());
    }

    public static void openSettings(Activity activity) {
        open(activity, SettingsActivity.class, null);
    }

    public static void openSettings(Activity activity, Bundle extras) {
        open(activity, SettingsActivity.class, extras);
    }

    public static void openHelp(Activity activity) {
        open(activity, GuideActivity.class, null);
    }

    /** Watch and download history. */
    public static void openMore(Activity activity) {
        open(activity, HistoryActivity.class, null);
    }

    public static void openFavorites(Activity activity) {
        open(activity, FavoriteActivity.class, null);
    }

    /** The auto-start guide: notifications only arrive while the app may start in the background. */
    public static void openSupport(Context context) {
        open(context, AutoStartActivity.class, null);
    }

    public static void openFeedback(Activity activity, Bundle extras) {
        ShareUtils.shareTextWithFeedback(activity, null, null);
    }

    public static void openStoreRating(Activity activity) {
        PackageUtils.openStorePage(activity);
    }

    public static void openPrivacyPolicy(Context context) {
        open(context, PrivacyPolicyActivity.class, null);
    }

    public static void openTerms(Activity activity) {
        open(activity, StatementActivity.class, null);
    }

    /**
     * The phone maker's auto-start page for the rom type PackageUtils.getRomType reports (0 Samsung,
     * 1 Huawei/Honor, 2 Vivo, 3 Oppo, 4 Xiaomi); the app's details page when none opens.
     */
    public static void openAutoStart(Activity activity, int romType) {
        // Each row holds a package name and a full activity class name. The row index has to match
        // the romType value.
        String[][] pages = {
                {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
                {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
                {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
                {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
                {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
        };
        // An out-of-range romType skips straight to the fallback. For example, romType 5 fails
        // this check because pages.length is 5, and so does -1.
        if (romType >= 0 && romType < pages.length) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pages[romType][0], pages[romType][1]));
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException ignored) {
            }
        }
        // The package: URI selects this app's own entry in the system settings.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(details);
    }

    public static void openVideoPlayer(Activity activity, Bundle extras) {
        open(activity, VideoPlayerActivity.class, extras);
    }

    /** The player for a result: the fragment gets it in onActivityResult. */
    public static void startForResult(Activity activity, Fragment fragment, Bundle extras, int requestCode) {
        // The Intent is built here instead of in open so that the Fragment starts it. The fragment
        // then gets the result under requestCode, and activity only supplies the Context.
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openImageViewer(Activity activity, Bundle extras) {
        open(activity, ImgPagerActivity.class, extras);
    }

    public static void openImagePreview(Activity activity, Fragment fragment, Bundle extras, int requestCode) {
        // Same pattern as startForResult, but for the image pager.
        Intent intent = new Intent(activity, ImgPagerActivity.class);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openImageEditor(Activity activity, String imagePath) {
        Bundle extras = new Bundle();
        // The key comes from EditImageActivity's own constant, so the sender and the receiver use
        // the same name.
        extras.putString(EditImageActivity.EXTRA_IMAGE_PATH, imagePath);
        open(activity, EditImageActivity.class, extras);
    }

    public static void openGifPreview(Activity activity, Bundle extras) {
        open(activity, GifPreviewActivity.class, extras);
    }

    public static void openTagPage(Activity activity, String tag) {
        Bundle extras = new Bundle();
        extras.putString("status_video_tag", tag);
        open(activity, StatusVideoActivity.class, extras);
    }

    /** Plays the guide video (the same entry the status list shows first) in the player. */
    public static void playGuide(Activity activity) {
        // The player takes a list and a start index. A one-item list with index 0 plays only the
        // guide. The extra_from value "wa" marks where the player was opened from, the way
        // FavoriteActivity sends "favorite".
        ArrayList<DownloadInfo> list = new ArrayList<>();
        list.add(StatusLoader.createGuideVideo(activity));
        Bundle extras = new Bundle();
        extras.putSerializable("media_info", list);
        extras.putInt("video_position", 0);
        extras.putInt("extra_type", 0);
        extras.putString("extra_from", "wa");
        open(activity, VideoPlayerActivity.class, extras);
    }
}
