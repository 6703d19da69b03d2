/*
 * LitePal-backed row form of AdInfo, which stores the two int arrays as comma-joined strings so
 * each one fits a single text field. formatData copies from an AdInfo and returns this for
 * chaining.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import app.share.FileUtils;

import org.litepal.crud.LitePalSupport;

public class AdModel extends LitePalSupport {

    private String type;
    private boolean use;
    private String frequency;
    private String area;

    /**
     * Copies each AdInfo field and joins area and frequency through FileUtils.join. It uses the
     * same comma separator that AdInfo.formatData splits on when reading the row back.
     */
    public AdModel formatData(AdInfo info){
        setType(info.getType());
        setUse(info.isSwitch());
        setArea(FileUtils.join(info.getArea(),","));
        setFrequency(FileUtils.join(info.getFrequency(),","));
        return this;
    }

    public String getArea() {
        return area;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getType() {
        return type;
    }

    public boolean isUse() {
        return use;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    @Override
    public String toString() {
        return "AdModel{" +
                "type='" + type + '\'' +
                ", use=" + use +
                ", frequency='" + frequency + '\'' +
                ", area='" + area + '\'' +
                '}';
    }
}
