/*
 * Keeps the list of video tags and a per-language table of on/off flags for video sources, filled
 * from remote configuration strings, saved in a preference store and backed by built-in defaults.
 * loadTags reads a versioned JSON tag list and saves it as one comma-joined string only when its
 * version is newer than the stored one; getTags and getLocalizedTags read that string back.
 * loadSourceSwitches rebuilds the flag table from remote JSON and posts a RefreshWebEvent when the
 * whole table is read, while getSourceSwitches fills an all-enabled default table whenever the
 * table is empty. State is shared through the lazily created singleton and the static preference
 * store.
 */
package app.status;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshWebEvent;

public class VideoTagConfig {

    /**
     * Static, so every instance reads and writes the same saved "version" and "video_tag" entries;
     * each accessor checks it for null and falls back to defaults.
     */
    public static PreferenceStore preferences = new PreferenceStore("videoTagConfig");

    /**
     * Overwritten by each getTags call and by loadTags, so it holds whichever list was produced
     * last.
     */
    public String[] tags;
    /**
     * Outer keys are "en", "in", "hi", "pt" and "default"; each inner map goes from a source key
     * to its enabled flag. getSourceSwitches returns this same map object, so callers see later
     * changes made by loadSourceSwitches.
     */
    public ArrayMap<String, ArrayMap<String, Boolean>> sourceSwitches = new ArrayMap<>();

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static VideoTagConfig instance = new VideoTagConfig();

