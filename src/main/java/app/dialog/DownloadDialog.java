/*
 * Non-cancelable modal dialog for a download: it shows a spinner while the download runs, then a
 * done icon, along with a title, a message and one action button. Each setter stores its value in
 * a field and also pushes it into the matching view once that view exists, so setters work before
 * or after createView. bindViews then copies the stored fields into the views it has just found.
 * createView must run before any view is used, because no other method here inflates the layout.
 * The button calls the optional listener and then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.share.SafeClickListener;
import xdt.statussaver.downloadstatus.savestatus.R;

public class DownloadDialog extends Dialog {

    public ProgressBar progressBar;
    public ImageView iconView;

    public TextView actionButton;
    public TextView titleView;
    public TextView messageView;

    public String title = "";
    public String message = "";

    public boolean finished = true;
    public View.OnClickListener listener;

    public DownloadDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void createView() {
        // Together with setCancelable(false), neither an outside touch nor the back key closes the
        // dialog, so the action button is the only way shown here to dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_download);
        bindViews();
    }

    public final void bindViews() {
        progressBar = findViewById(R.id.progress_circular);
        iconView = findViewById(R.id.iv_done);
        actionButton = findViewById(R.id.tv_btn);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_msg);

        titleView.setText(title);
        messageView.setText(message);

        // Configure button state
        actionButton.setEnabled(finished);
        actionButton.setText(title);

        // Configure progress/check visibility
        if (finished) {
            progressBar.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        }

        actionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses even when no listener was set, and always after the listener has run.
                dismiss();
            }
        });
    }

    public DownloadDialog setMessage(String msg) {
        message = msg;
        if (messageView != null) {
            messageView.setText(msg);
        }
        return this;
    }

    /**
     * setFinished(false) on a bound dialog only disables the button. The spinner and icon swap,
     * and the button text changing to the cln_ok string, happen only when the value is true and
     * the views have been found.
     */
    public DownloadDialog setFinished(boolean isFinished) {
        finished = isFinished;

        if (actionButton != null) {
            actionButton.setEnabled(finished);
        }

        if (finished && progressBar != null && iconView != null) {
            progressBar.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.cln_ok);
        }

        return this;
    }

    public DownloadDialog setListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This overload is picked for String arguments. Before bindViews only the field is stored.
     */
    public DownloadDialog setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
