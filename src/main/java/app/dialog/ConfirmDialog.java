/*
 * Shows a modal confirmation with a title, a message, up to two buttons and an optional check box.
 * Each part is hidden when its text is empty; the box is hidden when showCheckbox is false.
 * Callers fill the fields through the chained setters and then call setup(), which inflates the
 * layout and runs bindViews. bindViews reads each field once, so values set after setup() never
 * reach the views. Button and box events pass through private handlers to the optional listeners.
 * Only the negative path dismisses the dialog itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * Confirmation dialog with optional title, message, buttons and checkbox.
 */
public class ConfirmDialog extends Dialog {
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public PositiveListener positiveListener;
    public NegativeListener negativeListener;
    public CheckedListener checkedListener;
    /**
     * Assigned in bindViews, so it is null before setup(). Each button listener receives its
     * container, not the inner text view.
     */
    public RelativeLayout positiveButton;
    public RelativeLayout negativeButton;
    /**
     * Read only in bindViews, so it must be set before setup() to take effect.
     */
    public boolean showCheckbox = false;

    public ConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.checkedListener != null) {
            this.checkedListener.onChecked(isChecked);
        }
    }

    /**
     * Does not dismiss, so a positive listener that wants the dialog closed must dismiss it
     * itself.
     */
    private void onPositiveClick(View view) {
        if (this.positiveListener != null) {
            this.positiveListener.onClick(this, this.positiveButton);
        }
    }

    /**
     * The listener runs first. The dialog is then dismissed whether or not a listener is set.
     */
    private void onNegativeClick(View view) {
        if (this.negativeListener != null) {
            this.negativeListener.onClick(this, this.negativeButton);
        }
        this.dismiss();
    }

    public void setup() {
        // The layout must be in place before bindViews, because findViewById searches this content
        // view.
        this.setContentView(R.layout.dialog_confirm);
        // Only outside taps are ignored here. Back press can still cancel, since setCancelable is
        // left at its default.
        this.setCanceledOnTouchOutside(false);
        this.bindViews();
    }

    /**
     * Reads the current field values once. Calling it again re-attaches listeners, but it never
     * sets a view back to VISIBLE after an earlier call hid it.
     */
    public final void bindViews() {
        final TextView titleView = this.findViewById(R.id.title);
        final TextView messageView = this.findViewById(R.id.message);
        final TextView positiveTextView = this.findViewById(R.id.positiveText);
        final TextView negativeTextView = this.findViewById(R.id.negativeText);
        this.positiveButton = this.findViewById(R.id.positiveButton);
        this.negativeButton = this.findViewById(R.id.negativeButton);
        // Because this is a RadioButton, a tap checks it but a second tap does not uncheck it, so
        // user taps only ever report true.
        final RadioButton checkBox = this.findViewById(R.id.check_box);
        // When false, the box is hidden and no change listener is attached, so checkedListener is
        // never called.
        if (this.showCheckbox) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                this.onCheckedChanged(buttonView, isChecked);
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // bind title.
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(this.title);
        } else {
            // Also reached for a null title, because TextUtils.isEmpty treats null and "" alike.
            titleView.setVisibility(View.GONE);
        }
        // bind message.
        if (!TextUtils.isEmpty(this.message)) {
            messageView.setText(this.message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // bind positive button.
        if (!TextUtils.isEmpty(this.positiveText)) {
            positiveTextView.setText(this.positiveText);
            this.positiveButton.setOnClickListener(v -> this.onPositiveClick(v));
        } else {
            // The whole container is hidden and no click listener is attached, so positiveListener
            // cannot fire without positive text.
            this.positiveButton.setVisibility(View.GONE);
        }
        // bind negative button.
        if (!TextUtils.isEmpty(this.negativeText)) {
            negativeTextView.setText(this.negativeText);
            this.negativeButton.setOnClickListener(v -> this.onNegativeClick(v));
        } else {
            this.negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each setter only stores its value and returns this for chaining. None of them touches the
     * views, so all must run before setup().
     */
    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public ConfirmDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ConfirmDialog setCheckedListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
        return this;
    }

    public ConfirmDialog setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public ConfirmDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ConfirmDialog setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
        return this;
    }

    /**
     * Both click listeners get the dialog and the button container that was tapped.
     */
    public interface NegativeListener {
        void onClick(ConfirmDialog dialog, View view);
    }

    public interface PositiveListener {
        void onClick(ConfirmDialog dialog, View view);
    }

    public interface CheckedListener {
        void onChecked(boolean check);
    }
}
