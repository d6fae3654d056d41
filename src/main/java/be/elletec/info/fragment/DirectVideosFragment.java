/*
 * Shows a live video player above a list of current live streams, switching between loading,
 * content and retry views in a ViewAnimator. A loader passes each DirectVideos result to the
 * DirectVideo widget. The widget reports back through OnDirectVideoListener: success shows the
 * content and fills the list adapter, and failure shows retry only when no current video is
 * available. Tapping a row launches that stream in the widget unless the login manager takes the
 * tap. The launch callback then passes the stream's id to the adapter. Stopping the fragment
 * closes and pauses the player.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ViewAnimator;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import be.elletec.info.R;
import be.elletec.info.activity.SimpleVideoActivity;
import be.elletec.info.adapter.DirectVideosAdapter;
import be.elletec.info.helper.GTMHelper;
import be.elletec.info.loader.DirectVideosLoader;
import be.elletec.info.manager.GigyaLoginShowingManager;
import be.elletec.info.manager.LotameManager;
import be.elletec.info.model.CurrentDirectVideo;
import be.elletec.info.model.DirectVideos;
import be.elletec.info.model.MenuItem;
import be.elletec.info.widget.DirectVideo;

import com.sollevia.rtlvideos.helper.GemiusHelper;

public class DirectVideosFragment extends BaseFragment implements DirectVideo.OnDirectVideoListener {

    public static final String TAG = "DirectVideosFragment";

    private static final int LOADER_ID = 0;
    /**
     * Child indices of main_switcher; they must match the order of its children in the layout.
     */
    private static final int MAIN_SWITCHER_VIEW_LOADING = 0;
    private static final int MAIN_SWITCHER_VIEW_CONTENT = 1;
    private static final int MAIN_SWITCHER_VIEW_RETRY = 2;
    /**
     * 60 * 1000 = 60,000 ms, passed to the loader as its refresh interval.
     */
    private static final long REFRESH_TIMEOUT = 60L * 1000;
    /**
     * 10 * 60 * 1000 = 600,000 ms, passed to the loader for upcoming videos.
     */
    private static final long UPCOMING_REFRESH_TIMEOUT = 10L * 60 * 1000;

    private ViewHolder mViewHolder;
    private DirectVideosAdapter mAdapter;

    private LoaderManager.LoaderCallbacks<DirectVideos> mDirectVideosLoaderCallbacks = new LoaderManager.LoaderCallbacks<DirectVideos>() {
        @Override
        public Loader<DirectVideos> onCreateLoader(int id, Bundle args) {
            return new DirectVideosLoader(getActivity(), REFRESH_TIMEOUT, UPCOMING_REFRESH_TIMEOUT);
        }

        @Override
        public void onLoadFinished(Loader<DirectVideos> loader, DirectVideos data) {
            // Results go to the widget first; the adapter is filled only when the widget calls
            // onLoadingSucceeded.
            onDirectVideosLoaded(data);
        }

        @Override
        public void onLoaderReset(Loader<DirectVideos> loader) {

        }
    };

    private AdapterView.OnItemClickListener mOnCurrentDirectVideoClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A true result means the login manager handled the tap, so no video is launched.
            if (!GigyaLoginShowingManager.getInstance().handleShowingLoginForLiveVideoIfNeed(getContext())) {
                CurrentDirectVideo currentDirectVideo = mAdapter.getCurrentDirectVideo(position);
                mViewHolder.directVideo.launchVideo(currentDirectVideo);
            }
        }
    };

    private View.OnClickListener mOnRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the loading view, then restartLoader discards the old loader so a new load
            // runs; initLoader would just hand back the existing result.
            mViewHolder.mainSwitcher.setDisplayedChild(MAIN_SWITCHER_VIEW_LOADING);
            getLoaderManager().restartLoader(LOADER_ID, null, mDirectVideosLoaderCallbacks);
        }
    };

    public static DirectVideosFragment newInstance() {
        return new DirectVideosFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment instance and attached again to each new list view.
        mAdapter = new DirectVideosAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.direct_videos_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.mainSwitcher = (ViewAnimator) rootView.findViewById(R.id.main_switcher);
        mViewHolder.directVideo = (DirectVideo) rootView.findViewById(R.id.direct_video);
        mViewHolder.list = (ListView) rootView.findViewById(R.id.list);
        mViewHolder.retry = rootView.findViewById(R.id.retry);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewHolder.directVideo.setOnDirectVideoListener(this);
        mViewHolder.directVideo.setFullscreenEnabled(true);
        mViewHolder.directVideo.displayTitle(false);

        // Padding is applied only when the widget exposes these views.
        FrameLayout unavailableFrameLayout = mViewHolder.directVideo.getUnavailableFrameLayout();
        if (unavailableFrameLayout != null) {
            int padding = getResources().getDimensionPixelSize(R.dimen.mobile_direct_video_padding);
            unavailableFrameLayout.setPadding(padding, padding, padding, padding);
        }

        View videoContainer = mViewHolder.directVideo.getVideoContainer();
        if (videoContainer != null) {
            videoContainer.setPadding(0, 0, 0, 0);
        }

        mViewHolder.list.setOnItemClickListener(mOnCurrentDirectVideoClick);
        mViewHolder.list.setAdapter(mAdapter);

        mViewHolder.retry.setOnClickListener(mOnRetryClickListener);

        // initLoader reuses a loader already running for LOADER_ID, for example after the view is
        // re-created, and delivers its last result without loading again.
        getLoaderManager().initLoader(LOADER_ID, null, mDirectVideosLoaderCallbacks);

        MenuItem menuItem = MenuItem.DIRECT_VIDEOS;
        // Sent each time the view's activity is created, unlike the GTM and Lotame hits, which are
        // sent on each start.
        GemiusHelper.sendStatsHit(getActivity(), getString(menuItem.getTitle()));
    }

    private void onDirectVideosLoaded(DirectVideos directVideos) {
        mViewHolder.directVideo.setDirectVideos(directVideos);
    }

    @Override
    public void onLoadingSucceeded(DirectVideos directVideos) {
        // Skips the call when the content view is already displayed.
        if (mViewHolder.mainSwitcher.getDisplayedChild() != MAIN_SWITCHER_VIEW_CONTENT) {
            mViewHolder.mainSwitcher.setDisplayedChild(MAIN_SWITCHER_VIEW_CONTENT);
        }

        mAdapter.setDirectVideos(directVideos);
    }

    @Override
    public void onLoadingFailed(boolean isCurrentVideoAvailable) {
        // When a current video is still available, the shown content stays up despite the failed
        // load.
        if (!isCurrentVideoAvailable) {
            mViewHolder.mainSwitcher.setDisplayedChild(MAIN_SWITCHER_VIEW_RETRY);
        }
    }

    @Override
    public void onCurrentVideoAvailability(boolean available) {
    }

    @Override
    public void onDirectVideoLaunched(CurrentDirectVideo currentDirectVideo) {
        // The launched stream's id goes to the adapter so it knows which row is playing.
        mAdapter.setCurrentDirectVideoId(currentDirectVideo.getId());
    }

    @Override
    public void onDirectVideoFullscreenButtonClick(CurrentDirectVideo currentDirectVideo) {
        // Full screen opens a separate activity with the stream converted by toVideo.
        SimpleVideoActivity.startActivity(getActivity(), currentDirectVideo.toVideo());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        GTMHelper.openScreen(getActivity(), "video", "direct", "homepage");
        LotameManager.getInstance().openScreen(getActivity(), "video", "direct", "homepage");
    }

    @Override
    public void onStop() {
        super.onStop();

        // The widget is told to close and is paused so playback does not continue while the
        // fragment is stopped.
        if (mViewHolder != null && mViewHolder.directVideo != null) {
            mViewHolder.directVideo.notifyClose();
            mViewHolder.directVideo.pause();
        }
    }

    private static class ViewHolder {
        ViewAnimator mainSwitcher;
        DirectVideo directVideo;
        ListView list;
        View retry;
    }

}
