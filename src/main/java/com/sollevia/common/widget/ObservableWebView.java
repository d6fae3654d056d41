/*
 * A WebView that reports scroll, overscroll and touch interception to listeners through an
 * ObservableScrollableWidgetHelper, in the same way as ObservableScrollView. Each callback runs
 * the WebView handling first and then passes the same arguments to the helper. All the listener
 * accessors delegate to it.
 */
package com.sollevia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class ObservableWebView extends WebView implements ObservableScrollableWidget {

    private ObservableScrollableWidgetHelper mHelper = new ObservableScrollableWidgetHelper();

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context) {
		super(context);
	}

	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The helper records l and t as the current scroll origin before any scroll listener is
		// called.
		mHelper.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Overscroll is only reported to the listener, and the stored scroll origin stays as it
		// was.
		mHelper.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When the WebView intercepts on its own, the helper's listener is not called for that
		// event.
		return super.onInterceptTouchEvent(ev) || mHelper.onInterceptTouchEvent(ev);
	}
	
	@Override
	public void setOnTouchListener(View.OnTouchListener onTouchListener) {
		super.setOnTouchListener(onTouchListener);
		// Also stored in the helper, because getOnTouchListener reads it from there rather than
		// from the view.
		mHelper.setOnTouchListener(onTouchListener);
	}
	
	@Override
	public View.OnTouchListener getOnTouchListener() {
		return mHelper.getOnTouchListener();
	}
	
	@Override
	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
		mHelper.setOnScrollChangedListener(onScrollChangedListener);
	}
	
	@Override
	public OnScrollChangedListener getOnScrollChangedListener() {
		return mHelper.getOnScrollChangedListener();
	}
	
	@Override
	public void setOnOverScrolledListener(OnOverScrolledListener onOverScrolledListener) {
		mHelper.setOnOverScrolledListener(onOverScrolledListener);
	}
	
	@Override
	public OnOverScrolledListener getOnOverScrolledListener() {
		return mHelper.getOnOverScrolledListener();
	}
	
	@Override
	public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener onInterceptTouchEventListener) {
		mHelper.setOnInterceptTouchEventListener(onInterceptTouchEventListener);
	}
	
	@Override
	public OnInterceptTouchEventListener getOnInterceptTouchEventListener() {
		return mHelper.getOnInterceptTouchEventListener();
	}
	
	@Override
	public int getHorizontalScrollOrigin() {
		return mHelper.getHorizontalScrollOrigin();
	}

	@Override
	public int getVerticalScrollOrigin() {
		// Last t passed to onScrollChanged, which is 0 before the first scroll change.
		return mHelper.getVerticalScrollOrigin();
	}
}
