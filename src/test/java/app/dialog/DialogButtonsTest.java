/*
 * Builds the app's dialogs with the calls their callers make and drives them on the main looper.
 * Each test checks when buttons are enabled, which listener fires and how often, and whether the
 * dialog closes. Timed behaviour is tested by advancing the looper clock with idle, so delays pass
 * without real waiting. Some listeners only count clicks, so any dismissal asserted after them
 * comes from the dialog itself.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * The app's dialogs, built with the calls their real callers make (DownloadFragment/TrendsFragment,
 * TrendsAdapter, StatusListFragment, MainActivity), and their buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogButtonsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // idleFor moves the looper clock forward by the given time and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countdownDismissesAfterItsDelayAndCallsListenerOnce() {
        // One-element arrays let the lambdas change counters the test reads.
        int[] calls = {0};
        // As DownloadFragment / TrendsFragment share: a 1 s "preparing" sheet, then the share.
        CountdownDialog dialog = new CountdownDialog(activity, R.style.CountDialog)
                .setAutoDismissMillis(1000)
                .setMessage(activity.getString(R.string.status_file_prepare))
                .setDismissListener(() -> calls[0]++);
        dialog.setup();
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.status_file_prepare),
                ((TextView) dialog.findViewById(R.id.countdown_message)).getText().toString());
        // 500 ms is short of the 1000 ms delay, so the dialog is still up and the listener has not
        // run.
        idle(500);
        assertTrue(dialog.isShowing());
        assertEquals(0, calls[0]);
        // 500 + 600 = 1100 ms, past the delay, so the dialog has closed and the listener has run
        // once.
        idle(600);
        assertFalse(dialog.isShowing());
        assertEquals(1, calls[0]);
        // The caller's onStop dismiss after that does not run the chain again.
        dialog.dismiss();
        // Still one call: a later dismiss does not run the listener again.
        assertEquals(1, calls[0]);
    }

    @Test
    public void mobileDataConfirmContinuesAndItsCheckboxTurnsTheHintOff() {
        // The calls TrendsAdapter.showConfirmDialog makes.
        boolean[] positive = {false};
        boolean[] checked = {false};
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog);
        dialog.setTitleText(activity.getString(R.string.use_mobile_network_hint_title))
                .setMessage(activity.getString(R.string.use_mobile_network_hint_message))
                .setShowCheckbox(true)
                .setPositiveText(activity.getString(R.string.use_mobile_network_hint_button_continue))
                .setPositiveListener((dlg, view) -> { positive[0] = true; dlg.dismiss(); })
                .setNegativeListener((dlg, view) -> { })
                .setCheckedListener(isChecked -> checked[0] = isChecked)
                .setup();
        dialog.show();
        // The checkbox is a RadioButton, so a click checks it; clicking a RadioButton that is
        // already checked does not uncheck it.
        RadioButton checkBox = dialog.findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, checkBox.getVisibility());
        // No negative text: that button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        checkBox.performClick();
        assertTrue(checked[0]);
        // The positive listener dismisses the dialog itself, which the final assert relies on.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(positive[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadDialogOkOnlyOnceFinished() {
        int[] clicks = {0};
        // TrendsFragment.showDownloadDialog while the video still downloads.
        DownloadDialog dialog = new DownloadDialog(activity, R.style.CountDialog)
                .setFinished(false)
                .setTitle(activity.getString(R.string.downloading_title))
                .setMessage(activity.getString(R.string.downloading_content))
                .setListener(v -> clicks[0]++);
        // This dialog is prepared with createView, while the others use setup.
        dialog.createView();
        dialog.show();
        TextView button = dialog.findViewById(R.id.tv_btn);
        // While the download is unfinished, the button is disabled and the spinner is visible.
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_circular).getVisibility());
        // The download ends: TrendsFragment reuses the dialog with the done title.
        dialog.setFinished(true).setTitle(activity.getString(R.string.down_load_success_title));
        // Calling setFinished and setTitle on the showing dialog updates its views in place:
        // title, button state, OK text and done icon.
        assertEquals(activity.getString(R.string.down_load_success_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(button.isEnabled());
        assertEquals(activity.getString(R.string.cln_ok), button.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_done).getVisibility());
        button.performClick();
        assertEquals(1, clicks[0]);
        // The listener only counts, so the dialog closes itself after the click.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingPromptUnlocksOkAfterItsWait() {
        int[] clicks = {0};
        // StatusListFragment's enter dialog: counting style, OK locked until loading is done.
        LoadingDialog dialog = new LoadingDialog(activity, R.style.CountDialog)
                .setCompleted(false)
                .setTitleText(activity.getString(R.string.pre_interstitial_first_dialog_title))
                .setMessage(activity.getString(R.string.pre_interstitial_first_dialog_txt))
                .setClickListener(v -> clicks[0]++);
        dialog.setup();
        dialog.show();
        TextView ok = dialog.findViewById(R.id.ok);
        assertFalse(ok.isEnabled());
        // No ad loaded: 5 s, then 3 s more.
        idle(8100);
        // 8100 ms covers the 5 s and 3 s waits with 100 ms to spare.
        assertTrue(ok.isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.done).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar).getVisibility());
        ok.performClick();
        assertEquals(1, clicks[0]);
        // As with the download dialog, the click listener only counts; closing is the dialog's own
        // doing.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingSubmitNeedsAStarAndCloseDismisses() {
        int[] submitted = {-1};
        boolean[] closed = {false};
        // MainActivity.showPraiseIfNeeded.
        RatingDialog dialog = new RatingDialog(activity, R.style.CountDialog)
                .setSubmitListener((dlg, view, rating) -> submitted[0] = rating)
                .setCloseListener((dlg, view) -> closed[0] = true);
        dialog.setup();
        dialog.show();
        View submit = dialog.findViewById(R.id.submit);
        // With zero stars, submit stays disabled; setting four stars enables it.
        assertFalse(submit.isEnabled());
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(4);
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(4, submitted[0]);
        // Submitting reports the rating but leaves the dialog open; only the close button
        // dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.export_close).performClick();
        assertTrue(closed[0]);
        // The close listener only sets a flag, so this dismissal also comes from the dialog
        // itself.
        assertFalse(dialog.isShowing());
    }
}
