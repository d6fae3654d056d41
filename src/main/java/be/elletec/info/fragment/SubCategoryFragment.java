/*
 * Renders one pager page: the sub-category title above a child ArticlesListFragment built for the
 * same category and sub-category. The pager reports visibility through setUserVisibleHint, and
 * that visibility is forwarded to the child once it exists. A visibility that arrives before the
 * child is created is held in mIsFragmentOnScreen and applied when the child is added.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import be.elletec.info.R;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;

public class SubCategoryFragment extends BaseFragment {

    private static final String ARG_CATEGORY = "ARG_CATEGORY";
    private static final String ARG_SUB_CATEGORY = "ARG_SUB_CATEGORY";

    private static class ViewHolder {
        TextView title;
    }

    private ViewHolder mViewHolder;

    private MenuItem mCategory;
    private SubMenuItem mSubCategory;

    /**
     * Pending visible flag for a child that has not yet been told. It is reset once the flag has
     * been forwarded.
     */
    private boolean mIsFragmentOnScreen;

    public static SubCategoryFragment newInstance(MenuItem category, SubMenuItem subCategory) {
        SubCategoryFragment fragment = new SubCategoryFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_CATEGORY, category);
        args.putSerializable(ARG_SUB_CATEGORY, subCategory);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCategory = (MenuItem) getArguments().getSerializable(ARG_CATEGORY);
        mSubCategory = (SubMenuItem) getArguments().getSerializable(ARG_SUB_CATEGORY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_category_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.title = (TextView) view.findViewById(R.id.title);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getTitle is a string resource id, which setText resolves.
        mViewHolder.title.setText(mSubCategory.getTitle());

        // Only on a fresh creation. After a state restore the child manager brings back the
        // existing list fragment, and a new transaction would replace it with a fresh one.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            ArticlesListFragment articlesListFragment = ArticlesListFragment.newInstance(mCategory, mSubCategory);
            fragmentTransaction.replace(R.id.articles_fragment, articlesListFragment);

            // Applies a visible hint that arrived before the child existed.
            if (mIsFragmentOnScreen) {
                articlesListFragment.setFragmentIsOnScreen();
            }

            fragmentTransaction.commit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        mIsFragmentOnScreen = visible;

        // mCategory stays null until onCreate reads the arguments, so a hint arriving earlier only
        // records the flag.
        if (visible && mCategory != null) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.articles_fragment);

            if (fragment instanceof ArticlesListFragment) {
                ((ArticlesListFragment) fragment).setFragmentIsOnScreen();
                // Reset because the child has now been told. The flag stays pending only while no
                // list fragment is found.
                mIsFragmentOnScreen = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mViewHolder = null;
    }

}
