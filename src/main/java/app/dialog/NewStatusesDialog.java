/*
 * Dialog with an icon, a title, an optional message and two buttons, all inflated and bound in the
 * constructor, so setContent can be called right after construction. setContent switches the same
 * views between two modes: an add prompt with only the title and one button, or an error view with
 * message, support button and retry button. The right button always hands the dialog to the
 * ConfirmListener without closing it. The left button opens support and dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.share.Navigator;
import app.share.SafeClickListener;
import xdt.statussaver.downloadstatus.savestatus.R;

public class NewStatusesDialog extends Dialog {
    public Context context;
    public TextView titleView;
    public TextView messageView;
    public ImageView iconView;
    public TextView rightButton;
    public TextView leftButton;
    public ConfirmListener listener;

    public NewStatusesDialog(Context context, ConfirmListener listener) {
        super(context);
        this.context = context;
        this.setContentView(R.layout.dialog_add_config);
        this.setCanceledOnTouchOutside(false);
        // Must be non-null, because the right button calls it without a null check.
        this.listener = listener;
        this.bindViews();
    }

    public final void bindViews() {
        this.titleView = this.findViewById(R.id.config_title);
        this.messageView = this.findViewById(R.id.config_message);
        this.iconView = this.findViewById(R.id.icon);
        this.leftButton = this.findViewById(R.id.no_add);
        this.leftButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Uses the context given to the constructor.
                Navigator.openSupport(context);
                dismiss();
            }
        });
        this.rightButton = this.findViewById(R.id.positiveText);
        this.rightButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View view) {
                listener.onClickListener(NewStatusesDialog.this);
            }
        });
    }

    /**
     * true hides the message and the left button, and ignores the message argument. false shows
     * both again, so one instance can switch modes in either direction.
     */
    public void setContent(String title, String message, boolean isNeedForAdd) {
        if (isNeedForAdd) {
            this.titleView.setText(title);
            this.messageView.setVisibility(View.GONE);
            this.leftButton.setVisibility(View.GONE);
            this.iconView.setImageResource(R.drawable.ic_add_config);
            this.rightButton.setText(this.context.getString(R.string.clear_dialog_success_sure));
        } else {
            this.titleView.setText(title);
            this.messageView.setText(message);
            this.messageView.setVisibility(View.VISIBLE);
            this.leftButton.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(R.drawable.ic_cancel_48);
            this.rightButton.setText(this.context.getString(R.string.retry));
        }
    }

    public interface ConfirmListener {
        void onClickListener(Dialog dialog);
    }
}
