package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * The status-video feed's cover player (StatusVideoAdapter, StatusVideoActivity), on the JiaoZi
 * player the rest of the app uses: the standard player with its thumbnail as cover, plus looping
 * and a pause that keeps the position.
 */
public class SampleCoverVideo extends JZVideoPlayerStandard {
    public boolean looping;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Pauses a playing video; any other state is left as it is.
     */
    public void onVideoPause() {
        // A preparing, paused or finished player is left alone.
        if (currentState == CURRENT_STATE_PLAYING) {
            onEvent(JZUserAction.ON_CLICK_PAUSE);
            // The pause event is reported, the shared media player is paused, and then this
            // player's UI switches to paused. Nothing is released here, so the position is kept.
            JZMediaManager.pause();
            onStatePause();
        }
    }

    @Override
    public void onAutoCompletion() {
        if (looping) {
            // Start again from the beginning instead of showing the replay state.
            onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
            startVideo();
            return;
        }
        super.onAutoCompletion();
    }
}
