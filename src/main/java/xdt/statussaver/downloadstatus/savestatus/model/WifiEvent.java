/*
 * Carries one connectivity flag as an event object; TempService posts it with false when
 * connectivity is lost.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class WifiEvent {

    private boolean wifiConn;

    public WifiEvent(boolean wifiConn) {
        this.wifiConn = wifiConn;
    }

    public boolean isWifiConn() {
        return wifiConn;
    }

    public void setWifiConn(boolean wifiConn) {
        this.wifiConn = wifiConn;
    }
}
