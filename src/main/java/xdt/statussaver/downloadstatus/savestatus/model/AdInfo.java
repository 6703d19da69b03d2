/*
 * In-memory ad setting: a type, an on/off switch and two int arrays for frequency and area.
 * formatData fills it from a stored AdModel by splitting that model's comma-joined strings, which
 * reverses AdModel.formatData. It returns this, so calls can be chained.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.util.Arrays;

import app.share.FileUtils;

public class AdInfo {

    private boolean mSwitch;
    private int[] mArea;
    private int[] mFrequency;
    private String mType;

    public AdInfo() {
    }

    public AdInfo(String type,boolean aSwitch, int[] frequency, int[] area) {
        mType = type;
        mSwitch = aSwitch;
        mFrequency = frequency;
        mArea = area;
    }

    /**
     * The model's area and frequency must be non-null, since split is called on them. For example,
     * "1,2,3" splits into three pieces before FileUtils.toIntArray turns them into the array.
     */
    public AdInfo formatData(AdModel model){
        setType(model.getType());
        setSwitch(model.isUse());
        setArea(FileUtils.toIntArray(model.getArea().split(",")));
        setFrequency(FileUtils.toIntArray(model.getFrequency().split(",")));
        return this;
    }

    public int[] getArea() {
        return mArea;
    }

    public int[] getFrequency() {
        return mFrequency;
    }

    public String getType() {
        return mType;
    }

    public boolean isSwitch() {
        return mSwitch;
    }

    public void setArea(int[] area) {
        mArea = area;
    }

    public void setFrequency(int[] frequency) {
        mFrequency = frequency;
    }

    public void setSwitch(boolean aSwitch) {
        mSwitch = aSwitch;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "AdConfig{" +
                "mType='" + mType + '\'' +
                ", sSwitch=" + mSwitch +
                ", mFrequency=" + Arrays.toString(mFrequency) +
                ", mArea=" + Arrays.toString(mArea) +
                '}';
    }
}
