/*
 * Plays an optional ad from a Pulse session and then a content URL in one StateVideoView, with
 * mCurrentVideoType recording which of the two it holds. start() checks the allowed-country list,
 * then either opens an ad session after the next layout pass or goes straight to content; the
 * session listener feeds ad URLs into play() and hands back to startMainVideo(). The video view's
 * prepared, completion, error and touch callbacks branch on the current type: for ads they report
 * start, finish and failure to the current PulseVideoAd and show a close/countdown overlay; for
 * content they restore the position saved at an ad break, attach a controller and broadcast
 * playback states. A once-per-second runnable on progressHandler drives the countdown text and
 * position reports, and adTimeoutHandler fails an ad that does not prepare in time.
 * onDetachedFromWindow cancels both handlers, unregisters the fullscreen receiver and sets
 * mViewHolder to null, which many methods check before touching views.
 */
package com.sollevia.rtlvideos.widget;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ooyala.pulse.MediaFile;
import com.ooyala.pulse.OmidAdSession;
import com.ooyala.pulse.PlayerState;
import com.ooyala.pulse.PulseAdBreak;
import com.ooyala.pulse.PulseAdError;
import com.ooyala.pulse.PulsePauseAd;
import com.ooyala.pulse.PulseSessionListener;
import com.ooyala.pulse.PulseVideoAd;
import com.sollevia.common.util.DebugLog;
import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.enums.VideoType;
import com.sollevia.rtlvideos.helper.BroadcastHelper;
import com.sollevia.rtlvideos.helper.OoyalaHelper;
import com.sollevia.rtlvideos.helper.PulseManager;
import com.sollevia.rtlvideos.interfaces.VideoContainer;
import com.sollevia.rtlvideos.interfaces.VideoPlayer;
import com.sollevia.rtlvideos.interfaces.VideoViewInterfaces;
import com.sollevia.rtlvideos.manager.LocationManager;
import com.sollevia.rtlvideos.model.GemiusState;
import com.sollevia.rtlvideos.model.OoyalaMetaDataConfig;
import com.sollevia.rtlvideos.model.OoyalaRequestData;
import com.sollevia.rtlvideos.model.Video;

import java.util.Collections;
import java.util.List;

public class AdVideoView extends FrameLayout implements VideoPlayer, VideoContainer, VideoViewInterfaces.OnFullscreenButtonClickListener{
    /**
     * When non-null and non-empty, start() shows the geolocation error and plays nothing unless
     * LocationManager accepts the list; null or empty means no restriction.
     */
    private List<String> mAllowedCountries;
    /**
     * Content URL stored by start(String) so startMainVideo can play it after any ads, including
     * when the session calls back later.
     */
    private String mVideoUrl;
    /**
     * Holds the inflated child views; it is set in init and set to null on detach, so a null
     * holder means the view is detached.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private ViewHolder mViewHolder;

    /**
     * Player handed in by the most recent onPrepared; it stays null until the first media is
     * prepared.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Null until start() or startMainVideo sets it; the prepared, completion, error, touch, pause
     * and resume paths all branch on it.
     */
    private VideoType mCurrentVideoType;
    private Video mVideo;
    private boolean mIsError;
    /**
     * Read only when a VideoControllerView is built in onPrepared, so a change takes effect at the
     * next content preparation.
     */
    private boolean mIsFullscreenEnabled;

    /**
     * Content position in milliseconds saved when an ad break interrupts content, or 0 for a start
     * from the beginning. Example: a break at 61234 ms makes the next content preparation seek to
     * 61234 and reset this to 0; while it is non-zero startMainVideo skips LAUNCH.
     */
    private int contentPositionWhenAdBreakStarted;

    /**
     * Last state sent; sendGemiusState drops a state equal to this one, so PLAY, PLAY broadcasts
     * once.
     */
    private GemiusState latestGemiusState = null;
    /**
     * Adapter over the video view built in init and given to every controller created in
     * onPrepared.
     */
    private VideoControllerView.MediaPlayerControl mMediaPlayerControl;

