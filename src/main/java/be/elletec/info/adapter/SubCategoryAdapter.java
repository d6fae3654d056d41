/*
 * Pages through the sub-categories of one category, one fragment per sub-category. Each time a
 * page is built, the AppManager tablet flag picks between the tablet article list and the plain
 * sub-category fragment. Both get the same category together with that page's sub-category.
 * FragmentStatePagerAdapter can drop pages that are off screen and rebuild them later through
 * getItem.
 */
package be.elletec.info.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import be.elletec.info.fragment.SubCategoryFragment;
import be.elletec.info.fragment.TabletArticlesListFragment;
import be.elletec.info.manager.AppManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;

import java.util.List;

public class SubCategoryAdapter extends FragmentStatePagerAdapter {

    private MenuItem mCategory;
    private List<SubMenuItem> mSubCategories;

    public SubCategoryAdapter(FragmentManager fm, Context context, MenuItem inputCategory, List<SubMenuItem> subCategories) {
        super(fm);
        mCategory = inputCategory;
        mSubCategories = subCategories;
    }

    @Override
    public Fragment getItem(int position) {
        // The tablet check runs per page creation rather than once in the constructor, so a
        // rebuilt page follows the current flag.
        return AppManager.getInstance().isTablet() ? TabletArticlesListFragment.newInstance(mCategory, mSubCategories.get(position)) : SubCategoryFragment.newInstance(mCategory, mSubCategories.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of an exception.
        return mSubCategories != null ? mSubCategories.size() : 0;
    }

}
