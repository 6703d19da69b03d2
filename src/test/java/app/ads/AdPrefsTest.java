package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.DateFormatter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdPrefsTest {

    @Test
    public void dailyCapStopsInterstitialsUntilTheNextDay() {
        Context context = RuntimeEnvironment.getApplication();
        // A count left from an earlier day, with no day key ever stored: the start resets it.
        AdPrefs.prefs.putInt(context, "ad_show_count", AdPrefs.maxShowsPerDay);
        AdPrefs.resetDailyCountIfNeeded(context);
        // After the reset, maxShowsPerDay shows are allowed and the next one is refused.
        for (int i = 0; i < AdPrefs.maxShowsPerDay; i++) {
            assertTrue(AdPrefs.canShowAds(context));
            AdPrefs.incrementShowCount(context);
        }
        assertFalse(AdPrefs.canShowAds(context));
        // A reset on the same day leaves the cap in place.
        AdPrefs.resetDailyCountIfNeeded(context);
        assertFalse(AdPrefs.canShowAds(context));

        // The day key stored at the last reset is yesterday's: the next start resets the count.
        AdPrefs.prefs.putString(context, "current_date", DateFormatter.format(System.currentTimeMillis() - 86_400_000L));
        // 86,400,000 ms is 24 hours, so the stored key is yesterday's date.
        AdPrefs.resetDailyCountIfNeeded(context);
        assertTrue(AdPrefs.canShowAds(context));
    }
}
