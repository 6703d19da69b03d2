package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import media.player.ArrayUtils;

import media.player.SessionHolder;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import java.io.File;

import app.status.StatusLoader;
import app.share.SafeClickListener;
import app.share.StorageManager;

import org.greenrobot.eventbus.EventBus;
import org.litepal.R;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.model.VideoActionEvent;
import xdt.statussaver.downloadstatus.savestatus.model.VideoPlayEvent;

/**
 * Player that posts each lifecycle callback to the EventBus as a type 99 VideoPlayEvent with a
 * state label, and passes replay, seek and timeout signals to an optional VideoPlayerListener.
 */
public class TrendsVideoPlayer extends JZVideoPlayerStandard {
    public VideoPlayerListener videoListener;
    public View retryButton;
    public Result result;

    public TrendsVideoPlayer(Context context) {
        super(context);
    }

    public TrendsVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 2131558740;
    }


    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return this.result;
    }

    @Override
    public void x() {
        super.x();
        VideoPlayEvent event = new VideoPlayEvent();
        event.setType(99);
        event.setPlayState("onStatePause");
        EventBus.getDefault().post(event);
    }

    @Override
    public void y() {
        super.y();
        if (this.videoListener != null) {
            this.videoListener.onPlaying();
        }

        VideoPlayEvent event = new VideoPlayEvent();
        event.setType(99);
        event.setPlayState("onStatePlaying");
        EventBus.getDefault().post(event);

        (new TrendsVideoPlayer.PlaybackTimer(8000L, 1000L)).start();
    }

    @Override
    public void u() {
        super.u();
        VideoPlayEvent event = new VideoPlayEvent();
        event.setType(99);
        event.setPlayState("onStateAutoComplete");
        EventBus.getDefault().post(event);
    }

    @Override
    public void v() {
        super.v();
        VideoPlayEvent event = new VideoPlayEvent();
        event.setType(99);
        event.setPlayState("onStateError");
        EventBus.getDefault().post(event);
    }

    @Override
    public void A() {
        super.A();
        VideoPlayEvent event = new VideoPlayEvent();
        event.setType(99);
        event.setPlayState("onStatePreparing");
        // Only the preparing event carries the Result.
        event.setResult(this.result);
        EventBus.getDefault().post(event);
    }

    @Override
    public void S() {
        // With no result, only the superclass runs.
        if (this.result != null) {
            String url;
            // A downloaded copy plays from the status directory instead of the URL, and ".mp4" is
            // added unless the name already ends with it, e.g. "abc" gives "<dir>/abc.mp4".
            if (StatusLoader.getInstance().isDownloaded(result.getVideoName())) {
                this.result.setStatus("over");
                if (result.getVideoName().endsWith(".mp4")) {
                    url = StorageManager.getInstance().getFilesStatusDir() + File.separator + result.getVideoName();

                } else {
                    url = StorageManager.getInstance().getFilesStatusDir() + File.separator + result.getVideoName() + ".mp4";
                }
            } else {
                url = this.result.getUrl();
            }

            // An empty source also skips super.S(), not just the source setup.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (TextUtils.isEmpty(this.result.getVideoName())) {
                this.K(url, 0);
            } else {
                String language = MApp.getInstance().getResources().getConfiguration().locale.getLanguage();
                // In the "hi" locale the video name is not passed to K, just as when the name is
                // empty.
                if ("hi".equals(language)) {

                    this.K(url, 0);
                } else {

                    this.K(url, 0, this.result.getVideoName());
                }
            }


            // Posted before super.S() runs, on every call with a non-empty source.
            EventBus.getDefault().post(new VideoActionEvent(this.result, 512));

        }

        super.S();
    }

    @Override
    public void j(Context context) {
        super.j(context);
        // retryButton is assigned only here, and o0 uses it without a null check.
        retryButton = findViewById(R.id.replay);
        retryButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (videoListener != null) {
                    videoListener.onReplay();
                }
            }
        });
    }

    @Override
    public void o0() {
        if (this.l == 3) {
            this.p.setVisibility(View.VISIBLE);
            this.p.setImageResource(2131231663);
            retryButton.setVisibility(View.GONE);
        } else if (this.l == 7) {
            this.p.setVisibility(View.INVISIBLE);
            this.h0.setVisibility(View.GONE);
        } else if (this.l == 6) {
            this.p.setVisibility(View.VISIBLE);
            this.p.setImageResource(2131231750);
            retryButton.setVisibility(View.VISIBLE);
        } else {
            this.p.setImageResource(2131231664);
            retryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.start) {
            if ((id == R.id.fullscreen)) {
                // Fullscreen clicks do nothing while l is 6.
                if (this.l == 6) {
                    return;
                }

                if (this.m_3 == 2) {
                    JZVideoPlayer.b();
                } else {
                    q(7);
                    this.T();
                }
            }
        } else {
            // Without a source at index A, start only shows a toast.
            if (this.z == null || ArrayUtils.get(this.z, A) == null) {
                Toast.makeText(this.getContext(), this.getResources().getString(2131886572), Toast.LENGTH_SHORT).show();
                return;
            }

            if (this.l == 0) {

                // Sources starting with "file" or "/" start without a network check; others need
                // connectivity or JZVideoPlayer.f, otherwise Q() runs instead.
                if (ArrayUtils.get(this.z, A).toString().startsWith("file")
                        || ArrayUtils.get(this.z, A).toString().startsWith("/")
                        || ArrayUtils.isNetworkAvailable(this.getContext())
                        || JZVideoPlayer.f) {
                    this.S();
                    q(0);
                } else {
                    this.Q();
                    return;
                }
            } else {
                if (this.l == 3) {
                    this.q(3);
                    SessionHolder.pause();
                    // Calling x() directly also posts this class's onStatePause event.
                    x();

                } else if (this.l == 5) {
                    this.q(4);
                    SessionHolder.resume();
                    y();

                } else if (this.l == 6) {
                    this.q(2);
                    this.S();
                }
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.bottom_seek_progress) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                W();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                n0();
            }
        } else if (id == R.id.surface_container) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                n0();
                if (L) {
                    long duration = getDuration();
                    // A zero duration is divided as 1 to avoid division by zero; e.g. Q=30000 and
                    // duration=120000 give 25.
                    int progress = (int) ((Q * 100L) / (duration == 0L ? 1L : duration));
                    W.setProgress(progress);
                }

                // When neither L nor K is set, onSeekComplete is called after q(102) and before
                // j0().
                if (!L && !K) {
                    q(102);
                    if (videoListener != null) {
                        videoListener.onSeekComplete();
                    }
                    j0();
                }
            }
        }

        // Every event still reaches the superclass, whichever branch ran.
        return super.onTouch(v, event);
    }

    public void setOnVideoListener(VideoPlayerListener listener) {
        this.videoListener = listener;
    }

    public interface VideoPlayerListener {
        void onSeekComplete();

        void onHideTimeout();

        void onReplay();

        void onPlaying();
    }

    // Notifies the listener once the countdown ends while the video is still playing or paused
    public class PlaybackTimer extends CountDownTimer {
        public PlaybackTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if ((l == 3 || l == 5) && videoListener != null) {
                videoListener.onHideTimeout();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Cancelling on the first tick where l is not 3 means onFinish never fires for this
            // timer.
            if (l != 3) {
                this.cancel();
            }
        }
    }
}
