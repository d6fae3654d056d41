/*
 * A ScrollView that reports its scroll, overscroll and touch-interception events to listeners held
 * by an ObservableScrollableWidgetHelper. Each overridden callback first runs the ScrollView
 * behaviour and then hands the same arguments to the helper. The helper records the scroll
 * position and calls whichever listener is set. The listener getters and setters pass straight
 * through to that helper.
 */
package com.sollevia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView implements ObservableScrollableWidget {

    /**
     * Created with the view and not reassigned in this class, so listeners set at any time stay in
     * effect.
     */
    private ObservableScrollableWidgetHelper mHelper = new ObservableScrollableWidgetHelper();

    public ObservableScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(final Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The helper runs after super, so the ScrollView has already handled the change. The
        // helper stores the new origins before it calls the listener.
        mHelper.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        mHelper.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // If the ScrollView intercepts on its own, the short-circuit skips the helper. The
        // interception listener is therefore consulted only for events the ScrollView would pass
        // on to its child.
        return super.onInterceptTouchEvent(ev) || mHelper.onInterceptTouchEvent(ev);
    }

    @Override
    public void setOnTouchListener(final View.OnTouchListener onTouchListener) {
        super.setOnTouchListener(onTouchListener);
        // The listener is kept in two places: the view uses it for touch dispatch, and the
        // helper's copy is what getOnTouchListener returns.
        mHelper.setOnTouchListener(onTouchListener);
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

    @Override
    public int getHorizontalScrollOrigin() {
        // Returns the last l received by onScrollChanged, which is 0 until the first scroll
        // change.
        return mHelper.getHorizontalScrollOrigin();
    }

    @Override
    public int getVerticalScrollOrigin() {
        return mHelper.getVerticalScrollOrigin();
    }

}
