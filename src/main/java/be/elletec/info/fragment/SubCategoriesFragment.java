/*
 * Pages horizontally through the ARTICLE-type sub-items of one menu category, one
 * SubCategoryAdapter page each. The first page comes from the sub-item passed in the arguments.
 * Every page change is written to AppManager's selected sub-item, and analytics hits are then sent
 * from that shared selection. updatePosition works the other way, moving the pager to whatever
 * sub-item AppManager holds when its category is this one. On tablets an update-date action
 * provider in the options menu is refreshed on page changes and on a local broadcast received
 * while the fragment is started.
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
import be.elletec.info.adapter.SubCategoryAdapter;
import be.elletec.info.helper.BroadcastHelper;
import be.elletec.info.helper.GTMHelper;
import be.elletec.info.helper.ZoomOutPageTransformer;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.LotameManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.MenuItemType;
import be.elletec.info.model.SubMenuItem;
import be.elletec.info.util.UpdateDateActionProvider;

import com.sollevia.rtlvideos.helper.GemiusHelper;

import java.util.ArrayList;
import java.util.List;

public class SubCategoriesFragment extends BaseFragment {

    public static final String TAG = "SubCategoriesFragment";

    private static final String ARG_SELECTED_CATEGORY = "ARG_SELECTED_CATEGORY";
    private static final String ARG_SELECTED_SUB_CATEGORY = "ARG_SELECTED_SUB_CATEGORY";

    private static class ViewHolder {
        ViewPager pager;
    }

    private ViewHolder mViewHolder;

    private MenuItem mSelectedCategory;
    /**
     * Only the ARTICLE sub-items of mSelectedCategory. Pager positions index into this list, not
     * into the category's full sub-item list.
     */
    private List<SubMenuItem> mSubCategories;

    /**
     * Page to open first, or -1 when the requested sub-item is not in mSubCategories.
     */
    private int mSelectedSubCategoryPosition;

    private SubCategoryAdapter mAdapter;

    /**
     * Set only on tablets when the options menu is inflated. It stays null on phones, and every
     * use is null-checked.
     */
    private UpdateDateActionProvider mUpdateDateActionProvider;

    public static SubCategoriesFragment newInstance(MenuItem selectedCategory, SubMenuItem selectedSubCategory) {
        SubCategoriesFragment fragment = new SubCategoriesFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_SELECTED_CATEGORY, selectedCategory);
        args.putSerializable(ARG_SELECTED_SUB_CATEGORY, selectedSubCategory);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        mSelectedCategory = (MenuItem) getArguments().getSerializable(ARG_SELECTED_CATEGORY);

        SubMenuItem selectedSubCategory = (SubMenuItem) getArguments().getSerializable(ARG_SELECTED_SUB_CATEGORY);

        // Filtering must come before findPosition and the adapter, since both rely on this same
        // filtered list.
        mSubCategories = getSubCategories();
        mSelectedSubCategoryPosition = findPosition(mSubCategories, selectedSubCategory);

        mAdapter = new SubCategoryAdapter(getChildFragmentManager(), getActivity(), mSelectedCategory, mSubCategories);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.pager = (ViewPager) view.findViewById(R.id.pager);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewHolder.pager.setPageTransformer(true, new ZoomOutPageTransformer());

        mViewHolder.pager.setAdapter(mAdapter);
        mViewHolder.pager.setOnPageChangeListener(mOnPageChangeListener);
        mViewHolder.pager.setCurrentItem(mSelectedSubCategoryPosition);
    }

    private int findPosition(List<SubMenuItem> subCategories, SubMenuItem selectedSubCategory) {
        for (int i = 0; i < subCategories.size(); i++) {
            // Matches by reference, not equals, so only the very instance held in the list is
            // found, otherwise the result is -1. For example, with pages A, B, C and B passed in,
            // the result is 1.
            if (subCategories.get(i) == selectedSubCategory) {
                return i;
            }
        }

        return -1;
    }

    public boolean updatePosition() {
        // Reference check: true only when AppManager's selected category is this fragment's own
        // instance, in which case the pager smooth-scrolls to AppManager's selected sub-item.
        // False tells the caller that this pager does not show the selected category.
        if (AppManager.getInstance().getSelectedMenuItem() == mSelectedCategory) {
            mViewHolder.pager.setCurrentItem(findPosition(mSubCategories, AppManager.getInstance().getSelectedSubMenuItem()), true);

            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mViewHolder = null;
        // Cleared together with the view because a new provider is read when the menu is inflated
        // again. The null checks skip updates until then.
        mUpdateDateActionProvider = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.category, menu);

        if (AppManager.getInstance().isTablet()) {
            mUpdateDateActionProvider = (UpdateDateActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.update_date_action_provider));
        }
    }

    private List<SubMenuItem> getSubCategories() {
        List<SubMenuItem> subCategories = new ArrayList<>();

        for (SubMenuItem subMenuItem : mSelectedCategory.getSubMenuItems()) {
            if (subMenuItem.getMenuItemType() == MenuItemType.ARTICLE) {
                subCategories.add(subMenuItem);
            }
        }

        return subCategories;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports the screen on every start, not only on page changes.
        sendGtmHit();

        // Paired with the unregister in onStop, so broadcast updates reach the provider only while
        // the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateUpdatedDateBroadcastReceiver, new IntentFilter("BROADCAST_UPDATE_UPDATED_DATE"));
    }

    private BroadcastReceiver mUpdateUpdatedDateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mUpdateDateActionProvider != null) {
                mUpdateDateActionProvider.update();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateUpdatedDateBroadcastReceiver);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The new page's sub-item is stored in AppManager first, tagged as coming from the
            // pager, because sendGtmHit reads the selection back from AppManager.
            AppManager.getInstance().setSelectedSubMenuItem(getActivity(), BroadcastHelper.BroadcastSource.PAGER, mSubCategories.get(position));

            sendGtmHit();

            // Refreshes the tablet action provider for the newly selected page. On phones it is
            // null and the step is skipped.
            if (mUpdateDateActionProvider != null) {
                mUpdateDateActionProvider.update();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void sendGtmHit() {
        MenuItem selectedMenuItem = AppManager.getInstance().getSelectedMenuItem();
        SubMenuItem selectedSubMenuItem = AppManager.getInstance().getSelectedSubMenuItem();

        // Needs both a selected category and a selected sub-item, and sends nothing unless the
        // category is of ARTICLE type.
        if (selectedMenuItem != null && selectedSubMenuItem != null) {
            if (selectedMenuItem.getMenuItemType() == MenuItemType.ARTICLE) {
                // getGtmTag and getTitle return string resource ids that are resolved through
                // getString. The sub-screen is lowercased, so a title reading "Sport" is reported
                // as "sport".
                String screen = getString(AppManager.getInstance().getSelectedMenuItem().getGtmTag());
                String subScreen = getString(AppManager.getInstance().getSelectedSubMenuItem().getTitle()).toLowerCase();
                String subSubScreen = "homepage";

                GTMHelper.openScreen(getActivity(), screen, subScreen, subSubScreen);
                LotameManager.getInstance().openScreen(getActivity(), screen, subScreen, subSubScreen);

                // Gemius receives the category and sub-category titles with their original casing.
                GemiusHelper.sendStatsHit(getActivity(), getString(selectedMenuItem.getTitle()), getString(selectedSubMenuItem.getTitle()));
            }
        }
    }

}
