/*
 * Immutable event carrying two settings flags, notification and autoSave, fixed at construction;
 * no setters exist.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class SettingEvent {

    private boolean notification;
    private boolean autoSave;

    public SettingEvent(boolean notification, boolean autoSave) {
        this.notification = notification;
        this.autoSave = autoSave;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public boolean isNotification() {
        return notification;
    }
}
