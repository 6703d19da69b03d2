/*
 * Runs as a sticky background service that reacts to system broadcasts and download events. On
 * each minute tick it refreshes the launcher badge with the number of unsaved statuses and, if
 * PermissionChecker passes, rereads the three notification settings and may raise a new-status,
 * save-status or silent notification; the status queries run through TaskRunner's deferred manager
 * and report back in done callbacks. Loss of connectivity is forwarded as a WifiEvent(false) on
 * the EventBus, and a screen unlock can show a check reminder at most once per
 * DateFormatter.toMillis(2) window. DownloadInfo events are saved and re-posted as
 * RefreshVideoEvent. The fields config, newStatus, saveStatus and silentStatus are shared by the
 * receiver and the notify methods, and initStatuses fills them on a deferred task started in
 * onCreate.
 */
package xdt.statussaver.downloadstatus.savestatus.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.xd.daemon.AbsWorkService;

import java.util.List;

import app.status.StatusLoader;
import app.notification.NotificationHelper;
import app.prefs.AdManager;
import app.share.TaskRunner;
import app.share.PackageUtils;
import app.share.NetworkUtils;
import app.share.NotificationConfigManager;
import app.share.PermissionChecker;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DateFormatter;
import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.NotificationInfo;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshVideoEvent;
import xdt.statussaver.downloadstatus.savestatus.model.WifiEvent;

public class TempService extends AbsWorkService {

