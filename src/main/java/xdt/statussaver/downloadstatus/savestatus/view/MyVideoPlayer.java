package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import c.a.e_2;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * Video player with its own play button, whose icon is switched on every state change, plus a
 * countdown that can report a stop.
 */
public class MyVideoPlayer extends JZVideoPlayerStandard {

    public String currentUrl;

    public ImageView playButton;

    public VideoListener videoListener;
    public ControlTimer controlTimer;
    public ScreenChangeListener screenChangeListener;
    public AutoCompleteListener autoCompleteListener;

    public interface ScreenChangeListener {
        void onScreenChanged(int screen);
    }

    public interface AutoCompleteListener {
        void onAutoComplete();
        void onPause();
    }

    public interface VideoListener {
        void onStart();
        void onStop();
    }

    public class ControlTimer extends CountDownTimer {
        public ControlTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // onStop fires only if l is still 1 when the countdown ends; onTick does nothing.
            if (getVideoListener(MyVideoPlayer.this) != null && l == 1) {
                getVideoListener(MyVideoPlayer.this).onStop();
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
        return 2131558603;
    }

    @Override
    public void K(String url, int screen, Object... objects) {
        // TextUtils.isEmpty also covers null; such a url is ignored, and currentUrl keeps its
        // previous value.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        super.K(url, screen, objects);
        w.setVisibility(VISIBLE);

        currentUrl = url;
    }

    @Override
    public void S() {
        super.S();

        // Any earlier countdown is cancelled first, so at most one runs: 10000 ms total, with 1000
        // ms ticks.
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
    public void j(Context context) {
        super.j(context);
        // Looked up after super.j(), which must have inflated the layout containing play_button.
        playButton = findViewById(R.id.play_button);

        playButton.setOnClickListener(this::onPlayClick);
    }

    @Override
    public void k0(int secProgress, int currentTime, int duration, int l1, int l2, int l3, int l4) {
        super.k0(secProgress, currentTime, duration, l1, l2, l3, l4);
        v.setVisibility(GONE);
    }

    @Override
    public void o0() {
        // Every l value not listed falls through to the final branch.
        if (l == 3) {
            p.setVisibility(VISIBLE);
            p.setImageResource(2131231663);
            h0.setVisibility(INVISIBLE);
            playButton.setImageResource(2131231544);
        } else if (l == 7) {
            p.setVisibility(INVISIBLE);
            h0.setVisibility(INVISIBLE);
            playButton.setImageResource(2131230958);
        } else if (l == 6) {

            p.setVisibility(VISIBLE);
            p.setImageResource(2131231665);
            playButton.setImageResource(2131231544);
            h0.setVisibility(VISIBLE);

        }  else {
            p.setImageResource(2131231664);
            h0.setVisibility(INVISIBLE);
            playButton.setImageResource(2131230958);
        }
    }

    @Override
    public void onScreenStateChanged(int state) {
        super.onScreenStateChanged(state);
        e0.setVisibility(GONE);
        W.setVisibility(GONE);
        v.setVisibility(GONE);
    }

    public static VideoListener getVideoListener(MyVideoPlayer player) {
        return player.videoListener;
    }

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

    public void resumePlayback() {
        // Anything thrown is discarded. The icon changes only if every earlier call returns
        // normally.
        try {
            q(3);

            c.a.b_2.e();
            x();
            playButton.setImageResource(2131230958);
        } catch (Throwable ex) {}
    }

    @Override
    public void u() {
        super.u();
        playButton.setImageResource(2131230958);
        w.setVisibility(VISIBLE);

        if(screenChangeListener!=null)
            screenChangeListener.onScreenChanged(m_3);

        if(autoCompleteListener!=null)
            autoCompleteListener.onAutoComplete();
    }

    public void onResumeFromPause() {
        // Only acts when l is 5; otherwise nothing happens. These are the same steps as the l == 5
        // branch of onPlayClick.
        if(l==5) {
            q(4);

            c.a.b_2.k();
            y();
            playButton.setImageResource(2131231544);
        }
    }

    @Override
    public void v() {
        super.v();

        // Cancelling here, before onStop, keeps the countdown from calling onStop again later.
        if(controlTimer!=null) {
            controlTimer.cancel();
            controlTimer=null;
        }

        if(videoListener!=null)
            videoListener.onStop();
    }

    @Override
    public void w() {
        super.w();
        e0.setVisibility(GONE);
        W.setVisibility(GONE);
        v.setVisibility(GONE);
        playButton.setImageResource(2131230958);
    }

    @Override
    public void x() {
        super.x();
        e0.setVisibility(GONE);
        W.setVisibility(GONE);
        v.setVisibility(GONE);
        playButton.setImageResource(2131230958);

        if(screenChangeListener!=null)
            screenChangeListener.onScreenChanged(m_3);
    }

    @Override
    public void y() {
        super.y();

        if(controlTimer!=null) {
            controlTimer.cancel();
            controlTimer=null;
        }

        e0.setVisibility(GONE);
        W.setVisibility(GONE);
        v.setVisibility(GONE);
        // w is hidden only when m_3 is 2.
        if(m_3== 2)
            w.setVisibility(GONE);
        else
            w.setVisibility(VISIBLE);
        playButton.setImageResource(2131231544);

        if(screenChangeListener!=null)
            screenChangeListener.onScreenChanged(m_3);

        if(autoCompleteListener!=null)
            autoCompleteListener.onPause();
    }

    @Override
    public void z() {
        super.z();
    }

    private void onPlayClick(View v) {
        // With no source for A, only a toast is shown.
        if (z == null || e_2.c(z, A) == null) {
            Toast.makeText(getContext(), getResources().getString(2131886572), Toast.LENGTH_SHORT).show();
            return;
        }
        if (l == 0) {
            // Sources starting with "file" or "/" start at once. Others go to Q() unless
            // e_2.h(...) or JZVideoPlayer.f holds.
            if (!e_2.c(z, A).toString().startsWith("file") && !e_2.c(z, A).toString().startsWith("/") &&
                    !e_2.h(getContext()) && !JZVideoPlayer.f) {
                Q();
            } else {
                S();
                playButton.setImageResource(2131231544);
                q(0);
            }
        } else if (l == 3) {
            // Same steps as resumePlayback, but without catching failures.
            q(3);
            c.a.b_2.e();
            x();
            playButton.setImageResource(2131230958);
        } else if (l == 5) {
            q(4);
            c.a.b_2.k();
            y();
            playButton.setImageResource(2131231544);
        } else if (l == 6)  {
            q(2);
            S();
            playButton.setImageResource(2131231544);
        }
    }

}
