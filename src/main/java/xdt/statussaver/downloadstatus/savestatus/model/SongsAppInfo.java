/*
 * Plain data holder for a paged list response: page fields, a success code, a url and a list of
 * ListBean entries, with only getters and setters and no logic. Every field starts null or 0 until
 * set, so getList can return null and callers must check it.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.util.List;

public class SongsAppInfo {
    /**
     * cpage is a String while tpage is an int, so comparing the current page with the total needs
     * a conversion such as Integer.parseInt, which throws NumberFormatException on non-numeric
     * text.
     */
    private String cpage;
    private int success;
    private int tpage;
    private String url;
    private List<ListBean> list;

    public String getCpage() {
        return cpage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getSuccess() {
        return success;
    }

    public int getTpage() {
        return tpage;
    }

    public String getUrl() {
        return url;
    }

    public void setCpage(String cpage) {
        this.cpage = cpage;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTpage(int tpage) {
        this.tpage = tpage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Entry in the list; all seven fields are Strings, null until set, with nothing checked or
     * converted.
     */
    public static class ListBean {
        private String cat;
        private String id;
        private String lan;
        private String nm;
        private String rv;
        private String tm;
        private String vc;

        public String getCat() {
            return cat;
        }

        public String getId() {
            return id;
        }

        public String getLan() {
            return lan;
        }

        public String getNm() {
            return nm;
        }

        public String getRv() {
            return rv;
        }

        public String getTm() {
            return tm;
        }

        public String getVc() {
            return vc;
        }

        public void setCat(String cat) {
            this.cat = cat;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLan(String lan) {
            this.lan = lan;
        }

        public void setNm(String nm) {
            this.nm = nm;
        }

        public void setRv(String rv) {
            this.rv = rv;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public void setVc(String vc) {
            this.vc = vc;
        }
    }
}