    public NotificationInfo.NewStatusBean newStatus;
    public NotificationInfo.SaveStatusBean saveStatus;
    public NotificationConfigManager config;
    public NotificationInfo.SilentBean silentStatus;
    /**
     * Incremented on every time tick; nothing in this class reads it.
     */
    public int tickCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only by start commands,
        // broadcasts and EventBus events.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // argument is ignored here, so a restart with a null intent is harmless.
        return START_STICKY;
    }

    /**
     * Registered in onCreate for four actions. ACTION_CLOSE_SYSTEM_DIALOGS is delivered too but
     * matches no branch, so it does nothing.
     */
    public BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                try {
                    // The badge update runs before the permission check, so the badge still
                    // refreshes when notifications are gated off.
                    tickCount++;
                    updateBadgeCount();
                    if (!PermissionChecker.isGranted()) {
                        return;
                    }

                    // Settings are reread from config on every tick rather than kept from
                    // onCreate.
                    newStatus = config.getNotification().getNewStatus();
                    saveStatus = config.getNotification().getSaveStatus();
                    silentStatus = config.getNotification().getSilent();
                    // The new-status query and the save-status query run as separate deferred
                    // tasks, each with its own callback.
                    if (newStatus.isOpen()) {
                        TaskRunner.getDeferredManager().when(() -> StatusLoader.getInstance().getUnsavedStatuses())
                                .done(list -> onStatusListReceived(context, list));
                    }
                    // The silent notification is a fallback. It is tried directly here only when
                    // save-status is off; when save-status is on, onStatusCountReceived tries it
                    // instead on a zero count.
                    if (saveStatus.isOpen()) {
                        TaskRunner.getDeferredManager().when(() -> StatusLoader.getInstance().countNewStatuses())
                                .done(count -> onStatusCountReceived(context, count));
                    } else if (silentStatus.isOpen()) {
                        notifySilentStatus(context);
                    }
                } catch (Throwable e) {
                    // Catching Throwable keeps a failure on one tick from escaping onReceive; the
                    // next tick simply tries again.
                    e.printStackTrace();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Only a loss of connectivity is posted; regaining a connection posts nothing
                // here.
                if (!NetworkUtils.isConnected(context)) {
                    EventBus.getDefault().post(new WifiEvent(false));
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                if (PermissionChecker.isGranted() && MApp.unlockNoticeEnabled) {
                    // Example: if the last push was at time T, an unlock before T + toMillis(2)
                    // shows nothing. The first unlock after that stores the current time and then
                    // shows the reminder, which starts the next window.
                    if (System.currentTimeMillis() > AdManager.getLastPushTime() + DateFormatter.toMillis(2)) {
                        AdManager.setLastPushTime(System.currentTimeMillis());
                        NotificationHelper.showNotification(context, getString(R.string.notification_check_title), getString(R.string.notification_check_content), R.drawable.ic_unlock_notice);
                    }
                }
            }
        }

        // Notifies only for a non-empty list and passes its size as the count; an empty list does
        // nothing.
        private void onStatusListReceived(Context context, List list) {
            if (list.size() > 0) {
                notifyNewStatus(context, list.size());
            }
        }

        // A positive count raises the save-status notification. Zero or less falls back to the
        // silent notification if that is enabled, so each result shows at most one of the two.
        private void onStatusCountReceived(Context context, Integer count) {
            if (count > 0) {
                notifySaveStatus(context, count);

            } else if (silentStatus.isOpen()) {
                notifySilentStatus(context);
            }
        }
    };

    /**
     * Creates the config and caches its three notification settings. onCreate runs this through
     * the deferred manager, so these fields are not set until that task has run.
     */
    private void initStatuses() {
        config = new NotificationConfigManager();
        newStatus = config.getNotification().getNewStatus();
        saveStatus = config.getNotification().getSaveStatus();
        silentStatus = config.getNotification().getSilent();
    }

    /**
     * Loads unsaved statuses off the calling thread and sets the launcher badge to their count, or
     * clears it when the list is null or empty. It uses the application context, so the callback
     * keeps no receiver context.
     */
    public final void updateBadgeCount() {
        TaskRunner.getDeferredManager().when(() -> StatusLoader.getInstance().getUnsavedStatuses())
                .done(list -> {
                    if (list != null && list.size() > 0) {
                        ShortcutBadger.applyCount(MApp.getAppContext(), list.size());
                    } else {
                        ShortcutBadger.removeCount(MApp.getAppContext());
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The receiver is registered at runtime because ACTION_TIME_TICK is delivered only to
        // receivers registered this way, not to ones declared in the manifest.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(systemEventReceiver, filter);

        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Settings load through the deferred manager, so onCreate returns before they are ready.
        TaskRunner.getDeferredManager().when(() -> {
            initStatuses();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (systemEventReceiver != null) {
            try {
                unregisterReceiver(systemEventReceiver);
            } catch (Throwable e) {
                // Maybe an exception if receiver is not registered.
            }
        }

        // After this, onVideoDownloadUpdateEvent no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDownloadUpdateEvent(DownloadInfo downloadInfo) {
        if ("over".equals(downloadInfo.getDownloadStatus())) {
            downloadInfo.setCompleteTime(System.currentTimeMillis());
            // On completion the total is set to match progress. For example, total 1000 with
            // progress 980 becomes 980, so a finished record reads as fully done.
            if (downloadInfo.getTotal() != downloadInfo.getProgress()) {
                downloadInfo.setTotal(downloadInfo.getProgress());
            }
            downloadInfo.setDownloadStatus("over");
            downloadInfo.update(downloadInfo.getId());
            EventBus.getDefault().post(new RefreshVideoEvent(downloadInfo));
        } else if ("pause".equals(downloadInfo.getDownloadStatus())) {
            downloadInfo.update(downloadInfo.getId());
            EventBus.getDefault().post(new RefreshVideoEvent(downloadInfo));
        } else if ("cancel".equals(downloadInfo.getDownloadStatus())) {
            downloadInfo.update(downloadInfo.getId());
            EventBus.getDefault().post(new RefreshVideoEvent(downloadInfo));
        } else if ("error".equals(downloadInfo.getDownloadStatus())) {
            downloadInfo.update(downloadInfo.getId());
            EventBus.getDefault().post(new RefreshVideoEvent(downloadInfo));
        }
    }

    /**
     * Type 2 shows notification 610 only when isInTime accepts the current hour, and saves no
     * timestamp. Type 1 shows it once at least getInterval_time hours have passed since the stored
     * time, then saves the current time. Any other type shows nothing. Example: interval 6, last
     * shown 7 hours ago, so it shows and resets the clock.
     */
    public void notifyNewStatus(Context context, int count) {
        if (newStatus.getType() == 2) {
            if (newStatus.isInTime(PackageUtils.getCurrentHour())) {
                NotificationHelper.showOngoingNotification(MApp.getAppContext(), 610, count);
            }
        } else if (newStatus.getType() == 1 && PackageUtils.hoursSince(AdManager.getNewStatusNotificationTime(context))
                >= newStatus.getInterval_time()) {
            NotificationHelper.showOngoingNotification(MApp.getAppContext(), 610, count);
            AdManager.saveNewStatusNotificationTime(context);
        }
    }

    /**
     * Same scheme as notifyNewStatus, but with id 559 and count 0. On the type-1 path the time is
     * saved before showing, and the context argument is not used.
     */
    public void notifySilentStatus(Context context) {
        if (silentStatus.getType() == 2) {
            if (silentStatus.isInTime(PackageUtils.getCurrentHour())) {
                NotificationHelper.showOngoingNotification(MApp.getAppContext(), 559, 0);
            }
        } else if (silentStatus.getType() == 1 && PackageUtils.hoursSince(AdManager.getSilentTime())
                >= silentStatus.getInterval_time()) {
            AdManager.saveSilentTime();
            NotificationHelper.showOngoingNotification(MApp.getAppContext(), 559, 0);
        }
    }

    /**
     * Same scheme with id 611 and the count of new statuses. Its type-1 path keeps its own
     * timestamp, separate from the other two.
     */
    public void notifySaveStatus(Context context, int count) {
        if (saveStatus.getType() == 2) {
            if (saveStatus.isInTime(PackageUtils.getCurrentHour())) {
                NotificationHelper.showOngoingNotification(MApp.getAppContext(), 611, count);
            }
        } else if (saveStatus.getType() == 1 && PackageUtils.hoursSince(AdManager.getSaveStatusNotificationTime(context))
                >= saveStatus.getInterval_time()) {
            NotificationHelper.showOngoingNotification(MApp.getAppContext(), 611, count);
            AdManager.saveSaveStatusNotificationTime(context);
        }
    }
}
