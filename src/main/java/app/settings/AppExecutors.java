/*
 * Holds one shared set of executors: a single worker for disk tasks, three workers for network
 * tasks, a main-thread executor that posts to the main Looper, and a scheduled pool. getInstance
 * builds the set lazily under lock with a second null check, so concurrent first callers get the
 * same instance.
 */
package app.settings;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class AppExecutors {
    public final Executor diskIO;

    public final Executor networkIO;

    public final Executor mainThread;

    public final ScheduledThreadPoolExecutor scheduled;

    public final ScheduledThreadPoolExecutor getScheduledExecutor() {
        return this.scheduled;
    }

    public AppExecutors() {
        this.diskIO = Executors.newSingleThreadExecutor(new NamedThreadFactory("single"));
        this.networkIO = Executors.newFixedThreadPool(3, new NamedThreadFactory("fixed"));
        this.mainThread = new AppExecutors.MainThreadExecutor();
        // Ten core threads; AbortPolicy makes rejected tasks, such as those submitted after
        // shutdown, throw RejectedExecutionException.
        this.scheduled = new ScheduledThreadPoolExecutor(10, new NamedThreadFactory("sc"), new ThreadPoolExecutor.AbortPolicy());
    }

    public static AppExecutors instance;

    public static AppExecutors getInstance() {


        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public static final Object lock = new Object();


    public static class MainThreadExecutor implements Executor {
        public Handler handler;

        public MainThreadExecutor() {
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable command) {
            // Runs the command asynchronously on the main thread, even when called from it.
            this.handler.post(command);
        }

    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final String name;
        public int count;

        public NamedThreadFactory(String name) {
            this.count = 0;
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named from the factory's label and a running count, e.g.
            // "fixed-1-Thread", then "fixed-2-Thread".
            ++this.count;
            return new Thread(r, this.name + "-" + this.count + "-Thread");
        }
    }
}
