/*
 * Fetches GIF metadata from the Giphy REST API and returns it through a GifLoadListener. One
 * shared instance is reached through getInstance, which reads the static field of the nested
 * holder class. Each fetch builds a new OkHttpClient and enqueues an asynchronous GET. The
 * callback parses the "data" array into GifInfo objects that hold the id, the title and the
 * original rendition's URL, width and height. Callbacks run on OkHttp's background threads, not
 * the caller's. On a network or parse failure, the listener gets onLoadStart instead of
 * onFinished.
 */
package app.scrape.sources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.listener.GifLoadListener;

import app.share.LogUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xdt.statussaver.downloadstatus.savestatus.model.GifInfo;

public class GiphyGifFetcher {

    /**
     * The constructor is private, so the holder's field is the only place an instance is made.
     */
    private GiphyGifFetcher() {
    }

    public static class GifFetcherHolder {
        /**
         * Created when GifFetcherHolder is first initialized, which happens on the first
         * getInstance call; the field is public and not final, so other code can reassign it.
         */
        public static GiphyGifFetcher instance = new GiphyGifFetcher();

        public static GiphyGifFetcher get() {
            return instance;
        }
    }

    public static GiphyGifFetcher getInstance() {
        return GifFetcherHolder.get();
    }

    /**
     * Returns at once and delivers up to 50 trending GIFs later; a null listener is allowed and
     * simply receives nothing.
     */
    public void fetchTrending(final GifLoadListener listener) {
        LogUtils.log("FetchGifUtil", "start fetchGifData");
        String url = "https://api.giphy.com/v1/gifs/trending?type=gifs&limit=50&api_key=YOUR_GIPHY_API_KEY&pingback_id=YOUR_PINGBACK_ID";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                LogUtils.log("FetchGifUtil", "onFailure:" + e.getLocalizedMessage());
                if (listener != null) listener.onLoadStart();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                try {
                    // string() reads the whole body and closes it, so it can be read only once.
                    String res = response.body().string();
                    LogUtils.log("FetchGifUtil", "onResponse:" + res);
                    JSONObject object = new JSONObject(res);
                    JSONArray array = object.getJSONArray("data");
                    List<GifInfo> data = new ArrayList<>();
                    for (int n = 0; n < array.length(); n++) {
                        JSONObject gifObject = array.getJSONObject(n);
                        GifInfo info = new GifInfo();
                        String id = gifObject.optString("id");
                        String title = gifObject.optString("title");
                        // getJSONObject, getString and getInt throw JSONException when a key is
                        // missing, so one malformed entry discards the whole list, whereas
                        // optString gives "" for a missing id or title.
                        JSONObject imagesObject = gifObject.getJSONObject("images");
                        JSONObject original = imagesObject.getJSONObject("original");
                        String url = original.getString("url");
                        int width = original.getInt("width");
                        int height = original.getInt("height");
                        info.setId(id);
                        info.setTitle(title);
                        info.setGifUrl(url);
                        info.setWidth(width);
                        info.setHeight(height);
                        data.add(info);
                    }
                    if (listener != null) listener.onFinished(data);
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                    LogUtils.log("FetchGifUtil", "onResponse:" + e.getLocalizedMessage());
                    if (listener != null) listener.onLoadStart();
                }
            }
        });
    }

    /**
     * Unlike fetchTrending, this calls the listener without a null check, so the listener must be
     * non-null.
     */
    public void fetchRelated(String id, final GifLoadListener listener) {
        // The id is substituted into the query string as given, through %s.
        String url = String.format("https://api.giphy.com/v1/gifs/related?gif_id=%s&offset=0&api_key=YOUR_GIPHY_API_KEY&pingback_id=YOUR_PINGBACK_ID", id);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                listener.onLoadStart();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                try {
                    String res = response.body().string();
                    JSONObject object = new JSONObject(res);
                    JSONArray array = object.getJSONArray("data");
                    List<GifInfo> data = new ArrayList<>();
                    for (int n = 0; n < array.length(); n++) {
                        JSONObject gifObject = array.getJSONObject(n);
                        GifInfo info = new GifInfo();
                        String id = gifObject.optString("id");
                        String title = gifObject.optString("title");
                        JSONObject imagesObject = gifObject.getJSONObject("images");
                        JSONObject original = imagesObject.getJSONObject("original");
                        String url = original.getString("url");
                        int width = original.getInt("width");
                        int height = original.getInt("height");
                        info.setId(id);
                        info.setTitle(title);
                        info.setGifUrl(url);
                        info.setWidth(width);
                        info.setHeight(height);
                        data.add(info);
                    }
                    listener.onFinished(data);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    listener.onLoadStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onLoadStart();
                }
            }
        });
    }
}
