/*
 * Runnable that acts only if the given future is neither done nor cancelled when it runs. In that
 * case it cancels the future with interruption and then runs the optional timeout action.
 */
package app.billing;

import java.util.concurrent.Future;

public final class TimeoutCancelTask implements Runnable {
    public final Future future;
    public final Runnable timeoutAction;

    public TimeoutCancelTask(BillingClientImpl billingClientImpl, Future future, Runnable timeoutAction) {
        this.future = future;
        this.timeoutAction = timeoutAction;
    }

    public final void run() {
        // A future that has already finished or was cancelled is left alone, and the timeout
        // action does not run.
        if (!this.future.isDone() && !this.future.isCancelled()) {
            this.future.cancel(true);
            e.g.b.b.g.h.a.j("BillingClient", "Async task is taking too long, cancel it!");
            Runnable runnable = this.timeoutAction;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
