/*
 * Runs two popup dialogs under Robolectric inside a bare AppCompatActivity. For each one, it
 * checks that clicking the popup's button passes that same popup to the callback given at
 * construction, and that the callback then dismisses it. After each show and each click, the main
 * looper is idled so the posted show and dismiss work has run before the asserts.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import razerdp.basepopup.BasePopupWindow;
import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * The BasePopup dialogs as their callers open them: the share popup over a trend row
 * (TrendsAdapter.showPopupMenu) and the user-group popup (MainActivity.showUserGroupIfNeeded).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupDialogsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so the popups have a
        // window to attach to.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void sharePopupOverTrendRowHandsItselfToTheShareAction() {
        FrameLayout row = new FrameLayout(activity);
        View shareButton = new View(activity);
        // The share button gets a 100 by 100 size inside the row and becomes the anchor the popup
        // is shown against.
        row.addView(shareButton, 100, 100);
        activity.setContentView(row);
        // Lets the content view attach before the popup is anchored to the button.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the lambda record the popup it is handed, since a lambda can
        // only capture effectively final locals.
        BasePopupWindow[] got = {null};
        BasePopupWindow popup = new ShareBottomSheet(shareButton.getContext(), shown -> {
            got[0] = shown;
            shown.dismiss();
        });
        popup.setOffsetY(-popup.getHeight() / 2);
        popup.setPopupGravity(48);
        popup.showPopupWindow(shareButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.do_not_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks identity: the callback must receive this very popup object.
        assertSame(popup, got[0]);
        assertFalse(popup.isShowing());
    }

    @Test
    public void userGroupPopupButtonCallsBackWithThePopup() {
        // Same one-element array holder, here for the dialog passed to the button callback.
        BasePopupWindow[] got = {null};
        ButtonDialog dialog = new ButtonDialog(activity, cb -> {
            got[0] = cb;
            cb.dismiss();
        });
        dialog.showPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sin_but_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, got[0]);
        assertFalse(dialog.isShowing());
    }
}