    /**
     * Ad break received in startAdBreak; this class only stores it.
     */
    public PulseAdBreak pulseAdBreak;
    /**
     * Ad currently reported to; it is replaced in each startAdPlayback and not cleared afterwards,
     * so later fullscreen changes still reach the last ad.
     */
    private PulseVideoAd pulseVideoAd;

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private OoyalaRequestData mOoyalaRequestData;
    private OoyalaMetaDataConfig mOoyalaMetaDataConfig;

    private VideoViewInterfaces.OnVideoStartedListener mOnVideoStartedListener;
    private VideoViewInterfaces.OnVideoFinishedListener mOnVideoFinishedListener;
    private VideoViewInterfaces.OnFullscreenButtonClickListener mOnFullscreenButtonClickListener;

    /**
     * Read by the tick runnable to decide whether to post itself again; removeCountdown clears it
     * so a tick already in progress ends the loop.
     */
    private volatile boolean countDownRunning;
    /**
     * Runs the tick; initCountdown replaces it and removeCountdown sets it to null.
     */
    private Handler progressHandler;
    /**
     * Created once in init and used only for the ad timeout.
     */
    private Handler adTimeoutHandler;
    /**
     * Skips the rest of the ad: playback stops, the tick loop ends, the overlay hides and content
     * starts at once.
     */
    private View.OnClickListener mOnCloseButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewHolder.videoView.stopPlayback();
            removeCountdown();
            mViewHolder.closeCountdownContainer.setVisibility(View.GONE);
            startMainVideo();
        }
    };

    /**
     * One tick per second while countDownRunning. Example for an ad: duration 30500 ms gives 30,
     * position 12800 ms gives 12, so remaining is 18, used as both the plural quantity and the
     * format argument, and 12.8 is reported as the ad position.
     */
    private Runnable mAdCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mViewHolder.videoView == null) return;
            if (mCurrentVideoType == VideoType.AD) {
                // Both values are truncated to whole seconds before the subtraction.
                int duration = mViewHolder.videoView.getDuration() / 1000;
                int currentPosition = mViewHolder.videoView.getCurrentPosition() / 1000;
                int remaining = duration - currentPosition;
                // call adPositionChanged
                mViewHolder.countdown.setText(getResources().getQuantityString(R.plurals.rtlvideos_countdown_text, remaining, remaining));
                float adPosition = mViewHolder.videoView.getCurrentPosition() / 1000.0f;
                DebugLog.d("PulseSDK", "adPositionChanged " + adPosition);
                pulseVideoAd.adPositionChanged(adPosition);
            } else {
                // A failing or absent session is caught here so the tick still posts itself again
                // below.
                try {
                    // contentPositionChanged
                    float contentPosition = mViewHolder.videoView.getCurrentPosition() / 1000.0f;
                    DebugLog.d("PulseSDK", "contentPositionChanged " + contentPosition);
                    PulseManager.getInstance().getPulseSession().contentPositionChanged(contentPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // removeCountdown cancels posted ticks, but a tick already running reaches this check,
            // so the flag is what stops it.
            if (countDownRunning) progressHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Fires only if the ad neither prepared nor errored first, since onPrepared and onError remove
     * the pending timeout; detaching removes it too.
     */
    private Runnable mAdTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (pulseVideoAd != null) pulseVideoAd.adFailed(PulseAdError.REQUEST_TIMED_OUT);
        }
    };

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            switch (mCurrentVideoType) {
                case AD:
                    // Preparing in time cancels the timeout, so mAdTimeoutRunnable cannot fail an
                    // ad that has started.
                    if (pulseVideoAd != null) {
                        pulseVideoAd.adStarted();
                        if (adTimeoutHandler != null) adTimeoutHandler.removeCallbacksAndMessages(null);
                    }
                    mViewHolder.closeCountdownContainer.setVisibility(VISIBLE);
                    break;
                case VIDEO:
                    // Seek back once to where content was interrupted; resetting to 0 stops a
                    // later preparation from seeking again.
                    if (contentPositionWhenAdBreakStarted > 0) {
                        mp.seekTo(contentPositionWhenAdBreakStarted);
                        contentPositionWhenAdBreakStarted = 0;
                    }
                    // A fresh controller is made at each content preparation, using the current
                    // fullscreen flag and anchored to this view.
                    mViewHolder.videoController = new VideoControllerView(getContext(), mIsFullscreenEnabled);
                    mViewHolder.videoController.setMediaPlayer(mMediaPlayerControl);
                    mViewHolder.videoController.setAnchorView(AdVideoView.this);
                    mViewHolder.videoController.show();
                    break;
                default:
                    break;
            }
            // The tick restarts for both types: ads get the countdown and ad position, content
            // gets content position reports.
            initCountdown();
            mediaPlayer = mp;
            // These listeners only translate buffering and seek events into broadcast states.
            mediaPlayer.setOnInfoListener(mOnInfoListener);
            mediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
            hideProgress();
            mViewHolder.videoView.start();
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mCurrentVideoType == VideoType.AD) {
                // reset the player so it can be reused for the next media
                mp.setDisplay(null);
                mp.reset();
                mp.setDisplay(mViewHolder.videoView.getHolder());
                // Hide the overlay and report the finish; what plays next comes from the session
                // listener callbacks.
                mViewHolder.closeCountdownContainer.setVisibility(GONE);
                if (pulseVideoAd != null) pulseVideoAd.adFinished();
            } else if (!mIsError && mVideo != null && mViewHolder.videoView != null) {
                sendGemiusState(GemiusState.COMPLETED);
                if (mOnVideoFinishedListener != null) {
                    mOnVideoFinishedListener.onVideoFinished();
                }
                if (PulseManager.getInstance().getPulseSession() != null) PulseManager.getInstance().getPulseSession().contentFinished();
            }
        }
    };

    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering start and end map to BUFFERING and PLAY; returning false leaves the event
            // to the player's default handling.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                sendGemiusState(GemiusState.BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                sendGemiusState(GemiusState.PLAY);
            }
            return false;
        }
    };

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // SEEK is always sent, then PLAY when the view is playing; because only repeats of the
            // last state are dropped, each seek during playback yields both.
            sendGemiusState(GemiusState.SEEK);
            if (mViewHolder.videoView.isPlaying()) {
                sendGemiusState(GemiusState.PLAY);
            }
        }
    };

    private OnTouchListener mOnVideoViewTouched = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // During an ad a touch offers the click-through; during content it toggles the
            // controller. Returning false leaves the event unconsumed.
            if (mCurrentVideoType == VideoType.AD) {
                askToLeaveApplication();
            } else if (mViewHolder != null && mViewHolder.videoController != null){
                mViewHolder.videoController.toggle();
            }
            return false;
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            removeCountdown();
            // mIsError is reset when content starts, so after an error the content completion is
            // not reported until then.
            mIsError = true;
            // Ad errors cancel the timeout and fail the ad; returning true marks them handled,
            // while content errors return false and go to the video view's default handling.
            if (mCurrentVideoType == VideoType.AD) {
                if (adTimeoutHandler != null) adTimeoutHandler.removeCallbacksAndMessages(null);

                // Mapping: server died becomes a timeout, unknown becomes no supported media file,
                // anything else becomes could not play.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        DebugLog.d("PulseSDK", "onError - MEDIA_ERROR_SERVER_DIED");
                        pulseVideoAd.adFailed(PulseAdError.REQUEST_TIMED_OUT);
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        DebugLog.d("PulseSDK", "onError - MEDIA_ERROR_UNKNOWN");
                        pulseVideoAd.adFailed(PulseAdError.NO_SUPPORTED_MEDIA_FILE);
                        break;
                    default:
                        DebugLog.d("PulseSDK", "onError - GENERIC");
                        pulseVideoAd.adFailed(PulseAdError.COULD_NOT_PLAY);
                        break;
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Installed in startMainVideo; it keeps the controller's play/pause button in step with the
     * video view.
     */
    private StateVideoView.OnStateChangedListener mOnStateChangedListener = new StateVideoView.OnStateChangedListener() {
        @Override
        public void onStop() {
            if (mViewHolder != null && mViewHolder.videoController != null) {
                mViewHolder.videoController.updatePausePlay();
            }
        }

        @Override
        public void onPlay() {
            if (mViewHolder != null && mViewHolder.videoController != null) {
                mViewHolder.videoController.updatePausePlay();
                // While an ad holds the view, a play event is also reported to the ad as started.
                if (mCurrentVideoType == VideoType.AD) pulseVideoAd.adStarted();
            }
        }

        @Override
        public void onPause() {
            if (mViewHolder != null && mViewHolder.videoController != null) {
                mViewHolder.videoController.updatePausePlay();
            }
        }
    };

    /**
     * On the local FULLSCREEN_BROADCAST_RECEIVER broadcast during an ad, this view is registered
     * again with the ad session.
     */
    private BroadcastReceiver mFullScreenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mCurrentVideoType == VideoType.AD) OmidAdSession.registerAdView(AdVideoView.this);
        }
    };


    /**
     * Each constructor chains down to the three-argument one, which runs init.
     */
    public AdVideoView(Context context) {
        this(context, null);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        countDownRunning = false;
        DebugLog.d("AdVideoView", "init" + toString());
        // Inflating with this as root attaches the layout's children directly to this FrameLayout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.ad_video_view, this);
        mViewHolder = new ViewHolder();
        mViewHolder.videoView = (StateVideoView) root.findViewById(R.id.video_view);
        mViewHolder.adWaitText = (TextView) root.findViewById(R.id.ad_wait_text);
        mViewHolder.progress = root.findViewById(R.id.progress);
        mViewHolder.closeCountdownContainer = root.findViewById(R.id.close_countdown_container);
        mViewHolder.close = root.findViewById(R.id.close);
        mViewHolder.countdown = (TextView) root.findViewById(R.id.countdown);
        mViewHolder.geolocErrorView = root.findViewById(R.id.geoloc_error);

        // Listeners are attached once here and shared by ad and content playback.
        mViewHolder.videoView.setOnPreparedListener(mOnPreparedListener);
        mViewHolder.videoView.setOnCompletionListener(mOnCompletionListener);
        mViewHolder.videoView.setOnTouchListener(mOnVideoViewTouched);
        mViewHolder.videoView.setOnErrorListener(mOnErrorListener);
        mViewHolder.close.setOnClickListener(mOnCloseButtonClick);

        mIsError = false;
        // new Handler() binds to the looper of the thread creating the view, so ticks and timeouts
        // run on that thread.
        progressHandler = new Handler();
        adTimeoutHandler = new Handler();

        // Registered here and unregistered in onDetachedFromWindow.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mFullScreenBroadcastReceiver, new IntentFilter("FULLSCREEN_BROADCAST_RECEIVER"));

        // The control gets this view as container and reports fullscreen clicks back to
        // onFullscreenButtonClick.
        mMediaPlayerControl = new MediaPlayerControlImpl(getContext(), this, mViewHolder.videoView);
        ((MediaPlayerControlImpl) mMediaPlayerControl).setOnFullscreenButtonClickListener(this);
    }

    public void setOoyalaMetaDataConfig(OoyalaMetaDataConfig ooyalaMetaDataConfig) {
        mOoyalaMetaDataConfig = ooyalaMetaDataConfig;
    }

    public void setOoyalaRequestData(OoyalaRequestData ooyalaRequestData) {
        mOoyalaRequestData = ooyalaRequestData;
    }

    public void setAllowedCountries(List<String> allowedCountries) {
        mAllowedCountries = allowedCountries;
    }

    public void setOnVideoStartedListener(VideoViewInterfaces.OnVideoStartedListener onVideoStartedListener) {
        mOnVideoStartedListener = onVideoStartedListener;
    }

    public void setOnVideoFinishedListener(VideoViewInterfaces.OnVideoFinishedListener onVideoFinishedListener) {
        mOnVideoFinishedListener = onVideoFinishedListener;
    }

    public void setOnFullscreenButtonClickListener(VideoViewInterfaces.OnFullscreenButtonClickListener onFullscreenButtonClickListener) {
        mOnFullscreenButtonClickListener = onFullscreenButtonClickListener;
    }

    public void setFullscreenEnabled(boolean isFullscreenEnabled) {
        mIsFullscreenEnabled = isFullscreenEnabled;
    }

    /**
     * Keeps the Video for state broadcasts; video must be non-null because its URL is read at
     * once.
     */
    public void start(Video video) {
        mVideo = video;
        start(video.getVideoUrl());
    }

    public void start(String videoUrl) {
        mVideoUrl = videoUrl;
        // Clears any leftover tick and saved position so content starts from the beginning.
        removeCountdown();
        contentPositionWhenAdBreakStarted = 0;

        if (mAllowedCountries != null && !mAllowedCountries.isEmpty()) {
            if (!LocationManager.getInstance().canAccessArea(mAllowedCountries)) {
                mViewHolder.geolocErrorView.setVisibility(VISIBLE);
                return;
            }
        }

        // A valid ad config routes through the ad session; otherwise content plays directly.
        if (mOoyalaMetaDataConfig != null && mOoyalaMetaDataConfig.isValid()) {
            mCurrentVideoType = VideoType.AD;
            retrieveAndPlayAd();
        } else {
            startMainVideo();
        }
    }

    /**
     * CLOSE is sent only while content is playing; clearing the URI and stopping frees the view,
     * which startAdBreak relies on before the ad URL is set.
     */
    public void stop() {
        if (mViewHolder != null) {
            if (mViewHolder.videoView.isPlaying()) notifyClose();
            mViewHolder.videoView.setVideoURI(null);
            mViewHolder.videoView.stopPlayback();
        }
    }

    public void pause() {
        if (mViewHolder != null) {
            mViewHolder.videoView.pause();
            // The ad is told about the pause only when one is current.
            if (mCurrentVideoType == VideoType.AD && pulseVideoAd != null) pulseVideoAd.adPaused();
        }
    }

    public void resume() {
        if (mViewHolder != null) {
            mViewHolder.videoView.start();
            if (mCurrentVideoType == VideoType.AD && pulseVideoAd != null) {
                pulseVideoAd.adResumed();
            } else {
                // For content this re-sends PLAY, which is dropped if PLAY was already the last
                // state.
                sendGemiusState(GemiusState.PLAY);
            }
        }
    }

    public void notifyClose() {
        if (mVideo != null && mViewHolder != null && mViewHolder.videoView != null && mCurrentVideoType == VideoType.VIDEO) {
            sendGemiusState(GemiusState.CLOSE);
        }
    }

    /**
     * Waits for the next layout pass, then starts the session; mOoyalaRequestData must be set by
     * then because its advertising id is read.
     */
    private void retrieveAndPlayAd() {

        // No tick posts itself again while waiting for the session.
        countDownRunning = false;

        // the ad session needs the view to be laid out before it starts
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                // Removing the listener on its first call starts the session only once per call;
                // API 16 renamed the removal method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                DebugLog.d("TAG", "instance " + toString());
                PulseManager.getInstance().init(getContext(), mOoyalaRequestData.getAdvertisingId());
                PulseManager.getInstance().startSession(mOoyalaMetaDataConfig,
                        OoyalaHelper.createRequestSettings(AdVideoView.this, mOoyalaRequestData),
                        new PulseSessionListener() {
                            @Override
                            public void startContentPlayback() {
                                // Content starts through the same path as when no ad config is
                                // given.
                                startMainVideo();
                            }
                            @Override
                            public void startAdBreak(PulseAdBreak adBreak) {
                                // Saves the content position and stops playback; the ad itself
                                // begins only when startAdPlayback supplies a media file.
                                if (mViewHolder == null || mViewHolder.videoView == null) return;
                                AdVideoView.this.pulseAdBreak = adBreak;
                                mCurrentVideoType = VideoType.AD;
                                contentPositionWhenAdBreakStarted = mViewHolder.videoView.getCurrentPosition();
                                stop();
                            }
                            @Override
                            public void sessionEnded() {
                            }
                            @Override
                            public void illegalOperationOccurred(com.ooyala.pulse.Error error) {
                            }

                            @Override
                            public void showPauseAd(PulsePauseAd pulsePauseAd) {

                            }

                            @Override
                            public void startAdPlayback(PulseVideoAd videoAd, float adTimeout) {
                                pulseVideoAd = videoAd;
                                // Without media files the ad is failed and content starts, so the
                                // viewer is not left on a blank view.
                                if (videoAd.getMediaFiles() == null || videoAd.getMediaFiles().isEmpty()) {
                                    DebugLog.d("PulseSDK", "mediaFiles is null or empty");
                                    videoAd.adFailed(PulseAdError.NO_SUPPORTED_MEDIA_FILE);
                                    startMainVideo();
                                    return;
                                }
                                MediaFile mediaFile = PulseManager.getInstance().selectAppropriateMediaFile(videoAd.getMediaFiles());
                                // Same fallback when none of the files is judged suitable.
                                if (mediaFile == null) {
                                    DebugLog.d("PulseSDK", "Could not find appropriate media file");
                                    videoAd.adFailed(PulseAdError.NO_SUPPORTED_MEDIA_FILE);
                                    startMainVideo();
                                    return;
                                }

                                String url = mediaFile.getURI().toString();
                                DebugLog.d("PulseSDK", "Found appropriate media file : " + url);
                                // The countdown view is passed as the only element of the list
                                // given to the ad session.
                                OmidAdSession.createOmidAdSession(videoAd, getContext(), AdVideoView.this, Collections.singletonList(mViewHolder.countdown));
                                play(url);
                                // adTimeout is in seconds and is scaled before the cast, so
                                // fractions are kept: 2.5 becomes 2500 ms.
                                if (adTimeoutHandler != null) adTimeoutHandler.postDelayed(mAdTimeoutRunnable, (long) (adTimeout * 1000));
                            }
                        });
            }
        });
    }

    /**
     * The type is set to VIDEO before play(), so the prepared and completion callbacks treat the
     * media as content. LAUNCH is sent only when a Video was given and content is not resuming
     * after an ad break.
     */
    private void startMainVideo() {

        // Nothing starts once detached.
        if (mViewHolder == null) return;

        mCurrentVideoType = VideoType.VIDEO;
        // Clearing the error lets this content's completion be reported again.
        mIsError = false;
        mViewHolder.videoView.setOnStateChangedListener(mOnStateChangedListener);
        if (mVideo != null && contentPositionWhenAdBreakStarted == 0) sendGemiusState(GemiusState.LAUNCH);
        if (mOnVideoStartedListener != null) {
            mOnVideoStartedListener.onVideoStarted();
        }

        play(mVideoUrl);
        // Content start is reported when the URL is set, before preparation finishes.
        if (PulseManager.getInstance().getPulseSession() != null) PulseManager.getInstance().getPulseSession().contentStarted();
    }

    /**
     * Shown by play() and hidden in onPrepared, so it covers the time the media takes to prepare.
     */
    private void showProgress() {
        if (mViewHolder != null) {
            mViewHolder.progress.setVisibility(VISIBLE);
            mViewHolder.adWaitText.setVisibility(VISIBLE);
        }
    }

    private void hideProgress() {
        if (mViewHolder != null) {
            mViewHolder.progress.setVisibility(GONE);
            mViewHolder.adWaitText.setVisibility(GONE);
        }
    }

    /**
     * Cancels any pending tick, replaces the handler and runs the first tick at once.
     */
    private void initCountdown() {
        if (progressHandler != null) progressHandler.removeCallbacksAndMessages(null);
        countDownRunning = true;
        // Replacing the handler means no tick posted on the old one survives.
        progressHandler = new Handler();
        progressHandler.post(mAdCountdownRunnable);
    }

    private void removeCountdown() {
        if (progressHandler != null) progressHandler.removeCallbacksAndMessages(null);
        // After this the handler is null until initCountdown runs again.
        progressHandler = null;
        countDownRunning = false;
    }

    /**
     * Confirms before leaving the app: Yes reports the click-through, then opens the ad's URL with
     * ACTION_VIEW; No just dismisses.
     */
    private void askToLeaveApplication() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.rtlvideos_ask_to_leave_application_title);
        builder.setMessage(R.string.rtlvideos_ask_to_leave_application_message);
        builder.setPositiveButton(R.string.rtlvideos_ask_to_leave_application_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pulseVideoAd != null) {
                    pulseVideoAd.adClickThroughTriggered();
                    try {
                        // With no app able to open the URL the exception is swallowed and nothing
                        // opens.
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pulseVideoAd.getClickthroughURL().toString())));
                    } catch (ActivityNotFoundException e) {
                        // do nothing
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.rtlvideos_ask_to_leave_application_no, null);
        builder.show();
    }

    @Override
    public void play(String mediaUrl) {
        showProgress();
        if (mViewHolder != null) {
            mViewHolder.videoView.setVideoURI(Uri.parse(mediaUrl));
        }
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public boolean isPlaying() {
        if (mViewHolder != null) {
            return mViewHolder.videoView.isPlaying();
        }
        return false;
    }

    /**
     * Milliseconds from the video view, or -1 when detached.
     */
    public int getDuration() {
        if (mViewHolder != null && mViewHolder.videoView != null) {
            return mViewHolder.videoView.getDuration();
        }
        return -1;
    }

    /**
     * Current position in milliseconds, or -1 when detached.
     */
    public int getWatchDuration() {
        if (mViewHolder != null && mViewHolder.videoView != null) {
            return mViewHolder.videoView.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public Video getVideo() {
        return mVideo;
    }

    @Override
    public void sendGemiusState(GemiusState gemiusState) {
        // Dropped when detached or when equal to the last state sent.
        if (mViewHolder == null || mViewHolder.videoView == null || gemiusState == latestGemiusState) return;

        latestGemiusState = gemiusState;

        int duration = -1;
        int watchDuration = 0;

        // LAUNCH goes out with duration -1 and watch 0; other states use seconds. Example:
        // duration 125400 ms and position 60999 ms send 125 and 60.
        if (gemiusState != GemiusState.LAUNCH) {
            duration = mViewHolder.videoView.getDuration() / 1000;

            watchDuration = getWatchDuration();
            if (watchDuration > -1) watchDuration = watchDuration / 1000;
        }

        BroadcastHelper.sendVideoStateChangedBroadcast(getContext(), mVideo, gemiusState.getId(), duration, watchDuration);
    }

    @Override
    public void onFullscreenButtonClick(boolean fullscreen) {
        // The outer listener is told first; the ad then gets FULLSCREEN or NORMAL if any ad has
        // been set.
        if (mOnFullscreenButtonClickListener != null) {
            mOnFullscreenButtonClickListener.onFullscreenButtonClick(fullscreen);
        }
        if (pulseVideoAd == null) return;
        if (fullscreen) {
            pulseVideoAd.playerStateChanged(PlayerState.FULLSCREEN);
        } else {
            pulseVideoAd.playerStateChanged(PlayerState.NORMAL);
        }
    }

    private static class ViewHolder {
        StateVideoView videoView;
        View progress;
        TextView adWaitText;
        View closeCountdownContainer;
        View close;
        TextView countdown;
        View geolocErrorView;
        /**
         * Null until the first content preparation creates it.
         */
        VideoControllerView videoController;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLog.d("TAG", "detaching " + toString());
        removeCountdown();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mFullScreenBroadcastReceiver);
        if (adTimeoutHandler != null) adTimeoutHandler.removeCallbacksAndMessages(null);
        mViewHolder = null;
    }
}
