/*
 * Shows one video in an AdVideoView and reports its playback events to the rest of the app as
 * broadcasts. A factory packs the video, an auto-play flag and request data into the argument
 * bundle; onCreate reads them back, onCreateView finds the player and onActivityCreated configures
 * it. Playback starts in onVisible and stops in onHidden, the FragmentVisibilityState callbacks;
 * with auto-play set, the fragment calls them itself at view setup and teardown. onPause and
 * onResume share mWasPlaying so that only a video that was playing is resumed.
 */
package com.sollevia.rtlvideos.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.adapter.VideoViewsFragmentAdapter;
import com.sollevia.rtlvideos.helper.BroadcastHelper;
import com.sollevia.rtlvideos.helper.FullscreenHelper;
import com.sollevia.rtlvideos.helper.OoyalaHelper;
import com.sollevia.rtlvideos.interfaces.VideoViewInterfaces;
import com.sollevia.rtlvideos.model.OoyalaRequestData;
import com.sollevia.rtlvideos.model.Video;
import com.sollevia.rtlvideos.widget.AdVideoView;

public class VideoViewFragment extends Fragment implements VideoViewsFragmentAdapter.FragmentVisibilityState {
    private static final String ARG_VIDEO = "ARG_VIDEO";
    private static final String ARG_AUTO_PLAY = "ARG_AUTO_PLAY";
    private static final String ARG_OOYALA_REQUEST_DATA = "ARG_OOYALA_REQUEST_DATA";

    public static final String ACTION_START_VIDEO = "ACTION_START_VIDEO";
    public static final String EXTRA_VIDEO = "EXTRA_VIDEO";

    private Video mVideo;
    private boolean mAutoPlay;
    private ViewHolder mViewHolder;
    /**
     * Set in onPause and cleared in onResume, so a video that was already paused stays paused when
     * the fragment comes back.
     */
    private boolean mWasPlaying = false;
    private OoyalaRequestData mOoyalaRequestData;

    /**
     * Auto-play defaults to false, which leaves start and stop to the visibility callbacks.
     */
    public static VideoViewFragment newInstance(Video video, OoyalaRequestData ooyalaRequestData) {
        return newInstance(video, false, ooyalaRequestData);
    }

    public static VideoViewFragment newInstance(Video video, boolean autoPlay, OoyalaRequestData ooyalaRequestData) {
        VideoViewFragment fragment = new VideoViewFragment();
        Bundle args = new Bundle();
        // Both objects travel as Serializable arguments, so they are restored with the bundle when
        // the framework recreates the fragment.
        args.putSerializable(ARG_VIDEO, video);
        args.putBoolean(ARG_AUTO_PLAY, autoPlay);
        args.putSerializable(ARG_OOYALA_REQUEST_DATA, ooyalaRequestData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideo = (Video) getArguments().getSerializable(ARG_VIDEO);
        mAutoPlay = getArguments().getBoolean(ARG_AUTO_PLAY, false);
        mOoyalaRequestData = (OoyalaRequestData) getArguments().getSerializable(ARG_OOYALA_REQUEST_DATA);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_view_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.videoView = view.findViewById(R.id.ooyala_video_view);

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mViewHolder is set, and the player is fully configured
        // before the auto-play start below.
        mViewHolder.videoView.setOoyalaMetaDataConfig(OoyalaHelper.createOoyalaConfig(mVideo));
        mViewHolder.videoView.setOoyalaRequestData(mOoyalaRequestData);
        mViewHolder.videoView.setAllowedCountries(mVideo.getAllowedCountries());
        mViewHolder.videoView.setOnVideoStartedListener(mOnVideoStartedListener);
        mViewHolder.videoView.setOnVideoFinishedListener(mOnVideoFinishedListener);

        // Fullscreen is enabled only where the is_tablet resource is true; on other devices the
        // button listener is never attached.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            mViewHolder.videoView.setFullscreenEnabled(true);
            mViewHolder.videoView.setOnFullscreenButtonClickListener(mOnFullscreenButtonClickListener);
        }

        if (mAutoPlay) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops an auto-played video before mViewHolder is cleared; after the null assignment
        // onHidden would do nothing.
        if (mAutoPlay) {
            onHidden();
        }
        mViewHolder = null;
    }

    public void notifyClose() {
        if (mViewHolder != null && mViewHolder.videoView != null) {
            mViewHolder.videoView.notifyClose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // mViewHolder is null between onDestroyView and the next onCreateView, so the lifecycle
        // hooks check it first.
        if (mViewHolder != null && mWasPlaying) {
            mWasPlaying = false;
            mViewHolder.videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mViewHolder != null) {
            // Read before pause() so the flag records whether playback was running at the moment
            // of pausing.
            mWasPlaying = mViewHolder.videoView.isPlaying();
            mViewHolder.videoView.pause();
        }
    }

    @Override
    public void onVisible() {
        if (mViewHolder != null) {
            // Announces the video as current before the player is asked to start it.
            BroadcastHelper.sendCurrentVideoChangedBroadcast(getActivity(), mVideo);
            mViewHolder.videoView.start(mVideo);
        }
    }

    @Override
    public void onHidden() {
        if (mViewHolder != null) {
            mViewHolder.videoView.stop();
        }
    }

    private VideoViewInterfaces.OnFullscreenButtonClickListener mOnFullscreenButtonClickListener = new VideoViewInterfaces.OnFullscreenButtonClickListener() {
        @Override
        public void onFullscreenButtonClick(boolean isFullScreen) {
            FullscreenHelper.sendFullscreenBroadcast(getActivity(), isFullScreen);
        }
    };

    private VideoViewInterfaces.OnVideoFinishedListener mOnVideoFinishedListener = new VideoViewInterfaces.OnVideoFinishedListener() {
        @Override
        public void onVideoFinished() {
            BroadcastHelper.sendVideoFinishedBroadcast(getActivity(), mVideo);
        }
    };

    /**
     * Sends ACTION_START_VIDEO with the video under EXTRA_VIDEO through LocalBroadcastManager, so
     * only receivers in this app's process get it.
     */
    private VideoViewInterfaces.OnVideoStartedListener mOnVideoStartedListener = new VideoViewInterfaces.OnVideoStartedListener() {
        @Override
        public void onVideoStarted() {
            Intent intent = new Intent(ACTION_START_VIDEO);
            intent.putExtra(EXTRA_VIDEO, mVideo);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    };

    /**
     * References are valid only between onCreateView and onDestroyView.
     */
    private static class ViewHolder {
        AdVideoView videoView;
    }
}
