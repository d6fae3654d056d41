/*
 * Feeds a LazyList with article rows for one menu category and places ad rows among them: one at
 * position 0 and one after every ten articles. getCount adds the ad rows to the article count,
 * getItemViewType marks every multiple of 11 as an ad, and shiftPosition maps the other positions
 * back to article indexes. These three must agree. Ad views are created as ad rows are inflated
 * and are kept until destroyAdView releases them.
 */
package be.elletec.info.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import be.elletec.info.R;
import be.elletec.info.helper.AdHelper;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.model.Article;
import be.elletec.info.model.MenuItem;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sollevia.common.adapter.AbstractAdapter;
import com.sollevia.common.widget.lazy.LazyList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LatestNewsAdapter extends AbstractAdapter<Article> {

    public static final int VIEW_TYPE_AD = 0;
    public static final int VIEW_TYPE_CONTENT = 1;

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm");
    private static final String TITLE_FORMAT = "%s - %s";

    private PublisherAdView mAdView;
    private final List<PublisherAdView> mAdViews = new ArrayList<PublisherAdView>();

    private MenuItem mCategory;

    public LatestNewsAdapter(Context context, MenuItem category) {
        super(context);
        this.mCategory = category;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_AD:
                result = getAdView(convertView, parent);
                break;
            case VIEW_TYPE_CONTENT:
                int correctedPosition = shiftPosition(position);
                // Only the final list position hides its divider.
                result = getContentView(getItem(correctedPosition), convertView, parent, position == getCount() - 1);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Example with 25 articles: positions 1..10 are below 11 and subtract one ad, giving articles
     * 0..9. Positions 12..21 subtract two, giving 10..19. Positions 23..27 subtract three, giving
     * 20..24.
     */
    public int shiftPosition(int position) {
        int listCount = super.getCount();
        // one ad at the top plus one after every ten articles
        int numberOfDFPAds = listCount / 10 + 1;
        for (int i = 1; i <= numberOfDFPAds; i++) {
            if (position < i * 11) {
                return position - i;
            }
        }
        return position;
    }

    private View getAdView(View convertView, ViewGroup parent) {
        // An ad view is created only when a container is inflated. mAdView keeps the most recently
        // created one; every created one is kept in mAdViews for destroyAdView to release.
        if (convertView == null) {
            LayoutInflater layoutInflater = getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.container, parent, false);
            FrameLayout adContainer = (FrameLayout) convertView.findViewById(R.id.container);
            // The ad unit id is built by inserting the category's ad unit string into the base id
            // resource.
            mAdView = AdHelper.createAdView(getContext(), getContext().getString(R.string.config_ad_category_base_id, getContext().getString(mCategory.getAdUnitId())), "", mCategory);
            adContainer.addView(mAdView);
            mAdViews.add(mAdView);
        }
        return convertView;
    }

    private View getContentView(Article article, View convertView, ViewGroup parent, boolean lastItem) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.latest_news_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //set the time
        String time = DATE_FORMAT.format(article.getPublicationDate());

        //set the title of the news item
        Spannable spannable = new SpannableString(String.format(TITLE_FORMAT, time, article.getTitle()));
        int color = getContext().getResources().getColor(R.color.latest_news_date);
        //set the time in a different color, and smaller text size
        spannable.setSpan(new ForegroundColorSpan(color), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.8f), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.title.setText(spannable);

        // parent is cast to LazyList, so the adapter must be attached to one. While it reports
        // that images cannot load, the row shows the placeholder instead of the reused row's old
        // image.
        if (((LazyList) parent).canLoadImages()) {
            PicassoHelper.load(getContext(), viewHolder.image, article.getImageUrl(), true);
        } else {
            viewHolder.image.setImageResource(R.drawable.placeholder);
        }
        // INVISIBLE keeps the divider's space on the final row but does not draw it.
        viewHolder.divider.setVisibility(lastItem ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Positions 0, 11, 22, ... are ads, and each ad is followed by ten article rows.
        if ((position == 0) || (position % 11 == 0)) {
            type = VIEW_TYPE_AD;
        } else {
            type = VIEW_TYPE_CONTENT;
        }
        return type;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Example: 25 articles give 25 + 2 + 1 = 28 rows, with ads at 0, 11 and 22. Exactly 10
        // articles give 12 rows, and the last one, position 11, is an ad. An empty list returns 0,
        // so no ad appears on its own.
        return count > 0 ? count + count / 10 + 1 : count;
    }

    public void destroyAdView() {
        // Destroys every ad view created so far and then empties the list, so a second call has
        // nothing left to destroy.
        for (PublisherAdView adView : mAdViews) {
            adView.destroy();
        }
        mAdViews.clear();
    }

    private static class ViewHolder {

        TextView title;
        ImageView image;
        View divider;
    }
}
