/*
 * Builds the consent dialog, the new-statuses prompt and the settings prompt on a Robolectric
 * activity, clicks their buttons, and checks which activities start and when each dialog closes.
 * The click helper advances the system clock by a second before each click, then drains the main
 * looper so posted work has run before the asserts.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.PrivacyPolicyActivity;

/**
 * The consent dialog (MainActivity.showStatement), the "new statuses" prompt
 * (StatusListFragment.showAdDialog) and the settings prompt (MainActivity), as their callers build them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentAndPromptDialogsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void click(View view) {
        // Advancing the clock keeps consecutive clicks a second apart in time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        // Idling runs work posted by the click, such as a dismiss or an activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentOpensThePolicyAndOnlyAgreeClosesIt() {
        int[] agreed = {0};
        PolicyDialog dialog = new PolicyDialog(activity, R.style.CountDialog);
        // The listener is set before setup, which is called before show.
        dialog.setConfirmListener(v -> agreed[0]++).setup();
        dialog.show();
        click(dialog.findViewById(R.id.privacy_policy));
        // The policy link's intent is read from the application's shadow, not the activity's.
        Intent policy = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(dialog.isShowing());
        // Neither the policy link nor a back press closes the dialog; only the agree button does,
        // and it calls the listener exactly once.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.positiveButton));
        assertEquals(1, agreed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newStatusesPromptRightButtonRunsTheCallerAction() {
        int[] actions = {0};
        // The callback receives the dialog and dismisses it itself, so the closed state checked at
        // the end comes from this callback.
        NewStatusesDialog dialog = new NewStatusesDialog(activity, d -> {
            actions[0]++;
            d.dismiss();
        });
        dialog.setContent("3 new statuses", "Tap to see them", false);
        dialog.show();
        assertEquals("3 new statuses", ((TextView) dialog.findViewById(R.id.config_title)).getText().toString());
        assertEquals("Tap to see them", ((TextView) dialog.findViewById(R.id.config_message)).getText().toString());
        // The right-hand button shows the retry string, which the caller never sets.
        assertEquals(activity.getString(R.string.retry), ((TextView) dialog.findViewById(R.id.positiveText)).getText().toString());
        click(dialog.findViewById(R.id.positiveText));
        assertEquals(1, actions[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsPromptOkOpensAppSettings() {
        // A system settings app that answers the app-details intent.
        ResolveInfo settingsApp = new ResolveInfo();
        // The ResolveInfo is registered for exactly the app-details intent for this package, so
        // that intent resolves in the shadow package manager.
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.AppDetails";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())), settingsApp);
        SettingsPromptDialog dialog = new SettingsPromptDialog(activity);
        dialog.showPopupWindow();
        // Idling lets any work posted while showing finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_ok));
        assertFalse(dialog.isShowing());
        // This intent comes from the activity's shadow, unlike the policy link's.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
