/*
 * Groups three callback interfaces for video start, video finish and fullscreen-button clicks; the
 * last passes whether fullscreen should be requested.
 */
package com.sollevia.rtlvideos.interfaces;

public interface VideoViewInterfaces {

    interface OnVideoStartedListener {
        void onVideoStarted();
    }

    interface OnVideoFinishedListener {
        void onVideoFinished();
    }

    interface OnFullscreenButtonClickListener {
        void onFullscreenButtonClick(final boolean shouldRequestFullscreen);
    }
}
