/*
 * Lazily builds one shared set of executors: a single background thread, a fixed pool of three
 * threads, a scheduled pool with five core threads, and an executor that posts work to the Android
 * main thread. getInstance checks the instance, locks on the static lock object, and checks again,
 * so the constructor runs once. The constructor creates all four executors. Getters hand out three
 * of them, and the scheduled pool is reached through its public field.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorManager {
    public static ExecutorManager instance;
    public static final Object lock = new Object();

    public final Executor singleExecutor;
    public final Executor mainExecutor;
    public final Executor fixedExecutor;
    public final ScheduledThreadPoolExecutor scheduledExecutor;

    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public ExecutorManager() {
        this.singleExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("single"));
        this.fixedExecutor = Executors.newFixedThreadPool(3, new NamedThreadFactory("fixed"));
        this.mainExecutor = new MainThreadExecutor();
        // AbortPolicy makes a rejected task throw RejectedExecutionException rather than run or be
        // dropped silently.
        this.scheduledExecutor = new ScheduledThreadPoolExecutor(5, new NamedThreadFactory("sc"), new ThreadPoolExecutor.AbortPolicy());
    }

    public Executor getSingleExecutor() {
        return this.singleExecutor;
    }

    public Executor getMainExecutor() {
        return this.mainExecutor;
    }

    public Executor getFixedExecutor() {
        return this.fixedExecutor;
    }

    /**
     * Names threads prefix-N-Thread, with N counting from 1 separately for each factory; for
     * example, the fixed pool's second thread is fixed-2-Thread.
     */
    public class NamedThreadFactory implements ThreadFactory {
        public int count = 0;
        public final String prefix;

        public NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            count++;
            return new Thread(runnable, prefix + "-" + count + "-Thread");
        }
    }

    public static class MainThreadExecutor implements Executor {
        public Handler handler = new Handler(Looper.getMainLooper());

        public MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable runnable) {
            // Handler.post always queues the task for a later turn of the main looper, even when
            // called from the main thread, so it never runs inline.
            handler.post(runnable);
        }
    }
}
