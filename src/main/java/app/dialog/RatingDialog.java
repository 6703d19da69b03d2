/*
 * Star rating dialog that keeps the current whole-star rating in a field and sets the submit
 * button's enabled state on every rating change. setup() inflates the layout, and bindViews
 * records the bar's initial value and wires the listeners. Submit passes the dialog, the button
 * and the rating to the listener but leaves the dialog open. The close icon calls its listener and
 * then dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * 评价弹窗.
 */
public class RatingDialog extends Dialog {
    public CloseListener closeListener;
    public Button submitButton;
    public RatingSubmitListener submitListener;
    /**
     * Holds whole stars only: the bar's float is truncated, so 3.5 stars is stored as 3.
     */
    public int rating = 0;

    public RatingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Truncation means any value below 1, such as 0.5, counts as 0 and disables submit.
        this.rating = (int) rating;
        if (this.rating == 0) {
            // 禁用提交按钮.
            this.submitButton.setEnabled(false);
        } else {
            // 启用提交按钮.
            this.submitButton.setEnabled(true);
        }
    }

    /**
     * Does not dismiss, so closing after a submit is up to the listener.
     */
    private void onSubmitClick(View view) {
        if (this.submitListener != null) {
            this.submitListener.onSubmit(this, view, this.rating);
        }
    }

    private void onCloseClick(View view) {
        if (this.closeListener != null) {
            this.closeListener.onClick(this, view);
        }
        // Dismisses whether or not a close listener is set.
        this.dismiss();
    }

    /**
     * Setup views.
     */
    public void setup() {
        this.setContentView(R.layout.dialog_rating);
        this.setCanceledOnTouchOutside(false);
        this.bindViews();
    }

    public final void bindViews() {
        final RatingBar ratingBar = this.findViewById(R.id.rating);
        this.submitButton = this.findViewById(R.id.submit);
        final ImageView closeView = this.findViewById(R.id.export_close);

        // 记录默认的星星数目.
        this.rating = (int) ratingBar.getRating();

        // Setting the listener does not fire it for the initial value. Submit therefore keeps the
        // enabled state from the layout until the first change.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> this.onRatingChanged(bar, rating, fromUser));
        this.submitButton.setOnClickListener(v -> this.onSubmitClick(v));
        closeView.setOnClickListener(v -> this.onCloseClick(v));
    }

    public RatingDialog setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public RatingDialog setSubmitListener(RatingSubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    public interface CloseListener {
        void onClick(RatingDialog dialog, View view);
    }

    public interface RatingSubmitListener {
        void onSubmit(RatingDialog dialog, View view, int rating);
    }
}
