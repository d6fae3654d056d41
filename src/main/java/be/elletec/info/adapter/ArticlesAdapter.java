/*
 * Pages through a list of articles, creating for each page a new ArticleFragment from the
 * article's type and id plus the news-list flag. As a state pager adapter, it keeps saved state
 * for pages scrolled away rather than the fragments themselves.
 */
package be.elletec.info.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import be.elletec.info.fragment.ArticleFragment;
import be.elletec.info.model.Article;

import java.util.List;

/**
 * THE class Adapter for any pager of articles
 */
public class ArticlesAdapter extends FragmentStatePagerAdapter {

    private List<Article> mArticles;

    /**
     * Passed to every article fragment; false unless the three-argument constructor sets it.
     */
    private boolean mIsNewsList;

    public ArticlesAdapter(FragmentManager fragmentManager, List<Article> articles) {
        this(fragmentManager, articles, false);
    }

    public ArticlesAdapter(FragmentManager fragmentManager, List<Article> articles, boolean isNewsList) {
        super(fragmentManager);
        mArticles = articles;
        mIsNewsList = isNewsList;
    }

    public Article getArticle(int position) {
        return mArticles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Article article = mArticles.get(position);
        return ArticleFragment.newInstance(article.getArticleType(), article.getId(), mIsNewsList);
    }

    @Override
    public int getCount() {
        return (mArticles != null) ? mArticles.size() : 0;
    }
}
