package xdt.statussaver.downloadstatus.savestatus.model;

import org.litepal.crud.LitePalSupport;

/**
 * Stored contact phone number together with its country details and update time.
 */
public class ContactInfo extends LitePalSupport {

    private long id;

    private String phoneNumber;

    private String countryCode;

    private String phoneCode;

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

    public void setCountryCode(String str) {
        this.countryCode = str;
    }

    public void setCountryName(String str) {
        this.countryName = str;
    }

    public void setId(long j) {
        this.id = j;
    }

    public void setPhoneCode(String str) {
        this.phoneCode = str;
    }

    public void setPhoneNumber(String str) {
        this.phoneNumber = str;
    }

    public void setUpdateTime(long j) {
        this.updateTime = j;
    }

    @Override
    public String toString() {
        // Includes the phone number, so this text holds personal data wherever it is logged.
        return "ContactInfo{id=" + this.id + ", phoneNumber='" + this.phoneNumber + "', countryCode='" + this.countryCode + "', phoneCode='" + this.phoneCode + "', updateTime=" + this.updateTime + ", countryName='" + this.countryName + "'}";
    }
}
