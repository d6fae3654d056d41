/*
 * Contract for a scrollable view that pairs a setter with a getter for each listener it notifies,
 * so the current listener can be read back as well as replaced.
 */
package com.sollevia.common.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A scrollable view that reports its scrolls, over-scrolls and touch intercepts to listeners.
 */
public interface ObservableScrollableWidget {

    interface OnScrollChangedListener {
        /**
         * Same parameter list as View.onScrollChanged: new horizontal and vertical offsets, then
         * the old ones.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    interface OnOverScrolledListener {
        /**
         * Same parameter list as View.onOverScrolled, with the clamped flags per axis.
         */
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    interface OnInterceptTouchEventListener {
        boolean onInterceptTouchEvent(MotionEvent motionEvent);
    }

    void setOnTouchListener(View.OnTouchListener l);

    View.OnTouchListener getOnTouchListener();

    void setOnScrollChangedListener(OnScrollChangedListener l);

    OnScrollChangedListener getOnScrollChangedListener();

    void setOnOverScrolledListener(OnOverScrolledListener l);

    OnOverScrolledListener getOnOverScrolledListener();

    void setOnInterceptTouchEventListener(OnInterceptTouchEventListener l);

    OnInterceptTouchEventListener getOnInterceptTouchEventListener();

    int getHorizontalScrollOrigin();

    int getVerticalScrollOrigin();
}
