/*
 * Holds static app settings: a build type, a server base URL built from it once at class load, and
 * stat keys.
 */
package app.model.tool;

public class AppConfig {

    public static String buildType = "release";

    /**
     * 应用自有服务器地址
     */
    public static final String baseUrl = "https://cdn.example/assets/" + buildType + "/v2/";

    public static final class StatKeys {
        public static final String[] statKeys = new String[]{"shareNum", "watchNum", "downloadNum"};
    }
}
