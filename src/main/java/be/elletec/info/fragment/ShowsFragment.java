/*
 * Shows a grid of shows fetched by a ShowsLoader, with a spinner that narrows the grid to one show
 * type. The loader result is kept whole in mShows, and each spinner change re-filters it into the
 * adapter, so switching types never reloads. A ViewAnimator flips between the loading, grid and
 * retry panes, and retry restarts the loader. Tapping a show opens ShowActivity, while spinner
 * changes and onStart send analytics screen hits.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.ViewAnimator;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import be.elletec.info.R;
import be.elletec.info.activity.ShowActivity;
import be.elletec.info.adapter.ShowsAdapter;
import be.elletec.info.helper.GTMHelper;
import be.elletec.info.loader.ShowsLoader;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.LotameManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.Show;
import be.elletec.info.model.ShowType;

import com.sollevia.rtlvideos.helper.GemiusHelper;
import com.sollevia.rtlvideos.manager.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class ShowsFragment extends BaseFragment {

    public static final String TAG = "ShowsFragment";

    /**
     * Loader id used both to start and to restart the shows loader. The retry handler must pass
     * the same id so that it replaces the existing loader.
     */
    private static final int SHOWS_LOADER_ID = 0;

    /**
     * Child indexes passed to the ViewAnimator's setDisplayedChild, so they must follow the order
     * of its children in the shows_fragment layout.
     */
    private static final int VIEW_LOADING = 0;
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_RETRY = 2;

    private static class ViewHolder {
        ViewAnimator switcher;
        Spinner showTypes;
        GridView shows;
        View retry;
    }

    private ViewHolder mViewHolder;

    private ShowsAdapter mAdapter;

    /**
     * Unfiltered result of the last successful load, or null until one arrives. It is kept across
     * spinner changes so that filtering needs no reload.
     */
    private List<Show> mShows;

    /**
     * Type picked in the spinner, or null when none is set. A null type means no filtering.
     */
    private ShowType mCurrentShowType;

    public static ShowsFragment newInstance() {
        return new ShowsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, so it outlives view recreation and is re-attached to
        // each new grid in onActivityCreated.
        mAdapter = new ShowsAdapter(getActivity());

        LocationManager.getInstance().init(getContext());
        LocationManager.getInstance().start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shows_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.switcher = (ViewAnimator) view.findViewById(R.id.switcher);
        mViewHolder.showTypes = (Spinner) view.findViewById(R.id.show_types);
        mViewHolder.shows = (GridView) view.findViewById(R.id.shows);
        mViewHolder.retry = view.findViewById(R.id.retry);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewHolder.shows.setOnItemClickListener(mOnShowClickListener);
        mViewHolder.shows.setAdapter(mAdapter);
        mViewHolder.retry.setOnClickListener(mOnRetryClick);

        populateShowTypes();

        // initLoader reuses an existing loader with this id, so after a view recreation the last
        // result is delivered again instead of being fetched anew.
        getLoaderManager().initLoader(SHOWS_LOADER_ID, null, mShowsLoaderCallbacks);
    }

    private void populateShowTypes() {
        List<String> showTypes = new ArrayList<>();
        // Position 0 is the catch-all entry and position i+1 holds the title of
        // ShowType.values()[i]. The selection listener maps back by title, not by position.
        showTypes.add("Tous");

        for (ShowType showType : ShowType.values()) {
            showTypes.add(showType.getTitle());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.alert_type_selected_item, showTypes);
        adapter.setDropDownViewResource(R.layout.alert_type_item);
        mViewHolder.showTypes.setAdapter(adapter);
        mViewHolder.showTypes.setOnItemSelectedListener(mOnShowTypeSelected);
    }

    private LoaderManager.LoaderCallbacks<List<Show>> mShowsLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<Show>>() {
        @Override
        public Loader<List<Show>> onCreateLoader(int id, Bundle args) {
            return new ShowsLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<Show>> loader, List<Show> data) {
            // A null or empty result counts as a failure and shows the retry pane. In that case
            // mShows keeps any earlier data.
            if (data != null && !data.isEmpty()) {
                mShows = data;

                // Filtered with the current spinner type before the grid pane is revealed.
                updateShows();

                mViewHolder.switcher.setDisplayedChild(VIEW_CONTENT);
            } else {
                mViewHolder.switcher.setDisplayedChild(VIEW_RETRY);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<Show>> loader) {

        }
    };


    private AdapterView.OnItemClickListener mOnShowClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Show show = (Show) mAdapter.getItem(position);
            // Called on the activity, so request code 32 is delivered to the activity's
            // onActivityResult, not to this fragment's.
            getActivity().startActivityForResult(ShowActivity.makeIntent(getContext(), show), 32);
        }
    };

    private AdapterView.OnItemSelectedListener mOnShowTypeSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Resolved from the selected title rather than from the position. When the lookup
            // gives null, filterShows passes the full list through.
            mCurrentShowType = ShowType.findShowTypeByTitle((String) mViewHolder.showTypes.getSelectedItem());
            updateShows();
            // Must follow the update of mCurrentShowType, because sendHit reports that type.
            sendHit();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private View.OnClickListener mOnRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewHolder.switcher.setDisplayedChild(VIEW_LOADING);
            // destroyLoader must come first: initLoader alone would reuse the existing loader and
            // redeliver the same failed result instead of fetching again.
            getLoaderManager().destroyLoader(SHOWS_LOADER_ID);
            getLoaderManager().initLoader(SHOWS_LOADER_ID, null, mShowsLoaderCallbacks);
        }
    };

    private void updateShows() {
        List<Show> shows = filterShows();
        mAdapter.setItems(shows);
    }

    private List<Show> filterShows() {
        if (mCurrentShowType == null || mShows == null) {
            // With no type, or with no data yet, the loaded list object itself is returned rather
            // than a copy, so the adapter may receive null before the first load.
            return mShows;
        } else {
            List<Show> shows = new ArrayList<>();

            for (Show show : mShows) {
                // ShowType is an enum, so the identity check is exact. Matching shows keep their
                // load order.
                if (show.getShowType() == mCurrentShowType) {
                    shows.add(show);
                }
            }

            return shows;
        }
    }

    private void sendHit() {
        MenuItem menuItem = AppManager.getInstance().getSelectedMenuItem();

        // No hit is sent without a selected menu item. With no type the hit carries only the menu
        // title; otherwise the type title is added.
        if (menuItem != null) {
            if (mCurrentShowType == null) {
                GemiusHelper.sendStatsHit(getActivity(), getString(menuItem.getTitle()));
            } else {
                GemiusHelper.sendStatsHit(getActivity(), getString(menuItem.getTitle()), mCurrentShowType.getTitle());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        GTMHelper.openScreen(getActivity(), "video", "revoir", "homepage");
        LotameManager.getInstance().openScreen(getActivity(), "video", "revoir", "homepage");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mViewHolder = null;
    }

}
