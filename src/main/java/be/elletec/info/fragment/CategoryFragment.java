/*
 * Shows one category's page. A top radio menu switches a child container between a hot news
 * ArticlesListFragment and a LatestArticlesListFragment. Next to the menu sits an alert-us button
 * or, for the SPORT category, a sport results link. On a fresh start, onActivityCreated checks the
 * first radio button, which fires the checked-change listener and creates the first list.
 * mIsFragmentOnScreen mirrors setUserVisibleHint, so the visibility hint and the hot news list's
 * creation can come in either order and the list is still told it is on screen.
 */
package be.elletec.info.fragment;

import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import be.elletec.info.R;
import be.elletec.info.activity.AlertUsActivity;
import be.elletec.info.activity.WebViewActivity;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;
import be.elletec.info.widget.CapitalizedTextView;

import com.sollevia.rtlvideos.helper.GemiusHelper;

public class CategoryFragment extends BaseFragment {

    private static final String ARG_CATEGORY = "ARG_CATEGORY";

    private ViewHolder mViewHolder;
    private MenuItem mCategory;
    /**
     * Last value passed to setUserVisibleHint; read when a hot news list is created.
     */
    private boolean mIsFragmentOnScreen;

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each check builds a new list and replaces the child, so switching back to hot news
            // does not reuse the earlier list.
            if (checkedId == R.id.hot_news) {
                ArticlesListFragment fragment = ArticlesListFragment.newInstance(mCategory);
                setFragment(fragment);
                // A list made while the page is visible, or before setUserVisibleHint had one to
                // notify, is told here that it is on screen.
                if (mIsFragmentOnScreen) {
                    fragment.setFragmentIsOnScreen();
                }
            } else if (checkedId == R.id.latest_news) {
                // The latest news list is not passed the on-screen flag.
                setFragment(LatestArticlesListFragment.newInstance(mCategory));
            }
        }
    };
    
    private View.OnClickListener mOnAlertUsButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertUsActivity.startActivity(getActivity());
        }
    };

    private View.OnClickListener mOnSportResultsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A stats hit for the sport results entry is sent before its configured URL opens in a
            // web view.
            GemiusHelper.sendStatsHit(getActivity(), getString(SubMenuItem.RESULTATS_SPORTIFS.getTitle()));
            WebViewActivity.startActivity(getActivity(), getString(R.string.config_resultats_sportifs_webview_url));
        }
    };
    
    public static CategoryFragment newInstance(MenuItem category) {
        CategoryFragment fragment = new CategoryFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_CATEGORY, category);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this runs mCategory is null, which setUserVisibleHint checks for because it can be
        // called earlier.
        mCategory = (MenuItem) getArguments().getSerializable(ARG_CATEGORY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.category_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.topMenu = (RadioGroup) rootView.findViewById(R.id.top_menu);
        mViewHolder.hotNews = (RadioButton) rootView.findViewById(R.id.hot_news);
        mViewHolder.alertUsButton = rootView.findViewById(R.id.alert_us_button);
        mViewHolder.sportResults = rootView.findViewById(R.id.sport_results);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewHolder.topMenu.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mViewHolder.alertUsButton.setOnClickListener(mOnAlertUsButtonClick);

        // The cast requires the alert_us_button view in the layout to be a CapitalizedTextView.
        final CapitalizedTextView capitalizedTextView = (CapitalizedTextView) mViewHolder.alertUsButton;
        capitalizedTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Hides the label when it does not fit. If the last laid-out line is ellipsized,
                // the text is cleared, and on the next layout pass the isEmpty check returns
                // early. getLayout is null before the first layout, hence the null check.
                if (!TextUtils.isEmpty(capitalizedTextView.getText())) {
                    Layout layout = capitalizedTextView.getLayout();
                    if (layout != null) {
                        int line = layout.getLineCount();
                        if (line > 0) {
                            if (layout.getEllipsisCount(line - 1) > 0) capitalizedTextView.setText("");
                        }
                    }
                }
            }
        });

        mViewHolder.sportResults.setOnClickListener(mOnSportResultsClick);

        // Reference comparison with SPORT picks which of the two buttons is shown.
        if (mCategory == MenuItem.SPORT) {
            mViewHolder.alertUsButton.setVisibility(View.GONE);
            mViewHolder.sportResults.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.alertUsButton.setVisibility(View.VISIBLE);
            mViewHolder.sportResults.setVisibility(View.GONE);
        }

        mViewHolder.hotNews.setText(mCategory.getTitle());

        // After re-creation the child fragment manager restores the previous list itself, so only
        // a fresh start checks the first tab.
        if (savedInstanceState == null) {
            checkFirstItem();
        }
    }

    /**
     * Requires child 0 of the top menu to be a RadioButton. Checking it fires
     * mOnCheckedChangeListener, which loads the matching list.
     */
    private void checkFirstItem() {
        ((RadioButton) mViewHolder.topMenu.getChildAt(0)).setChecked(true);
    }

    private void setFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.articles_fragment, fragment);
        // commit is asynchronous, so a list just added is not yet found by findFragmentById. This
        // is why the checked-change listener notifies a new hot news list directly.
        transaction.commit();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsFragmentOnScreen = isVisibleToUser;
        
        // A hidden hint only clears the flag. A visible hint after onCreate notifies the list
        // currently in the container, and only if it is a hot news list.
        if (mIsFragmentOnScreen && mCategory != null) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.articles_fragment);
            if (fragment instanceof ArticlesListFragment) {
                ((ArticlesListFragment) fragment).setFragmentIsOnScreen();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewHolder = null;
    }

    private static class ViewHolder {
        RadioGroup topMenu;
        RadioButton hotNews;
        View alertUsButton;
        View sportResults;
    }

}
