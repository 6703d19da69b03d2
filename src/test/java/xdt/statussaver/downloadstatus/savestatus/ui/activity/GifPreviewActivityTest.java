/*
 * Opens the GIF viewer through Navigator the way the GIF list does, with every OkHttp call
 * answered in-process by a Robolectric shadow of RealCall. The shadow answers the related-GIFs URL
 * for id cat1 with two entries and every other URL with an empty body. The test then checks that
 * both entries reach the related list. It also checks that tapping the second entry starts a new
 * viewer that shows its title.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.share.Navigator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.GifInfo;

/** The GIF viewer lists the GIFs Giphy relates to the open one, from Giphy's reply; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = GifPreviewActivityTest.GiphyReply.class, instrumentedPackages = "okhttp3")
public class GifPreviewActivityTest {

    /** Giphy here: an OkHttp call is answered with the reply that the test serves for its URL. */
    @Implements(className = "okhttp3.RealCall")
    public static class GiphyReply {
        @RealObject
        Object call;

        /**
         * The replaced enqueue delivers the response on the calling thread before it returns, so
         * no network or background thread is involved.
         */
        @Implementation
        protected void enqueue(Callback callback) throws Exception {
            Call real = (Call) call;
            String url = real.request().url().toString();
            // Only a URL that starts with the related endpoint for gif_id cat1, followed by more
            // query parameters, gets the two-item list. Any other request, such as an image fetch,
            // gets a 200 reply with an empty body.
            String body = url.startsWith("https://api.giphy.com/v1/gifs/related?gif_id=cat1&")
                    ? "{\"data\":[" + gif("rel1", "Dancing") + "," + gif("rel2", "Waving") + "]}" : "";
            callback.onResponse(real, new Response.Builder().request(real.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(MediaType.get("application/json"), body)).build());
        }

        private static String gif(String id, String title) {
            // Builds one GIF entry as JSON: an id, a title, and an original image with its url and
            // with width 200 and height 150 given as strings.
            return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"images\":{\"original\":"
                    + "{\"url\":\"https://media.giphy.com/media/" + id + "/giphy.gif\",\"width\":\"200\",\"height\":\"150\"}}}";
        }
    }

    @Test
    public void showsTheRelatedGifsAndATapOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GifInfo gif = new GifInfo();
        gif.setId("cat1");
        gif.setTitle("Cat");
        gif.setGifUrl("https://media.giphy.com/media/cat1/giphy.gif");
        Bundle extras = new Bundle();
        extras.putParcelable("gif_info", gif);
        // As GifFragment opens it.
        Navigator.openGifPreview(Robolectric.buildActivity(android.app.Activity.class).setup().get(), extras);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The opening call may start other activities before the viewer, so the loop skips intents
        // until one targets GifPreviewActivity.
        while (!GifPreviewActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        GifPreviewActivity viewer = Robolectric.buildActivity(GifPreviewActivity.class, intent).setup().get();
        // With the looper paused, idling runs the posted main-thread work, including the list
        // update from the reply.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView related = viewer.findViewById(R.id.gif_related);
        assertEquals(2, related.getAdapter().getItemCount());

        // The clock moves two seconds on before the tap, as the player test does to wait out
        // SafeClickListener.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Position 1 holds rel2, the second entry of the reply, so the viewer it starts shows the
        // title Waving.
        related.findViewHolderForAdapterPosition(1).itemView.performClick();
        GifPreviewActivity next = Robolectric.buildActivity(GifPreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Waving", ((TextView) next.findViewById(R.id.gif_title)).getText().toString());
    }
}
