/*
 * Holds one type string set at construction; with no setter, it can only be read back.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class AdClosedInfo {

    private String type;

    public AdClosedInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
