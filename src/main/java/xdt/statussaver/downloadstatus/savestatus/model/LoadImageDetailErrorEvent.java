/*
 * Marker event with no data; its type alone is the whole message.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class LoadImageDetailErrorEvent {
}
