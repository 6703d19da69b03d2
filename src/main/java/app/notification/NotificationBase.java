/*
 * Empty abstract base class that NotificationHelper extends; it declares no members.
 */
package app.notification;

public abstract class NotificationBase {
}
