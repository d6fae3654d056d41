/*
 * Article list adapter whose rows are formed from each article's positioning data. setItems groups
 * the flat article list into rows and records where each original article ended up.
 * getItemViewType then picks a layout for each row from its first article's model, and getView
 * hands rows to the base class and ad slots to the ad views. The first and third ad slots take
 * banner sizes and the second is fluid.
 */
package be.elletec.info.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import be.elletec.info.R;
import be.elletec.info.model.Article;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.PositioningData;
import be.elletec.info.model.SubMenuItem;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

public class ArticlesListAdapter extends AbstractArticlesListAdapter {

    /**
     * Maps each article's index in the list given to setItems to its (row, column) cell; articles
     * without positioning data have no entry.
     */
    private SparseArray<Pair<Integer, Integer>> mArticlesPositions;

    public ArticlesListAdapter(Context context, MenuItem category, SubMenuItem subMenuItem) {
        super(context, category, subMenuItem);
        // Set after the base constructor, which leaves it at zero; the base class applies it as
        // the outer column margin.
        mNegativeMargin = context.getResources().getDimensionPixelSize(R.dimen.article_negative_margin);
    }

    @Override
    public Article getItem(int position) {
        int articlePosition;
        if (position > FIRST_AD_POSITION && position > thirdAdPosition) {
            // Article position - Number of ads between FIRST_AD_POSITION and position
            articlePosition = position - 3;
        } else if (position > FIRST_AD_POSITION && position > secondAdPosition) {
            // Article position - Number of ads between FIRST_AD_POSITION and position
            articlePosition = position - 2;
        } else if (position > FIRST_AD_POSITION) {
            // Article position - Number of ads between FIRST_AD_POSITION and position
            articlePosition = position - 1;
        } else {
            articlePosition = position;
        }

        return mArticles.get(articlePosition).get(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ARTICLE_SIDE_BY_SIDE:
                return getArticlesView(position, R.layout.article_item, false, convertView, parent);
            case VIEW_TYPE_ARTICLE_LIST:
                return getArticlesView(position, R.layout.article_list_item, false, convertView, parent);
            case VIEW_TYPE_BIG_ARTICLE:
                return getArticlesView(position, R.layout.header_article_big_item, true, convertView, parent);
            case VIEW_TYPE_FIRST_AD:
                // An ad slot builds its ad view only when no recycled view is offered; its own
                // view type keeps recycled ad containers from being reused elsewhere.
                return convertView == null ? getFirstAdView(parent.getContext()) : convertView;
            case VIEW_TYPE_SECOND_AD:
                return convertView == null ? getSecondAdView(parent.getContext()) : convertView;
            case VIEW_TYPE_THIRD_AD:
                return convertView == null ? getThirdAdView(parent.getContext()) : convertView;
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == FIRST_AD_POSITION) {
            return VIEW_TYPE_FIRST_AD;
        }

        if (position == secondAdPosition) {
            return VIEW_TYPE_SECOND_AD;
        }

        if (position == thirdAdPosition) {
            return VIEW_TYPE_THIRD_AD;
        }

        // Every stored article has positioning data, since setItems skips the others, so reading
        // the first article's model never meets null.
        List<Article> articles = mArticles.get(getArticlesRowPosition(position));
        // Defines the view type from the positioning data model of the first
        // article
        PositioningData positioningData = articles.get(0).getPositioningData();
        // Model 1 rows at index 1 or 2, which make up the pair opened by setItems, show side by
        // side, and other model 1 rows are list items. Models 3 and 5 show side by side, 6 and 7
        // as big articles, and anything else as a list item.
        if (positioningData.getModel() == 1) {
            int index = positioningData.getIndex();
            return index != 1 && index != 2 ? VIEW_TYPE_ARTICLE_LIST : VIEW_TYPE_ARTICLE_SIDE_BY_SIDE;
        }

        if (positioningData.getModel() == 3 || positioningData.getModel() == 5) {
            return VIEW_TYPE_ARTICLE_SIDE_BY_SIDE;
        }

        if (positioningData.getModel() == 6 || positioningData.getModel() == 7) {
            return VIEW_TYPE_BIG_ARTICLE;
        }

        return VIEW_TYPE_ARTICLE_LIST;
    }

