/*
 * Pages through menu categories with one fragment per category: a tablet articles list fragment
 * when AppManager reports a tablet, otherwise a category fragment. The device check runs each time
 * a page is created.
 */
package be.elletec.info.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import be.elletec.info.fragment.CategoryFragment;
import be.elletec.info.fragment.TabletArticlesListFragment;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.MenuItem;

import java.util.List;

/**
 * The class Adapter for any pager of categories
 */
public class CategoryAdapter extends FragmentStatePagerAdapter {

    private List<MenuItem> mCategories;

    public CategoryAdapter(FragmentManager fragmentManager, List<MenuItem> categories) {
        super(fragmentManager);
        mCategories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return AppManager.getInstance().isTablet() ? TabletArticlesListFragment.newInstance(mCategories.get(position)) : CategoryFragment.newInstance(mCategories.get(position));
    }

    public List<MenuItem> getCategories() {
        return mCategories;
    }

    @Override
    public int getCount() {
        // An unset category list gives an empty pager.
        return (mCategories != null) ? mCategories.size() : 0;
    }
}
