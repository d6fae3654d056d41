/*
 * Lists related articles as rows of image and title inside a container taken from the inflated
 * layout, and hides itself when there are none. init inflates the layout and keeps the container
 * in a ViewHolder. update clears the container and inflates one row per article, loading each
 * image through PicassoHelper. The ViewHolder is dropped on detach and looked up again on attach.
 * A click listener is attached to rows only if it was set before the rows were built.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.elletec.info.R;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.model.RelatedArticle;

import java.util.List;

public class RelatedArticles extends FrameLayout {

  public interface OnRelatedArticleClickListener {

    void onRelatedArticleClick(RelatedArticle relatedArticle);
  }

  private LayoutInflater mInflater;
  private ViewHolder mViewHolder;
  private OnRelatedArticleClickListener mOnRelatedArticleClickListener;

  public RelatedArticles(Context context) {
    super(context);
    init();
  }

  public RelatedArticles(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RelatedArticles(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Inflating with this as root adds the layout as a child, so the returned view is this and the
   * lookup finds the container. The return value is ignored by the constructors.
   */
  private View init() {
    mInflater = LayoutInflater.from(getContext());
    View view = mInflater.inflate(R.layout.related_articles, this);
    mViewHolder = new ViewHolder();
    mViewHolder.relatedArticlesContainer =
        (LinearLayout) view.findViewById(R.id.related_articles_container);
    return view;
  }

  public void setRelatedArticles(List<RelatedArticle> relatedArticles) {
    update(relatedArticles);
  }

  public void setOnRelatedArticleClickListener(OnRelatedArticleClickListener listener) {
    this.mOnRelatedArticleClickListener = listener;
  }

  private void update(List<RelatedArticle> relatedArticles) {
    // Hiding does not clear the container, so the previous rows remain in place until the next
    // non-empty list.
    if(relatedArticles == null || relatedArticles.isEmpty()) {
      setVisibility(GONE);
      return;
    }
    mViewHolder.relatedArticlesContainer.removeAllViews();

    for (final RelatedArticle relatedArticle : relatedArticles) {
      // attachToRoot false gives the row the container's layout params; the row is added
      // explicitly once it is filled.
      View relatedArticleItem = mInflater.inflate(R.layout.related_article_item, mViewHolder.relatedArticlesContainer, false);

      ImageView image = (ImageView) relatedArticleItem.findViewById(R.id.image);
      TextView title = (TextView) relatedArticleItem.findViewById(R.id.title);

      PicassoHelper.load(getContext(), image, relatedArticle.getImageUrl(), true, true);
      title.setText(relatedArticle.getTitle());

      // The listener is checked while rows are built, so setting it afterwards leaves existing
      // rows without click handling until the next update.
      if(mOnRelatedArticleClickListener != null) {
        relatedArticleItem.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            mOnRelatedArticleClickListener.onRelatedArticleClick(relatedArticle);
          }
        });
      }

      mViewHolder.relatedArticlesContainer.addView(relatedArticleItem);
    }

    setVisibility(VISIBLE);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // After a detach and reattach, this restores the container reference that onDetachedFromWindow
    // cleared.
    if (mViewHolder == null) {
      mViewHolder = new ViewHolder();
      mViewHolder.relatedArticlesContainer =
          (LinearLayout) findViewById(R.id.related_articles_container);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mViewHolder = null;
  }

  private static class ViewHolder {

    LinearLayout  relatedArticlesContainer;
  }
}
