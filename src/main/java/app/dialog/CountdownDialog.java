/*
 * Bottom sheet that shows one message and can close itself after autoDismissMillis, using a
 * runnable posted through TaskRunner's main handler. setup() must run before show() so the message
 * view exists. Back press and outside taps are both disabled, so the sheet closes only through
 * dismiss(), called directly or by the timer.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.share.TaskRunner;
import xdt.statussaver.downloadstatus.savestatus.R;

public class CountdownDialog extends BottomSheetDialog {
    public TextView messageView;
    /**
     * -1 means no timer. Any other value, including 0, schedules a dismiss each time the sheet is
     * shown.
     */
    public long autoDismissMillis = -1;
    public String message;

    public DismissListener dismissListener;
    /**
     * Kept as a single instance so dismiss() can remove exactly this pending callback.
     */
    public final Runnable autoDismiss = this::dismiss;

    public CountdownDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setup() {
        this.setContentView(R.layout.dialog_countdown);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.messageView = this.findViewById(R.id.countdown_message);
        // The message is copied into the view only here, so setMessage after setup() does not
        // change the text.
        this.messageView.setText(this.message);
    }

    public CountdownDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CountdownDialog setAutoDismissMillis(long autoDismissMillis) {
        this.autoDismissMillis = autoDismissMillis;
        return this;
    }

    public CountdownDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * The listener runs when a showing sheet is dismissed, before it closes; a second call does
     * not run it again. A pending delayed dismiss is dropped, so it cannot close a later showing.
     */
    @Override
    public void dismiss() {
        TaskRunner.mainHandler.removeCallbacks(this.autoDismiss);
        if (this.dismissListener != null && this.isShowing()) {
            this.dismissListener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Auto dismiss.
        if (this.autoDismissMillis != -1) {
            // The delay is counted from the end of show(), and every show() posts a fresh timer.
            TaskRunner.runDelayed(this.autoDismissMillis, this.autoDismiss);
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
