/*
 * Builds Android share intents for text, images, videos and files and hands them to other apps,
 * mostly through the system chooser. Local files become content URIs through FileProvider from API
 * 24 (N) on and file URIs below that, while paths starting with "content" are parsed directly as
 * URIs. Most methods first check that some activity resolves the intent, wrap it in a chooser, add
 * FLAG_ACTIVITY_NEW_TASK because they start from the application context, and end in
 * startActivitySafely. Methods that set a target package skip the chooser, and the two with a
 * hard-coded package report a share event after launch.
 */
package app.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;

import xdt.statussaver.downloadstatus.savestatus.R;

public class ShareUtils {

    /**
     * Shares a plain-text store link ending in this app's package name, using the title_share
     * string as both subject and chooser title; when nothing resolves the intent it returns
     * without any feedback.
     */
    public static void shareApp(Context context) {
        Context appContext = context.getApplicationContext();
        final String title = context.getString(R.string.title_share);
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appContext.getPackageName());
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        i.setType("text/plain");
        PackageManager packageManager = appContext.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the check to activities in CATEGORY_DEFAULT, which is what
        // startActivity resolves against for implicit intents.
        ResolveInfo resolveInfo = packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            try {
                Intent shareIntent = Intent.createChooser(i, title);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivitySafely(appContext, shareIntent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends the text together with every URI in uris as one ACTION_SEND_MULTIPLE under the subject
     * "Feedback"; when no activity resolves the intent, nothing is launched and nothing is shown.
     */
    public static void shareTextWithFeedback(final Context ctx, ArrayList<Uri> uris, final String text) {
        Context appContext = ctx.getApplicationContext();
        Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        i.setType("application/octet-stream");
        PackageManager packageManager = appContext.getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            try {
                Intent shareIntent = Intent.createChooser(i, "Choose Email Client");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivitySafely(appContext, shareIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Converts a local file to a shareable URI and delegates to shareUriToWhatsApp, so the install
     * check, the failure toast and the event report all happen there.
     */
    public static void shareFileToWhatsApp(Context context, File filePath) {
        Context appCtx = context.getApplicationContext();
        String packageName = appCtx.getPackageName();
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(appCtx, packageName+".FileProvider", filePath);
        } else {
            uri = Uri.fromFile(filePath);
        }
        shareUriToWhatsApp(context, uri);
    }

    /**
     * Shares a fixed video under the status files directory in guide/video.mp4; whether the file
     * exists is not checked here, so the URI is sent either way.
     */
    public static void shareGuideVideo(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        String title = appContext.getString(R.string.title_share_video);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String path = StorageManager.getInstance().getFilesStatusDir() + "/guide/video.mp4";
        File filePath = new File(path);
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(appContext, appContext.getPackageName()+".FileProvider", filePath);
        } else {
            uri = Uri.fromFile(filePath);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/*");
        PackageManager packageManager = appContext.getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            try {
                Intent intent = Intent.createChooser(shareIntent, title);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivitySafely(appContext, intent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void shareImageUri(Context ctx, Uri uri) {
        Context appCtx = ctx.getApplicationContext();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        try {
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("image/*");
            PackageManager packageManager = appCtx.getPackageManager();
            ResolveInfo resolveInfo = packageManager.resolveActivity(share, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                Intent shareChooser = Intent.createChooser(share, "Choose Email Client");
                shareChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivitySafely(appCtx, shareChooser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareImagePath(Context ctx, String filePath) {
        if (filePath.startsWith("content")) {
            shareImageUri(ctx, Uri.parse(filePath));
        } else {
            Context appCtx = ctx.getApplicationContext();
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            File file = new File(filePath);
            // The try also covers URI creation, so a file outside the provider's paths is printed
            // instead of thrown.
            try {
                Uri uri;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(appCtx, appCtx.getPackageName() + ".FileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");
                PackageManager packageManager = appCtx.getPackageManager();
                ResolveInfo resolveInfo = packageManager.resolveActivity(share, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null) {
                    Intent shareChooser = Intent.createChooser(share, "Choose Email Client");
                    shareChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   startActivitySafely(appCtx, shareChooser);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends several streams (and the text when non-empty) as one ACTION_SEND_MULTIPLE through the
     * chooser.
     */
    public static void shareFiles(Context ctx, ArrayList<Uri> uris, String msg) {
        Context appContext = ctx.getApplicationContext();
        Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
        if (!TextUtils.isEmpty(msg)) {
            i.putExtra(Intent.EXTRA_TEXT, msg);
        }
        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        i.setType("*/*");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            Intent shareIntent = Intent.createChooser(i, appContext.getString(R.string.title_share));
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(appContext, shareIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends one stream straight to the package set below without a chooser; the read grant lets
     * that app open a content URI, and when the intent does not resolve only the failure toast
     * appears.
     */
    public static void shareUriToWhatsApp(Context context, Uri uri) {
        Context appContext = context.getApplicationContext();
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        whatsappIntent.setType("application/octet-stream");
        // 判断手机是否安装whatsapp
        if (whatsappIntent.resolveActivity(appContext.getPackageManager()) != null) {
            // The event is reported only after startActivity returns without throwing; any
            // Throwable, not just ActivityNotFoundException, ends in the failure toast.
            try {
               startActivitySafely(appContext, whatsappIntent);
                Analytics.reportEvent("STATUS_SHARE", "YOUR_EVENT_TOKEN");
            } catch (Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast(R.string.share_failed);
            }
        } else {
            ToastUtils.showToast(R.string.share_failed);
        }
    }

    /**
     * Always opens the chooser with no resolve check and grants both read and write on the URI;
     * only ActivityNotFoundException is caught and shown as a text toast, while a failed
     * getUriForFile propagates to the caller.
     */
    public static void shareVideoFile(Context ctx, File file, String title) {
        Context appContext = ctx.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            Intent shareIntent = Intent.createChooser(intent, "Choose Email Client");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startActivitySafely(appContext, shareIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            ToastUtils.showText("Share failed~");
        }
    }

    /**
     * Uses the caller's context as given rather than the application context, and does nothing
     * when it is null or the intent does not resolve; every Exception is only logged under the
     * "ShareUtils" tag.
     */
    public static void shareMultipleToWhatsApp(Context context, ArrayList<Uri> imageUris, String msg) {
        try {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // CLEAR_TASK works only together with NEW_TASK and clears any existing task of the
            // target activity before it starts.
            whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            whatsappIntent.setPackage("com.whatsapp");
            if (!TextUtils.isEmpty(msg)) {
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, msg);
            }
            whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            whatsappIntent.setType("application/octet-stream");
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                ResolveInfo resolveInfo = packageManager.resolveActivity(whatsappIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null) {
                   startActivitySafely(context, whatsappIntent);
                    Analytics.reportEvent("STATUS_SHARE", "YOUR_EVENT_TOKEN");
                }
            }
        } catch (Exception e) {
            LogUtils.log("ShareUtils", "e:" + e.getLocalizedMessage());
        }
    }

    public static void shareVideoUri(Context ctx, Uri uri) {
        Context appContext = ctx.getApplicationContext();
        String title = appContext.getString(R.string.title_share_video);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/*");
        PackageManager packageManager = appContext.getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            try {
                Intent intent = Intent.createChooser(shareIntent, title);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivitySafely(appContext, intent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Targets packName directly with no resolve check, so a missing package makes startActivity
     * throw ActivityNotFoundException; that and any other Exception, including a failed URI
     * conversion, end in the share_failed toast.
     */
    public static void shareFileToPackage(Context context, File file, String packName, String title) {
        Context appCtx = context.getApplicationContext();
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(packName);
            Uri uri;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(appCtx, appCtx.getPackageName() + ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("application/octet-stream");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
           startActivitySafely(appCtx, intent);
        } catch (Exception ex) {
            ToastUtils.showToast(R.string.share_failed);
        }
    }

    /**
     * Logs the path, then dispatches like shareImagePath: a "content" prefix goes to
     * shareVideoUri, and anything else becomes a file URI here. A null filePath logs "path:null"
     * and then throws on startsWith; URI creation sits outside any try, so a path outside the
     * provider's configuration also throws to the caller.
     */
    public static void shareVideoPath(Context ctx, String filePath) {
        LogUtils.log("ShareUtils", "path:" + filePath);
        if (filePath.startsWith("content")) {
            shareVideoUri(ctx, Uri.parse(filePath));
        } else {
            Context appContext = ctx.getApplicationContext();
            String title = appContext.getString(R.string.title_share_video);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            File file = new File(filePath);
            Uri uri;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("video/*");
            PackageManager packageManager = appContext.getPackageManager();
            ResolveInfo resolveInfo = packageManager.resolveActivity(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                try {
                    Intent intent = Intent.createChooser(shareIntent, title);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   startActivitySafely(appContext, intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK on the intent, which every caller in
        // this class sets; exceptions from startActivity are not caught here, so each caller's own
        // try decides how they are handled.
        context.startActivity(intent);
    }
}
