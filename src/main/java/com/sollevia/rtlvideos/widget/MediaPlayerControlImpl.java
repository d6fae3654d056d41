/*
 * Adapts a VideoView to the controller's MediaPlayerControl interface. Playback queries and seeks
 * go straight to the view, while start and pause also report a play or pause state through the
 * VideoContainer when it holds a video. Fullscreen state is not kept here but in the static
 * FullscreenHelper.sIsFullscreen, so it is shared by all instances and any other code reading that
 * flag.
 */
package com.sollevia.rtlvideos.widget;

import android.content.Context;
import android.widget.VideoView;

import com.sollevia.rtlvideos.helper.FullscreenHelper;
import com.sollevia.rtlvideos.interfaces.VideoContainer;
import com.sollevia.rtlvideos.interfaces.VideoViewInterfaces;
import com.sollevia.rtlvideos.model.GemiusState;

public class MediaPlayerControlImpl implements VideoControllerView.MediaPlayerControl {

    private Context mContext;
    private VideoContainer mVideoContainer;
    private VideoView mVideoView;
    private VideoViewInterfaces.OnFullscreenButtonClickListener mOnFullscreenButtonClickListener;

    public MediaPlayerControlImpl(Context context, VideoContainer videoContainer, VideoView videoView) {
        mContext = context;
        mVideoContainer = videoContainer;
        mVideoView = videoView;
    }

    public void setOnFullscreenButtonClickListener(VideoViewInterfaces.OnFullscreenButtonClickListener listener) {
        mOnFullscreenButtonClickListener = listener;
    }

    @Override
    public boolean canPause() {
        // Pause and both seek directions are always offered to the controller.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        return mVideoView.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public boolean isFullScreen() {
        return FullscreenHelper.sIsFullscreen;
    }

    @Override
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        // The state is sent after the view is paused, and only when the container has a video to
        // report on.
        if (mVideoContainer.getVideo() != null) {
            mVideoContainer.sendGemiusState(GemiusState.PAUSE);
        }
    }

    @Override
    public void seekTo(int i) {
        mVideoView.seekTo(i);
    }

    @Override
    public void start() {
        if (mVideoView != null) {
            mVideoView.start();
        }
        if (mVideoContainer.getVideo() != null) {
            mVideoContainer.sendGemiusState(GemiusState.PLAY);
        }
    }

    @Override
    public void toggleFullScreen() {
        // Flips the shared flag before notifying, so the listener receives the new value: false
        // becomes true on the first call.
        FullscreenHelper.sIsFullscreen = !FullscreenHelper.sIsFullscreen;
        if (mOnFullscreenButtonClickListener != null) {
            mOnFullscreenButtonClickListener.onFullscreenButtonClick(FullscreenHelper.sIsFullscreen);
        }
    }

}
