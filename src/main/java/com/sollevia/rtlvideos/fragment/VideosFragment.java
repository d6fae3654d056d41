/*
 * Lists videos fetched from one or more URLs and opens a details screen when one is tapped. A
 * factory sets the source URLs, column count and date flag; onCreate builds the adapter from them,
 * and onActivityCreated binds the list and starts the loader. The loader result switches a
 * ViewAnimator between its content and empty children, and a non-empty list is kept in mVideos for
 * the click handler. Empty-text settings wait in fields until onActivityCreated applies them to
 * the view.
 */
package com.sollevia.rtlvideos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.adapter.VideosAdapter;
import com.sollevia.rtlvideos.helper.VideoDetailsActivityHelper;
import com.sollevia.rtlvideos.loader.VideosLoader;
import com.sollevia.rtlvideos.model.Video;

import java.util.List;

public class VideosFragment extends Fragment {
    private static final String ARG_URL = "ARG_URL";
    private static final String ARG_URLS = "ARG_URLS";
    private static final String ARG_COLUMN_COUNT = "ARG_COLUMN_COUNT";
    private static final String ARG_SHOW_DATE = "ARG_SHOW_DATE";
    /**
     * Fixed id, so initLoader reconnects to an existing loader after the view is recreated instead
     * of creating a new one.
     */
    private static final int LOADER_ID = 0;
    /**
     * Indexes of the switcher's children in the layout: 0 loading, 1 content, 2 empty.
     */
    private static final int VIEW_LOADING = 0;
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_EMPTY = 2;

    private VideosAdapter mAdapter;
    private ViewHolder mViewHolder;

    private String mUrl;
    private String[] mUrls;
    private List<Video> mVideos;
    private String mVideoShowName;
    private String mEmptyText = null;
    /**
     * -1 means no override, so the layout's own empty-text color stays.
     */
    private int mEmptyTextColor = -1;

    /**
     * @deprecated use {@link #newInstance(int, boolean, String...)} or {@link #newInstance(String...)}
     */
    @Deprecated
    public static VideosFragment newInstance(String url, int columnCount, boolean showDate) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putBoolean(ARG_SHOW_DATE, showDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @deprecated use {@link #newInstance(String...)}
     */
    @Deprecated
    public static VideosFragment newInstance(String url) {
        // Column count -1 and showDate true match the defaults of newInstance(String...).
        return newInstance(url, -1, true);
    }

    public static VideosFragment newInstance(int columnCount, boolean showDate, String... urls) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        // The varargs array is stored as given; called with no URLs it is an empty array, not
        // null.
        args.putStringArray(ARG_URLS, urls);
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putBoolean(ARG_SHOW_DATE, showDate);
        fragment.setArguments(args);
        return fragment;
    }

    public static VideosFragment newInstance(String... urls) {
        return newInstance(-1, true, urls);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one of ARG_URL and ARG_URLS is set, depending on which factory was used; the other
        // reads as null.
        mUrl = getArguments().getString(ARG_URL);
        mUrls = getArguments().getStringArray(ARG_URLS);
        int columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        boolean showDate = getArguments().getBoolean(ARG_SHOW_DATE);
        mAdapter = new VideosAdapter(getActivity(), columnCount, showDate);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videos_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.switcher = view.findViewById(R.id.switcher);
        mViewHolder.videos = view.findViewById(R.id.videos);
        mViewHolder.emptyText = view.findViewById(R.id.empty_text);

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Values from setEmptyText are applied only here, so calling it later has no visible
        // effect until the view is recreated.
        if (mEmptyText != null) {
            mViewHolder.emptyText.setText(mEmptyText);
        }

        if (mEmptyTextColor != -1) {
            mViewHolder.emptyText.setTextColor(mEmptyTextColor);
        }

        mViewHolder.videos.setAdapter(mAdapter);
        mViewHolder.videos.setOnItemClickListener(mOnItemClick);
        getLoaderManager().initLoader(LOADER_ID, null, mVideosLoaderCallbacks);
    }

    public void setEmptyText(String emptyText) {
        setEmptyText(emptyText, -1);
    }

    public void setEmptyText(String emptyText, int textColor) {
        mEmptyText = emptyText;
        mEmptyTextColor = textColor;
    }

    public void setVideoShowName(String videoShowName) {
        this.mVideoShowName = videoShowName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Hands the details helper the whole loaded list plus the tapped position; the
            // activity class is named by a string resource.
            VideoDetailsActivityHelper.startActivity(getActivity(),
                    getString(R.string.rtlvideos_video_details_activity_class_name), mVideos, position,
                    mVideoShowName);
        }
    };

    private LoaderManager.LoaderCallbacks<List<Video>> mVideosLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<Video>>() {
        @Override
        public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
            // A single URL from the deprecated factories takes priority; otherwise the loader gets
            // the URL array.
            return mUrl != null ? new VideosLoader(getActivity(), mUrl) : new VideosLoader(getActivity(), mUrls);
        }

        @Override
        public void onLoadFinished(Loader<List<Video>> loader, List<Video> videos) {
            // A null or empty result shows the empty child and leaves mVideos and the adapter with
            // whatever they held before.
            if (videos != null && !videos.isEmpty()) {
                mVideos = videos;
                mAdapter.setItems(mVideos);
                mViewHolder.switcher.setDisplayedChild(VIEW_CONTENT);
            } else {
                mViewHolder.switcher.setDisplayedChild(VIEW_EMPTY);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<Video>> loader) {
        }
    };

    /**
     * View references, cleared in onDestroyView.
     */
    private static class ViewHolder {
        ViewAnimator switcher;
        ListView videos;
        TextView emptyText;
    }
}
