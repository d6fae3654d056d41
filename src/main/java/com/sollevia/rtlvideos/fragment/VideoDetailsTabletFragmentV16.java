/*
 * Shows the tablet video screen without a ViewPager: one video fragment at a time goes into the
 * aspect-ratio frame through a fragment transaction, and mCurrentPosition records which video that
 * is. Every change of video goes through setCurrentItem, whether it comes from the buttons, a list
 * tap or a finished-video broadcast. setCurrentItem bounds-checks the index, swaps the fragment,
 * then syncs the list highlight and the buttons. The first video is shown from onCreateView,
 * before the list adapter is bound in onActivityCreated. Fullscreen and finished-video local
 * broadcasts are received between onStart and onStop, and the static
 * FullscreenHelper.sIsFullscreen flag decides button visibility and is cleared when the view is
 * destroyed.
 */
package com.sollevia.rtlvideos.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.adapter.VideosListAdapter;
import com.sollevia.rtlvideos.helper.FullscreenHelper;
import com.sollevia.rtlvideos.model.OoyalaRequestData;
import com.sollevia.rtlvideos.model.Video;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.util.List;

public class VideoDetailsTabletFragmentV16 extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads, so both sides must use the same
     * constants.
     */
    private static final String ARG_VIDEOS = "ARG_VIDEOS";
    private static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    private static final String ARG_OOYALA_REQUEST_DATA = "ARG_OOYALA_REQUEST_DATA";
    private static final String ARG_GOOGLE_TAG_MANAGER_CONFIG = "ARG_GOOGLE_TAG_MANAGER_CONFIG";

    private List<Video> mVideos;
    /**
     * Index of the video now in the frame; only setCurrentItem changes it, and only to a valid
     * index into mVideos.
     */
    private int mCurrentPosition;
    private int mInitialPosition;

    private ViewHolder mViewHolder;

    private VideosListAdapter mAdapter;

    private Handler mHandler = new Handler();

    private OoyalaRequestData mOoyalaRequestData;

    private View.OnClickListener mOnPreviousClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setCurrentItem ignores out-of-range indexes, so at the first video this does nothing
            // because 0 - 1 = -1 fails its check.
            setCurrentItem(mCurrentPosition - 1);
        }
    };

    private View.OnClickListener mOnNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setCurrentItem(mCurrentPosition + 1);
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the video already shown still runs a new transaction with a fresh
            // VideoViewFragment.
            setCurrentItem(position);
        }
    };

    private BroadcastReceiver mFullScreenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to false, so a broadcast without the extra restores the normal layout; the
            // buttons follow FullscreenHelper.sIsFullscreen, not this extra.
            boolean fullscreen = intent.getBooleanExtra("FULLSCREEN_BROADCAST_RECEIVER_IS_FULLSCREEN", false);
            refreshPreviousNextState();

            // Fullscreen hides the thumbnail list and removes the container padding; otherwise
            // both come back, with padding from dimension resources.
            if (fullscreen) {
                mViewHolder.videos.setVisibility(View.GONE);
                mViewHolder.pagerContainer.setPadding(0, 0, 0, 0);
                mViewHolder.aspectRatioFrameLayout.setBackgroundResource(R.drawable.rtlvideos_video_pager_background_disabled);
            } else {
                mViewHolder.videos.setVisibility(View.VISIBLE);
                mViewHolder.pagerContainer.setPadding(0, getResources().getDimensionPixelSize(R.dimen.rtlvideos_videos_pager_margin_top), 0, getResources().getDimensionPixelSize(R.dimen.rtlvideos_videos_pager_margin_bottom));
                mViewHolder.aspectRatioFrameLayout.setBackgroundResource(R.drawable.rtlvideos_video_pager_background);
            }
        }
    };
    private BroadcastReceiver mOnVideoFinishedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With 4 videos at index 3, 3 < 3 fails and the last video stays shown; setCurrentItem
            // would reject index 4 anyway.
            if (mCurrentPosition < mVideos.size() - 1) {
                setCurrentItem(mCurrentPosition + 1);
            }
        }
    };

    /**
     * The list's runtime class must implement Serializable or the cast throws ClassCastException;
     * initialPosition is an index into videos.
     */
    public static VideoDetailsTabletFragmentV16 newInstance(List<Video> videos, int initialPosition,
                                                            OoyalaRequestData ooyalaRequestData) {
        final VideoDetailsTabletFragmentV16 fragment = new VideoDetailsTabletFragmentV16();
        final Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_VIDEOS, (Serializable) videos);
        arguments.putInt(ARG_INITIAL_POSITION, initialPosition);
        arguments.putSerializable(ARG_OOYALA_REQUEST_DATA, ooyalaRequestData);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mVideos = (List<Video>) getArguments().getSerializable(ARG_VIDEOS);
        mInitialPosition = getArguments().getInt(ARG_INITIAL_POSITION, 0);
        // Kept so setCurrentItem can build each VideoViewFragment.
        mOoyalaRequestData = (OoyalaRequestData) getArguments().getSerializable(ARG_OOYALA_REQUEST_DATA);

        mAdapter = new VideosListAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.video_details_tablet_fragment, container, false);

        mViewHolder = new ViewHolder();

        mViewHolder.pagerContainer = (LinearLayout) view.findViewById(R.id.pager_container);
        mViewHolder.aspectRatioFrameLayout = view.findViewById(R.id.aspect_ratio_frame_layout);
        mViewHolder.previous = view.findViewById(R.id.previous);
        mViewHolder.next = view.findViewById(R.id.next);
        mViewHolder.videos = (HListView) view.findViewById(R.id.videos);

        // Shows the initial video as soon as the holder is filled; an out-of-range start index is
        // rejected and the frame stays empty.
        setCurrentItem(mInitialPosition);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        mViewHolder.videos.setAdapter(mAdapter);
        mAdapter.setItems(mVideos);

        mViewHolder.videos.setOnItemClickListener(mOnItemClickListener);
        mViewHolder.previous.setOnClickListener(mOnPreviousClick);
        mViewHolder.next.setOnClickListener(mOnNextClick);
        // Recomputed here because the list adapter only gets its items above, after the refresh
        // triggered from onCreateView.
        refreshPreviousNextState();
    }

    /**
     * Same rule as the pager screen, but driven by mCurrentPosition: fullscreen hides both buttons
     * with GONE, otherwise an end of the list makes its button INVISIBLE so its space is kept.
     */
    private void refreshPreviousNextState() {

        final int currentItem = mCurrentPosition;

        if (FullscreenHelper.sIsFullscreen) {
            mViewHolder.previous.setVisibility(View.GONE);
            mViewHolder.next.setVisibility(View.GONE);
        } else {
            mViewHolder.previous.setVisibility(currentItem > 0 ? View.VISIBLE : View.INVISIBLE);
            mViewHolder.next.setVisibility(mAdapter.getCount() - 1 > currentItem ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FullscreenHelper.sIsFullscreen = false;
        // Clears the shared fullscreen flag so a later screen starts with normal buttons, and
        // drops any pending handler work.
        mHandler.removeCallbacksAndMessages(null);
        mViewHolder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mFullScreenBroadcastReceiver, new IntentFilter("FULLSCREEN_BROADCAST_RECEIVER"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mOnVideoFinishedBroadcastReceiver, new IntentFilter("BROADCAST_VIDEO_FINISHED"));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Looks the video up in the same manager and container that setCurrentItem replaces into;
        // changing one without the other would leave the current video unclosed.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.aspect_ratio_frame_layout);
        if (fragment instanceof VideoViewFragment) {
            ((VideoViewFragment) fragment).notifyClose();
        }

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFullScreenBroadcastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOnVideoFinishedBroadcastReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configureOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void configureOrientation(boolean isPortrait) {
        ViewGroup.LayoutParams textureViewParams = mViewHolder.aspectRatioFrameLayout.getLayoutParams();
        textureViewParams.width = isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        textureViewParams.height = isPortrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        mViewHolder.aspectRatioFrameLayout.setLayoutParams(textureViewParams);
    }

    /**
     * Indexes outside 0..size-1 are ignored with no change at all. The replace goes through
     * getFragmentManager(), the manager this fragment belongs to, not its child manager, and
     * commit() schedules the transaction rather than running it at once. The list highlight, list
     * scroll position and buttons are then updated to the new index.
     */
    private void setCurrentItem(int position) {
        if (position >= 0 && position < mVideos.size()) {
            mCurrentPosition = position;
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.aspect_ratio_frame_layout, VideoViewFragment.newInstance(mVideos.get(mCurrentPosition), true, mOoyalaRequestData))
                    .commit();
            mAdapter.setSelectedPosition(position);
            mViewHolder.videos.setSelection(position);
            refreshPreviousNextState();
        }
    }

    /**
     * Views looked up once in onCreateView and reused by the listeners and receivers.
     */
    private static class ViewHolder {
        View aspectRatioFrameLayout;
        View next;
        View previous;
        LinearLayout pagerContainer;
        HListView videos;
    }
}
