/*
 * A ScrollView that reports how far its single child has been scrolled, as a whole percentage of
 * the scrollable range. It reports to one listener and only when the value changes and is above
 * zero. The scroll hook is registered on the ViewTreeObserver only while the view is attached.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class PercentageScrolledScrollView extends ScrollView {

  public interface OnPercentageScrolledChangeListener {

    void onPercentageScrolledChange(int percentageScrolled);
  }

  /**
   * Starts at -1 so that the first positive value always differs and is reported.
   */
  private int                                 mLastPercentageScrolled;
  private OnPercentageScrolledChangeListener  mListener;

  private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener =
      new ViewTreeObserver.OnScrollChangedListener() {

        @Override
        public void onScrollChanged() {
          if (mListener != null) {
            // The scrollable range is the child height minus the view height. Example: a child of
            // 3000 px in a 1000 px view gives 2000, and scrollY 500 yields 25.
            int contentHeight =
                getChildAt(0).getHeight()
                    - getHeight();
            // When the content fits exactly and scrollY is 0, 0f/0f is NaN, which casts to 0 and
            // is not reported.
            int percentageScrolled = (int) ((float) getScrollY() / (float) contentHeight * 100);
            // A 0 is stored but never sent, so scrolling back to the top and then to 1% reports 1
            // again.
            if(mLastPercentageScrolled != percentageScrolled && percentageScrolled > 0) {
              mListener.onPercentageScrolledChange(percentageScrolled);
            }
            mLastPercentageScrolled = percentageScrolled;
          }
        }
      };

  public PercentageScrolledScrollView(Context context) {
    super(context);
    init();
  }

  public PercentageScrolledScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PercentageScrolledScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    mLastPercentageScrolled = -1;
    mListener = null;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
  }

  @Override
  protected void onDetachedFromWindow() {
    getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
    super.onDetachedFromWindow();
  }

  public void setOnPercentageScrolledChangeListener(OnPercentageScrolledChangeListener listener) {
    mListener = listener;
  }
}
