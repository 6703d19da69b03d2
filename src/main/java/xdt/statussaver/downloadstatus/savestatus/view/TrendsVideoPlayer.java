/*
 * A video player built on JZVideoPlayerStandard that takes its source from a Result, plays a
 * downloaded local copy when one exists and the remote URL otherwise, and reports its lifecycle to
 * an optional VideoPlayerListener and as VideoPlayEvent posts tagged TRENDS on the default
 * EventBus. startVideo resolves the path and calls setUp before handing over to the base class.
 * The state callbacks then post events, and entering the playing state starts an 8-second
 * PlaybackTimer that can end in onHideTimeout. onClick and onTouch replace the base handling for
 * the start and fullscreen buttons and add seek and tap callbacks, while updateStartImage swaps
 * the play, pause and replay icons by state.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUtils;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import java.io.File;

import app.status.StatusLoader;
import app.share.SafeClickListener;
import app.share.StorageManager;

import org.greenrobot.eventbus.EventBus;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.model.VideoActionEvent;
import xdt.statussaver.downloadstatus.savestatus.model.VideoPlayEvent;

public class TrendsVideoPlayer extends JZVideoPlayerStandard {
    /**
     * Optional; every call site checks it for null, so a player without a listener still plays.
     */
    public VideoPlayerListener videoListener;
    public View retryButton;
    /**
     * When null, startVideo skips source setup entirely and onStatePreparing posts a null Result.
     */
    public Result result;

    public TrendsVideoPlayer(Context context) {
        super(context);
    }

    public TrendsVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // init looks up R.id.replay in this layout, and onClick and onTouch branch on the start,
        // fullscreen, bottom_seek_progress and surface_container ids.
        return R.layout.layout_trends_video_player;
    }


    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return this.result;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Each state callback calls super first, then posts a new VideoPlayEvent whose play state
        // is the callback's own name, so subscribers see the state after the base class has
        // handled it.
        VideoPlayEvent event = new VideoPlayEvent();
        event.setType(VideoPlayEvent.TRENDS);
        event.setPlayState("onStatePause");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (this.videoListener != null) {
            this.videoListener.onPlaying();
        }

        VideoPlayEvent event = new VideoPlayEvent();
        event.setType(VideoPlayEvent.TRENDS);
        event.setPlayState("onStatePlaying");
        EventBus.getDefault().post(event);

        (new TrendsVideoPlayer.PlaybackTimer(8000L, 1000L)).start();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        VideoPlayEvent event = new VideoPlayEvent();
        event.setType(VideoPlayEvent.TRENDS);
        event.setPlayState("onStateAutoComplete");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        VideoPlayEvent event = new VideoPlayEvent();
        event.setType(VideoPlayEvent.TRENDS);
        event.setPlayState("onStateError");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        VideoPlayEvent event = new VideoPlayEvent();
        event.setType(VideoPlayEvent.TRENDS);
        event.setPlayState("onStatePreparing");
        // Only the preparing event carries the Result.
        event.setResult(this.result);
        EventBus.getDefault().post(event);
    }

    @Override
    public void startVideo() {
        if (this.result != null) {
            String url;
            // A downloaded video is played from the status directory and its Result is marked
            // "over". Otherwise the Result's remote URL is used as is.
            if (StatusLoader.getInstance().isDownloaded(result.getVideoName())) {
                this.result.setStatus("over");
                // Names without the suffix get it appended. For example, "clip1" resolves to the
                // status directory plus "/clip1.mp4", while "clip1.mp4" is used unchanged.
                if (result.getVideoName().endsWith(".mp4")) {
                    url = StorageManager.getInstance().getFilesStatusDir() + File.separator + result.getVideoName();

                } else {
                    url = StorageManager.getInstance().getFilesStatusDir() + File.separator + result.getVideoName() + ".mp4";
                }
            } else {
                url = this.result.getUrl();
            }

            // An empty source also skips super.startVideo(), not just the source setup.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (TextUtils.isEmpty(this.result.getVideoName())) {
                this.setUp(url, 0);
            } else {
                String language = MApp.getInstance().getResources().getConfiguration().locale.getLanguage();
                // In the "hi" locale the video name is not passed to setUp, just as when the name is
                // empty.
                if ("hi".equals(language)) {

                    this.setUp(url, 0);
                } else {

                    this.setUp(url, 0, this.result.getVideoName());
                }
            }


            // Posted before super.startVideo() runs, on every call with a non-empty source.
            EventBus.getDefault().post(new VideoActionEvent(this.result, 512));

        }

        // This also runs when result is null, so the base class then uses whatever source an
        // earlier setUp left.
        super.startVideo();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // retryButton is assigned only here, and updateStartImage uses it without a null check.
        retryButton = findViewById(R.id.replay);
        // onReplay is reached only through this click handler on the replay view.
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
    public void updateStartImage() {
        // The error branch hides the start button and leaves retryButton as it was. The fallback
        // branch changes only the icon, not the start button's visibility.
        if (this.currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            retryButton.setVisibility(View.GONE);
        } else if (this.currentState == CURRENT_STATE_ERROR) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (this.currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.ic_trend_replay);
            retryButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            retryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.start) {
            if ((id == R.id.fullscreen)) {
                // Fullscreen clicks do nothing once playback has completed.
                if (this.currentState == CURRENT_STATE_AUTO_COMPLETE) {
                    return;
                }

                // In fullscreen, the button leaves it through backPress; otherwise it reports
                // ON_ENTER_FULLSCREEN before switching.
                if (this.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                    JZVideoPlayer.backPress();
                } else {
                    onEvent(JZUserAction.ON_ENTER_FULLSCREEN);
                    this.startWindowFullscreen();
                }
            } else {
                // thumb, back, clarity and retry_btn keep JZVideoPlayerStandard's handling.
                super.onClick(v);
            }
        } else {
            // Without a source at currentUrlMapIndex, start only shows a toast.
            if (this.dataSourceObjects == null || JZUtils.getCurrentFromDataSource(this.dataSourceObjects, currentUrlMapIndex) == null) {
                Toast.makeText(this.getContext(), this.getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }

            if (this.currentState == CURRENT_STATE_NORMAL) {

                // Sources starting with "file" or "/" start without a network check; others need
                // Wi-Fi or JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED, otherwise showWifiDialog() runs instead.
                if (JZUtils.getCurrentFromDataSource(this.dataSourceObjects, currentUrlMapIndex).toString().startsWith("file")
                        || JZUtils.getCurrentFromDataSource(this.dataSourceObjects, currentUrlMapIndex).toString().startsWith("/")
                        || JZUtils.isWifiConnected(this.getContext())
                        || JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                    this.startVideo();
                    onEvent(JZUserAction.ON_CLICK_START_ICON);
                } else {
                    this.showWifiDialog();
                    return;
                }
            } else {
                // Pause and resume drive JZMediaManager directly and then call this class's own
                // state callbacks rather than waiting for the base class.
                if (this.currentState == CURRENT_STATE_PLAYING) {
                    this.onEvent(JZUserAction.ON_CLICK_PAUSE);
                    JZMediaManager.pause();
                    // Calling onStatePause() directly also posts this class's onStatePause event.
                    onStatePause();

                } else if (this.currentState == CURRENT_STATE_PAUSE) {
                    this.onEvent(JZUserAction.ON_CLICK_RESUME);
                    JZMediaManager.start();
                    // Calling onStatePlaying() here also notifies onPlaying, posts the playing
                    // event and starts another PlaybackTimer.
                    onStatePlaying();

                } else if (this.currentState == CURRENT_STATE_AUTO_COMPLETE) {
                    // A start click after completion replays through startVideo, which resolves
                    // the source from result again and may switch to a local copy downloaded
                    // meanwhile.
                    this.onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
                    this.startVideo();
                }
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // While the seek bar is held, the controls' auto-hide timer is cancelled; it restarts on
        // release.
        if (id == R.id.bottom_seek_progress) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                cancelDismissControlViewTimer();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                startDismissControlViewTimer();
            }
        } else if (id == R.id.surface_container) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                startDismissControlViewTimer();
                if (mChangePosition) {
                    long duration = getDuration();
                    // A zero duration is divided as 1 to avoid division by zero; e.g. mSeekTimePosition=30000 and
                    // duration=120000 give 25.
                    int progress = (int) ((mSeekTimePosition * 100L) / (duration == 0L ? 1L : duration));
                    bottomProgressBar.setProgress(progress);
                }

                // When neither mChangePosition nor mChangeVolume is set, onSeekComplete is called; the
                // blank-tap event and the controls toggle are left to super.onTouch, which does both.
                if (!mChangePosition && !mChangeVolume) {
                    if (videoListener != null) {
                        videoListener.onSeekComplete();
                    }
                }
            }
        }

        // Every touch still reaches super.onTouch, so these branches only add to the base gesture
        // handling.
        return super.onTouch(v, event);
    }

    public void setOnVideoListener(VideoPlayerListener listener) {
        this.videoListener = listener;
    }

    /**
     * onPlaying fires on each entry to playing, onReplay from the replay view, onSeekComplete
     * after a surface tap with no seek or volume drag, and onHideTimeout from PlaybackTimer.
     */
    public interface VideoPlayerListener {
        void onSeekComplete();

        void onHideTimeout();

        void onReplay();

        void onPlaying();
    }

    // Notifies the listener once the countdown ends while the video is still playing or paused
    public class PlaybackTimer extends CountDownTimer {
        /**
         * onStatePlaying builds it as (8000, 1000): a tick about every second and a finish after
         * eight seconds.
         */
        public PlaybackTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Paused counts here, but any pause seen by an earlier tick has already cancelled the
            // timer, so a pause fires onHideTimeout only when it begins after the last tick.
            if ((currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) && videoListener != null) {
                videoListener.onHideTimeout();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Cancelling on the first tick where the video is not playing means onFinish never fires for this
            // timer.
            if (currentState != CURRENT_STATE_PLAYING) {
                this.cancel();
            }
        }
    }
}
