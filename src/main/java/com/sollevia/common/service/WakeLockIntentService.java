package com.sollevia.common.service;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * This {@link IntentService} holds an additional wakelock in order to give this
 * service more time to complete (more than a few seconds) without the device
 * going to sleep.
 * <p>
 * Start the service with {@link #startWork(Context, Intent)} or
 * {@link #startWork(Context, Class)}: both acquire the wakelock before starting it.
 * <p>
 * The wakelock is released once {@link #doWork(Intent)} has returned.
 */
public abstract class WakeLockIntentService extends IntentService {

    /**
     * The WakeLock to allow this service to execute code where
     * otherwise, the device could go to sleep.
     */
    private static volatile PowerManager.WakeLock mLock = null;

    /**
     * Extra set on intents started through startWork, whose count is already taken.
     */
    private static final String EXTRA_LOCK_ACQUIRED = WakeLockIntentService.class.getName() + ".LOCK_ACQUIRED";

    /**
     * Get the lock of the power manager of the app. The returned lock is a
     * singleton.
     *
     * @param context the context
     * @return the power manager lock
     */
    private static synchronized PowerManager.WakeLock getLock(final Context context) {

        // One lock per process, created on first use. Being static, it lets startWork acquire it
        // before any service instance exists, and lets every instance release that same lock.
        // Synchronized so two first callers cannot create two locks.
        if (mLock == null) {

            final PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            final String packageName = context.getPackageName();
            final String className = WakeLockIntentService.class.getName();
            // With package "a.b" the tag is
            // "a.b.com.sollevia.common.service.WakeLockIntentService".
            final String lockName = String.format("%s.%s", packageName, className);

            mLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lockName);
            // Each acquire needs its own release. The lock stays held until the count returns to
            // zero.
            mLock.setReferenceCounted(true);
        }

        return mLock;
    }

    /**
     * Acquire the power lock of the app and start the service.
     *
     * @param context the context
     * @param i       the {@link Intent} to start this service
     */
    public static void startWork(final Context context, final Intent i) {

        final Context appContext = context.getApplicationContext();

        // Acquired before startService so the device cannot sleep before the service reaches
        // onStart.
        getLock(appContext).acquire();
        context.startService(new Intent(i).putExtra(EXTRA_LOCK_ACQUIRED, true));
    }

    /**
     * Acquire the power lock of the app and start the given service.
     *
     * @param context the context
     * @param svc     the {@link WakeLockIntentService} that will use the lock
     */
    public static void startWork(final Context context, final Class<? extends Service> svc) {

        startWork(context, new Intent(context, svc));
    }

    /**
     * Instantiates a new wake lock intent service.
     *
     * @param name the name
     */
    public WakeLockIntentService(final String name) {
        super(name);
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        // Covers starts that did not go through startWork. It adds a count for every such start,
        // and for a startWork intent only when nothing holds the lock, so no count is taken twice.
        final boolean acquired = intent != null && intent.getBooleanExtra(EXTRA_LOCK_ACQUIRED, false);
        if (!acquired || !getLock(this).isHeld()) {
            getLock(this).acquire();
        }
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        try {
            doWork(intent);
        } finally {
            // Releases one count per handled intent, even when doWork throws. The isHeld check
            // avoids releasing an unheld reference-counted lock, which throws.
            if (getLock(this).isHeld()) {
                getLock(this).release();
            }
        }
    }

    /**
     * This implementation of {@link WakeLockIntentService} uses the
     * {@link #onHandleIntent(android.content.Intent)} method to fire previously
     * created work for this intent service.
     * <br>
     * <p>
     * The inheriting class should implement the doWork method which is
     * responsible for handling the work logic for the intent.
     * <br>
     * <p>
     * The wakelock is held while the work is running and is released
     * once it is finished.
     *
     * @param intent the intent the service was called with
     */
    protected abstract void doWork(final Intent intent);

}
