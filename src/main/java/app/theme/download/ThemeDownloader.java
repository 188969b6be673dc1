/*
 * Runs theme downloads one at a time from a shared queue and reports each step to registered
 * listeners on the main thread. enqueue adds a WidgetTheme and posts drainTask through
 * ApiState.post. drainTask, guarded by a try-locked ReentrantLock, runs download on the queue head
 * and removes that entry only once download returns. download moves the theme's status through its
 * states and keeps the progress percent in reserved; removeTask cancels the running task by
 * setting status 3, which download checks while streaming. Outcomes are also recorded as events
 * through ApiState.callback, and CleanupTask deletes a finished file and resets its status.
 */
package app.theme.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.weather.widget.ApiState;
import app.weather.widget.WidgetTheme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public class ThemeDownloader {
    public static final String TAG = "b";
    /**
     * Every notify method posts its listener loop here, so callbacks run on the main looper
     * whichever thread download runs on.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final HashSet<DownloadListener> listeners = new HashSet<>();
    public static final ArrayList<WidgetTheme> queue = new ArrayList<>();
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Runnable drainTask = new Runnable() {
        public void run() {
            // tryLock lets only one drain loop run at a time. A drainTask posted while another
            // loop holds the lock returns at once, and the running loop picks up the new entry.
            if (!ThemeDownloader.getLock().tryLock()) {
                return;
            }

            while (true) {
                WidgetTheme task;
                synchronized (ThemeDownloader.getQueue()) {
                    if (ThemeDownloader.getQueue().isEmpty()) {
                        // The unlock happens while this loop still holds the queue monitor. An
                        // entry that enqueue adds at that moment is therefore either seen here or
                        // found by its own drainTask, which then gets the lock.
                        ThemeDownloader.getLock().unlock();
                        return;
                    }

                    // The head is read but left in the queue while it runs. removeTask therefore
                    // sees it as the running task and cancels it through its status instead of
                    // removing it.
                    task = (WidgetTheme) ThemeDownloader.getQueue().get(0);
                }

                runTask(task);

                synchronized (ThemeDownloader.getQueue()) {
                    // The entry is removed only after download returns, whether it ended in
                    // success, failure or cancel.
                    ThemeDownloader.getQueue().remove(task);
                }
            }
        }
    };

    // ====================== Listener ====================== //

    public static void notifyQueued(String name) {
        ThemeDownloader.mainHandler.post(new Runnable() {
            public void run() {
                // Each notify method loops under the same monitor that addListener and
                // removeListener take, so other threads cannot change the set during the loop.
                synchronized (ThemeDownloader.getListeners()) {
                    for (DownloadListener listener : (HashSet<DownloadListener>) ThemeDownloader.getListeners()) {
                        listener.onQueued(name);
                    }
                }
            }
        });
    }

    public static void notifyStart(String name) {
        ThemeDownloader.mainHandler.post(new Runnable() {
            public void run() {
                synchronized (ThemeDownloader.getListeners()) {
                    for (DownloadListener listener : (HashSet<DownloadListener>) ThemeDownloader.getListeners()) {
                        listener.onStart(name);
                    }
                }
            }
        });
    }

    public static void notifyProgress(String name, int currentRatio) {
        ThemeDownloader.mainHandler.post(new Runnable() {
            public void run() {
                synchronized (ThemeDownloader.getListeners()) {
                    for (DownloadListener listener : (HashSet<DownloadListener>) ThemeDownloader.getListeners()) {
                        listener.onProgress(name, currentRatio);
                    }
                }
            }
        });
    }

    public static void notifyFailure(String name, int error, Throwable cause) {
        ThemeDownloader.mainHandler.post(new Runnable() {
            public void run() {
                synchronized (ThemeDownloader.getListeners()) {
                    for (DownloadListener listener : (HashSet<DownloadListener>) ThemeDownloader.getListeners()) {
                        listener.onFailure(name, error, cause);
                    }
                }
            }
        });

        // Record the download result event.
        String errorName;
        // Maps the codes that download passes to event labels: 1 for an IOException, 2 for low
        // disk space and 3 for an MD5 mismatch. Any other code records failure.unknown.
        switch (error) {
            case 1:
                errorName = "HttpException";
                break;
            case 2:
                errorName = "NoEnoughRoom";
                break;
            case 3:
                errorName = "Md5NotMatch";
                break;
            default:
                errorName = "unknown";
                break;
        }

        // The event is recorded on the calling thread at once, while the listener callbacks above
        // run later on the main thread.
        ApiState.callback.onRecordEvent("AppWidgetTheme", "DownloadResult", "failure." + errorName);
    }

    public static void notifySuccess(String name) {
        ThemeDownloader.mainHandler.post(new Runnable() {
            public void run() {
                synchronized (ThemeDownloader.getListeners()) {
                    for (DownloadListener listener : (HashSet<DownloadListener>) ThemeDownloader.getListeners()) {
                        listener.onSuccess(name);
                    }
                }
            }
        });

        // Record the download result event.
        ApiState.callback.onRecordEvent("AppWidgetTheme", "DownloadResult", "success");
        // A success records two events: the outcome and a count keyed by name.
        ApiState.callback.onRecordEvent("AppWidgetTheme", "DownloadCount", name);
    }

    public static void notifyStopped(String name) {
        ThemeDownloader.mainHandler.post(new Runnable() {
            public void run() {
                synchronized (ThemeDownloader.getListeners()) {
                    for (DownloadListener listener : (HashSet<DownloadListener>) ThemeDownloader.getListeners()) {
                        listener.onStopped(name);
                    }
                }
            }
        });
    }

    public static void notifyReset(String name) {
        ThemeDownloader.mainHandler.post(new Runnable() {
            public void run() {
                synchronized (ThemeDownloader.getListeners()) {
                    for (DownloadListener listener : (HashSet<DownloadListener>) ThemeDownloader.getListeners()) {
                        listener.onReset(name);
                    }
                }
            }
        });
    }

    // ====================== Util ====================== //

    public static boolean isCached(WidgetTheme task) {
        // A theme with no download entry needs no file and counts as cached.
        if (task.download == null) {
            return true;
        }
        return FileUtils.fileExists(FileUtils.getDownloadPath(task.fileName));
    }

    public static boolean hasEnoughSpace(long fileSize) {
        long freeSpace = Environment.getDataDirectory().getFreeSpace();
        // Free space on the data directory must exceed three times the file size, so a 10 MB file
        // needs more than 30 MB free.
        return fileSize * 3 < freeSpace;
    }

    public static boolean isDownloaded(WidgetTheme task) {
        if (!isCached(task)) {
            return false;
        }

        // This is reached when download is null, because isCached returned true for it, so such a
        // theme never counts as downloaded here.
        if (task.download == null) {
            return false;
        }

        String actualMd5 = FileUtils.fileMd5(FileUtils.getDownloadPath(task.fileName));
        // A missing or unreadable file gives a null digest, and equalsIgnoreCase(null) is false.
        return task.download.md5.equalsIgnoreCase(actualMd5);
    }

    public static void scheduleCleanup(WidgetTheme task) {
        ApiState.post(new CleanupTask(task));
    }

    public static boolean enqueue(WidgetTheme task) {
        synchronized (queue) {
            if (queue.size() >= Integer.MAX_VALUE) {
                return false;
            }

            // A duplicate, judged by equals, is neither added again nor given a new drainTask, yet
            // the call still returns true.
            if (!queue.contains(task)) {
                queue.add(task);

                // A queued theme starts at progress 0 with status 4 until download moves it to 1.
                if (task.download != null) {
                    task.download.reserved = 0;
                    task.download.status = 4;
                    notifyQueued(task.name);
                }

                // drainTask is posted for every new entry, and an extra run exits at tryLock if a
                // loop is already draining.
                ApiState.post(drainTask);
            }
            return true;
        }
    }

    public static void removeTask(WidgetTheme task) {
        synchronized (queue) {
            if (queue.contains(task)) {
                WidgetTheme headTask = queue.get(0);
                // The head is the task drainTask is running or about to run, so it stays queued.
                // Status 3 makes download throw CancelException at its next check.
                if (headTask.equals(task)) {
                    if (headTask.download != null) {
                        headTask.download.status = 3;
                    }
                } else {
                    // A waiting task is simply dropped and its status set back to 0.
                    WidgetTheme.ThemeDownload theme = queue.remove(queue.indexOf(task)).download;
                    if (theme != null) {
                        theme.status = 0;
                    }
                }
            }
        }
    }

    public static void resetTask(String name) {
        notifyReset(name);
    }

    public static void download(WidgetTheme task) {
        WidgetTheme.ThemeDownload theme = task.download;
        // With nothing to fetch, the task is reported as succeeded without changing any status.
        if (theme == null) {
            notifySuccess(task.name);
            return;
        }

        // 续载时复位
        if (theme.status == 3) {
            theme.status = 0;
            notifyStopped(task.name);
        }

        theme.reserved = 0;
        theme.status = 1;
        notifyStart(task.name);

        // A file already on disk with the expected MD5 ends the task with progress 100 and status
        // 2, without any network use.
        if (isDownloaded(task)) {
            theme.reserved = 100;
            theme.status = 2;
            notifySuccess(task.name);
            return;
        }

        if (!hasEnoughSpace(theme.size)) {
            IllegalStateException cause;
            cause = new IllegalStateException("磁盘空间不足3倍：需要：" + theme.size + "，现有：" + Environment.getDataDirectory().getFreeSpace());
            // Failure statuses are negative: -2 here, -3 for an IOException and -1 for an MD5
            // mismatch.
            theme.status = -2;
            notifyFailure(task.name, 2, cause);
            return;
        }

        theme.reserved = 0;
        notifyProgress(task.name, 0);

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean succeeded = false;

        try {
            // Uses a 5 s connect timeout and a 10 s read timeout against the address that
            // WidgetTheme.atHost builds from theme.url.
            URLConnection urlConnection = new URL(WidgetTheme.atHost(theme.url)).openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();

            // The first cancel check comes after the connection opens, and later checks run once
            // per chunk read.
            if (theme.status == 3) {
                // 用户已取消
                throw new CancelException();
            }

            // 确保输出目录存在
            File outputFile = new File(FileUtils.getDownloadPath(task.fileName));
            File parentDir = outputFile.getParentFile();
            // The download folder is created on first use, and failing to create it is handled as
            // an IOException.
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    throw new IOException("无法创建文件夹：" + parentDir.getAbsolutePath());
                }
            }

            // This value is only logged next to the expected size; the loop below does not use it.
            int availableSize = inputStream.available();
            Log.d(TAG, "downloadZipImp: theme.zipSize=" + theme.size + ", inputStream.available=" + availableSize);

            // Open output stream
            outputStream = new FileOutputStream(outputFile);
            long totalWritten = 0;
            int readSize;
            byte[] buffer = new byte[1024];

            // Write file
            while ((readSize = inputStream.read(buffer)) != -1) {
                if (theme.status == 3) {
                    // 用户已取消
                    throw new CancelException();
                }

                outputStream.write(buffer, 0, readSize);
                totalWritten += readSize;

                // Progress is bytes written divided by theme.size: with a size of 2048, 1024 bytes
                // give 50. It is capped at 99 so that 100 is sent only after the loop. A size of 0
                // gives infinity, which casts to Integer.MAX_VALUE and is then capped to 99.
                int newRatio = (int) (((float) totalWritten + 0) / theme.size * 100);
                if (newRatio >= 100) {
                    newRatio = 99;
                }

                // Listeners are told only when the whole percent changes, not on every 1 KB chunk.
                if (theme.reserved != newRatio) {
                    theme.reserved = newRatio;
                    notifyProgress(task.name, newRatio);
                }
            }

            outputStream.flush();
            theme.reserved = 100;
            notifyProgress(task.name, 100);

            // The written file is hashed and compared with download.md5. A mismatch goes to its
            // catch below, and finally then deletes the file.
            if (!isDownloaded(task)) {
                throw new Md5MismatchException(task);
            }

            // This is set before the streams close so that the finally block keeps the finished
            // file.
            succeeded = true;

            try {
                inputStream.close();
            } catch (IOException ignore) {
            }

            try {
                outputStream.close();
            } catch (IOException ignore) {
            }

            theme.status = 2;
            notifySuccess(task.name);
            return;

        } catch (IOException e) {
            Log.e(TAG, "downloadZipImp: ", e);

            theme.status = -3;
            notifyFailure(task.name, 1, e);

        } catch (CancelException e) {
            // CancelException extends Throwable, not Exception, so neither of the other handlers
            // catches it and it needs its own. A cancel leaves status 0 and sends a stopped
            // notification rather than a failure.
            theme.status = 0;
            notifyStopped(task.name);

        } catch (Md5MismatchException e) {
            Log.e(TAG, "downloadZipImp: ", e);

            theme.status = -1;
            notifyFailure(task.name, 3, e);

        } finally {
            // On every path that did not succeed, including unchecked exceptions passing through,
            // both streams are closed and the partial or bad file is removed.
            if (!succeeded) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignore) {
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignore) {
                    }
                }

                // Delete file when has error.
                File file = new File(FileUtils.getDownloadPath(task.fileName));
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    // ====================== Listener ====================== //

    public static HashSet getListeners() {
        return listeners;
    }

    public static void addListener(DownloadListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void removeListener(DownloadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    // ====================== Runnable ====================== //

    public static void runTask(WidgetTheme task) {
        // drainTask calls this for each queue head, and download blocks on the calling thread for
        // the whole transfer.
        download(task);
    }

    // ====================== Lock ====================== //

    public static ArrayList getQueue() {
        return queue;
    }

    public static ReentrantLock getLock() {
        return lock;
    }

    // ====================== Exception ====================== //

    public static class CancelException extends Throwable {

        public CancelException() {
        }
    }

    public static class Md5MismatchException extends Exception {
        public Md5MismatchException(WidgetTheme theme) {
            super("下载zip的MD5值与代码中的记录值不同：" + theme.name);
        }
    }

    // ====================== Listener ====================== //

    public interface DownloadListener {

        /**
         * Every callback arrives on the main thread, and id is the WidgetTheme name that the
         * notify methods pass.
         */
        void onQueued(String id);

        void onStart(String id);

        /**
         * ratio runs from 0 to 99 during the transfer, then reaches 100 once all bytes are
         * written, before the MD5 check.
         */
        void onProgress(String id, int ratio);

        /**
         * type is 1, 2 or 3, with the meanings mapped in notifyFailure.
         */
        void onFailure(String id, int type, Throwable e);

        void onSuccess(String id);

        void onStopped(String id);

        void onReset(String id);
    }

    public static class CleanupTask implements Runnable {
        public final WidgetTheme task;

        public CleanupTask(WidgetTheme task) {
            this.task = task;
        }

        public void run() {
            if (task.download == null) {
                return;
            }

            // Only a completed download (status 2) has a file to remove; other states are left as
            // they are.
            if (task.download.status != 2) {
                return;
            }

            File file = new File(FileUtils.getDownloadPath(task.fileName));
            if (file.exists()) {
                // If deletion fails, debug mode throws; otherwise the task keeps status 2 and no
                // reset is sent.
                if (!file.delete()) {
                    if (ApiState.debugMode) {
                        throw new IllegalStateException("无法删除皮肤：" + task.fileName);
                    } else {
                        return;
                    }
                }
            }

            // After removal the theme returns to status 0 and listeners get onReset.
            task.download.status = 0;
            resetTask(task.name);
        }
    }
}
