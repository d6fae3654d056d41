/*
 * Adds scroll, over-scroll and touch-intercept callbacks to LazyList by forwarding its view events
 * into an ObservableScrollableWidgetHelper. Each scroll or over-scroll event goes first to the
 * superclass and then to the helper. The interface's listener and scroll-origin methods are
 * answered by the helper alone. That makes the helper the single state these methods share, and it
 * is created in init.
 */
package com.sollevia.common.widget.lazy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sollevia.common.widget.ObservableScrollableWidget;
import com.sollevia.common.widget.ObservableScrollableWidgetHelper;

/**
 * An implementation of {@link LazyList} that additionally implements {@link ObservableScrollableWidget}.
 */
public class ObservableLazyList extends LazyList implements ObservableScrollableWidget {

    /**
     * Assigned only in init, so every delegating method below relies on init having run before it
     * is called.
     */
    private ObservableScrollableWidgetHelper mHelper;

    public ObservableLazyList(final Context context) {
        super(context);
    }

    public ObservableLazyList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableLazyList(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates the helper before calling super.init, so mHelper is already non-null if that call
     * reaches any overridden method of this class.
     */
    @Override
    protected void init(final Context context) {
        mHelper = new ObservableScrollableWidgetHelper();
        super.init(context);
    }

    /**
     * The superclass handles the scroll before the helper sees it, so the helper is notified after
     * the view's own scroll handling has run.
     */
    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mHelper.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        mHelper.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Short-circuits: when the list itself intercepts, the helper's onInterceptTouchEvent is not
     * called for that event.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return super.onInterceptTouchEvent(ev) || mHelper.onInterceptTouchEvent(ev);
    }

    /**
     * Stores the listener in both places: the view uses it for dispatch, while the helper's copy
     * is what getOnTouchListener returns.
     */
    @Override
    public void setOnTouchListener(final View.OnTouchListener l) {
        super.setOnTouchListener(l);
        mHelper.setOnTouchListener(l);
    }

    @Override
    public View.OnTouchListener getOnTouchListener() {
        return mHelper.getOnTouchListener();
    }

    @Override
    public void setOnScrollChangedListener(final OnScrollChangedListener onScrollChangedListener) {
        mHelper.setOnScrollChangedListener(onScrollChangedListener);
    }

    @Override
    public OnScrollChangedListener getOnScrollChangedListener() {
        return mHelper.getOnScrollChangedListener();
    }

    @Override
    public void setOnOverScrolledListener(final OnOverScrolledListener onOverScrolledListener) {
        mHelper.setOnOverScrolledListener(onOverScrolledListener);
    }

    @Override
    public OnOverScrolledListener getOnOverScrolledListener() {
        return mHelper.getOnOverScrolledListener();
    }

    @Override
    public void setOnInterceptTouchEventListener(final OnInterceptTouchEventListener onInterceptTouchEventListener) {
        mHelper.setOnInterceptTouchEventListener(onInterceptTouchEventListener);
    }

    @Override
    public OnInterceptTouchEventListener getOnInterceptTouchEventListener() {
        return mHelper.getOnInterceptTouchEventListener();
    }

    /**
     * Both scroll-origin values come from the helper's state, not from the view's current scroll
     * position.
     */
    @Override
    public int getHorizontalScrollOrigin() {
        return mHelper.getHorizontalScrollOrigin();
    }

    @Override
    public int getVerticalScrollOrigin() {
        return mHelper.getVerticalScrollOrigin();
    }

}
