package com.sollevia.common.widget.lazy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that holds back image loading while it is flung: adapters ask canLoadImages(), and
 * the rows are redrawn when the fling ends so they load what they skipped.
 */
public class LazyList extends ListView {

    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public LazyList(Context context) {
        super(context);
        init(context);
    }

    public LazyList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LazyList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                boolean wasFling = mScrollState == SCROLL_STATE_FLING;
                mScrollState = scrollState;
                if (wasFling && scrollState != SCROLL_STATE_FLING) {
                    invalidateViews();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public boolean canLoadImages() {
        return mScrollState != OnScrollListener.SCROLL_STATE_FLING;
    }
}
