/*
 * Privacy policy dialog that only its confirm button can close, because setup() disables back
 * press and outside taps. The underlined link opens the policy through Navigator and leaves the
 * dialog open. Confirm runs the optional listener and then dismisses. setup() must be called
 * before show() so the layout and listeners are in place.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.share.Navigator;
import xdt.statussaver.downloadstatus.savestatus.R;

public class PolicyDialog extends Dialog {
    public View.OnClickListener confirmListener;

    public PolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The listener runs first. The dialog is dismissed even when no listener is set.
     */
    private void onConfirmClick(View view) {
        if (this.confirmListener != null) {
            this.confirmListener.onClick(view);
        }
        this.dismiss();
    }

    public void setup() {
        this.setContentView(R.layout.dialog_privacy_policy);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.bindViews();
    }

    public final void bindViews() {
        final TextView linkView = this.findViewById(R.id.privacy_policy);
        // The underline is added to the existing paint flags (antialiasing stays on).
        linkView.setPaintFlags(linkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Opens the policy with the clicked view's context, and the dialog stays showing.
        linkView.setOnClickListener(v -> Navigator.openPrivacyPolicy(v.getContext()));
        final RelativeLayout confirmButton = this.findViewById(R.id.positiveButton);
        confirmButton.setOnClickListener(v -> this.onConfirmClick(v));
    }

    public PolicyDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
