/*
 * Lays out articles for tablets in rows of mColumnCount, with ad rows placed at list position 0,
 * secondAdPosition and thirdAdPosition. setItems splits the flat article list into those rows.
 * getItem and getArticleAbsolutePosition turn a list position back into a row index by subtracting
 * the ads in front of it. getItemViewType tells getView whether a position holds an ad or an
 * article row.
 */
package be.elletec.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import be.elletec.info.R;
import be.elletec.info.model.Article;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

public class TabletArticlesListAdapter extends AbstractArticlesListAdapter {

    private int mColumnCount;

    public TabletArticlesListAdapter(Context context, MenuItem category, SubMenuItem subCategory) {
        super(context, category, subCategory);
        // Read from resources, so the number of columns can change with the device configuration.
        mColumnCount = context.getResources().getInteger(R.integer.articles_column_count);
    }

    /**
     * Skips the ads placed before this position and returns the first article of that row. With
     * secondAdPosition 4, position 5 becomes row 3.
     */
    @Override
    public Article getItem(int position) {
        if (position > 0 && position > thirdAdPosition) {
                position -= 3;
        } else if (position > 0 && position > secondAdPosition) {
                position -= 2;
        } else if (position > 0) {
            position -= 1;
        }

        return mArticles.get(position).get(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // 0: article row, 3/4/5: first/second/third ad
        switch (type) {
            case 0:
                convertView = getArticlesView(position, R.layout.article_item, false, convertView, parent);
                break;
            case 3:
                // An existing view is reused as it is. A new ad view is built only when none is
                // passed in.
                convertView = convertView == null ? getFirstAdView(parent.getContext()) : convertView;
                break;
            case 4:
                convertView = convertView == null ? getSecondAdView(parent.getContext()) : convertView;
                break;
            case 5:
                convertView = convertView == null ? getThirdAdView(parent.getContext()) : convertView;
                break;
            default:
                convertView = null;
                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the first ad, so the first article row sits at position 1.
        if (position == 0) {
            return 3;
        } else if (position == secondAdPosition) {
            return 4;
        } else if (position == thirdAdPosition) {
            return 5;
        }
        return 0;
    }

    @Override
    public void setItems(int size, List<Article> articles) {
        // The header count comes from the size argument, not from the number of articles.
        mHeaderCount = size;
        mArticles = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            List<Article> row;
            // A new row starts every mColumnCount articles. For example, 7 articles with 3 columns
            // give rows of 3, 3 and 1.
            if (i == 0 || i % mColumnCount == 0) {
                row = new ArrayList<>(mColumnCount);
                mArticles.add(row);
            } else {
                row = mArticles.get(mArticles.size() - 1);
            }
            row.add(articles.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getArticleAbsolutePosition(int sectionCurrentPosition, int articleColumn) {
        int absolutePosition = sectionCurrentPosition;

        // The checks run from the last ad downward, so a position past the third ad subtracts all
        // three ads and not two. This relies on thirdAdPosition being greater than
        // secondAdPosition.
        if (absolutePosition > 0 && absolutePosition > thirdAdPosition) {
            absolutePosition -= 3;
        } else if (absolutePosition > 0 && absolutePosition > secondAdPosition) {
            absolutePosition -= 2;
        } else if (absolutePosition > 0) {
            absolutePosition -= 1;
        }

        // Row index times the column count, plus the column, gives the index in the flat list. For
        // example, with secondAdPosition 4, thirdAdPosition 9 and 3 columns, position 6 in column
        // 1 gives (6 - 2) * 3 + 1 = 13.
        absolutePosition *= mColumnCount;
        absolutePosition += articleColumn;
        return absolutePosition;
    }

    @Override
    protected int getColumnCount(List<Article> itemSection) {
        return mColumnCount;
    }

    @Override
    protected void manageAdSizes(PublisherAdView publisherAdView, boolean isTablet) {
        // Tablets get FULL_BANNER in portrait and LEADERBOARD in landscape. Other devices get
        // FLUID.
        if (isTablet) {
            publisherAdView.setAdSizes(publisherAdView.getContext().getResources().getBoolean(R.bool.is_portrait) ? AdSize.FULL_BANNER : AdSize.LEADERBOARD);
        } else {
            publisherAdView.setAdSizes(AdSize.FLUID);
        }
    }
}
