package app.share;

import com.google.gson.Gson;

import org.litepal.LitePal;

import app.status.RemoteConfigManager;
import xdt.statussaver.downloadstatus.savestatus.model.NotificationInfo;

public class NotificationConfigManager {
    public static NotificationInfo cachedNotification;

    public NotificationInfo notification;

    /**
     * In the background, stores the remote config only if there is no local row or its version is
     * higher. Equal versions keep the local row. With neither remote nor local, a default row is
     * saved. Afterwards the parsed config (else the last row) is cached for getNotification.
     */
    public static void syncNotification() {
        // The work runs through TaskRunner's deferred manager, so getNotification can still return
        // the constructor's row until this has finished.
        TaskRunner.getDeferredManager().when(() -> {
                    String config = RemoteConfigManager.getInstance().getNotificationConfig();
                    Gson gson = new Gson();
                    NotificationInfo info = gson.fromJson(config, NotificationInfo.class);
                    NotificationInfo localInfo = LitePal.findLast(NotificationInfo.class);
                    // When nothing parses but a local row exists, info stays null here, and the
                    // done callback caches that row instead.
                    if (info == null) {
                        if (localInfo == null) {
                            info = new NotificationInfo();
                            info.save();
                        }
                    } else {
                        if (localInfo == null) {
                            info.save();
                        } else {
                            // Only a strictly newer remote version replaces the local row. The old
                            // row is deleted before the new one is saved.
                            if (localInfo.getVersion() < info.getVersion()) {
                                localInfo.delete();
                                info.save();
                            }
                        }

                    }
                    // LitePal keeps only the version column, so the parsed texts are cached as they are.
                    cachedNotification = info;
                })
                .done(result -> {
            if (cachedNotification == null) cachedNotification = LitePal.findLast(NotificationInfo.class);
                });
    }

    /**
     * Makes sure a row exists, so notification is never null.
     */
    public NotificationConfigManager() {
        // Reads the database on the calling thread.
        notification = LitePal.findLast(NotificationInfo.class);
        if (notification == null) {
            notification = new NotificationInfo();
            notification.save();
        }
    }


    /**
     * Prefers the synced copy once syncNotification has completed.
     */
    public NotificationInfo getNotification() {
        return cachedNotification == null ? notification : cachedNotification;
    }
}
