/*
 * Plain data holder with no logic: two lists of AdBean entries, one read through getAdList and one
 * through getSplashAdList. Each setter stores the given list reference as is, with no copying or
 * checking, so a null list stays null.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.util.List;

public class XAdInfo {

    private List<AdBean> adList;
    private List<AdBean> splashAdList;

    public List<AdBean> getAdList() {
        return adList;
    }

    public List<AdBean> getSplashAdList() {
        return splashAdList;
    }

    public void setAdList(List<AdBean> adList) {
        this.adList = adList;
    }

    public void setSplashAdList(List<AdBean> splashAdList) {
        this.splashAdList = splashAdList;
    }

    /**
     * One ad entry. Every field is private and reached only through its own getter and setter.
     * Fields left unset keep Java defaults: null for the five strings, 0 for adFreq and false for
     * alwaysShow.
     */
    public static class AdBean {
        public int getAdFreq() {
            return adFreq;
        }

        public boolean isAlwaysShow() {
            return alwaysShow;
        }

        public String getApp() {
            return app;
        }

        public String getCountryFilter() {
            return countryFilter;
        }

        public String getPic() {
            return pic;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        private String pic;
        private String url;
        private String app;
        private String text;
        private int adFreq;
        private boolean alwaysShow;
        private String countryFilter;

        public void setAdFreq(int adFreq) {
            this.adFreq = adFreq;
        }

        public void setAlwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public void setCountryFilter(String countryFilter) {
            this.countryFilter = countryFilter;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
