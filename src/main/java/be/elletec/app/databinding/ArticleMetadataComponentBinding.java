/*
 * Gives typed access to the article_metadata_component layout: a TableLayout root holding
 * category, date and author text views and a dot image. inflate builds the view tree and hands it
 * to bind. bind resolves the four children by id in a fixed order. It either returns a binding
 * that holds all of them or throws, naming the first id it could not find. The fields are final,
 * so a binding never changes which views it points to.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class ArticleMetadataComponentBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView tvArticleCategory;

  @NonNull
  public final TextView tvArticleDate;

  @NonNull
  public final ImageView tvArticleDot;

  @NonNull
  public final TextView tvAuthor;

  private ArticleMetadataComponentBinding(@NonNull TableLayout rootView,
      @NonNull TextView tvArticleCategory, @NonNull TextView tvArticleDate,
      @NonNull ImageView tvArticleDot, @NonNull TextView tvAuthor) {
    this.rootView = rootView;
    this.tvArticleCategory = tvArticleCategory;
    this.tvArticleDate = tvArticleDate;
    this.tvArticleDot = tvArticleDot;
    this.tvAuthor = tvAuthor;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleMetadataComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleMetadataComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply the root's layout params without attaching it; the
    // addView below attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.article_metadata_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleMetadataComponentBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    missingId: {
      // The order of the lookups decides the error message: if tvArticleDate and tvAuthor are both
      // absent, the break happens while id holds tvArticleDate's id, so only that id is named.
      id = R.id.tvArticleCategory;
      TextView tvArticleCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleCategory == null) {
        break missingId;
      }

      id = R.id.tvArticleDate;
      TextView tvArticleDate = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleDate == null) {
        break missingId;
      }

      id = R.id.tvArticleDot;
      ImageView tvArticleDot = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleDot == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a TableLayout, even when all four
      // children were found.
      return new ArticleMetadataComponentBinding((TableLayout) rootView, tvArticleCategory,
          tvArticleDate, tvArticleDot, tvAuthor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
