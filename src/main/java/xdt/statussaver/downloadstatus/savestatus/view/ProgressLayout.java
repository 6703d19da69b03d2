/*
 * Inflates a loading child and an error child into itself and switches among three states by
 * visibility: loading, error and hidden. showLoading and showError make the whole layout visible.
 * showContent hides everything, while hideLoading hides the layout only if no error is shown.
 * showProgress and hideProgress simply forward to the loading methods.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * Overlay over a list or page: a spinner while it loads, an error message with a retry button when
 * loading failed, and nothing (gone) once the content is shown.
 */
public class ProgressLayout extends FrameLayout {
    public View loadingView;
    public View errorView;
    public TextView errorText;
    public TextView retryButton;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_progress_layout, this, true);
        loadingView = findViewById(R.id.progress_loading);
        errorView = findViewById(R.id.progress_error);
        errorText = findViewById(R.id.progress_error_text);
        retryButton = findViewById(R.id.progress_retry);
        // Both children start hidden; the layout itself keeps whatever visibility the XML gave it.
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // Hiding the error first lets loading replace an earlier error message.
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        // Example: after showError, hideLoading leaves the error and the overlay visible.
        if (errorView.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void showContent() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * Shows the error state; the retry button hides it again and calls retry.
     */
    public void showError(final Runnable retry) {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        // The listener is replaced on each call, so only the latest retry runs. A click hides just
        // the error child, and the layout stays visible until another state method is called.
        retryButton.setOnClickListener(v -> {
            errorView.setVisibility(GONE);
            // A null retry is allowed; the button then only hides the error.
            if (retry != null) {
                retry.run();
            }
        });
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }
}
