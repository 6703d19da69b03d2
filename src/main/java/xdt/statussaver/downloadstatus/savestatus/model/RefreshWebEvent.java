/*
 * Empty event class with no fields; only its type carries information.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class RefreshWebEvent {

}
