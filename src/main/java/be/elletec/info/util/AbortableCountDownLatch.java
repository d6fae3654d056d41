package be.elletec.info.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
* A synchronization aid that allows one or more threads to wait until a set
* of operations being performed in other threads is aborted
* <p>
* A {@link CountDownLatch} with an abort method
*/
public class AbortableCountDownLatch extends CountDownLatch {

    /**
     * Written before the count drains. CountDownLatch makes writes made before countDown visible
     * to threads returning from await.
     */
    private boolean aborted = false;

    /**
    * Constructs a <tt>AbortableCountDownLatch</tt> initialized with the
    * given count.
    *
    * @param count the number of times {@link #countDown} must be invoked
    *              before threads can pass through {@link #await}
    * @throws IllegalArgumentException if <tt>count</tt> is negative
    */
    public AbortableCountDownLatch(int count) {
        super(count);
    }

    /**
    * Causes the counter to finish from the current count to zero ignoring any intermediate values
    * causes await, await(long,TimeUnit) to throw {@link AbortedException}
    */
    public void abort() {
        // A latch that already reached zero is left alone, so a normal finish never reports an
        // abort.
        if (this.getCount() == 0) {
            return;
        }
        this.aborted = true;
        // Draining the count releases every waiting thread at once.
        while (this.getCount() > 0) {
            this.countDown();
        }
    }

    @Override
    public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
        // A timed wait that expires first returns false as usual. Once aborted, the wait throws
        // instead of returning.
        boolean result = super.await(timeout, unit);
        if (this.aborted) {
            throw new AbortedException();
        }
        return result;
    }

    @Override
    public void await() throws InterruptedException {
        super.await();
        if (this.aborted) {
            throw new AbortedException();
        }
    }

    /**
     * Extends InterruptedException, so existing handlers for interruption also catch aborts.
     */
    public static class AbortedException extends InterruptedException {
        private static final long serialVersionUID = 6013827158039217228L;

        public AbortedException() {
            super();
        }

        public AbortedException(String detailMessage) {
            super(detailMessage);
        }
    }
}
