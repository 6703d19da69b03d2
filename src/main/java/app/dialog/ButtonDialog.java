/*
 * Shows a centred popup with a single button and hands the popup itself to a caller-supplied
 * callback when that button is tapped. The constructor inflates the single-button layout, centres
 * it, stores the callback and then wires the button. Taps go through SafeClickListener's throttled
 * handler.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import app.share.SafeClickListener;
import razerdp.basepopup.BasePopupWindow;
import xdt.statussaver.downloadstatus.savestatus.R;

public class ButtonDialog extends BasePopupWindow {
    public final ClickListener listener;

    public View createContentView() {
        return createPopupById(R.layout.dialog_single_button);
    }

    public final void bindButton() {
        Button button = findViewById(R.id.sin_but_tv);
        button.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Passes the popup rather than the tapped view, so the callback can act on the
                // window it came from.
                listener.onClickListener(ButtonDialog.this);
            }
        });
    }

    public ButtonDialog(Context context, ClickListener listener) {
        super(context);
        setContentView(createContentView());
        setPopupGravity(Gravity.CENTER);
        this.listener = listener;
        // Runs after setContentView because findViewById looks up the button in the content view
        // set above.
        bindButton();
    }

    public interface ClickListener {
        void onClickListener(BasePopupWindow dialog);
    }
}