        public static VideoTagConfig getInstance() {
            return instance;
        }
    }

    public static VideoTagConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The constructor is public, so extra instances can be made; they share the static preferences
     * but get their own tags and sourceSwitches.
     */
    public VideoTagConfig() {
    }

    // Adjusts the stored tag list to the device language
    public static String[] getLocalizedTags() {
        // Starts from the stored or default tags and branches on the device locale's language
        // code. With the defaults Hottest,Love,Funny,Sad,Attitude: "hi" gives
        // Hottest,Love,Funny,Sad,Good morning,Attitude,Punjabi,Hindi,Friendship,Tamil; "in" gives
        // Islamic,Jumma Mubarak,Islamic Dua,Love,Funny,Sad,Attitude,Friendship; any other language
        // leaves them unchanged.
        String[] oldTags = getInstance().getTags();
        String[] newTags = null;
        if ("hi".equals(MApp.getInstance().getResources().getConfiguration().locale.getLanguage())) {
            String[] extraTags = {"Good morning", "Punjabi", "Hindi", "Friendship", "Tamil"};
            // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
            // size and would throw UnsupportedOperationException on add or remove.
            ArrayList<String> results = new ArrayList<>(Arrays.asList(oldTags));
            results.addAll(Arrays.asList(extraTags));

            newTags = new String[results.size()];
            for (int i = 0; i < results.size(); i++) {
                newTags[i] =results.get(i);
            }
            // The swap only happens when the old list ends exactly at index 4 with Attitude, so
            // the first appended tag lands at index 5; with the five defaults this moves Good
            // morning ahead of Attitude.
            if ("Attitude".equals(newTags[4]) && "Good morning".equals(newTags[5])) {
                newTags[4] = "Good morning";
                newTags[5] = "Attitude";
            }
        } else if ("in".equals(MApp.getInstance().getResources().getConfiguration().locale.getLanguage())) {
            ArrayList<String> results = new ArrayList<>(Arrays.asList(oldTags));
            // remove(Object) drops only the first match and does nothing when the tag is absent.
            results.remove("Hottest");
            ArrayList<String> extra = new ArrayList<>();
            extra.add("Islamic");
            extra.add("Jumma Mubarak");
            extra.add("Islamic Dua");
            // Inserting at index 0 puts the three tags at the front in the order they were added.
            results.addAll(0, extra);
            results.add("Friendship");

            newTags = new String[results.size()];
            for (int i = 0; i < results.size(); i++) {
                newTags[i] = results.get(i);
            }
        } else {
            String[] extraTags = {"Good morning", "Punjabi", "Hindi", "Friendship", "Tamil"};
            // removeAll drops every occurrence of each listed tag, so a remote list holding these
            // tags loses them outside the two languages above.
            ArrayList<String> results = new ArrayList<>(Arrays.asList(oldTags));
            //删除存在的元素
            results.removeAll(Arrays.asList(extraTags));
            newTags = new String[results.size()];
            for (int i = 0; i < results.size(); i++) {
                newTags[i] =results.get(i);
            }
        }

        return newTags;
    }

    /**
     * The defaults apply only while the map is empty, either before any remote load or after
     * loadSourceSwitches cleared it and failed at once; any entry left from a remote load is
     * returned as is. Every default flag is true, and the "default" map holds all 25 keys of the
     * four language maps.
     */
    public ArrayMap<String, ArrayMap<String, Boolean>> getSourceSwitches() {
        if (sourceSwitches.isEmpty()) {
            //en
            ArrayMap<String, Boolean> enMap = new ArrayMap<>();
            enMap.put("whatsappstatusvideo", true);
            enMap.put("funnyjunk", true);
            enMap.put("swagvideostatus", true);
            enMap.put("statusvideohub", true);
            enMap.put("whatsapvideostatus", true);
            sourceSwitches.put("en", enMap);

            //in
            ArrayMap<String, Boolean> inMap = new ArrayMap<>();
            inMap.put("videosongstatus", true);
            inMap.put("wsduniya", true);
            inMap.put("crackinfoway", true);
            inMap.put("Video_Status_WA_Indonesia", true);
            inMap.put("Video_Status_Songs", true);
            inMap.put("Status_Video_Wa_Indonesia_Statusku", true);
            inMap.put("Dua_Video_Status", true);
            inMap.put("Islamic_Video", true);
            inMap.put("Islamic_Video_Status_2019", true);
            sourceSwitches.put("in", inMap);

            //hi
            ArrayMap<String, Boolean> hiMap = new ArrayMap<>();
            hiMap.put("whatsapp-status-video", true);
            hiMap.put("mirchistatus", true);
            hiMap.put("beststatusvideo", true);
            hiMap.put("kingvideostatus", true);
            hiMap.put("piemp4", true);
            hiMap.put("sandeepvideos", true);
            hiMap.put("hdvidstatus", true);
            hiMap.put("ALL_Status", true);
            sourceSwitches.put("hi", hiMap);

            //pt
            ArrayMap<String, Boolean> ptMap = new ArrayMap<>();
            ptMap.put("videosdopovo", true);
            ptMap.put("whatstube", true);
            ptMap.put("meuzapzap", true);
            sourceSwitches.put("pt", ptMap);

            //default
            ArrayMap<String, Boolean> defaultMap = new ArrayMap<>();
            defaultMap.put("videosdopovo", true);
            defaultMap.put("whatstube", true);
            defaultMap.put("meuzapzap", true);
            defaultMap.put("whatsappstatusvideo", true);
            defaultMap.put("kingvideostatus", true);
            defaultMap.put("whatsapp-status-video", true);
            defaultMap.put("mirchistatus", true);
            defaultMap.put("beststatusvideo", true);
            defaultMap.put("videosongstatus", true);
            defaultMap.put("swagvideostatus", true);
            defaultMap.put("wsduniya", true);
            defaultMap.put("piemp4", true);
            defaultMap.put("statusvideohub", true);
            defaultMap.put("funnyjunk", true);
            defaultMap.put("crackinfoway", true);
            defaultMap.put("sandeepvideos", true);
            defaultMap.put("whatsapvideostatus", true);
            defaultMap.put("hdvidstatus", true);
            defaultMap.put("Video_Status_WA_Indonesia", true);
            defaultMap.put("Video_Status_Songs", true);
            defaultMap.put("Status_Video_Wa_Indonesia_Statusku", true);
            defaultMap.put("Islamic_Video", true);
            defaultMap.put("Dua_Video_Status", true);
            defaultMap.put("Islamic_Video_Status_2019", true);
            defaultMap.put("ALL_Status", true);
            sourceSwitches.put("default", defaultMap);
        }

        return sourceSwitches;
    }

    /**
     * Reads the store again on every call. A stored string that is empty or has no comma is
     * treated as absent, so a single saved tag such as "Love" yields the five defaults. Any
     * exception while reading also yields the defaults.
     */
    public String[] getTags() {
        try {
            if (TextUtils.isEmpty(getStoredTags()) || !getStoredTags().contains(",")) {
                tags = "Hottest,Love,Funny,Sad,Attitude".split(",");
            } else {
                tags = getStoredTags().split(",");
            }
        } catch (Exception e) {
            tags = "Hottest,Love,Funny,Sad,Attitude".split(",");
        }

        return tags;
    }

    /**
     * Returns 1 when nothing is stored and 0 when the store is null; loadTags only applies a
     * remote list whose version is greater, so with nothing stored the remote version must be at
     * least 2.
     */
    public final int getStoredVersion() {
        return preferences != null ? preferences.getInt(MApp.getAppContext(), "version", 1) : 0;
    }

    /**
     * The default string is the same one getTags and loadTags fall back to.
     */
    public final String getStoredTags() {
        return preferences != null ? preferences.getString(MApp.getAppContext(), "video_tag", "Hottest,Love,Funny,Sad,Attitude") : "Hottest,Love,Funny,Sad,Attitude";
    }

    /**
     * An empty remote string returns early and keeps the current map. Otherwise the map is cleared
     * before parsing, so a missing section or key throws JSONException partway, leaving only the
     * languages already put and posting no event.
     */
    public void loadSourceSwitches() {
        String switchConfig = RemoteConfigManager.getInstance().getTrendStatusSwitch();
        if (TextUtils.isEmpty(switchConfig)) {
            return;
        }
        sourceSwitches.clear();
        try {
            JSONObject object = new JSONObject(switchConfig);
            // Expects the shape
            // {"sourceSwitch":{"en":{...},"in":{...},"hi":{...},"pt":{...},"default":{...}}}, with
            // every listed key present in each section.
            object = object.getJSONObject("sourceSwitch");
            //en
            JSONObject enObject = object.getJSONObject("en");
            ArrayMap<String, Boolean> enMap = new ArrayMap<>();
            enMap.put("whatsappstatusvideo", enObject.getBoolean("whatsappstatusvideo"));
            enMap.put("funnyjunk", enObject.getBoolean("funnyjunk"));
            enMap.put("swagvideostatus", enObject.getBoolean("swagvideostatus"));
            enMap.put("statusvideohub", enObject.getBoolean("statusvideohub"));
            enMap.put("whatsapvideostatus", enObject.getBoolean("whatsapvideostatus"));
            sourceSwitches.put("en", enMap);

            //in
            JSONObject inObject = object.getJSONObject("in");
            ArrayMap<String, Boolean> inMap = new ArrayMap<>();
            inMap.put("videosongstatus", inObject.getBoolean("videosongstatus"));
            inMap.put("wsduniya", inObject.getBoolean("wsduniya"));
            inMap.put("crackinfoway", inObject.getBoolean("crackinfoway"));
            inMap.put("Video_Status_WA_Indonesia", inObject.getBoolean("Video_Status_WA_Indonesia"));
            inMap.put("Video_Status_Songs", inObject.getBoolean("Video_Status_Songs"));
            inMap.put("Status_Video_Wa_Indonesia_Statusku", inObject.getBoolean("Status_Video_Wa_Indonesia_Statusku"));
            inMap.put("Dua_Video_Status", inObject.getBoolean("Dua_Video_Status"));
            inMap.put("Islamic_Video", inObject.getBoolean("Islamic_Video"));
            inMap.put("Islamic_Video_Status_2019", inObject.getBoolean("Islamic_Video_Status_2019"));
            sourceSwitches.put("in", inMap);

            //hi
            JSONObject hiObject = object.getJSONObject("hi");
            ArrayMap<String, Boolean> hiMap = new ArrayMap<>();
            hiMap.put("whatsapp-status-video", hiObject.getBoolean("whatsapp-status-video"));
            hiMap.put("mirchistatus", hiObject.getBoolean("mirchistatus"));
            hiMap.put("beststatusvideo", hiObject.getBoolean("beststatusvideo"));
            hiMap.put("kingvideostatus", hiObject.getBoolean("kingvideostatus"));
            hiMap.put("piemp4", hiObject.getBoolean("piemp4"));
            hiMap.put("hdvidstatus", hiObject.getBoolean("hdvidstatus"));
            hiMap.put("sandeepvideos", hiObject.getBoolean("sandeepvideos"));
            hiMap.put("ALL_Status", hiObject.getBoolean("ALL_Status"));
            sourceSwitches.put("hi", hiMap);

            //pt
            JSONObject ptObject = object.getJSONObject("pt");
            ArrayMap<String, Boolean> ptMap = new ArrayMap<>();
            ptMap.put("videosdopovo", ptObject.getBoolean("videosdopovo"));
            ptMap.put("whatstube", ptObject.getBoolean("whatstube"));
            ptMap.put("meuzapzap", ptObject.getBoolean("meuzapzap"));
            sourceSwitches.put("pt", ptMap);

            //default
            JSONObject defaultObject = object.getJSONObject("default");
            ArrayMap<String, Boolean> defaultMap = new ArrayMap<>();
            defaultMap.put("videosdopovo", defaultObject.getBoolean("videosdopovo"));
            defaultMap.put("whatstube", defaultObject.getBoolean("whatstube"));
            defaultMap.put("meuzapzap", defaultObject.getBoolean("meuzapzap"));
            defaultMap.put("whatsappstatusvideo", defaultObject.getBoolean("whatsappstatusvideo"));
            defaultMap.put("kingvideostatus", defaultObject.getBoolean("kingvideostatus"));
            defaultMap.put("whatsapp-status-video", defaultObject.getBoolean("whatsapp-status-video"));
            defaultMap.put("mirchistatus", defaultObject.getBoolean("mirchistatus"));
            defaultMap.put("beststatusvideo", defaultObject.getBoolean("beststatusvideo"));
            defaultMap.put("videosongstatus", defaultObject.getBoolean("videosongstatus"));
            defaultMap.put("swagvideostatus", defaultObject.getBoolean("swagvideostatus"));
            defaultMap.put("wsduniya", defaultObject.getBoolean("wsduniya"));
            defaultMap.put("piemp4", defaultObject.getBoolean("piemp4"));
            defaultMap.put("statusvideohub", defaultObject.getBoolean("statusvideohub"));
            defaultMap.put("funnyjunk", defaultObject.getBoolean("funnyjunk"));
            defaultMap.put("crackinfoway", defaultObject.getBoolean("crackinfoway"));
            defaultMap.put("sandeepvideos", defaultObject.getBoolean("sandeepvideos"));
            defaultMap.put("whatsapvideostatus", defaultObject.getBoolean("whatsapvideostatus"));
            defaultMap.put("hdvidstatus", defaultObject.getBoolean("hdvidstatus"));
            defaultMap.put("Video_Status_WA_Indonesia", defaultObject.getBoolean("Video_Status_WA_Indonesia"));
            defaultMap.put("Video_Status_Songs", defaultObject.getBoolean("Video_Status_Songs"));
            defaultMap.put("Status_Video_Wa_Indonesia_Statusku", defaultObject.getBoolean("Status_Video_Wa_Indonesia_Statusku"));
            defaultMap.put("Islamic_Video", defaultObject.getBoolean("Islamic_Video"));
            defaultMap.put("Dua_Video_Status", defaultObject.getBoolean("Dua_Video_Status"));
            defaultMap.put("Islamic_Video_Status_2019", defaultObject.getBoolean("Islamic_Video_Status_2019"));
            defaultMap.put("ALL_Status", defaultObject.getBoolean("ALL_Status"));
            sourceSwitches.put("default", defaultMap);
            // Posted only after all five sections were read, so subscribers refresh once against
            // the complete table.
            EventBus.getDefault().post(new RefreshWebEvent());
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"version":n,"tag":[...]}. Example: stored version 1 and remote
     * {"version":3,"tag":["A","B"]} sets tags to A,B, saves "A,B" and then saves version 3. A
     * missing version or tag array throws JSONException, which is caught and leaves tags as they
     * were.
     */
    public void loadTags() {
        String tagConfig = RemoteConfigManager.getInstance().getVideoTagConfig();
        if (TextUtils.isEmpty(tagConfig)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(tagConfig);
            int version = object.getInt("version");
            // When the remote version is not newer, the stored list is loaded by the same rule
            // getTags uses.
            if (getStoredVersion() < version) {
                StringBuilder builder = new StringBuilder();
                JSONArray array = object.getJSONArray("tag");
                // An empty array gives an empty tags array and saves an empty string; later
                // getTags calls then return the five defaults.
                tags = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    String tag = array.getString(i);
                    tags[i] = tag;
                    // Commas go only between elements, so there is no trailing comma; a tag that
                    // itself holds a comma is split into two when read back.
                    if (i == array.length()-1) {
                        builder.append(tag);
                    } else{
                        builder.append(tag);
                        builder.append(",");
                    }
                }
                // Tags are saved before the version, so within this call a version is written only
                // after its tags.
                storeTags(builder.toString());
                storeVersion(version);
            } else {
                if (TextUtils.isEmpty(getStoredTags()) || !getStoredTags().contains(",")) {
                    tags = "Hottest,Love,Funny,Sad,Attitude".split(",");
                } else {
                    tags = getStoredTags().split(",");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the store is null, so getStoredVersion keeps returning 0 in that case.
     */
    public final void storeVersion(int version) {
        if (preferences != null) preferences.putInt(MApp.getAppContext(), "version", version);
    }

    /**
     * Saves the whole list as one comma-joined string; like storeVersion it does nothing when the
     * store is null.
     */
    public final void storeTags(String tags) {
        if (preferences != null) preferences.putString(MApp.getAppContext(), "video_tag", tags);
    }
}
