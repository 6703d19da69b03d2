/*
 * Gathers static helpers for package checks and launches, system settings and web intents, date
 * formatting, dp conversion and device classification. Every helper that opens another screen adds
 * FLAG_ACTIVITY_NEW_TASK, so a non-activity context works. Each starts only when resolveActivity
 * finds a handler, through safeStartActivity. getRomType also saves its result through AdManager.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.annotation.NonNull;

import com.safedk.android.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.prefs.AdManager;

public class PackageUtils {

    /**
     * An empty or null name gives false, and so does any exception from the lookup, such as an
     * unknown package.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 启动包
     */
    public static boolean launchApp(Context context, String packageName) {
        // True only when a launch intent exists, resolves, and starting it did not throw; any
        // exception leaves false.
        boolean flag = false;
        try {
            Context applicationContext = context.getApplicationContext();
            Intent launchIntentForPackage = applicationContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage != null && launchIntentForPackage.resolveActivity(context.getPackageManager()) != null) {
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safeStartActivity(applicationContext, launchIntentForPackage);

                flag = true;
            }
        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * Whole hours since the given epoch milliseconds, truncated: a gap of 7,500,000 ms gives 2.
     * Zero means never set and gives 0; a future time gives a negative count.
     */
    public static int hoursSince(long lastUpdateTime) {
        if (lastUpdateTime == 0) {
            return 0;
        }

        long thisTime = System.currentTimeMillis();
        return (int) ((thisTime - lastUpdateTime) / (3600 * 1000));
    }

    /**
     * Hour of day, 0 to 23, in the default time zone.
     */
    public static int getCurrentHour() {
        Time now = new Time();
        now.setToNow();
        return now.hour;
    }



    /**
     * Opens the system app details page for the package; any exception is swallowed.
     */
    public static void openAppSettings(Context context, String packageName) {
        try {

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse("package:" + packageName);

            intent.setData(uri);

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                safeStartActivity(context,intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Formats the current time with the given pattern in the default locale and time zone.
     */
    public static String formatNow(String format) {
        Date now = new Date();// get current time
        SimpleDateFormat simpleDate = new SimpleDateFormat(format, Locale.getDefault());// set date format
        simpleDate.setTimeZone(TimeZone.getDefault());

        return simpleDate.format(now);
    }

    /**
     * Calendar clamps to the end of a shorter month, so the 31st of a month followed by a 30-day
     * month becomes the 30th.
     */
    @NonNull
    public static String addMonthFormat(Date date) {
        String time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);

        Calendar now = Calendar.getInstance();
        now.setTime(date);
        now.add(Calendar.MONTH, 1);
        time = sdf.format(now.getTime());
        return time;
    }

    /**
     * Adding a year to the 29th of February lands on the 28th when the next year is not a leap
     * year.
     */
    @NonNull
    public static String addYearFormat(Date date) {
        String time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);

        Calendar now = Calendar.getInstance();
        now.setTime(date);
        now.add(Calendar.YEAR, 1);
        time = sdf.format(now.getTime());
        return time;
    }

    /**
     * A negative day moves back; months and years roll over, so adding 1 to a month's last day
     * gives the first of the next month.
     */
    @NonNull
    public static String addDaysFormat(Date date, int day) {
        String time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);

        Calendar now = Calendar.getInstance();
        now.setTime(date);
        now.add(Calendar.DAY_OF_MONTH, day);
        time = sdf.format(now.getTime());
        return time;
    }
    /**
     * The long is epoch milliseconds, which SimpleDateFormat accepts as a Number, formatted in the
     * default time zone.
     */
    @NonNull
    public static String formatDashDate(long date) {
        String time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        time = sdf.format(date);
        return time;
    }

    @NonNull
    public static String formatSlashDate(long date) {
        String time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        time = sdf.format(date);
        return time;
    }

    /**
     * 获取版本名字
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }


    /**
     * Does nothing when no installed app can handle the url.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            safeStartActivity(context,intent);
        }
    }

    /**
     * Opens the app's own store listing with whatever handles the web link, if anything does.
     */
    public static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=xdt.statussaver.downloadstatus.savestatus"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            safeStartActivity(context,intent);
        }
    }

    /**
     * Product type 1 adds one month and 2 adds one year to the given epoch milliseconds; any other
     * type gives an empty string.
     */
    public static String formatDateOffset(long dateOffset, int productType) {
        String result = "";
        if (productType == 1) {
            result = addMonthFormat(new Date(dateOffset));
        } else if (productType == 2) {
            result = addYearFormat(new Date(dateOffset));
        }
        return result;
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.625 is
     * 26.25, plus 0.5 is 26.75, giving 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }



    /**
     * Maps the device to a code from 0 to 5, where 5 means none of the listed makers. The
     * manufacturer sets a first guess. The build fingerprint, upper-cased and checked in a fixed
     * order, then overrides it when it names a known maker or one of two generic words; the
     * generic words reset the code to 5 even after a manufacturer match.
     */
    public static int getRomType() {

        int romType = 5; //others

        if ("XiaoMi".equalsIgnoreCase(Build.MANUFACTURER)) {
            romType = 4;
        } else if ("Oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            romType = 3;
        } else if ("Vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            romType = 2;
        } else if ("Honor".equalsIgnoreCase(Build.MANUFACTURER) || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            romType = 1;
        } else if ("Samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            romType = 0;
        }

        try {
            String fingerPrint = Build.FINGERPRINT;
            if (fingerPrint.toUpperCase().contains("XIAOMI")) {
                romType = 4;
            } else if (fingerPrint.toUpperCase().contains("OPPO")) {
                romType = 3;
            } else if (fingerPrint.toUpperCase().contains("VIVO")) {
                romType = 2;
            } else if (fingerPrint.toUpperCase().contains("SAMSUNG")) {
                romType = 0;
            } else if (fingerPrint.toUpperCase().contains("HUAWEI")) {
                romType = 1;
            } else if (fingerPrint.toUpperCase().contains("GOOGLE") || fingerPrint.toUpperCase().contains("ANDROID")) {
                romType = 5;
            }
        } catch (Exception ignore) {
        }

        AdManager.setPrekeySysType(romType);

        return romType;

    }

    /**
     * Logs the call, then starts the intent only when non-null; exceptions from startActivity
     * reach the caller.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }

}