    @Override
    public void setItems(int headerCount, List<Article> articles) {
        mHeaderCount = headerCount;
        mArticles = new ArrayList<>();
        mArticlesPositions = new SparseArray<>();

        for (int i = 0; i < articles.size(); i++) {
            Article article = articles.get(i);
            PositioningData positioningData = article.getPositioningData();
            if (positioningData != null) {
                int positioningDataModel = positioningData.getModel();
                int index = positioningData.getIndex();

                List<Article> articlesRow;
                // Model 5 opens a row only at index 0 and appends every other index to the last
                // row. Model 3 opens a row at index 0 and at odd indexes and appends even ones, so
                // indexes 0, 1, 2, 3, 4 give rows [0], [1, 2], [3, 4].
                if (positioningDataModel == 5 || positioningDataModel == 3) {
                    // Articles are grouped two by two in a row
                    if (index != 0 && (positioningDataModel != 3 || index % 2 == 0)) {
                        // Appends to whatever row was added last, including a row built for
                        // another model.
                        articlesRow = mArticles.get(mArticles.size() - 1);
                    } else {
                        articlesRow = new ArrayList<>(2);
                        mArticles.add(articlesRow);
                    }
                } else if (positioningDataModel == 1) {
                    // Display each Article in its own row except for the one with index == 2
                    if (index == 1) {
                        articlesRow = new ArrayList<>(2);
                        mArticles.add(articlesRow);
                    } else if (index == 2) {
                        articlesRow = mArticles.get(mArticles.size() - 1);
                    } else {
                        articlesRow = new ArrayList<>(1);
                        mArticles.add(articlesRow);
                    }
                } else {
                    // Display each Article in its own row
                    articlesRow = new ArrayList<>(1);
                    mArticles.add(articlesRow);
                }

                articlesRow.add(article);
                // Records the cell just filled: the last row and the last slot in it.
                mArticlesPositions.put(i, new Pair<>(mArticles.size() - 1, articlesRow.size() - 1));
            }
        }

        // Rows and positions are replaced as a whole, so the list is refreshed once at the end.
        notifyDataSetChanged();
    }

    @Override
    protected void manageAdSizes(PublisherAdView adView, boolean isTopAd) {
        if (isTopAd) {
            // The first and third ads accept either banner size; the second ad is fluid.
            adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER);
        } else {
            adView.setAdSizes(AdSize.FLUID);
        }
    }

    @Override
    protected int getColumnCount(List<Article> articles) {
        // One column per article, so getArticlesView never hides a column here.
        return articles.size();
    }

    @Override
    protected int getArticleAbsolutePosition(int position, int column) {
        int articlePosition;
        if (position > FIRST_AD_POSITION && position > thirdAdPosition) {
            // Article position - Number of ads between FIRST_AD_POSITION and position
            articlePosition = position - 3;
        } else if (position > FIRST_AD_POSITION && position > secondAdPosition) {
            // Article position - Number of ads between FIRST_AD_POSITION and position
            articlePosition = position - 2;
        } else if (position > FIRST_AD_POSITION) {
            // Article position - Number of ads between FIRST_AD_POSITION and position
            articlePosition = position - 1;
        } else {
            articlePosition = position;
        }

        Pair<Integer, Integer> position2D = new Pair<>(articlePosition, column);
        for (int i = 0; i < mArticlesPositions.size(); i++) {
            if (position2D.equals(mArticlesPositions.valueAt(i))) {
                return mArticlesPositions.keyAt(i);
            }
        }
        return -1;
    }

}
