/*
 * Checks the image editor's text dialog. A default dialog collects typed text, a picked colour and
 * a picked font, hands all three to its listener on done and closes itself. A dialog created for
 * existing text starts with that text's typeface and returns it. The listener copies its arguments
 * into arrays the asserts read. The main looper is idled after creation so the fragment's view
 * exists, and after done so its dismissal has run.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xdt.statussaver.downloadstatus.savestatus.R;

/** The image editor's text tool (EditImageActivity: FontInputDialog.createDefault(...).setListener(...)). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FontInputDialogTest {

    @Test
    public void textWithPickedColourAndFontGoesToTheListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Slots 0, 1 and 2 take the text, the colour and the typeface.
        Object[] got = new Object[3];
        FontInputDialog dialog = FontInputDialog.createDefault(activity);
        dialog.setListener((text, color, typeface) -> {
            got[0] = text;
            got[1] = color;
            got[2] = typeface;
        });
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        assertNotNull(root);
        RecyclerView fonts = root.findViewById(R.id.font_recycle_view);
        RecyclerView colors = root.findViewById(R.id.add_text_color_picker_recycler_view);
        // The recyclers are measured and laid out by hand so their view holders exist for
        // findViewHolderForAdapterPosition.
        fonts.measure(0, 0);
        fonts.layout(0, 0, 1000, 200);
        colors.measure(0, 0);
        colors.layout(0, 0, 1000, 100);
        // The fonts in assets/fonts are listed.
        assertEquals(3, fonts.getAdapter().getItemCount());
        // Position 1 is clicked in each list; for fonts the click goes to the font_preview view
        // inside the row.
        fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.font_preview).performClick();
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        EditText input = root.findViewById(R.id.add_text_edit_text);
        input.setText("Hello");
        // The typeface is read after the pick, so the test checks both that the pick changed the
        // field and that this same object reaches the listener.
        Typeface picked = input.getTypeface();
        assertNotSame(Typeface.DEFAULT, picked);
        root.findViewById(R.id.add_text_done_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", got[0]);
        // Position 1 of the colour list is expected to be color_blue.
        assertEquals(activity.getColor(R.color.color_blue), got[1]);
        assertSame(picked, got[2]);
        // isAdded false shows the done click removed the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void editingStyledTextKeepsItsFont() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Object[] got = new Object[1];
        // create is given text, a colour and MONOSPACE, the path for editing text that already has
        // a style.
        FontInputDialog dialog = FontInputDialog.create(activity, "Styled", activity.getColor(R.color.color_blue), Typeface.MONOSPACE);
        dialog.setListener((text, color, typeface) -> got[0] = typeface);
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        assertSame(Typeface.MONOSPACE, ((EditText) root.findViewById(R.id.add_text_edit_text)).getTypeface());
        root.findViewById(R.id.add_text_done_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Typeface.MONOSPACE, got[0]);
    }
}
