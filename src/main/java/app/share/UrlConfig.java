/*
 * Returns the "url" of the object under the given key in the remote config user-group JSON, or the
 * "default" object's url when the key or its url is missing. Empty config, unparsable JSON or a
 * missing default url gives null, since the default is read first.
 * {"default":{"url":"a"},"x":{"url":"b"}} gives b for "x", a for "y".
 */
package app.share;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.status.RemoteConfigManager;

public class UrlConfig {

    public static String getUrl(String key) {
        JSONObject jsonObject;
        String userGroup = RemoteConfigManager.getInstance().getUserGroup();
        if (TextUtils.isEmpty(userGroup)) {
            return null;
        }

        try {
            jsonObject = new JSONObject(userGroup);
            String defaultValue = jsonObject.getJSONObject("default").getString("url");
            try {
                return jsonObject.getJSONObject(key).getString("url");
            } catch (JSONException exception) {
                return defaultValue;
            }
        } catch (Exception ex) {
            return null;
        }

    }
}
