/*
 * Checks that AdManager.show displays no interstitial while AdPrefs.enabled is false, even when a
 * loaded ad reports ready and no callback is given. A subclassed MaxInterstitialAd records any
 * showAd call in a flag.
 */
package app.ads;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdManagerTest {

    @Test
    public void adsSwitchedOffShowNothingEvenWithoutACallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous subclass set the flag.
        boolean[] shown = {false};
        MaxInterstitialAd ready = new MaxInterstitialAd("unit", activity) {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void showAd() {
                shown[0] = true;
            }
        };
        AdManager manager = new AdManager();
        // The manager's fields are filled directly, so "unit" is both a known unit id and a
        // loaded, ready ad.
        manager.application = activity.getApplication();
        manager.adUnitIds.add("unit");
        manager.loadedAds.put("unit", ready);
        AdPrefs.enabled = false; // as for a VIP user
        try {
            // The callback is null, so show must not call into it.
            manager.show(activity, "download_trend", null);
        } finally {
            // Restoring the static flag in finally keeps other tests from running with ads off.
            AdPrefs.enabled = true;
        }
        assertFalse(shown[0]);
    }
}
