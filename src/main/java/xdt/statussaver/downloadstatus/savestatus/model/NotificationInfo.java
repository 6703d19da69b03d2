/*
 * Holds the app's notification settings as a LitePal-backed record: three nested configurations,
 * one each for new statuses, unsaved statuses and a silent reminder, plus an integer Version that
 * starts at 0. Each nested bean builds working defaults in its constructor, so a new
 * NotificationInfo is usable before anything is loaded into it. Each bean keeps three
 * index-aligned lists, Language, Value and Title, and resolves the text for a language by finding
 * its index and falling back to the "default" entry. The three beans share the same fields and
 * lookup logic and differ only in their default strings.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class NotificationInfo extends LitePalSupport {
    /**
     * Each of the three beans is created with its defaults here, so the getters return a ready
     * configuration until a setter replaces it.
     */
    private NewStatusBean NewStatus=new NewStatusBean();
    private SaveStatusBean SaveStatus=new SaveStatusBean();
    private SilentBean Silent=new SilentBean();
    private int Version =0;

    public NewStatusBean getNewStatus() {
        return NewStatus;
    }

    public SaveStatusBean getSaveStatus() {
        return SaveStatus;
    }

    public SilentBean getSilent() {
        return Silent;
    }

    public int getVersion() {
        return Version;
    }

    public void setNewStatus(NewStatusBean NewStatus) {
        this.NewStatus = NewStatus;
    }

    public void setSaveStatus(SaveStatusBean SaveStatus) {
        this.SaveStatus = SaveStatus;
    }

    public void setSilent(SilentBean Silent) {
        this.Silent = Silent;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }

    /**
     * Settings for the new-status notification. Language, Value and Title are parallel lists:
     * entry i of Value and Title is the text for the language at Language[i], so any setter that
     * replaces one list must keep the others the same length and order.
     */
    public static class NewStatusBean {
        private boolean open =true;
        private int type=1;
        private int interval_time=4;
        /**
         * Holds the values that isInTime matches against; the constructor seeds it with the single
         * value 7.
         */
        private List<Integer> fixed_time;
        private List<String> Language;
        private List<String> Value;
        private List<String> Title;

        /**
         * Seeds one "default" entry per text list, so a lookup for any language falls back to
         * index 0. The Value text holds a %d placeholder that takes an integer when formatted.
         */
        public NewStatusBean() {
            fixed_time=new ArrayList<>();
            fixed_time.add(7);
            Language=new ArrayList<>();
            Language.add("default");
            Value=new ArrayList<>();
            Value.add("There are %d new status files, click to view or  save them.");
            Title=new ArrayList<>();
            Title.add("New status file found");
        }

        /**
         * Returns the live list, so changes made through it alter this bean.
         */
        public List<Integer> getFixed_time() {
            return fixed_time;
        }

        public int getInterval_time() {
            return interval_time;
        }

        public List<String> getLanguage() {
            return Language;
        }

        public List<String> getTitle() {
            return Title;
        }

        /**
         * Two-pass lookup: first an exact match of language in Language, then the first "default"
         * entry; the Title at that index is returned, or an empty string when neither is found. A
         * null language matches nothing and goes straight to the fallback.
         */
        public String getTitleForLanguage(String language){
            int getIndex=-1;
            for(int i=0;i<Language.size();++i){
                if(Language.get(i).equals(language)){
                    getIndex=i;
                    break;
                }
            }
            if(getIndex<0){
                for(int i=0;i<Language.size();++i){
                    if(Language.get(i).equals("default")){
                        getIndex=i;
                        break;
                    }
                }
            }
            if(getIndex>=0&&Value.size()>getIndex){
                return Title.get(getIndex);
            }else {
                return "";
            }
        }

        public int getType() {
            return type;
        }

        public List<String> getValue() {
            return Value;
        }

        /**
         * Example with Language ["default","es"] and Value ["A","B"]: "es" returns "B"; "fr" has
         * no match, falls back to index 0 and returns "A"; with Language ["es"] only, "fr" returns
         * "".
         */
        public String getValueForLanguage(String language){
            int getIndex=-1;
            for(int i=0;i<Language.size();++i){
                if(Language.get(i).equals(language)){
                    getIndex=i;
                    break;
                }
            }
            if(getIndex<0){
                for(int i=0;i<Language.size();++i){
                    if(Language.get(i).equals("default")){
                        getIndex=i;
                        break;
                    }
                }
            }
            // The size check keeps a Language list longer than Value from causing an
            // IndexOutOfBoundsException; such an index yields "" instead.
            if(getIndex>=0&&Value.size()>getIndex){
                return Value.get(getIndex);
            }else {
                return "";
            }
        }

        /**
         * Linear scan of fixed_time; each Integer is unboxed for the == comparison, so values
         * compare by number, not identity. With the default list [7], isInTime(7) is true and
         * isInTime(8) false.
         */
        public boolean isInTime(int time){
            for (Integer fixed_time : fixed_time) {
                if (fixed_time == time) {
                    return true;
                }
            }
            return false;
        }

        public boolean isOpen() {
            return open;
        }

        /**
         * Stores the given list reference without copying; a null list makes isInTime throw a
         * NullPointerException.
         */
        public void setFixed_time(List<Integer> fixed_time) {
            this.fixed_time = fixed_time;
        }

        public void setInterval_time(int interval_time) {
            this.interval_time = interval_time;
        }

        public void setLanguage(List<String> language) {
            Language = language;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setTitle(List<String> title) {
            Title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(List<String> value) {
            Value = value;
        }
    }

    /**
     * Same fields, defaults and lookup rules as NewStatusBean; only the default Value and Title
     * differ, and its Value also carries a %d count placeholder.
     */
    public static class SaveStatusBean {
        private boolean open =true;
        private int type=1;
        private int interval_time=4;
        private List<Integer> fixed_time;
        private List<String> Language;
        private List<String> Value;
        private List<String> Title;

        /**
         * Seeds single "default" entries and fixed_time [7], exactly as NewStatusBean does.
         */
        public SaveStatusBean() {
            fixed_time=new ArrayList<>();
            fixed_time.add(7);
            Language=new ArrayList<>();
            Language.add("default");
            Value=new ArrayList<>();
            Value.add("You have %d unsaved statuses that will be destroyed by WhatsApp, Click to view.");
            Title=new ArrayList<>();
            Title.add("Status destruction prompt");
        }

        public List<Integer> getFixed_time() {
            return fixed_time;
        }

        public int getInterval_time() {
            return interval_time;
        }

        public List<String> getLanguage() {
            return Language;
        }

        public List<String> getTitle() {
            return Title;
        }

        public String getTitleForLanguage(String language){
            int getIndex=-1;
            for(int i=0;i<Language.size();++i){
                if(Language.get(i).equals(language)){
                    getIndex=i;
                    break;
                }
            }
            if(getIndex<0){
                for(int i=0;i<Language.size();++i){
                    if(Language.get(i).equals("default")){
                        getIndex=i;
                        break;
                    }
                }
            }
            if(getIndex>=0&&Value.size()>getIndex){
                return Title.get(getIndex);
            }else {
                return "";
            }
        }

        public int getType() {
            return type;
        }

        public List<String> getValue() {
            return Value;
        }

        /**
         * Resolves as in NewStatusBean: exact language first, then "default", else an empty
         * string.
         */
        public String getValueForLanguage(String language){
            int getIndex=-1;
            for(int i=0;i<Language.size();++i){
                if(Language.get(i).equals(language)){
                    getIndex=i;
                    break;
                }
            }
            if(getIndex<0){
                for(int i=0;i<Language.size();++i){
                    if(Language.get(i).equals("default")){
                        getIndex=i;
                        break;
                    }
                }
            }
            if(getIndex>=0&&Value.size()>getIndex){
                return Value.get(getIndex);
            }else {
                return "";
            }
        }

        /**
         * Matches time against fixed_time by numeric value; with the default list only 7 matches.
         */
        public boolean isInTime(int time){
            for (Integer fixed_time : fixed_time) {
                if (fixed_time == time) {
                    return true;
                }
            }
            return false;
        }

        public boolean isOpen() {
            return open;
        }

        public void setFixed_time(List<Integer> fixed_time) {
            this.fixed_time = fixed_time;
        }

        public void setInterval_time(int interval_time) {
            this.interval_time = interval_time;
        }

        public void setLanguage(List<String> language) {
            Language = language;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setTitle(List<String> title) {
            Title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(List<String> value) {
            Value = value;
        }
    }

    /**
     * Third configuration with the same structure and lookup rules; its default Value has no %d
     * placeholder, so it needs no count when shown.
     */
    public static class SilentBean {
        private boolean open =true;
        private int type=1;
        private int interval_time=4;
        private List<Integer> fixed_time;
        private List<String> Language;
        private List<String> Value;
        private List<String> Title;

        public SilentBean() {
            fixed_time=new ArrayList<>();
            fixed_time.add(7);
            Language=new ArrayList<>();
            Language.add("default");
            Value=new ArrayList<>();
            Value.add("You have new status updates, please check and save.");
            Title=new ArrayList<>();
            Title.add("Check status updates");
        }

        public List<Integer> getFixed_time() {
            return fixed_time;
        }

        public int getInterval_time() {
            return interval_time;
        }

        public List<String> getLanguage() {
            return Language;
        }

        public List<String> getTitle() {
            return Title;
        }

        public String getTitleForLanguage(String language){
            int getIndex=-1;
            for(int i=0;i<Language.size();++i){
                if(Language.get(i).equals(language)){
                    getIndex=i;
                    break;
                }
            }
            if(getIndex<0){
                for(int i=0;i<Language.size();++i){
                    if(Language.get(i).equals("default")){
                        getIndex=i;
                        break;
                    }
                }
            }
            if(getIndex>=0&&Value.size()>getIndex){
                return Title.get(getIndex);
            }else {
                return "";
            }
        }

        public int getType() {
            return type;
        }

        public List<String> getValue() {
            return Value;
        }

        /**
         * Same two-pass language lookup as the other beans, returning "" when no index is found.
         */
        public String getValueForLanguage(String language){
            int getIndex=-1;
            for(int i=0;i<Language.size();++i){
                if(Language.get(i).equals(language)){
                    getIndex=i;
                    break;
                }
            }
            if(getIndex<0){
                for(int i=0;i<Language.size();++i){
                    if(Language.get(i).equals("default")){
                        getIndex=i;
                        break;
                    }
                }
            }
            if(getIndex>=0&&Value.size()>getIndex){
                return Value.get(getIndex);
            }else {
                return "";
            }
        }

        public boolean isInTime(int time){
            for (Integer fixed_time : fixed_time) {
                if (fixed_time == time) {
                    return true;
                }
            }
            return false;
        }

        public boolean isOpen() {
            return open;
        }

        public void setFixed_time(List<Integer> fixed_time) {
            this.fixed_time = fixed_time;
        }

        public void setInterval_time(int interval_time) {
            this.interval_time = interval_time;
        }

        /**
         * As in the other beans, setters store the given list as is, so Language, Value and Title
         * must be kept aligned by the caller.
         */
        public void setLanguage(List<String> language) {
            Language = language;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setTitle(List<String> title) {
            Title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(List<String> value) {
            Value = value;
        }
    }
}
