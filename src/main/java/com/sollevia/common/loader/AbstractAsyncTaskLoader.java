package com.sollevia.common.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Caches the last delivered result so a restarted loader can hand it out again without reloading,
 * and sends every discarded result through onReleaseResources.
 */
public abstract class AbstractAsyncTaskLoader<T> extends AsyncTaskLoader<T> {

    private T mResult;

    public AbstractAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // Deliver the cached result at once so a restarted client sees data before any reload
        // finishes.
        if (mResult != null)
            deliverResult(mResult);

        // Reload only if content changed while stopped or nothing has been loaded yet.
        if (takeContentChanged() || mResult == null)
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);
        // A result from a cancelled load is never cached, so its resources are released here.
        onReleaseResources(data);
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped.
        onStopLoading();

        // At this point we can release the resources associated with 'result'.
        if (mResult != null) {
            onReleaseResources(mResult);
            mResult = null;
        }
    }

    @Override
    public void deliverResult(T newResult) {
        if (isReset()) {
            // The loader has been reset; release the resources of the new result.
            if (newResult != null)
                onReleaseResources(newResult);
            return;
        }

        // Cache a reference to the old result or null if none exists.
        T oldResult = mResult;

        // If the current loader is started, immediately
        // send result to listener.
        mResult = newResult;
        // While stopped, the result is only cached; onStartLoading delivers it on the next start.
        if (isStarted())
            super.deliverResult(mResult);

        // At this point we can release the resources associated with 'oldResult',
        // unless it's the same instance as the 'newResult'.
        if (oldResult != null && oldResult != newResult)
            onReleaseResources(oldResult);
    }

    /**
     * Release resources for the prior loaded dataset.
     * Called when loader is reset or the old data
     * set needs to be released.
     */
    protected void onReleaseResources(T data) {
        // Do nothing by default.
    }
}
