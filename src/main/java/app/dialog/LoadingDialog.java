/*
 * Shows a progress dialog that either opens already finished or, when completed is false, counts a
 * percentage on the OK button and then switches to a done state. show() resets progress and, in
 * loading mode, starts a Timer that adds 1 every 50 ms and posts the text to the UI thread,
 * stopping at 99. bindViews separately posts finishLoading after 5000 ms. That call shows the done
 * state at once if AdManager reports loaded ads, and otherwise 3000 ms later. Tapping OK runs the
 * optional listener and dismisses, which also cancels the timer.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.AdManager;
import app.share.SafeClickListener;
import xdt.statussaver.downloadstatus.savestatus.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog extends Dialog {
    public String title = "";

    public String message = "";

    /**
     * True by default, so the dialog opens in its done state unless setCompleted(false) is called
     * before setup() and show().
     */
    public boolean completed = true;

    public View.OnClickListener clickListener;

    public ImageView doneView;

    public ProgressBar progressBar;

    public TextView okView;

    public TextView titleView;

    public TextView messageView;

    /**
     * Non-null only while the counter runs. It is cleared when the count reaches 99 or when the
     * dialog is dismissed.
     */
    public Timer timer;

    /**
     * Percentage shown on the OK button. The timer thread increments it, and posted runnables read
     * it on the UI thread.
     */
    public int progress = 0;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Both branches end in the same done state. Loaded ads decide only whether it appears now or
     * after a further 3000 ms.
     */
    private void finishLoading() {
        if (AdManager.getInstance().hasLoadedAds()) {
            this.progressBar.setVisibility(View.GONE);
            this.doneView.setVisibility(View.VISIBLE);
            this.okView.setText(R.string.ok);
            this.okView.setEnabled(true);
            this.messageView.setText(R.string.done);
            return;
        }
        this.okView.postDelayed(new Runnable() {
            public final void run() {
                LoadingDialog.this.showDone();
            }
        }, 3000);
    }

    private void showDone() {
        this.progressBar.setVisibility(View.GONE);
        this.doneView.setVisibility(View.VISIBLE);
        this.okView.setText(R.string.ok);
        this.okView.setEnabled(true);
        this.messageView.setText(R.string.done);
    }

    public final void startProgress() {
        // The first tick runs immediately and the rest follow every 50 ms. Tick n sets progress to
        // n, so 99 is reached after 98 × 50 = 4900 ms.
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LoadingDialog.this.progress++;
                // Cancelling at 99 means the text never reaches 100%. The tick still posts its 99%
                // update after the cancel.
                if (LoadingDialog.this.progress == 99 && LoadingDialog.this.timer != null) {
                    LoadingDialog.this.timer.cancel();
                    LoadingDialog.this.timer = null;
                }
                // TimerTask runs on the Timer's own thread, so the view change is posted to the UI
                // thread instead of being made here.
                LoadingDialog.this.okView.post(new Runnable() {
                    public final void run() {
                        updateText();
                    }
                });
            }

            private void updateText() {
                LoadingDialog.this.okView.setText(LoadingDialog.this.progress + "%");
            }
        }, 0, 50);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Copied to a local because the timer thread can also set the field to null. The check and
        // the cancel then act on the same reference.
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
    }

    public void setup() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_progress);
        bindViews();
    }

    public final void bindViews() {
        this.progressBar = findViewById(R.id.progressBar);
        this.doneView = findViewById(R.id.done);
        this.okView = findViewById(R.id.ok);
        this.titleView = findViewById(R.id.title);
        this.messageView = findViewById(R.id.message);
        this.titleView.setText(this.title);
        this.messageView.setText(this.message);
        // In loading mode OK stays disabled until finishLoading or showDone enables it.
        this.okView.setEnabled(this.completed);
        if (this.completed) {
            this.progressBar.setVisibility(View.GONE);
            this.doneView.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
            this.doneView.setVisibility(View.GONE);
            this.okView.postDelayed(new Runnable() {
                public final void run() {
                    LoadingDialog.this.finishLoading();
                }
            }, 5000);
        }
        this.okView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (LoadingDialog.this.clickListener != null) {
                    LoadingDialog.this.clickListener.onClick(view);
                }
                LoadingDialog.this.dismiss();
            }
        });
    }

    /**
     * Unlike the other setters, this one also updates the view once bindViews has run.
     */
    public LoadingDialog setMessage(String message) {
        this.message = message;
        TextView textView = this.messageView;
        if (textView != null) {
            textView.setText(message);
        }
        return this;
    }

    public LoadingDialog setCompleted(boolean completed) {
        this.completed = completed;
        return this;
    }

    public LoadingDialog setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public LoadingDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Reset on every show so a reused dialog counts from 0 again. The timer only starts when
        // completed is false.
        this.progress = 0;
        if (!this.completed) {
            startProgress();
        }
    }
}
