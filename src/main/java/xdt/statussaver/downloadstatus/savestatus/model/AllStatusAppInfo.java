/*
 * Plain holder for one paged listing: message and status text, a numeric status code, record and
 * page counts, and a list of DataBean entries. Nothing here computes or validates anything. Every
 * value comes in through a setter, and unset fields stay null or 0.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.util.List;

public class AllStatusAppInfo {

    private String message;
    private String status;
    private int status_code;
    private int total_records;
    /**
     * current_page and total_pages are stored independently. No code here ties current_page to
     * total_pages, or total_records to the size of data.
     */
    private int current_page;
    private int total_pages;
    /**
     * Stays null until setData is called, so callers that iterate getData must handle null as well
     * as an empty list.
     */
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getTotal_records() {
        return total_records;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_records(int total_records) {
        this.total_records = total_records;
    }

    /**
     * One entry of the listing: an id, a name, video and thumbnail strings, an optional mp3 link
     * with its own size, and a view counter. Being a static nested class, it can be created
     * without an outer instance.
     */
    public static class DataBean {

        private int id;
        private String video;
        private String thumb;
        private String name;
        /**
         * file_size and mp3_file_size are plain ints, stored exactly as given; no unit conversion
         * happens here.
         */
        private int file_size;
        private String mp3_url;
        private int mp3_file_size;
        private int view_counter;

        public int getFile_size() {
            return file_size;
        }

        public int getId() {
            return id;
        }

        public int getMp3_file_size() {
            return mp3_file_size;
        }

        public String getMp3_url() {
            return mp3_url;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getVideo() {
            return video;
        }

        public int getView_counter() {
            return view_counter;
        }

        public void setFile_size(int file_size) {
            this.file_size = file_size;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMp3_file_size(int mp3_file_size) {
            this.mp3_file_size = mp3_file_size;
        }

        public void setMp3_url(String mp3_url) {
            this.mp3_url = mp3_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setView_counter(int view_counter) {
            this.view_counter = view_counter;
        }
    }
}
