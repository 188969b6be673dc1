/*
 * Takes each thread from the default executor thread factory and renames it with a fixed prefix
 * plus a running number shared by all threads this instance creates.
 */
package app.billing;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    /**
     * Starts at 1, so the first thread gets suffix 1, the second gets 2, and so on.
     * getAndIncrement keeps the numbers distinct when threads are created concurrently.
     */
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public BillingThreadFactory(BillingClientImpl billingClientImpl) {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(runnable);
        int andIncrement = this.threadCount.getAndIncrement();
        StringBuilder stringBuilder = new StringBuilder(30);
        stringBuilder.append("PlayBillingLibrary-").append(andIncrement);
        newThread.setName(stringBuilder.toString());
        return newThread;
    }
}
