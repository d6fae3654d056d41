/*
 * Reloads its data on a timer: each forced load restarts a single countdown of timeout
 * milliseconds, after which the content is reported as changed so the loader base class loads
 * again. A cancelled load is also reported as changed, and reset stops the countdown.
 */
package com.sollevia.common.loader;

import android.content.Context;
import android.os.Handler;

public abstract class AutoRefreshLoader<T> extends AbstractAsyncTaskLoader<T> {

    private long timeout;

    private Handler handler;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onContentChanged();
        }
    };

    /**
     * @param timeout in milliseconds
     */
    public AutoRefreshLoader(Context context, long timeout) {
        super(context);

        this.timeout = timeout;
        this.handler = new Handler();
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();

        // Removing first keeps at most one pending timer, so repeated loads restart the countdown
        // instead of stacking.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeout);
    }

    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);
        onContentChanged();
    }

    @Override
    protected void onReset() {
        super.onReset();

        handler.removeCallbacks(timeoutRunnable);
    }
}
