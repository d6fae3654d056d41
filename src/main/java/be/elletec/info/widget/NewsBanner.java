/*
 * Shows a row of text items as auto-advancing pages on a coloured background, with two arc shapes
 * and a page indicator, and stays GONE until items are supplied. init inflates the layout, paints
 * the arcs and connects the adapter and the page listener to the pager. setItems fills the
 * adapter, returns to the first page and starts a five-second timer on the Handler; each tick
 * steps the pager forward and wraps to the first page. The page listener restarts the timer when
 * scrolling settles and stops it while the user drags, and it keeps a parent SwipeRefreshLayout
 * disabled while a page scroll is under way. Attach and detach re-register the listener and start
 * or stop the timer.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import be.elletec.info.R;

import com.viewpagerindicator.CirclePageIndicator;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.List;

public class NewsBanner extends FrameLayout {

  private ViewPager pager;
  private SwipeRefreshLayout parentSwipeRefreshLayout;
  private Adapter adapter;
  /**
   * Created on the thread that builds the view. startTimer and stopTimer clear every pending
   * callback on this handler, not only timerRunnable.
   */
  private Handler handler = new Handler();

  private ViewPager.OnPageChangeListener onPageChangeListener =
      new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
          super.onPageScrollStateChanged(state);
          if (parentSwipeRefreshLayout != null) {
            // The parent refresh layout is enabled only in IDLE, so during DRAGGING or SETTLING a
            // horizontal swipe cannot also start a refresh.
            parentSwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
          }
          // SETTLING has no case, so after a drag the timer stays stopped until the scroll reaches
          // IDLE.
          switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
              startTimer();
              break;
            case ViewPager.SCROLL_STATE_DRAGGING:
              stopTimer();
              break;
          }
        }
      };

  private static final long TIMER_DELAY_IN_MILLIS = 5000;

  /**
   * Advances one page and re-posts itself, so it cycles until stopTimer clears the handler. When
   * the smooth scroll it starts ends in IDLE, the listener's startTimer replaces this post.
   */
  private Runnable timerRunnable = new Runnable() {

    @Override
    public void run() {
      if (pager != null && adapter != null) {
        int currentPosition = pager.getCurrentItem();
        int nextPosition = currentPosition + 1;
        // Wraps after the last page: with 3 items at position 2, nextPosition 3 is >= 3 and
        // becomes 0.
        if (nextPosition >= adapter.getCount()) {
          nextPosition = 0;
        }
        pager.setCurrentItem(nextPosition, true);
        handler.postDelayed(this, TIMER_DELAY_IN_MILLIS);
      }
    }
  };

  public NewsBanner(final Context context) {
    super(context);
    init();
  }

  public NewsBanner(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NewsBanner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Runs from every constructor. The banner stays GONE until setItems receives a non-empty list.
   */
  private void init() {
    inflate(getContext(), R.layout.news_banner, this);
    CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
    pager = (ViewPager) findViewById(R.id.pager);

    View firstArcView = findViewById(R.id.first_arc);
    View secondArcView = findViewById(R.id.second_arc);

    firstArcView.setBackground(generateFirstArcDrawable());
    secondArcView.setBackground(generateSecondArcDrawable());

    setBackgroundColor(ContextCompat.getColor(getContext(), R.color.news_banner_primary));

    adapter = new Adapter();
    pager.setAdapter(adapter);
    // Removing before adding keeps the listener registered at most once, since onAttachedToWindow
    // adds it again.
    pager.removeOnPageChangeListener(onPageChangeListener);
    pager.addOnPageChangeListener(onPageChangeListener);
    circlePageIndicator.setViewPager(pager);

    setVisibility(GONE);
  }

  /**
   * A null or empty list hides the banner and cancels the timer. Otherwise the adapter keeps the
   * given list, the pager goes back to page 0, and a full five-second delay starts before the
   * first advance.
   */
  public void setItems(List<Item> items) {
    if (items == null || items.isEmpty()) {
      setVisibility(GONE);
      stopTimer();
      return;
    }
    if (adapter != null && pager != null) {
      adapter.setItems(items);
      pager.setCurrentItem(0);
      startTimer();
      setVisibility(VISIBLE);
    }
  }

  public void setParentSwipeRefreshLayout(SwipeRefreshLayout parentSwipeRefreshLayout) {
    this.parentSwipeRefreshLayout = parentSwipeRefreshLayout;
  }

  /**
   * Clearing before posting leaves at most one pending tick, and each call restarts the full
   * five-second wait.
   */
  private void startTimer() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler.postDelayed(timerRunnable, TIMER_DELAY_IN_MILLIS);
    }
  }

  private void stopTimer() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The timer and the listener are restored only when items exist, which undoes what
    // onDetachedFromWindow removed.
    if (adapter != null && adapter.getCount() > 0) {
      if (pager != null) {
        pager.removeOnPageChangeListener(onPageChangeListener);
        pager.addOnPageChangeListener(onPageChangeListener);
      }
      startTimer();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The view may be detached mid-drag while the parent is disabled, so the parent is re-enabled
    // here.
    if (parentSwipeRefreshLayout != null) {
      parentSwipeRefreshLayout.setEnabled(true);
    }
    if (pager != null) {
      pager.removeOnPageChangeListener(onPageChangeListener);
    }
    stopTimer();
  }

  private Drawable generateFirstArcDrawable() {
    // Angles run clockwise from three o'clock, so a start of 270 with a sweep of 180 fills the
    // right half of an oval that spans the view's bounds.
    ArcShape arcShape = new ArcShape(270, 180);
    ShapeDrawable shapeDrawable = new ShapeDrawable(arcShape);
    shapeDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), R.color.news_banner_primary));
    return shapeDrawable;
  }

  private Drawable generateSecondArcDrawable() {
    ArcShape arcShape = new ArcShape(270, 180);
    // A vertical gradient from y 0 to the banner height, with the start colour at the top. CLAMP
    // repeats the end colours beyond that range.
    LinearGradient linearGradient = new LinearGradient(0, 0, 0,
        getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.news_banner_height),
        new int[]{
            ContextCompat.getColor(getContext(), R.color.news_banner_secondary_start),
            ContextCompat.getColor(getContext(), R.color.news_banner_secondary_end)
        },
        null,
        Shader.TileMode.CLAMP);
    ShapeDrawable shapeDrawable = new ShapeDrawable(arcShape);
    shapeDrawable.getPaint().setShader(linearGradient);
    // While a shader is set, the shader supplies the fill colours and only this colour's alpha
    // still applies.
    shapeDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), R.color.news_banner_primary));
    return shapeDrawable;
  }

  /**
   * Builds one styled TextView per item and adds it directly to the pager as the page view.
   */
  private static class Adapter extends PagerAdapter {

    private List<Item> items;

    public void setItems(List<Item> items) {
      this.items = items;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return items != null ? items.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      TextView textView = new TextView(container.getContext());
      textView.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          container.getContext().getResources().getDimension(R.dimen.news_banner_text));
      CalligraphyUtils.applyFontToTextView(
          container.getContext(),
          textView,
          container.getContext().getString(R.string.font_cond_sbold)
      );
      textView.setTextColor(ContextCompat.getColor(
          container.getContext(),
          android.R.color.white));
      textView.setMaxLines(2);
      textView.setEllipsize(TextUtils.TruncateAt.END);
      textView.setAllCaps(true);
      int padding = container.getContext().getResources().getDimensionPixelSize(R.dimen.news_banner_padding);
      textView.setPadding(padding, padding, padding, padding);
      // position lies between 0 and getCount() - 1, so items is non-null whenever pages exist.
      textView.setText(items.get(position).getText());
      container.addView(textView);
      return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a new list
      // replaces the texts already shown.
      return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  public static class Item {
    private String text;

    public Item(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }
  }

}
