/*
 * Holds the listeners and the last known scroll position for a scrolling view that forwards its
 * callbacks here, so ObservableScrollView and ObservableWebView share the same observation logic.
 * It only stores state and notifies listeners, and it never touches a view.
 */
package com.sollevia.common.widget;

import android.view.MotionEvent;
import android.view.View;

public class ObservableScrollableWidgetHelper implements ObservableScrollableWidget {
	
	private View.OnTouchListener mOnTouchListener;
	private OnInterceptTouchEventListener mOnInterceptTouchEventListener;
	private OnScrollChangedListener mOnScrollChangedListener;
	private OnOverScrolledListener mOnOverScrolledListener;
	/**
	 * Last scroll offsets seen by onScrollChanged. Both start at 0, and overscroll does not change
	 * them.
	 */
	private int mHorizontalScrollOrigin;
	private int mVerticalScrollOrigin;

	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Origins are stored before notifying, so a listener that calls getHorizontalScrollOrigin
		// or getVerticalScrollOrigin gets the new values.
		mHorizontalScrollOrigin = l;
		mVerticalScrollOrigin = t;
		
		if(mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
	
	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		if(mOnOverScrolledListener != null) {
			mOnOverScrolledListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		}
	}
	
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		// With no listener nothing is intercepted. Otherwise the listener's answer is returned as
		// is.
		return mOnInterceptTouchEventListener != null && mOnInterceptTouchEventListener.onInterceptTouchEvent(motionEvent);
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		// Only stored for the getter, since the helper never calls this listener itself.
		mOnTouchListener = l;
	}
	
	@Override
	public View.OnTouchListener getOnTouchListener() {
		return mOnTouchListener;
	}
	
	@Override
	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		mOnScrollChangedListener = l;
	}
	
	@Override
	public OnScrollChangedListener getOnScrollChangedListener() {
		return mOnScrollChangedListener;
	}
	
	@Override
	public void setOnOverScrolledListener(OnOverScrolledListener l) {
		mOnOverScrolledListener = l;
	}
	
	@Override
	public OnOverScrolledListener getOnOverScrolledListener() {
		return mOnOverScrolledListener;
	}
	
	@Override
	public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener l) {
		mOnInterceptTouchEventListener = l;
	}
	
	@Override
	public OnInterceptTouchEventListener getOnInterceptTouchEventListener() {
		return mOnInterceptTouchEventListener;
	}
	
	@Override
	public int getHorizontalScrollOrigin() {
		return mHorizontalScrollOrigin;
	}

	@Override
	public int getVerticalScrollOrigin() {
		return mVerticalScrollOrigin;
	}
}
