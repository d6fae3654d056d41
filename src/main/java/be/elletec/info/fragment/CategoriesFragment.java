/*
 * Shows the article categories in a swipeable pager and keeps the current page and the app-wide
 * selected menu item in step. In onCreate the argument category is looked up by reference in
 * MenuItem.getArticleMenuItems() to find its page, which onActivityCreated applies only on a fresh
 * start. A swipe writes the new category into AppManager with a PAGER source and sends analytics
 * hits. updatePosition works the other way, reading AppManager's selection and scrolling the pager
 * to it. On tablets the options menu supplies an UpdateDateActionProvider, refreshed on page
 * changes and by a local broadcast received between onStart and onStop.
 */
package be.elletec.info.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import be.elletec.info.R;
import be.elletec.info.adapter.CategoryAdapter;
import be.elletec.info.helper.BroadcastHelper;
import be.elletec.info.helper.GTMHelper;
import be.elletec.info.helper.ZoomOutPageTransformer;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.LotameManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.MenuItemType;
import be.elletec.info.util.UpdateDateActionProvider;

import com.sollevia.rtlvideos.helper.GemiusHelper;

import java.util.List;

public class CategoriesFragment extends BaseFragment {

    public static final String TAG = "CategoriesFragment";

    private static final String ARG_SELECTED_CATEGORY = "ARG_SELECTED_CATEGORY";

    private ViewHolder mViewHolder;
    private CategoryAdapter mAdapter;
    /**
     * Index of the argument category in the article list, or -1 when it is not there; set once in
     * onCreate.
     */
    private int mSelectedCategoryPosition;
    /**
     * Only set on tablets, in onCreateOptionsMenu, and cleared in onDestroyView, so each use
     * checks it for null first.
     */
    private UpdateDateActionProvider mUpdateDateActionProvider;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            MenuItem menuItem = mAdapter.getCategories().get(position);
            // The swiped-to category must be stored before sendGtmHit, which reads the selection
            // back from AppManager rather than taking menuItem.
            AppManager.getInstance().setSelectedMenuItem(getActivity(), BroadcastHelper.BroadcastSource.PAGER, menuItem);
            sendGtmHit();

            if (mUpdateDateActionProvider != null) {
                mUpdateDateActionProvider.update();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Registered only while the fragment is started, so date updates broadcast while it is stopped
     * are not seen.
     */
    private BroadcastReceiver mUpdateUpdatedDateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update updated date string
            if (mUpdateDateActionProvider != null) {
                mUpdateDateActionProvider.update();
            }
        }
    };

    /**
     * The category goes into the arguments Bundle so the framework keeps it across fragment
     * re-creation; onCreate reads it back.
     */
    public static CategoriesFragment newInstance(MenuItem selectedCategory) {
        CategoriesFragment fragment = new CategoriesFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_SELECTED_CATEGORY, selectedCategory);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this onCreateOptionsMenu is never called and the tablet date provider stays
        // null.
        setHasOptionsMenu(true);
        List<MenuItem> categories = MenuItem.getArticleMenuItems();
        MenuItem selectedCategory = (MenuItem) getArguments().getSerializable(ARG_SELECTED_CATEGORY);
        // The match is by reference, so a category that is not the same object as a list entry
        // gives -1.
        mSelectedCategoryPosition = findPosition(categories, selectedCategory);
        // The child fragment manager makes the per-category pages belong to this fragment.
        mAdapter = new CategoryAdapter(getChildFragmentManager(), categories);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager, container, false);
        mViewHolder = new CategoriesFragment.ViewHolder();
        mViewHolder.pager = (ViewPager) rootView.findViewById(R.id.pager);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewHolder.pager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewHolder.pager.setAdapter(mAdapter);
        mViewHolder.pager.setOnPageChangeListener(mOnPageChangeListener);

        // Only a fresh start jumps to the argument category; after re-creation the pager keeps the
        // page it restored.
        if (savedInstanceState == null) {
            mViewHolder.pager.setCurrentItem(mSelectedCategoryPosition);
        }
    }

    /**
     * Linear scan for the first entry that is the very same object as selectedCategory. For a list
     * [A, B, C], B gives 1, and an item not in the list gives -1.
     */
    private int findPosition(List<MenuItem> categories, MenuItem selectedCategory) {
        int result = -1;

        for (int i = 0; i < categories.size(); i++) {
            MenuItem category = categories.get(i);
            if (category == selectedCategory) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Follows a selection made outside the pager by scrolling, with animation, to the page of
     * AppManager's current item.
     */
    public void updatePosition() {
        int position = findPosition(MenuItem.getArticleMenuItems(), AppManager.getInstance().getSelectedMenuItem());
        mViewHolder.pager.setCurrentItem(position, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references tied to the destroyed view and menu; the next onCreateView and
        // onCreateOptionsMenu rebuild them.
        mViewHolder = null;
        mUpdateDateActionProvider = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.category, menu);

        if (AppManager.getInstance().isTablet()) {
            // Phones never get the provider, so on phones each update call is skipped by its null
            // check.
            mUpdateDateActionProvider = (UpdateDateActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.update_date_action_provider));
        }
    }

    /**
     * Sends screen hits to three trackers, only when the current selection exists and is an
     * ARTICLE item. GTM and Lotame get the title from the item's GTM tag string, while Gemius gets
     * its display title.
     */
    private void sendGtmHit() {
        MenuItem menuItem = AppManager.getInstance().getSelectedMenuItem();
        if (menuItem != null && menuItem.getMenuItemType() == MenuItemType.ARTICLE) {
            String pageTitle = getString(AppManager.getInstance().getSelectedMenuItem().getGtmTag());

            GTMHelper.openScreen(getActivity(), pageTitle, "homepage", null);
            LotameManager.getInstance().openScreen(getActivity(), pageTitle, "homepage", null);
            GemiusHelper.sendStatsHit(getActivity(), getString(menuItem.getTitle()), "homepage");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A hit on each start, for example when returning to this screen, in addition to the
        // per-swipe hits.
        sendGtmHit();

        // Update updated date string
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateUpdatedDateBroadcastReceiver, new IntentFilter("BROADCAST_UPDATE_UPDATED_DATE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateUpdatedDateBroadcastReceiver);
    }

    private static class ViewHolder {
        ViewPager pager;
    }

}
