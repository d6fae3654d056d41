/*
 * Wraps VideoView to report play, pause and stop to one listener, but only on a change of state:
 * calling start twice in a row fires onPlay once. Loading a new source resets the state so that
 * the next start is reported again.
 */
package com.sollevia.rtlvideos.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class StateVideoView extends VideoView {

    private enum State {
        UNKNOWN, PLAY, PAUSE, STOP;
    }

    private State state = State.UNKNOWN;

    private OnStateChangedListener mOnStateChangedListener;

    public StateVideoView(Context context) {
        super(context);
    }

    public StateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true only when the state actually changes; callers notify only then.
     */
    private boolean switchState(State newState) {
        if (state != newState) {
            state = newState;
            return true;
        }
        return false;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        // Reset after loading so that start on a new video fires onPlay even if the previous one
        // was playing.
        state = State.UNKNOWN;
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        state = State.UNKNOWN;
    }

    @Override
    public void start() {
        super.start();
        // The listener is told after VideoView has handled the call.
        if (switchState(State.PLAY) && mOnStateChangedListener != null) {
            mOnStateChangedListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (switchState(State.PAUSE) && mOnStateChangedListener != null) {
            mOnStateChangedListener.onPause();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        if (switchState(State.STOP) && mOnStateChangedListener != null) {
            mOnStateChangedListener.onStop();
        }
    }

    public interface OnStateChangedListener {

        void onPlay();

        void onPause();

        void onStop();

    }

}
