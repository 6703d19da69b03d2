/*
 * Builds and posts the app's notifications, all under notification id 777, so each one posted
 * replaces the one before it. showOngoingNotification takes a type code (559, 610 or 611), gets a
 * MainActivity intent from createOpenIntent and a custom layout from buildRemoteViews, then posts
 * an ongoing notification; for any other code it posts nothing. showNotification instead takes a
 * title, text and icon from the caller and posts a high-priority notification with a full-screen
 * intent. On Android O and later both methods create the same channel before posting, because a
 * notification sent to a channel that does not exist is not shown.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.share.NotificationConfigManager;
import app.share.PackageUtils;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.NotificationInfo;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;

public class NotificationHelper extends NotificationBase {
    public NotificationHelper() {
    }

    /**
     * Returns an intent for MainActivity with the type code under notifyType and 987 under
     * destination; for an unknown code it returns the bare intent, not null, with neither extra
     * set.
     */
    public static Intent createOpenIntent(Context context, int notificationType) {
        Intent intent = new Intent(context, MainActivity.class);
        switch (notificationType) {
            case 559:
                intent.putExtra("notifyType", 559);
                intent.putExtra("destination", 987);
                break;
            case 610:
                intent.putExtra("notifyType", 610);
                intent.putExtra("destination", 987);
                break;
            case 611:
                intent.putExtra("notifyType", 611);
                intent.putExtra("destination", 987);
                break;
        }
        return intent;
    }

    /**
     * Fills view_new_status_notification for a type code, or returns null for any code other than
     * 559, 610 or 611. The strings come from NotificationConfigManager's config, looked up by the
     * device locale's language code: the bean's value string goes in text_title and its title
     * string goes in text_msg.
     */
    public static RemoteViews buildRemoteViews(Context context, int notificationType, int count) {
        // Read once per call, so the view keeps the time at which it was built.
        String time = PackageUtils.formatNow("HH:mm");
        String language = MApp.getInstance().getResources().getConfiguration().locale.getLanguage();
        NotificationConfigManager manager = new NotificationConfigManager();
        NotificationInfo.SilentBean silent;
        String title;
        String text;
        RemoteViews remoteViews;

        switch (notificationType) {

            // Unlike 610 and 611, this text is used as is and count is ignored.
            case 559:
                silent = manager.getNotification().getSilent();
                title = silent.getValueForLanguage(language);
                text = silent.getTitleForLanguage(language);
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_new_status_notification);
                remoteViews.setTextViewText(R.id.text_time, time);
                remoteViews.setTextViewText(R.id.text_title, title);
                remoteViews.setTextViewText(R.id.text_msg, text);
                remoteViews.setImageViewResource(R.id.icon, R.drawable.silent);
                return remoteViews;
            case 610:
                NotificationInfo.NewStatusBean newStatus = manager.getNotification().getNewStatus();
                try {
                    // The value string is a format template: with a template "%d new" and count 3
                    // the title is "3 new". A template with no specifier ignores the extra
                    // argument, and one whose specifier cannot take an int, such as %f, throws,
                    // which falls back to the raw string below.
                    title = String.format(newStatus.getValueForLanguage(language), count);
                } catch (Exception unused) {
                    title = newStatus.getValueForLanguage(language);
                }
                text = newStatus.getTitleForLanguage(language);
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_new_status_notification);
                remoteViews.setTextViewText(R.id.text_time, time);
                remoteViews.setTextViewText(R.id.text_title, title);
                remoteViews.setTextViewText(R.id.text_msg, text);
                remoteViews.setImageViewResource(R.id.icon, R.drawable.new_news_icon);
                return remoteViews;
            case 611:
                NotificationInfo.SaveStatusBean saveStatus = manager.getNotification().getSaveStatus();
                try {
                    // Same template handling as the 610 case, with count filling in the
                    // saved-status template.
                    title = String.format(saveStatus.getValueForLanguage(language), count);
                } catch (Exception unused2) {
                    title = saveStatus.getValueForLanguage(language);
                }
                text = saveStatus.getTitleForLanguage(language);
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_new_status_notification);
                remoteViews.setTextViewText(R.id.text_time, time);
                remoteViews.setTextViewText(R.id.text_title, title);
                remoteViews.setTextViewText(R.id.text_msg, text);
                remoteViews.setImageViewResource(R.id.icon, R.drawable.old_news_icon);
                return remoteViews;
            default:
                return null;
        }

    }


    /**
     * Posts a notification showing title in text_msg, text in text_content and the drawable
     * resource in image_icon of view_notification; tapping it opens MainActivity and dismisses it.
     */
    public static void showNotification(Context context, final String title, String text, final int  drawable) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // The platform allows a channel to be created again under an existing id, so this runs on
        // every call; the builder gets the channel id in its constructor and again through
        // setChannelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context.getApplicationContext(), "WAStatus");
            NotificationChannel notificationChannel = new NotificationChannel("WAStatus", "WAStatus Channel", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("this is WAStatus channel!");
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("WAStatus");
        } else {
            builder = new NotificationCompat.Builder(context.getApplicationContext(), "WAStatus");
        }

        // Priority only matters before O; from O on, the channel's IMPORTANCE_HIGH decides how
        // prominently the notification shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification);
        remoteViews.setTextViewText(R.id.text_msg, title);
        remoteViews.setTextViewText(R.id.text_content, text);
        remoteViews.setImageViewResource(R.id.image_icon, drawable);
        Intent intent;

        intent = new Intent(context, MainActivity.class);
        // REORDER_TO_FRONT brings an already running MainActivity to the top instead of stacking
        // another copy, and NEW_TASK lets the activity start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 777 and an equal
        // intent, so the new one replaces it; FLAG_IMMUTABLE is added only from M, the level that
        // introduced it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 777, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_CANCEL_CURRENT
                | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setSmallIcon(R.mipmap.icon_app)
                .setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setFullScreenIntent(contentIntent, true)
                .setAutoCancel(true);
        // showOngoingNotification uses the same id 777, so this replaces whatever either method
        // posted last.
        notificationManager.notify(777, builder.build());
    }


    /**
     * Posts an ongoing notification for a type code, laid out by buildRemoteViews with count
     * inserted into the 610 and 611 titles. Any exception while building or posting is caught and
     * dropped, so callers see no failure and nothing is posted.
     */
    public static void showOngoingNotification(Context context, int notificationType, int count) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, "WAStatus");
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            // setOngoing keeps the user from swiping it away, while setAutoCancel still removes it
            // when it is tapped.
            builder.setSmallIcon(R.mipmap.icon_app)
                    .setOngoing(true)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            } else {
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            }
            Intent intent = createOpenIntent(context, notificationType);
            if (intent == null) {
                return;
            }
            // PendingIntent matching ignores extras, so FLAG_CANCEL_CURRENT below is what makes
            // this call's notifyType, destination and extra_from extras reach the activity,
            // instead of those from an earlier PendingIntent with request code 0.
            intent.putExtra("extra_from", "notification");
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? PendingIntent.FLAG_CANCEL_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT));
            if (notificationManager != null) {
                // The channel is created before notify; the builder already holds its id, and
                // without the channel the notification would not appear on O and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("WAStatus", "WAStatus Channel", NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setDescription("this is WAStatus channel!");
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                RemoteViews remoteViews = buildRemoteViews(context, notificationType, count);
                // A null view means the type code had no layout, so nothing is posted.
                if (remoteViews == null) {
                    return;
                }
                builder.setContent(remoteViews);
                notificationManager.notify(777, builder.build());
            }
        } catch (Exception unused) {
        }
    }



}
