/*
 * Lazily creates a single shared pool of ten threads on first use; the synchronized getter keeps
 * two racing first calls from creating two pools.
 */
package app.location;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    public static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {

        if (executor == null) {
            executor = Executors.newFixedThreadPool(10);
        }

        return executor;
    }
}
