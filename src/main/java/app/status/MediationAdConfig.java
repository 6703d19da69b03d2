/*
 * Keeps a local table of mediation ad IDs in step with the "Ads_Mediation" remote-config string.
 * refresh defers parseAndStoreAds, which replaces every MediationAdInfo row only when the JSON
 * "version" is higher than the one kept in the "mediationAdsConfig" preferences, which starts at
 * 0.
 */
package app.status;

import android.text.TextUtils;

import app.prefs.PreferenceStore;

import app.share.TaskRunner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.model.MediationAdInfo;

public class MediationAdConfig {
    public static PreferenceStore mediationConfigStore = new PreferenceStore("mediationAdsConfig");

    public static MediationAdConfig getInstance() {
        return MediationHolder.getInstance();
    }

    /**
     * Example: a stored 2 and a remote version of 3 deletes all rows, saves 3, then saves one row
     * per string in adList, while version 3 again does nothing. A JSON error before the delete
     * changes nothing; one during the inserts leaves 3 saved, so the rows are not rebuilt for that
     * version.
     */
    private void parseAndStoreAds() {
        String adsMediationConfig = RemoteConfigManager.getInstance().getAdsMediationConfig();
        if (!TextUtils.isEmpty(adsMediationConfig)) {
            try {
                JSONObject config = new JSONObject(adsMediationConfig);
                int version = config.getInt("version");
                if (getStoredVersion() < version) {
                    JSONArray adList = config.getJSONArray("adList");
                    LitePal.deleteAll(MediationAdInfo.class, new String[0]);
                    saveVersion(version);
                    if (adList != null && adList.length() > 0) {
                        for (int i = 0; i < adList.length(); i++) {
                            MediationAdInfo mediationAdInfo = new MediationAdInfo();
                            mediationAdInfo.setAdId(adList.getString(i));
                            mediationAdInfo.save();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final int getStoredVersion() {
        if (mediationConfigStore != null) {
            return mediationConfigStore.getInt(MApp.getAppContext(), "version", 0);
        }
        return 0;
    }

    /**
     * The deferred task reads the config string from RemoteConfigManager when it runs, so the
     * value must already be assigned by then.
     */
    public void refresh() {
        TaskRunner.getDeferredManager().when(new Runnable() {
            public void run() {
                MediationAdConfig.this.parseAndStoreAds();
            }
        });
    }

    public final void saveVersion(int version) {
        if (mediationConfigStore != null) {
            mediationConfigStore.putInt(MApp.getAppContext(), "version", version);
        }
    }

    public static class MediationHolder {
        public static MediationAdConfig instance = new MediationAdConfig();

        public static MediationAdConfig getInstance() {
            return instance;
        }
    }
}
