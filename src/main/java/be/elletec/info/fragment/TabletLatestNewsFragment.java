/*
 * Shows one list of articles in two linked views on a tablet: a list of rows and a swipeable pager
 * of article pages. Both adapters are built once in onCreate from the same article list taken from
 * the arguments, so list row i and pager page i are the same article. Tapping a row moves the
 * pager, and swiping the pager highlights the matching row and scrolls the list to it. The view
 * holder exists only between onCreateView and onDestroyView, and onActivityCreated relies on it to
 * attach the adapters and listeners.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import be.elletec.info.R;
import be.elletec.info.adapter.ArticlesAdapter;
import be.elletec.info.adapter.TabletLatestNewsAdapter;
import be.elletec.info.model.Article;

import java.io.Serializable;
import java.util.List;

public class TabletLatestNewsFragment extends BaseFragment{

    private static final String ARG_LATEST_NEWS = "ARG_LATEST_NEWS";
    private static final String ARG_SELECTED_POSITION = "ARG_SELECTED_POSITION";

    private TabletLatestNewsAdapter mListAdapter;

    private ArticlesAdapter mPagerAdapter;

    private int mSelectedPosition;

    public static TabletLatestNewsFragment newInstance(List<Article> latestNews, int selectedPosition){
        TabletLatestNewsFragment fragment = new TabletLatestNewsFragment();
        Bundle args = new Bundle();
        // The list is cast to Serializable, so callers must pass a serializable List
        // implementation such as ArrayList, or this cast throws ClassCastException.
        args.putSerializable(ARG_LATEST_NEWS, (Serializable)latestNews);
        args.putInt(ARG_SELECTED_POSITION, selectedPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<Article> articles = (List<Article>)getArguments().getSerializable(ARG_LATEST_NEWS);
        // With no stored position the pager starts on the first article (index 0).
        mSelectedPosition = getArguments().getInt(ARG_SELECTED_POSITION, 0);

        mListAdapter = new TabletLatestNewsAdapter(getActivity(), articles);
        // Article pages are child fragments, so they belong to this fragment's child
        // FragmentManager and follow this fragment's lifecycle.
        mPagerAdapter = new ArticlesAdapter(getChildFragmentManager(), articles, true);
    }

    private static class ViewHolder{
        ListView latestNews;
        ViewPager pager;
    }

    private ViewHolder mViewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_latest_news_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.latestNews = (ListView)view.findViewById(R.id.latest_news_list);
        mViewHolder.pager = (ViewPager)view.findViewById(R.id.pager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewHolder.latestNews.setAdapter(mListAdapter);
        mViewHolder.pager.setAdapter(mPagerAdapter);

        mViewHolder.latestNews.setOnItemClickListener(mOnArticleItemClickListener);
        mViewHolder.pager.setOnPageChangeListener(mOnPageChangeListener);

        // This runs after the page-change listener is attached, so moving to a start page other
        // than the current one reaches updateListPosition and the matching row is highlighted.
        mViewHolder.pager.setCurrentItem(mSelectedPosition);
    }

    private AdapterView.OnItemClickListener mOnArticleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row is highlighted at once; the pager's onPageSelected then calls
            // updateListPosition for the same index, which also scrolls the list if the row is at
            // an edge.
            mListAdapter.setSelectedPosition(i);
            mViewHolder.pager.setCurrentItem(i, true);
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateListPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void updateListPosition(int position){
        mListAdapter.setSelectedPosition(position);

        // The comparisons include the edge rows themselves, so a row that may be cut off at the
        // top or bottom also scrolls. Example: with rows 3 to 8 visible, position 3 or 8 scrolls
        // and position 5 does not.
        if(position <= mViewHolder.latestNews.getFirstVisiblePosition() ||
                position >= mViewHolder.latestNews.getLastVisiblePosition()){
            mViewHolder.latestNews.smoothScrollToPosition(position); //Scroll until selected position is visible
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view references are dropped; the adapters stay in fields and are attached again
        // when the view is rebuilt.
        mViewHolder = null;
    }
}
