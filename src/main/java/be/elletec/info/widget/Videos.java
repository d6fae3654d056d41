/*
 * Shows every video except the first as a grid of thumbnails, with the column count read from an
 * integer resource. setVideos drops the first video, getStructuredVideos splits the rest into rows
 * of mColumnCount, and update builds one horizontal LinearLayout per row with equal-weight cells.
 * Short rows are padded with blank views. The view is hidden when there are fewer than two videos.
 * The container reference is cleared on detach and looked up again on attach. A click listener
 * takes effect only for cells built after it is set.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import be.elletec.info.R;
import be.elletec.info.helper.PicassoHelper;

import com.sollevia.rtlvideos.model.Video;

import java.util.ArrayList;
import java.util.List;

public class Videos extends FrameLayout {

  public interface OnVideoClickListener {

    void onVideoClick(Video video);
  }

  private LayoutInflater mInflater;
  private ViewHolder mViewHolder;
  private OnVideoClickListener  mOnVideoClickListener;
  private int mColumnCount;

  public Videos(Context context) {
    super(context);
    init();
  }

  public Videos(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public Videos(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private View init() {
    mInflater = LayoutInflater.from(getContext());
    View view = mInflater.inflate(R.layout.videos, this);
    mColumnCount = getContext().getResources().getInteger(R.integer.other_videos_column_count);
    mViewHolder = new ViewHolder();
    mViewHolder.videosContainer = (LinearLayout) view.findViewById(R.id.videos_container);
    return view;
  }

  public void setOnVideoClickListener(OnVideoClickListener listener) {
    this.mOnVideoClickListener = listener;
  }

  public void setVideos(List<Video> videos) {
    // With zero or one video, nothing remains once the first is skipped.
    if(videos == null|| videos.size() <= 1) {
      setVisibility(GONE);
      return;
    }
    // subList is a view of the caller's list, so it is copied into an independent list before
    // grouping.
    List<Video> othervideos = new ArrayList<>(videos.subList(1, videos.size()));
    List<List<Video>> videogrid = getStructuredVideos(othervideos);
    update(videogrid);
  }

  private List<List<Video>> getStructuredVideos(List<Video> videos) {
    List<List<Video>> structured = new ArrayList<>();

    for(int i = 0; i < videos.size(); i++) {
      List<Video> videoslayout;
      // A new row starts at each multiple of the column count. Example: with 3 columns and 7
      // videos, rows begin at 0, 3 and 6, giving sizes 3, 3 and 1.
      if(i == 0 || i % mColumnCount == 0) {
        videoslayout = new ArrayList<>(mColumnCount);
        structured.add(videoslayout);
      } else {
        videoslayout = structured.get(structured.size() - 1);
      }
      videoslayout.add(videos.get(i));
    }

    return structured;
  }

  /**
   * Public, so callers can pass rows grouped elsewhere. Each row is expected to hold at most
   * mColumnCount videos, because cells past that count are never read.
   */
  public void update(List<List<Video>> others) {
    if(others == null || others.isEmpty()) {
      setVisibility(GONE);
      return;
    }

    mViewHolder.videosContainer.removeAllViews();

    for(List<Video> myrow : others) {
      LinearLayout rowlayout = getRowContainer();
      for(int i = 0; i < mColumnCount; i++) {
        View videoOtherItem;
        // Missing cells become blank views so the last row keeps the same column widths. Example:
        // a row holding one video in 3 columns gets a video, a blank and a blank.
        if(myrow.size() > i) {
          videoOtherItem = mInflater.inflate(R.layout.other_videos_item, rowlayout, false);
          final Video myvideo = myrow.get(i);
          ImageView thumbnail = (ImageView) videoOtherItem.findViewById(R.id.image);
          PicassoHelper.load(getContext(), thumbnail, myvideo.getThumbnailUrl(), true, true);
          if(mOnVideoClickListener != null) {
            videoOtherItem.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                mOnVideoClickListener.onVideoClick(myvideo);
              }
            });
          }
        } else {
          videoOtherItem = getEmptyView();
        }
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.other_video_item_spacing);
        // The cast holds because inflating with rowlayout as parent yields LinearLayout params,
        // and getEmptyView sets them explicitly.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoOtherItem.getLayoutParams();
        // Zero width with equal weights splits the row's width evenly among the cells.
        params.width = 0;
        params.weight = 1f / mColumnCount;
        // The first column gets only a right margin, the last only a left margin, and middle
        // columns get both, so neighbouring cells are two margins apart. With a single column the
        // second branch applies and the cell gets a left margin.
        if(i == 0 && mColumnCount > 1) {
          params.setMargins(0, 0, margin, 0);
        } else if(i == (mColumnCount - 1)) {
          params.setMargins(margin, 0, 0, 0);
        } else if(i < mColumnCount) {
          params.setMargins(margin, 0, margin, 0);
        }
        videoOtherItem.setLayoutParams(params);
        rowlayout.addView(videoOtherItem);
      }
      mViewHolder.videosContainer.addView(rowlayout);
    }

    setVisibility(VISIBLE);
  }

  private View getEmptyView() {
    View emptyview = new View(getContext());
    emptyview.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f / mColumnCount));
    return emptyview;
  }

  private LinearLayout getRowContainer() {
    LinearLayout layout = new LinearLayout(getContext());
    layout.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Every row, including the first, gets this top margin.
    int margintop = getContext().getResources().getDimensionPixelSize(R.dimen.other_video_row_margin_top);
    params.setMargins(0, margintop, 0, 0);
    layout.setLayoutParams(params);
    return layout;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if(mViewHolder == null) {
      mViewHolder = new ViewHolder();
      mViewHolder.videosContainer = (LinearLayout) findViewById(R.id.videos_container);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cleared on detach; onAttachedToWindow finds the container again before the next use.
    mViewHolder = null;
  }

  private static class ViewHolder {

    LinearLayout  videosContainer;
  }
}
