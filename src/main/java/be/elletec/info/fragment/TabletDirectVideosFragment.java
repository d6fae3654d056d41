/*
 * Shows live videos on tablets: a DirectVideo player widget plus horizontal lists of current and
 * upcoming live videos, switching between loading, content and retry states. A loader started in
 * onActivityCreated fetches DirectVideos and hands each result to the widget. The widget calls
 * back through the OnDirectVideoListener methods here, which pick the switcher state and refresh
 * both lists. Tapping a current video launches it in the widget unless a login prompt is shown
 * instead, and retry restarts the loader.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import be.elletec.info.R;
import be.elletec.info.activity.SimpleVideoActivity;
import be.elletec.info.adapter.TabletCurrentDirectVideosAdapter;
import be.elletec.info.adapter.TabletUpcomingDirectVideosAdapter;
import be.elletec.info.helper.GTMHelper;
import be.elletec.info.loader.DirectVideosLoader;
import be.elletec.info.manager.GigyaLoginShowingManager;
import be.elletec.info.manager.LotameManager;
import be.elletec.info.model.CurrentDirectVideo;
import be.elletec.info.model.DirectVideos;
import be.elletec.info.model.MenuItem;
import be.elletec.info.widget.DirectVideo;

import com.sollevia.rtlvideos.helper.GemiusHelper;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

public class TabletDirectVideosFragment extends BaseFragment implements DirectVideo.OnDirectVideoListener {

    /**
     * Only one loader is used, and retry restarts this same id.
     */
    private static final int LOADER_ID = 0;

    /**
     * 1 * 60 * 1000 = 60000 ms, one minute; it goes to the loader along with the ten-minute value
     * below (600000 ms) for upcoming videos.
     */
    private static final long REFRESH_TIMEOUT = 1 * 60 * 1000;

    private static final long UPCOMING_REFRESH_TIMEOUT = 10 * 60 * 1000;

    /**
     * Child indexes of main_switcher; they must match the order of its children in the layout.
     */
    private static final int MAIN_SWITCHER_VIEW_LOADING = 0;
    private static final int MAIN_SWITCHER_VIEW_CONTENT = 1;
    private static final int MAIN_SWITCHER_VIEW_RETRY = 2;

    public static TabletDirectVideosFragment newInstance() {
        return new TabletDirectVideosFragment();
    }

    private ViewHolder mViewHolder;

    private TabletCurrentDirectVideosAdapter mCurrentDirectVideosAdapter;
    private TabletUpcomingDirectVideosAdapter mUpcomingDirectVideosAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, so the adapters outlive view recreation and are
        // reattached in onActivityCreated.
        mCurrentDirectVideosAdapter = new TabletCurrentDirectVideosAdapter(getActivity());
        mUpcomingDirectVideosAdapter = new TabletUpcomingDirectVideosAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_direct_videos_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.mainSwitcher = (ViewAnimator) view.findViewById(R.id.main_switcher);
        mViewHolder.directVideo = (DirectVideo) view.findViewById(R.id.direct_video);
        mViewHolder.listsContainer = view.findViewById(R.id.lists_container);
        mViewHolder.currentDirectVideosContainer = view.findViewById(R.id.current_direct_videos_container);
        mViewHolder.currentDirectVideosList = (HListView) view.findViewById(R.id.current_direct_videos_list);
        mViewHolder.upcomingDirectVideosList = (HListView) view.findViewById(R.id.upcoming_direct_videos_list);
        mViewHolder.retry = view.findViewById(R.id.retry);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment registers as the widget's listener, so the loading and video callbacks
        // below come from the widget.
        mViewHolder.directVideo.setOnDirectVideoListener(this);
        mViewHolder.directVideo.setFullscreenEnabled(true);
        mViewHolder.directVideo.displayTitle(true);
        mViewHolder.currentDirectVideosList.setOnItemClickListener(mOnCurrentDirectVideoClick);
        mViewHolder.currentDirectVideosList.setAdapter(mCurrentDirectVideosAdapter);
        mViewHolder.upcomingDirectVideosList.setAdapter(mUpcomingDirectVideosAdapter);
        mViewHolder.retry.setOnClickListener(mOnRetryClickListener);

        // Portrait gives the message and container full width; otherwise the unavailable message
        // gets full height and the video container is sized by weight 1 with zero height.
        boolean isPortrait = getResources().getBoolean(R.bool.is_portrait);

        int widthForUnavailableTextView = isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        int heightForUnavailableTextView = isPortrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        int widthForContainer = isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

        FrameLayout unavailableFrameLayout = mViewHolder.directVideo.getUnavailableFrameLayout();
        if (unavailableFrameLayout != null) {
            // The cast requires the unavailable frame's parent to be a FrameLayout; the params
            // object is changed and set back so the new size and margins apply.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) unavailableFrameLayout.getLayoutParams();
            params.width = widthForUnavailableTextView;
            params.height = heightForUnavailableTextView;

            int margin = getResources().getDimensionPixelOffset(R.dimen.tablet_direct_video_margin);
            params.setMargins(margin, margin, margin, margin);

            unavailableFrameLayout.setLayoutParams(params);
        }

        View videoContainer = mViewHolder.directVideo.getVideoContainer();
        if (videoContainer != null) {
            // Likewise requires the video container's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
            params.width = widthForContainer;
            params.height = isPortrait ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            params.weight = isPortrait ? 0f : 1f;

            videoContainer.setLayoutParams(params);
        }

        // initLoader reuses an existing loader with this id, for example after the view is
        // recreated, and delivers its last result again instead of reloading.
        getLoaderManager().initLoader(LOADER_ID, null, mDirectVideosLoaderCallbacks);

        // A stats hit is sent each time the view is set up, under the direct videos menu title.
        GemiusHelper.sendStatsHit(getActivity(), getString(MenuItem.DIRECT_VIDEOS.getTitle()));
    }

    private LoaderManager.LoaderCallbacks<DirectVideos> mDirectVideosLoaderCallbacks = new LoaderManager.LoaderCallbacks<DirectVideos>() {
        @Override
        public Loader<DirectVideos> onCreateLoader(int id, Bundle args) {
            return new DirectVideosLoader(getActivity(), REFRESH_TIMEOUT, UPCOMING_REFRESH_TIMEOUT);
        }

        @Override
        public void onLoadFinished(Loader<DirectVideos> loader, DirectVideos directVideos) {
            onDirectVideosLoaded(directVideos);
        }

        @Override
        public void onLoaderReset(Loader<DirectVideos> loader) {

        }
    };

    /**
     * Only forwards data to the widget; the switcher state and the lists change when the widget
     * calls back.
     */
    protected void onDirectVideosLoaded(DirectVideos directVideos) {
        mViewHolder.directVideo.setDirectVideos(directVideos);
    }

    @Override
    public void onLoadingSucceeded(DirectVideos directVideos) {
        // Switches to content only when it is not already shown, while both adapters are refreshed
        // on every success.
        if (mViewHolder.mainSwitcher.getDisplayedChild() != MAIN_SWITCHER_VIEW_CONTENT) {
            mViewHolder.mainSwitcher.setDisplayedChild(MAIN_SWITCHER_VIEW_CONTENT);
        }
        mCurrentDirectVideosAdapter.setItems(directVideos.currentDirectVideo);
        mUpcomingDirectVideosAdapter.setItems(directVideos.upcomingDirectVideos);
    }

    @Override
    public void onLoadingFailed(boolean hasVideo) {
        // A failure while a video exists keeps the current screen; only a failure with no video
        // shows retry.
        if (!hasVideo) {
            mViewHolder.mainSwitcher.setDisplayedChild(MAIN_SWITCHER_VIEW_RETRY);
        }
    }

    @Override
    public void onCurrentVideoAvailability(boolean isAvailable) {
        mViewHolder.currentDirectVideosContainer.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDirectVideoLaunched(CurrentDirectVideo directVideo) {
        // Tells the adapter which current video is playing, by id.
        mCurrentDirectVideosAdapter.setCurrentDirectVideoId(directVideo.getId());
    }

    @Override
    public void onDirectVideoFullscreenButtonClick(CurrentDirectVideo directVideo) {
        SimpleVideoActivity.startActivity(getActivity(), directVideo.toVideo());
    }

    private AdapterView.OnItemClickListener mOnCurrentDirectVideoClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When the login manager returns true, the tap is consumed and no video is launched.
            if(!GigyaLoginShowingManager.getInstance().handleShowingLoginForLiveVideoIfNeed(getContext())){
                CurrentDirectVideo directVideo = (CurrentDirectVideo) mCurrentDirectVideosAdapter.getItem(position);
                mViewHolder.directVideo.launchVideo(directVideo);
            }
        }
    };

    private View.OnClickListener mOnRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows loading first; restartLoader then discards the old loader and fetches again.
            mViewHolder.mainSwitcher.setDisplayedChild(MAIN_SWITCHER_VIEW_LOADING);
            getLoaderManager().restartLoader(LOADER_ID, null, mDirectVideosLoaderCallbacks);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears view references only; the adapters are kept for the next view.
        mViewHolder = null;
    }

    private static class ViewHolder {

        public ViewAnimator mainSwitcher;
        public DirectVideo directVideo;
        public View listsContainer;
        public View currentDirectVideosContainer;
        public HListView currentDirectVideosList;
        public HListView upcomingDirectVideosList;
        public View retry;

    }

    @Override
    public void onStart() {
        super.onStart();

        // Screen tracking goes to both trackers with the same three labels on every start.
        GTMHelper.openScreen(getActivity(), "video", "direct", "homepage");
        LotameManager.getInstance().openScreen(getActivity(), "video", "direct", "homepage");
    }

    @Override
    public void onStop() {
        super.onStop();

        // Guarded in case no view hierarchy exists; otherwise the widget is notified and paused
        // whenever the fragment stops.
        if (mViewHolder != null && mViewHolder.directVideo != null) {
            mViewHolder.directVideo.notifyClose();
            mViewHolder.directVideo.pause();
        }
    }

}
