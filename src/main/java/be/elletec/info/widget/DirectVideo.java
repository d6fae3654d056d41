/*
 * Shows a live stream slot that either plays the current live video or, when none is live, shows
 * the next scheduled one with its thumbnail and a ticking countdown. setDirectVideos is the entry
 * point. It reports load results to an OnDirectVideoListener, picks which of the two switcher
 * children to show, and calls launchVideo or launchCountDown. The countdown timer is cancelled on
 * detach and rebuilt on attach from the stored start date, so mNextStartDate outlives the timer.
 * The fullscreen button callback forwards the video most recently passed to launchVideo.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import be.elletec.info.R;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.helper.RTLInfoOoyalaHelper;
import be.elletec.info.model.CurrentDirectVideo;
import be.elletec.info.model.DirectVideos;
import be.elletec.info.model.UpcomingDirectVideo;

import com.sollevia.rtlvideos.helper.OoyalaHelper;
import com.sollevia.rtlvideos.interfaces.VideoViewInterfaces;
import com.sollevia.rtlvideos.widget.AdVideoView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DirectVideo extends LinearLayout {

    /**
     * Child indexes inside the ViewAnimator passed to setDisplayedChild, so the layout must order
     * its children the same way: index 0 for the unavailable panel, index 1 for the player.
     */
    private static final int DIRECT_SWITCHER_VIEW_UNAVAILABLE = 0;
    private static final int DIRECT_SWITCHER_VIEW_VIDEO = 1;

    /**
     * Video last passed to launchVideo and handed to the fullscreen callback; null until the first
     * launch.
     */
    private CurrentDirectVideo mCurrentDirectVideo;
    private OnDirectVideoListener mListener;

    private ViewHolder mViewHolder;

    private CountDownTimer mCountDownTimer;
    /**
     * Start date of the last countdown, kept after detach clears the timer so onAttachedToWindow
     * can start a new one from it.
     */
    private Date mNextStartDate;

    /**
     * Ignores the isFullScreen flag and reports the currently launched video to the listener, if
     * one is set.
     */
    private VideoViewInterfaces.OnFullscreenButtonClickListener mOnFullscreenButtonClickListener = new VideoViewInterfaces.OnFullscreenButtonClickListener() {
        @Override
        public void onFullscreenButtonClick(boolean isFullScreen) {
           if(mListener != null){
               mListener.onDirectVideoFullscreenButtonClick(mCurrentDirectVideo);
           }
        }
    };

    public DirectVideo(Context context) {
        super(context);
        init();
    }

    public DirectVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this, so mViewHolder is set once construction ends. Fullscreen is
     * enabled by default and the player's fullscreen button is wired to the forwarding listener
     * here.
     */
    private void init() {
        View root = inflate(getContext(), R.layout.direct_video, this);
        mViewHolder = new ViewHolder();
        mViewHolder.switcher = (ViewAnimator) root.findViewById(R.id.direct_switcher);
        mViewHolder.frameLayout = (AspectRatioFrameLayout) root.findViewById(R.id.unavailable_frame_layout);
        mViewHolder.videoContainer = root.findViewById(R.id.video_container);
        mViewHolder.video = (AdVideoView) root.findViewById(R.id.video);
        mViewHolder.nextLiveImage = (ImageView) root.findViewById(R.id.next_direct_video_thumbnail);
        mViewHolder.countDown = (TextView) root.findViewById(R.id.countdown);
        mViewHolder.currentDirectVideoTitle = (TextView) root.findViewById(R.id.current_direct_video_title);

        mViewHolder.video.setFullscreenEnabled(true);
        mViewHolder.video.setOnFullscreenButtonClickListener(mOnFullscreenButtonClickListener);
    }

    public void setOnDirectVideoListener(OnDirectVideoListener listener) {
        this.mListener = listener;
    }

    /**
     * Input counts as loaded when it is non-null and at least one of its two lists is non-null.
     * Otherwise the listener gets onLoadingFailed with whether the player is still running.
     */
    public void setDirectVideos(DirectVideos directVideos) {
        if (directVideos != null && (directVideos.currentDirectVideo != null || directVideos.upcomingDirectVideos != null)) {
            if (mListener != null) {
                mListener.onLoadingSucceeded(directVideos);
            }
            // A refresh without a current video leaves a stream that is already playing alone
            // instead of switching to the countdown panel.
            if (directVideos.currentDirectVideo == null && isPlaying()) {
                return;
            }
            if (directVideos.currentDirectVideo != null && !directVideos.currentDirectVideo.isEmpty()) {
                if (mListener != null) {
                    mListener.onCurrentVideoAvailability(true);
                }

                setVisibility(View.VISIBLE);
                if (mViewHolder.switcher.getDisplayedChild() != DIRECT_SWITCHER_VIEW_VIDEO) {
                    mViewHolder.switcher.setDisplayedChild(DIRECT_SWITCHER_VIEW_VIDEO);
                }
                // Playback starts when the player has no URL yet or its URL matches none of the
                // current videos. Example: playing A with current list [A, B] keeps A running;
                // with list [C, B] the player switches to C, the first entry.
                String currentVideoUrl = mViewHolder.video.getVideoUrl();
                boolean shouldStartPlayback = TextUtils.isEmpty(currentVideoUrl);
                if (!shouldStartPlayback) {
                    shouldStartPlayback = true;
                    for (CurrentDirectVideo videoApi : directVideos.currentDirectVideo) {
                        if (currentVideoUrl.equals(videoApi.getVideoUrl())) {
                            shouldStartPlayback = false;
                            break;
                        }
                    }
                }
                if (shouldStartPlayback) {
                    launchVideo(directVideos.currentDirectVideo.get(0));
                }
            } else {
                if (mListener != null) {
                    mListener.onCurrentVideoAvailability(false);
                }

                // With no live video, the unavailable panel shows the closest upcoming one, and
                // the player is stopped before the panel is filled.
                if (directVideos.upcomingDirectVideos != null && !directVideos.upcomingDirectVideos.isEmpty()) {
                    setVisibility(View.VISIBLE);
                    mViewHolder.switcher.setDisplayedChild(DIRECT_SWITCHER_VIEW_UNAVAILABLE);
                    stop();
                    UpcomingDirectVideo upcomingDirectVideo = getClosestUpcomingDirectVideo(directVideos.upcomingDirectVideos);
                    if (upcomingDirectVideo != null) {
                        PicassoHelper.load(getContext(), mViewHolder.nextLiveImage, upcomingDirectVideo.getPhotoUrl(), true);
                        launchCountDown(upcomingDirectVideo.getStartDate());
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the widget's space in the layout when
                    // nothing is live or scheduled.
                    setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (mListener != null) {
                mListener.onLoadingFailed(isPlaying());
            }
        }
    }

    /**
     * Sets the title, builds Ooyala metadata from the video's vp fields plus request data, starts
     * playback from the converted video, then tells the listener. It does not switch the
     * ViewAnimator, so calling it directly while the unavailable panel is shown leaves the player
     * hidden.
     */
    public void launchVideo(CurrentDirectVideo currentDirectVideo) {
        mCurrentDirectVideo = currentDirectVideo;

        mViewHolder.currentDirectVideoTitle.setText(mCurrentDirectVideo.getTitle());

        mViewHolder.video.setOoyalaMetaDataConfig(OoyalaHelper.createOoyalaConfig(currentDirectVideo.getVpTags(),
                currentDirectVideo.getVpFlags(), currentDirectVideo.getVpShares(),
                currentDirectVideo.getVpContentForm(), currentDirectVideo.getVpIdentifier()));
        mViewHolder.video.setOoyalaRequestData(RTLInfoOoyalaHelper.createRequestData());
        mViewHolder.video.start(currentDirectVideo.toVideo());
        if (mListener != null) {
            mListener.onDirectVideoLaunched(currentDirectVideo);
        }
    }

    public boolean isPlaying() {
        return mViewHolder != null && mViewHolder.video.isPlaying();
    }

    public void pause() {
        if (mViewHolder != null) {
            mViewHolder.video.pause();
        }
    }

    public void stop() {
        if (mViewHolder != null) {
            mViewHolder.video.stop();
        }
    }

    public void notifyClose() {
        if (mViewHolder != null) {
            mViewHolder.video.notifyClose();
        }
    }

    public void setFullscreenEnabled(boolean fullscreenEnabled){
        if(mViewHolder != null){
            mViewHolder.video.setFullscreenEnabled(fullscreenEnabled);
        }
    }

    /**
     * The duration is the start time minus now. Every call cancels the previous timer and starts a
     * fresh one that updates the same TextView. onFinish does nothing, so the last text shown stays.
     */
    public void launchCountDown(Date nextStartDate) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mNextStartDate = nextStartDate;
        // code that initializes countdown timer, ticking every second
        mCountDownTimer = new CountDownTimer(nextStartDate.getTime() - new Date().getTime(), 1000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Example: 3,725,000 ms left gives hours 1 and minutes 62 - 60 = 2, shown as 1H02.
                // 125,000 ms gives hours 0, minutes 2 and seconds 125 - 120 = 5, shown as 2 Min 05
                // Sec.
                if (mViewHolder != null) {
                    long hours = TimeUnit.MILLISECONDS.toHours(leftTimeInMilliseconds);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(leftTimeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(leftTimeInMilliseconds));
                    String timeToDisplay;
                    if (hours >= 1) {
                        timeToDisplay = String.format("%01dH%02d", hours, minutes);
                    } else {
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(leftTimeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(leftTimeInMilliseconds));
                        timeToDisplay = String.format("%01d Min %02d Sec", minutes, seconds);
                    }
                    // The text is upper-cased, and the colour span covers its last characters, as
                    // many as timeToDisplay has. Upper-casing keeps the length of the time text,
                    // so the span lines up with the time when the format string ends with it.
                    Spannable spannable = new SpannableString(getContext().getString(R.string.next_live_countdown_format, timeToDisplay).toUpperCase());
                    int color = getResources().getColor(R.color.orange);
                    spannable.setSpan(new ForegroundColorSpan(color), spannable.length() - timeToDisplay.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mViewHolder.countDown.setText(spannable);
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when detach cleared the timer and a start date was stored, so an attach
        // before any countdown does nothing.
        if (mCountDownTimer == null && mNextStartDate != null) {
            launchCountDown(mNextStartDate);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops ticks from updating the view while it is off screen, and nulling the
        // field tells onAttachedToWindow to restart.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public View getVideoContainer() {
        return mViewHolder != null ? mViewHolder.videoContainer : null;
    }

    public AspectRatioFrameLayout getUnavailableFrameLayout() {
        return mViewHolder != null ? mViewHolder.frameLayout : null;
    }

    public void displayTitle(boolean display) {
        if (mViewHolder != null) {
            mViewHolder.currentDirectVideoTitle.setVisibility(display ? VISIBLE : GONE);
        }
    }

    /**
     * Returns the upcoming video with the earliest start strictly after now. Example: with now at
     * 100 and starts [50, 300, 200], 200 is picked; a start equal to now is skipped. The list must
     * be non-null, which setDirectVideos checks before calling.
     */
    private UpcomingDirectVideo getClosestUpcomingDirectVideo(List<UpcomingDirectVideo> upcomingDirectVideos) {
        if (upcomingDirectVideos.isEmpty()) {
            return null;
        }
        UpcomingDirectVideo nextOne = null;
        final long now = new Date().getTime();
        long closestStart = Long.MAX_VALUE;
        for (UpcomingDirectVideo video : upcomingDirectVideos) {
            final long startTime = video.getStartDate().getTime();
            if (startTime > now && startTime < closestStart) {
                // New best candidate found
                nextOne = video;
                closestStart = startTime;
            }
        }
        if (nextOne == null) {
            // All items are in the past (or at the far end of the long range),
            // fall back to the first video in the list
            nextOne = upcomingDirectVideos.get(0);
        }
        return nextOne;
    }

    private static class ViewHolder {
        ViewAnimator switcher;
        AspectRatioFrameLayout frameLayout;
        View videoContainer;
        AdVideoView video;

        ImageView nextLiveImage;
        TextView countDown;
        TextView currentDirectVideoTitle;
    }

    public interface OnDirectVideoListener {

        void onLoadingSucceeded(DirectVideos directVideos);

        void onLoadingFailed(boolean stillPlaying);

        void onCurrentVideoAvailability(boolean available);

        void onDirectVideoLaunched(CurrentDirectVideo currentDirectVideo);

        void onDirectVideoFullscreenButtonClick(CurrentDirectVideo currentDirectVideo);
    }
}
