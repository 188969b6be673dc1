/*
 * Base Runnable that runs doWork only if the lock is free. A call made while another thread holds
 * it returns at once without queuing the work. Exceptions from doWork go to
 * EventCollector.collectError and are not rethrown.
 */
package app.util;

import java.util.concurrent.locks.ReentrantLock;

import app.weather.api.WeatherApi.EventCollector;

public abstract class LockedTask implements Runnable {

    public static final String TAG = LockedTask.class.getSimpleName();

    public ReentrantLock lock = new ReentrantLock();

    @Override
    public final void run() {
        if (lock.tryLock()) {
            try {
                doWork();
            } catch (Exception e) {
                EventCollector.collectError(e);
            } finally {
                lock.unlock();
            }
        }
    }

    public abstract void doWork();
}
