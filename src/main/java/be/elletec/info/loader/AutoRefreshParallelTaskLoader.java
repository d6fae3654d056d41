/*
 * Base for auto-refreshing loaders that split one load into tasks run at the same time on a shared
 * pool and merged into one result. Each load calls onInitLoading, then getTasks, submits every
 * task, and blocks on a latch sized to the task count until each task has counted down; getResult
 * then supplies the value. Results reach onFinishedLoading one task at a time under a per-loader
 * lock, so subclasses can write into a shared model without their own locking.
 */
package be.elletec.info.loader;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import be.elletec.info.util.AbortableCountDownLatch;

import com.sollevia.common.loader.AutoRefreshLoader;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class AutoRefreshParallelTaskLoader<T> extends
		AutoRefreshLoader<T> {

	private static final int PARALLEL_TASKS_COUNT = 6;

	/**
	 * Static, so every instance of this class shares these six threads; further tasks queue until
	 * a thread frees.
	 */
	private static ThreadPoolExecutor sThreadPool = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(PARALLEL_TASKS_COUNT);

	private static boolean mIsLoggable;

	private static final String TAG = "ParallelTaskLoader";

	private AbortableCountDownLatch mCompletionSignal;

	private Object mLock = new Object();

	public AutoRefreshParallelTaskLoader(Context context, long refreshDelayMs) {
		super(context, refreshDelayMs);
	}

	public static void setLoggable(boolean isLoggable) {
		mIsLoggable = isLoggable;
	}

	private void log(String text) {
		if (mIsLoggable) {
			String logMessage = String.format("%s bench parallel loader ",
					getClass().getName());
			Log.d(TAG, logMessage + text);
		}
	}

	@Override
	public final T loadInBackground() {
		onInitLoading();

		ParallelTask[] tasks = getTasks();

		// A new latch for each load; cancelAllTasks aborts it, so cancelAllTasks needs a load to
		// have started first.
		mCompletionSignal = new AbortableCountDownLatch(tasks.length);

		long loadingStartedAt = SystemClock.elapsedRealtime();

		for (ParallelTask task : tasks) {
			sThreadPool.execute(task);

		}

		try {
			mCompletionSignal.await();
		} catch (InterruptedException e) {
			e.printStackTrace();

			return null;
		}

		long loadingEndedAt = SystemClock.elapsedRealtime();
		long loadingTime = loadingEndedAt - loadingStartedAt;

		log(String.format("total loading time : %d", loadingTime));

		return getResult();
	}

	protected void cancelAllTasks() {
		mCompletionSignal.abort();
	}

	protected abstract T getResult();

	protected abstract ParallelTask[] getTasks();

	protected abstract void onInitLoading();

	/**
	 * Interface shared by all parallel tasks
	 */
	public interface ParallelTask extends Runnable {
	}

	/**
	 * Class that has to be subclassed for each parallel task
	 */
	public abstract class Task<D> implements ParallelTask {
		@Override
		public final void run() {
			long loadingStartedAt = SystemClock.elapsedRealtime();
			try {
				final D result = onLoadInBackGround();
				synchronized (mLock) {
					onFinishedLoading(result);
				}
			} finally {
				// Counted down in finally, so a task that throws still releases the load waiting
				// in await.
				mCompletionSignal.countDown();
			}
		}

		public abstract D onLoadInBackGround();

		public abstract void onFinishedLoading(D result);
	}

}
