/*
 * Checks that ShareUtils.shareMultipleToWhatsApp starts one ACTION_SEND_MULTIPLE intent aimed at
 * the com.whatsapp package, carrying the URIs and text it was given. The shadow package manager is
 * first told that a picker activity in that package handles such intents, and the next started
 * activity is then read back.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void sharesSelectedStatusesToWhatsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        // Registers the activity and an ACTION_SEND_MULTIPLE filter with the default category and
        // any data type, so an intent for that package resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse("content://xdt.statussaver.downloadstatus.savestatus.FileProvider/status/a.jpg"));

        ShareUtils.shareMultipleToWhatsApp(app, uris, "hi");

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The stream extra holds the same URI list, compared by equality.
        assertEquals(uris, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
