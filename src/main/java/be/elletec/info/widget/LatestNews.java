/*
 * Renders a list of articles as stacked rows, each showing its publication time and title, with
 * the time tinted and shrunk. setLatestNews rebuilds the rows and raises mShouldRemoveOverflow.
 * The global layout listener, registered on attach and removed on detach, sees the flag after the
 * next layout, hides the row that reaches the container's bottom and clears the flag. Row taps and
 * the see-all button report back through OnLatestNewsClickListener with the stored list.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.elletec.info.R;
import be.elletec.info.model.Article;

import java.text.SimpleDateFormat;
import java.util.List;

public class LatestNews extends FrameLayout {

    private static final String TITLE_FORMAT = "%s - %s";

    /**
     * Output is always five characters in HH:mm form; the spans in updade rely on this length to
     * cover exactly the time prefix.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm");

    private LayoutInflater mInflater;
    private ViewHolder mViewHolder;

    private OnLatestNewsClickListener mOnLatestNewsClickListener;

    private List<Article> mLatestNews;

    /**
     * Set by updade and consumed once by the layout listener, so overflow is checked only after
     * new rows have been laid out.
     */
    private boolean mShouldRemoveOverflow = false;

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mShouldRemoveOverflow) {
                removeOverflow();
                mShouldRemoveOverflow = false;
            }
        }
    };

    public LatestNews(Context context) {
        super(context);
        init();
    }

    public LatestNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LatestNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private View init() {
        mInflater = LayoutInflater.from(getContext());
        View root = mInflater.inflate(R.layout.latest_news, this);
        mViewHolder = new ViewHolder();
        mViewHolder.latestNewsContainer = (LinearLayout) root.findViewById(R.id.latest_news_container);
        mViewHolder.seeAllButton = root.findViewById(R.id.see_all_button);

        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Keeps the list for click callbacks, which read it at click time together with the row index.
     */
    public void setLatestNews(List<Article> latestNews) {
        this.mLatestNews = latestNews;
        updade(latestNews);
    }

    public void setOnLatestNewsClickListener(OnLatestNewsClickListener onLatestNewsClickListener) {
        this.mOnLatestNewsClickListener = onLatestNewsClickListener;
    }

    private void updade(List<Article> latestNews) {
        // A null or empty list hides the widget with GONE, collapsing its space.
        if (latestNews != null && !latestNews.isEmpty() && mViewHolder != null && mViewHolder.latestNewsContainer != null) {
            mViewHolder.latestNewsContainer.removeAllViews();
            View itemView;
            TextView title;
            Article article;
            Spannable spannableTitle;
            for (int i = 0; i < latestNews.size(); ++i) {
                article = latestNews.get(i);
                // Passing the container with attachToRoot false gives the row the container's
                // layout params without attaching it; addView below attaches it.
                itemView = mInflater.inflate(R.layout.latest_news_item, mViewHolder.latestNewsContainer, false);
                title = (TextView) itemView.findViewById(R.id.title);

                spannableTitle = new SpannableString(String.format(TITLE_FORMAT, DATE_FORMAT.format(article.getPublicationDate()), article.getTitle()));
                int color = getContext().getResources().getColor(R.color.latest_news_date);
                // Example: the text 09:30 - Storm warning gets its first five characters, 09:30,
                // coloured and shrunk to 80%.
                spannableTitle.setSpan(new ForegroundColorSpan(color), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitle.setSpan(new RelativeSizeSpan(0.8f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(spannableTitle);

                // Listeners are bound while rows are built, so setOnLatestNewsClickListener must
                // be called before setLatestNews for the rows and the see-all button to respond.
                if (mOnLatestNewsClickListener != null) {
                    itemView.setOnClickListener(new OnLatestNewsClickInnerListener(i));
                }
                mViewHolder.latestNewsContainer.addView(itemView);
            }

            if (mOnLatestNewsClickListener != null) {
                mViewHolder.seeAllButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnLatestNewsClickListener.onSeeAllLatestNewsClick(mLatestNews);
                    }
                });
            }

            mShouldRemoveOverflow = true;

            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The layout listener is registered again when the widget is reattached.
        getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Example: in a 300px-high container with rows ending at 100, 200 and 300, the third row is
     * the first whose bottom reaches 300. It becomes INVISIBLE, which keeps its space, and the
     * loop stops there.
     */
    private void removeOverflow() {
        if (mViewHolder != null && mViewHolder.latestNewsContainer != null) {
            final int containerHeight = mViewHolder.latestNewsContainer.getHeight();
            for (int i = 0; i < mViewHolder.latestNewsContainer.getChildCount(); ++i) {
                View child = mViewHolder.latestNewsContainer.getChildAt(i);
                if (child.getBottom() >= containerHeight) {
                    child.setVisibility(INVISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Captures the row index when the row is built and pairs it with the list held in mLatestNews
     * when the row is tapped.
     */
    private class OnLatestNewsClickInnerListener implements View.OnClickListener {

        private int mSelectedPosition;

        public OnLatestNewsClickInnerListener(int selectedPosition) {
            this.mSelectedPosition = selectedPosition;
        }

        @Override
        public void onClick(View v) {
            if (mOnLatestNewsClickListener != null) {
                mOnLatestNewsClickListener.onLatestNewsClick(mLatestNews, mSelectedPosition);
            }
        }
    }

    private static class ViewHolder {
        LinearLayout latestNewsContainer;
        View seeAllButton;
    }

    public interface OnLatestNewsClickListener {
        void onLatestNewsClick(List<Article> latestNews, int selectedPosition);

        void onSeeAllLatestNewsClick(List<Article> latestNews);
    }
}
