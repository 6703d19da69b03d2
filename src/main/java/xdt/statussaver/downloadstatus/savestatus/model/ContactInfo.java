/*
 * LitePal-backed record of one phone contact: the number, country code and name, phone code, and
 * an update time. It only holds values; queries and saves go through the LitePalSupport methods it
 * inherits.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import org.litepal.crud.LitePalSupport;

public class ContactInfo extends LitePalSupport {

    private long id;

    private String phoneNumber;

    /**
     * countryCode and phoneCode are separate strings. Nothing here checks that they match each
     * other or countryName.
     */
    private String countryCode;

    private String phoneCode;

    /**
     * updateTime is a bare long set by the caller; nothing here fills it in automatically.
     */
    private long updateTime;

    private String countryName;

    public long getId() {
        return this.id;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getPhoneCode() {
        return this.phoneCode;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all six fields, quoting the string ones; null strings print as
        // null.
        return "ContactInfo{id=" + this.id + ", phoneNumber='" + this.phoneNumber + "', countryCode='" + this.countryCode + "', phoneCode='" + this.phoneCode + "', updateTime=" + this.updateTime + ", countryName='" + this.countryName + "'}";
    }
}
