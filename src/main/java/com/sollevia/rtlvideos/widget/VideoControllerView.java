/*
 * Playback controls for a MediaPlayerControl, added to the bottom of an anchor ViewGroup while
 * shown and removed on hide. setAnchorView inflates the controls and must come before show() can
 * add anything; setMediaPlayer supplies the player, and each update skips a missing player or
 * view, so either may be set first. One main-looper Handler holds the timers: mFadeOut hides after
 * a timeout, and mShowProgress refreshes the bar and times each second while playing.
 */
package com.sollevia.rtlvideos.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sollevia.rtlvideos.R;

import java.util.Locale;

/**
 * The playback controls laid over the bottom of a player: play/pause, a seek bar between the
 * elapsed and total times and, when enabled, a fullscreen button. Shown for a few seconds at a
 * time; toggle() shows or hides them.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * The player the controls drive.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    /**
     * Auto-hide delay in ms: the controls vanish 3 s after the last show(DEFAULT_TIMEOUT).
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int PROGRESS_INTERVAL = 1000;

    private final boolean mFullscreenEnabled;
    /**
     * Bound to the main looper, so both runnables touch views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private View mRoot;
    private ImageButton mPauseButton;
    private ImageButton mFullscreenButton;
    private SeekBar mProgress;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private boolean mShowing;
    /**
     * True while the user holds the seek thumb; setProgress then does nothing and the refresh loop
     * stops, so updates do not fight the finger.
     */
    private boolean mDragging;

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            // The loop re-posts itself only while the player plays and the controls show
            // undragged; otherwise it stops until show() posts it again.
            if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoControllerView(Context context, boolean fullscreenEnabled) {
        super(context);
        mFullscreenEnabled = fullscreenEnabled;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
        updateFullScreen();
    }

    /**
     * The controls are laid over the bottom of this view.
     */
    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
        // Clears any earlier inflation, so calling this twice keeps one set of controls.
        removeAllViews();
        // Passing this as parent with attachToRoot false gives the root FrameLayout params;
        // addView then attaches it.
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.rtlvideos_media_controller, this, false);
        addView(mRoot);

        mPauseButton = (ImageButton) mRoot.findViewById(R.id.rtlvideos_pause);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                show(DEFAULT_TIMEOUT);
            }
        });

        mFullscreenButton = (ImageButton) mRoot.findViewById(R.id.rtlvideos_fullscreen);
        mFullscreenButton.setVisibility(mFullscreenEnabled ? VISIBLE : GONE);
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.toggleFullScreen();
                }
                updateFullScreen();
                show(DEFAULT_TIMEOUT);
            }
        });

        mProgress = (SeekBar) mRoot.findViewById(R.id.rtlvideos_progress);
        // Progress is kept in thousandths of the duration, 0 to 1000.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // A timeout of 0 keeps the controls up for the whole drag.
                show(0);
                mDragging = true;
                mHandler.removeCallbacks(mShowProgress);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Changes made by setProgress are not from the user and must not seek.
                if (mPlayer == null || !fromUser) {
                    return;
                }
                // A 90 000 ms video at progress 250 seeks to 22 500 ms; the long cast stops
                // durations above 2 147 483 ms from overflowing int.
                int newPosition = (int) ((long) mPlayer.getDuration() * progress / 1000L);
                mPlayer.seekTo(newPosition);
                mCurrentTime.setText(stringForTime(newPosition));
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Dragging is cleared first so setProgress runs again, and show restarts both the
                // refresh loop and the hide timer.
                mDragging = false;
                setProgress();
                updatePausePlay();
                show(DEFAULT_TIMEOUT);
            }
        });

        mEndTime = (TextView) mRoot.findViewById(R.id.rtlvideos_time);
        mCurrentTime = (TextView) mRoot.findViewById(R.id.rtlvideos_time_current);
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the controls, hidden again after timeout ms; 0 keeps them until hide().
     */
    public void show(int timeout) {
        // The view joins the anchor once per showing, and only after setAnchorView; later calls
        // just refresh icons and restart the timers.
        if (!mShowing && mAnchor != null) {
            setProgress();
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }
            mAnchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            mShowing = true;
        }
        updatePausePlay();
        updateFullScreen();

        mHandler.removeCallbacks(mShowProgress);
        mHandler.post(mShowProgress);

        mHandler.removeCallbacks(mFadeOut);
        // A zero timeout leaves no fade-out pending, so the controls stay until hide().
        if (timeout != 0) {
            mHandler.postDelayed(mFadeOut, timeout);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void hide() {
        if (mAnchor != null && mShowing) {
            mAnchor.removeView(this);
            // Stops the refresh loop; a fade-out still pending later just calls hide() again with
            // no effect.
            mHandler.removeCallbacks(mShowProgress);
        }
        mShowing = false;
    }

    public void toggle() {
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    public void updatePausePlay() {
        if (mPauseButton == null || mPlayer == null) {
            return;
        }
        mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateFullScreen() {
        if (mFullscreenButton == null || mPlayer == null) {
            return;
        }
        mFullscreenButton.setImageResource(mPlayer.isFullScreen() ? R.drawable.rtlvideos_ic_fullscreen_exit : R.drawable.rtlvideos_ic_fullscreen);
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        // A playing stream that cannot pause keeps playing; only the icon is refreshed.
        if (mPlayer.isPlaying()) {
            if (mPlayer.canPause()) {
                mPlayer.pause();
            }
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private int setProgress() {
        if (mPlayer == null || mDragging || mProgress == null) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // An unknown or zero duration leaves the bar as it is and avoids dividing by zero; 30 000
        // ms of 120 000 ms sets 250.
        if (duration > 0) {
            mProgress.setProgress((int) (1000L * position / duration));
        }
        // The buffer percentage, 0 to 100, is scaled to the 0 to 1000 bar: 40 percent gives 400.
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour on.
     */
    private static String stringForTime(int timeMs) {
        // Negative times show as 0:00; 65 000 ms gives 1:05 and 3 725 000 ms gives 1:02:05.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
