/*
 * Event object that carries one ad type string, set at construction and only readable afterwards.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class ADEvent {

    private String type;

    public ADEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
