/*
 * Presents a list of videos on a tablet as a swipeable ViewPager of video pages above a horizontal
 * thumbnail list, with previous and next buttons. The videos and start index come in as fragment
 * arguments from newInstance. onCreate reads them, and onActivityCreated binds them to both
 * adapters. Every way of changing video moves the pager: a swipe, a button, a list tap or a
 * finished-video broadcast. Its page-change listener then syncs the list selection, the button
 * visibility and which page fragment is told it is visible. Broadcast receivers are active from
 * onStart to onStop, and the static FullscreenHelper.sIsFullscreen flag decides button visibility
 * and is cleared when the view is destroyed.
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
import androidx.viewpager.widget.ViewPager;

import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.adapter.VideoViewsFragmentAdapter;
import com.sollevia.rtlvideos.adapter.VideosListAdapter;
import com.sollevia.rtlvideos.helper.FullscreenHelper;
import com.sollevia.rtlvideos.model.OoyalaRequestData;
import com.sollevia.rtlvideos.model.Video;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.util.List;

public class VideoDetailsTabletFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads, so both sides must use the same
     * constants.
     */
    private static final String ARG_VIDEOS = "ARG_VIDEOS";
    private static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    private static final String ARG_OOYALA_REQUEST_DATA = "ARG_OOYALA_REQUEST_DATA";
    private static final String ARG_GOOGLE_TAG_MANAGER_CONFIG = "ARG_GOOGLE_TAG_MANAGER_CONFIG";

    private List<Video> mVideos;
    private int mInitialPosition;

    private ViewHolder mViewHolder;

    private VideosListAdapter mAdapter;
    private VideoViewsFragmentAdapter mPagerAdapter;

    /**
     * Bound to the Looper of the thread that constructs the fragment; used only for the readiness
     * polling in tryToNotifyFragmentState and emptied in onDestroyView.
     */
    private Handler mHandler = new Handler();

    private View.OnClickListener mOnPreviousClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ViewPager clamps the target into 0..count-1, so at either end the pager stays on the
            // same page; refreshPreviousNextState normally hides the button there anyway.
            mViewHolder.pager.setCurrentItem(mViewHolder.pager.getCurrentItem() - 1, true);
        }
    };

    private View.OnClickListener mOnNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewHolder.pager.setCurrentItem(mViewHolder.pager.getCurrentItem() + 1, true);
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Highlights the tapped item at once; the pager's onPageSelected then updates the
            // buttons and the page visibility callbacks as well.
            mAdapter.setSelectedPosition(position);
            mViewHolder.pager.setCurrentItem(position, true);
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Nothing to do here.
        }

        @Override
        public void onPageSelected(int position) {
            // The single place where a page change is propagated: list highlight and scroll
            // position first, then button visibility, then the visible/hidden callbacks on every
            // page fragment.
            mAdapter.setSelectedPosition(position);
            mViewHolder.videos.setSelection(position);

            refreshPreviousNextState();

            notifyFragmentState(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Nothing to do here.
        }
    };

    private BroadcastReceiver mFullScreenBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra defaults to false, so a broadcast without it restores the normal
                // layout.
                boolean fullscreen = intent.getBooleanExtra("FULLSCREEN_BROADCAST_RECEIVER_IS_FULLSCREEN", false);
                // Button visibility follows FullscreenHelper.sIsFullscreen rather than this extra,
                // so the flag must already hold the new state when the broadcast arrives.
                refreshPreviousNextState();

                // Fullscreen hides the thumbnail list and strips the pager container's padding;
                // leaving it restores the list and the top and bottom padding from dimension
                // resources.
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
                int currentItem = mViewHolder.pager.getCurrentItem();
                // Advances only when a later video exists; with 5 videos and item 4 shown, 4 < 4
                // fails and the pager stays on the last video.
                if (currentItem < mVideos.size() - 1) {
                    mViewHolder.pager.setCurrentItem(currentItem + 1, true);
                }
            }
        };

    /**
     * Packs the arguments into a Bundle so they survive fragment recreation. The list's runtime
     * class must implement Serializable or the cast throws ClassCastException; initialPosition is
     * an index into videos.
     */
    public static VideoDetailsTabletFragment newInstance(List<Video> videos, int initialPosition,
                                                         OoyalaRequestData ooyalaRequestData) {
        final VideoDetailsTabletFragment fragment = new VideoDetailsTabletFragment();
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
        // Falls back to index 0 when the argument is absent.
        mInitialPosition = getArguments().getInt(ARG_INITIAL_POSITION, 0);

        OoyalaRequestData ooyalaRequestData = (OoyalaRequestData) getArguments().getSerializable(ARG_OOYALA_REQUEST_DATA);

        mAdapter = new VideosListAdapter(getActivity());
        // The child fragment manager keeps the page fragments nested inside this fragment.
        mPagerAdapter = new VideoViewsFragmentAdapter(getChildFragmentManager(), ooyalaRequestData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.video_details_tablet_fragment, container, false);

        // The holder is rebuilt with every view and nulled in onDestroyView, so anything touching
        // it must run only while the view exists.
        mViewHolder = new ViewHolder();

        mViewHolder.pagerContainer = (LinearLayout) view.findViewById(R.id.pager_container);
        mViewHolder.aspectRatioFrameLayout = view.findViewById(R.id.aspect_ratio_frame_layout);
        mViewHolder.pager = (ViewPager) view.findViewById(R.id.pager);
        mViewHolder.previous = view.findViewById(R.id.previous);
        mViewHolder.next = view.findViewById(R.id.next);
        mViewHolder.videos = (HListView) view.findViewById(R.id.videos);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizes the video frame once the view exists; onConfigurationChanged repeats this on
        // rotation.
        configureOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        mViewHolder.videos.setAdapter(mAdapter);
        mViewHolder.pager.setAdapter(mPagerAdapter);
        mAdapter.setItems(mVideos);
        mPagerAdapter.setVideos(mVideos);


        mViewHolder.videos.setOnItemClickListener(mOnItemClickListener);
        // The listener is attached before the initial setCurrentItem, so a nonzero start index
        // goes through onPageSelected; for index 0 the page does not change, so the buttons are
        // refreshed explicitly below.
        mViewHolder.pager.setOnPageChangeListener(mOnPageChangeListener);
        mViewHolder.pager.setCurrentItem(mInitialPosition);
        mViewHolder.previous.setOnClickListener(mOnPreviousClick);
        mViewHolder.next.setOnClickListener(mOnNextClick);
        refreshPreviousNextState();

        // Page fragments may not exist yet at this point, so the visibility notification is
        // retried until the pager adapter reports ready.
        tryToNotifyFragmentState(mInitialPosition);

    }

    /**
     * Fullscreen hides both buttons with GONE; otherwise an unavailable direction uses INVISIBLE,
     * which keeps its layout space. With 3 videos on item 0, previous is INVISIBLE and next
     * VISIBLE because 2 > 0; on item 2 next becomes INVISIBLE. The count comes from the list
     * adapter, so the list and pager must hold the same videos.
     */
    private void refreshPreviousNextState() {

        final int currentItem = mViewHolder.pager.getCurrentItem();

        if (FullscreenHelper.sIsFullscreen) {
            mViewHolder.previous.setVisibility(View.GONE);
            mViewHolder.next.setVisibility(View.GONE);
        } else {
            mViewHolder.previous.setVisibility(currentItem > 0 ? View.VISIBLE : View.INVISIBLE);
            mViewHolder.next.setVisibility(mAdapter.getCount() - 1 > currentItem ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Notifies at once if the pager adapter is ready, otherwise polls every 300 ms. The runnable
     * reposts itself until the adapter is ready, and it always notifies for the position passed in
     * here.
     */
    private void tryToNotifyFragmentState(final int selectedPosition) {
        if (mPagerAdapter.isReady()) {
            notifyFragmentState(selectedPosition);
        }
        else {
            // Retry until the pager adapter has its fragments.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPagerAdapter.isReady()) {
                        notifyFragmentState(selectedPosition);
                    } else {
                        mHandler.postDelayed(this, 300);
                    }
                }
            }, 300);
        }
    }

    /**
     * Walks every page: the one at selectedPosition gets onVisible and all others get onHidden.
     * Pages whose fragment is null or does not implement FragmentVisibilityState are skipped.
     */
    private void notifyFragmentState(int selectedPosition) {
        for (int position = 0; position < mPagerAdapter.getCount(); position++) {
            final Fragment fragment = mPagerAdapter.getFragment(position);
            if (fragment != null && fragment instanceof VideoViewsFragmentAdapter.FragmentVisibilityState) {
                if (position == selectedPosition) {
                    ((VideoViewsFragmentAdapter.FragmentVisibilityState) fragment).onVisible();
                } else {
                    ((VideoViewsFragmentAdapter.FragmentVisibilityState) fragment).onHidden();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared static flag so a later screen does not start with its buttons hidden
        // as if in fullscreen.
        FullscreenHelper.sIsFullscreen = false;
        // Drops any pending readiness poll so it does not run after this view is gone.
        mHandler.removeCallbacksAndMessages(null);
        mViewHolder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts reach this fragment only while
        // it is started and its view holder is set.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mFullScreenBroadcastReceiver, new IntentFilter("FULLSCREEN_BROADCAST_RECEIVER"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mOnVideoFinishedBroadcastReceiver, new IntentFilter("BROADCAST_VIDEO_FINISHED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop precedes onDestroyView, so mViewHolder is still set here; only the current page's
        // video is closed, and only if it is a VideoViewFragment.
        Fragment fragment = mPagerAdapter.getFragment(mViewHolder.pager.getCurrentItem());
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

    /**
     * Portrait gives the video frame full width and content height; landscape swaps to content
     * width and full height.
     */
    private void configureOrientation(boolean isPortrait) {
        ViewGroup.LayoutParams textureViewParams = mViewHolder.aspectRatioFrameLayout.getLayoutParams();
        textureViewParams.width = isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        textureViewParams.height = isPortrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        mViewHolder.aspectRatioFrameLayout.setLayoutParams(textureViewParams);
    }

    /**
     * Views looked up once in onCreateView and reused by the listeners and receivers.
     */
    private static class ViewHolder {
        View aspectRatioFrameLayout;
        ViewPager pager;
        View previous;
        View next;
        LinearLayout pagerContainer;
        HListView videos;
    }
}
