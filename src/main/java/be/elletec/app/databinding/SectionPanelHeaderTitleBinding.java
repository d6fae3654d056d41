/*
 * Typed holder for the section_panel_header_title layout, a title TextView and a plain View line
 * under a ConstraintLayout root. bind checks the line first, then the title, and throws naming the
 * first missing id.
 */
package be.elletec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.elletec.app.R;

public final class SectionPanelHeaderTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this id is accepted without a cast failure.
   */
  @NonNull
  public final View simpleSectionBottomHorizontalLine;

  @NonNull
  public final TextView tvSimpleSectionTitle;

  private SectionPanelHeaderTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View simpleSectionBottomHorizontalLine, @NonNull TextView tvSimpleSectionTitle) {
    this.rootView = rootView;
    this.simpleSectionBottomHorizontalLine = simpleSectionBottomHorizontalLine;
    this.tvSimpleSectionTitle = tvSimpleSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionPanelHeaderTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionPanelHeaderTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only shapes the layout params; the view joins parent solely through the addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.section_panel_header_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionPanelHeaderTitleBinding bind(@NonNull View rootView) {
    int id;
    // Because the line is checked before the title, a layout missing both reports
    // simple_section_bottom_horizontal_line.
    missingId: {
      id = R.id.simple_section_bottom_horizontal_line;
      View simpleSectionBottomHorizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (simpleSectionBottomHorizontalLine == null) {
        break missingId;
      }

      id = R.id.tvSimpleSectionTitle;
      TextView tvSimpleSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleSectionTitle == null) {
        break missingId;
      }

      // A root other than ConstraintLayout passes both lookups and then fails here with
      // ClassCastException.
      return new SectionPanelHeaderTitleBinding((ConstraintLayout) rootView,
          simpleSectionBottomHorizontalLine, tvSimpleSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
