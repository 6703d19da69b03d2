/*
 * Extends the cn.jzvd standard player with a separate play_button that mirrors play or pause,
 * keeps the top container hidden, and hides the battery/time row and bottom progress bar in
 * several states. It reports events through three optional listeners. startVideo() starts a
 * 10-second ControlTimer, which entering playing or error, or calling cancelTimer(), cancels. If
 * the timer runs out while the state is still preparing, VideoListener.onStop() is called.
 * onPlayClick() chooses start, pause, resume or replay from currentState, and the state callbacks
 * keep the play_button icon in step.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUtils;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import xdt.statussaver.downloadstatus.savestatus.R;

public class MyVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Holds the last non-empty url passed to setUp().
     */
    public String currentUrl;

    public ImageView playButton;

    public VideoListener videoListener;
    /**
     * The countdown started in startVideo(); it is null when none was started or after a cancel.
     */
    public ControlTimer controlTimer;
    public ScreenChangeListener screenChangeListener;
    public AutoCompleteListener autoCompleteListener;

    /**
     * Receives currentScreen when playback pauses, enters playing or completes.
     */
    public interface ScreenChangeListener {
        void onScreenChanged(int screen);
    }

    /**
     * onAutoComplete comes from onStateAutoComplete() and onPlaying from each entry into
     * onStatePlaying().
     */
    public interface AutoCompleteListener {
        void onAutoComplete();
        void onPlaying();
    }

    /**
     * onStart comes from startVideo(); onStop comes on error or when the ControlTimer expires
     * during preparing.
     */
    public interface VideoListener {
        void onStart();
        void onStop();
    }

    /**
     * As an inner class it reads the player's videoListener and currentState at the moment it
     * finishes, not when it was created.
     */
    public class ControlTimer extends CountDownTimer {
        public ControlTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // onStop fires only if the player is still preparing when the countdown ends; onTick does nothing.
            if (videoListener != null && currentState == CURRENT_STATE_PREPARING) {
                videoListener.onStop();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_video_player;
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        // A null or empty url returns before super.setUp(), leaving the earlier source and
        // currentUrl unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        super.setUp(url, screen, objects);
        bottomContainer.setVisibility(VISIBLE);

        currentUrl = url;
    }

    @Override
    public void startVideo() {
        super.startVideo();

        // Any earlier countdown is cancelled first, so at most one ControlTimer is live and each
        // start opens a fresh window of 10000 ms, ticking every 1000 ms.
        if(controlTimer!=null) {
            controlTimer.cancel();
            controlTimer=null;
        }

        controlTimer = new ControlTimer(10000, 1000);
        controlTimer.start();

        if(videoListener!=null)
            videoListener.onStart();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Looked up after super.init(), which must have inflated the layout containing play_button.
        playButton = findViewById(R.id.play_button);

        // Clicks go to onPlayClick(), which routes by currentState.
        playButton.setOnClickListener(this::onPlayClick);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        // The top container stays hidden whatever visibility the parent requested.
        topContainer.setVisibility(GONE);
    }

    @Override
    public void updateStartImage() {
        // Every currentState value not listed falls through to the final branch.
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayTextView.setVisibility(INVISIBLE);
            playButton.setImageResource(R.drawable.ic_player_pause);
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(INVISIBLE);
            playButton.setImageResource(R.drawable.ic_player_play);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {

            // After completion the start button becomes a replay control and the replay label
            // shows.
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            playButton.setImageResource(R.drawable.ic_player_pause);
            replayTextView.setVisibility(VISIBLE);

        }  else {
            // In the remaining states only startButton's image changes; its visibility is left as
            // it was.
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(INVISIBLE);
            playButton.setImageResource(R.drawable.ic_player_play);
        }
    }

    @Override
    public void onScreenStateChanged(int state) {
        super.onScreenStateChanged(state);
        // Hides the same three views as onStateNormal(), onStatePause() and onStatePlaying().
        batteryTimeLayout.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        topContainer.setVisibility(GONE);
    }

    /**
     * Stops the countdown without a state change, so the timer cannot send onStop().
     */
    public void cancelTimer() {
        if(controlTimer!=null) {
            controlTimer.cancel();
            controlTimer=null;
        }
    }

    public void setOnScreenChangeListener(ScreenChangeListener listener) {
        screenChangeListener = listener;
    }

    public void setOnStateAutoComplete(AutoCompleteListener listener) {
        autoCompleteListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void pausePlayback() {
        // The steps match the PLAYING branch of onPlayClick(). Any Throwable from them is caught
        // and ignored, so the steps after it are skipped without notice.
        try {
            onEvent(JZUserAction.ON_CLICK_PAUSE);

            JZMediaManager.pause();
            onStatePause();
            playButton.setImageResource(R.drawable.ic_player_play);
        } catch (Throwable ex) {}
    }

    @Override
    public void onStateAutoComplete() {
        // Listeners are notified only after super.onStateAutoComplete() and after the icon and
        // bottom bar are updated.
        super.onStateAutoComplete();
        playButton.setImageResource(R.drawable.ic_player_play);
        bottomContainer.setVisibility(VISIBLE);

        if(screenChangeListener!=null)
            screenChangeListener.onScreenChanged(currentScreen);

        if(autoCompleteListener!=null)
            autoCompleteListener.onAutoComplete();
    }

    public void onResumeFromPause() {
        // Only acts when paused; otherwise nothing happens. These are the same steps as the CURRENT_STATE_PAUSE
        // branch of onPlayClick.
        if(currentState == CURRENT_STATE_PAUSE) {
            onEvent(JZUserAction.ON_CLICK_RESUME);

            JZMediaManager.start();
            onStatePlaying();
            playButton.setImageResource(R.drawable.ic_player_pause);
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();

        // An error ends the countdown, and onStop() is reported here directly.
        if(controlTimer!=null) {
            controlTimer.cancel();
            controlTimer=null;
        }

        if(videoListener!=null)
            videoListener.onStop();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        batteryTimeLayout.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        topContainer.setVisibility(GONE);
        playButton.setImageResource(R.drawable.ic_player_play);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        batteryTimeLayout.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        topContainer.setVisibility(GONE);
        playButton.setImageResource(R.drawable.ic_player_play);

        if(screenChangeListener!=null)
            screenChangeListener.onScreenChanged(currentScreen);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();

        // Once playback starts the countdown is dropped, so its onFinish() never runs for this
        // start.
        if(controlTimer!=null) {
            controlTimer.cancel();
            controlTimer=null;
        }

        batteryTimeLayout.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        topContainer.setVisibility(GONE);
        // bottomContainer is hidden only in fullscreen.
        if(currentScreen == SCREEN_WINDOW_FULLSCREEN)
            bottomContainer.setVisibility(GONE);
        else
            bottomContainer.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.ic_player_pause);

        if(screenChangeListener!=null)
            screenChangeListener.onScreenChanged(currentScreen);

        // This runs on every entry into playing, including a resume from pause.
        if(autoCompleteListener!=null)
            autoCompleteListener.onPlaying();
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
    }

    private void onPlayClick(View v) {
        // With no source at currentUrlMapIndex, only a toast is shown.
        if (dataSourceObjects == null || JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex) == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
            return;
        }
        // Any state other than normal, playing, pause or auto-complete, such as preparing or
        // error, matches no branch, so the click does nothing.
        if (currentState == CURRENT_STATE_NORMAL) {
            // Sources starting with "file" or "/" start at once. Others go to showWifiDialog() unless
            // JZUtils.isWifiConnected(...) or JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED holds.
            if (!JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("file") && !JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("/") &&
                    !JZUtils.isWifiConnected(getContext()) && !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
            } else {
                startVideo();
                playButton.setImageResource(R.drawable.ic_player_pause);
                onEvent(JZUserAction.ON_CLICK_START_ICON);
            }
        } else if (currentState == CURRENT_STATE_PLAYING) {
            // Same steps as pausePlayback, but without catching failures.
            onEvent(JZUserAction.ON_CLICK_PAUSE);
            JZMediaManager.pause();
            onStatePause();
            playButton.setImageResource(R.drawable.ic_player_play);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            onEvent(JZUserAction.ON_CLICK_RESUME);
            JZMediaManager.start();
            onStatePlaying();
            playButton.setImageResource(R.drawable.ic_player_pause);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE)  {
            // Replaying from completion goes through startVideo(), which starts a new ControlTimer
            // and calls VideoListener.onStart().
            onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
            startVideo();
            playButton.setImageResource(R.drawable.ic_player_pause);
        }
    }

}
