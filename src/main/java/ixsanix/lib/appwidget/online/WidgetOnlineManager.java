/*
 * Downloads widget theme archives over HTTP into the app's files directory, checks each against an
 * expected MD5, and decodes images out of the stored archives. Callers get a RemoteWidgetStyle per
 * name and MD5 from getRemoteWidgetStyle, then call download, cancel or delete on it. That work
 * runs on the library's cached executor, and results reach registered ThemeDownloadListeners on
 * the main thread after a short delay. Shared static state holds the listener set, the cache of
 * style objects and the set of styles currently downloading, whose limit of one admits a single
 * download at a time. A stored theme is the zip file <name>.cowtheme under DIR_WIDGET_SRC.
 */
package ixsanix.lib.appwidget.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;

public class WidgetOnlineManager {
    public static final String TAG = WidgetOnlineManager.class.getSimpleName();
    /**
     * Resolved once when the class loads, so the library must already hold its application before
     * anything touches this class; every theme file path is built from it.
     */
    private static final String DIR_WIDGET_SRC = CowWeatherAppWidgetLib
            .getApplication().getFilesDir().getAbsolutePath()
            + "/weather.widget/download";// 下载到文件
    private static final String SERVER = "widget-store.example";
    /**
     * A theme URL is this prefix plus <name>.cowtheme; setting the system property
     * widget.store.base before class load replaces the https base for both this and URL_THUMB.
     */
    private static final String URL_START = System.getProperty("widget.store.base", "https://" + SERVER)
            + "/widgettheme/";

    private static final String URL_THUMB = System.getProperty("widget.store.base", "https://" + SERVER)
            + "/widgetthumb/";

    /**
     * Created lazily on the first admission and only touched inside the synchronized static
     * methods below; null means no download was ever admitted.
     */
    private static Set<RemoteWidgetStyle> downloadingRemoteWidgetStyleSet;
    /**
     * With a limit of one, putIntoDownloadSet admits a style only when the set is empty, so a
     * second concurrent download is rejected as busy rather than queued.
     */
    private static final int MAX_SIZE = 1;
    private static Set<ThemeDownloadListener> themeDownloadListeners;
    /**
     * Keyed by name + "." + md5, so one theme version maps to one shared RemoteWidgetStyle, and
     * its progress, cancel flag and running state are seen by every caller that asks for it.
     */
    private static WeakValueHashMap<String, RemoteWidgetStyle> weakValueHashMap = new WeakValueHashMap<>();

    /**
     * When true, each download event also calls notifyAllWidget on the thread raising it;
     * onDeleted does so regardless of this flag.
     */
    private static boolean remindWidget = false;

    /**
     * Callbacks are invoked on the main thread, posted through the handler of the style that
     * raised them.
     */
    public interface ThemeDownloadListener {
        void onDownloadRejectBcsBusy(String name);
        void onDownloadNoRoom(String name);
        void onDownloading(String name, int progress);
        void onDownloadSuccess(String name, File downloadFile);
        void onDownloadFailed(String name, Exception e);
        void onDownloadCancel(String name);
        void onDeleted(String name);
    }

    static {

        // Listeners are added from any thread while callbacks iterate on the main thread. The
        // synchronized wrapper guards add and remove, and the loops below iterate over an array
        // copy taken under its lock.
        themeDownloadListeners = Collections
                .synchronizedSet(new HashSet<ThemeDownloadListener>());
    }


    public static void setRemindWidget(boolean remindWidget) {
        WidgetOnlineManager.remindWidget = remindWidget;
    }

    public static void registerDownloadListener(ThemeDownloadListener listener) {
        if (listener != null) {
            themeDownloadListeners.add(listener);
        }
    }

    public static void unregisterDownloadListener(ThemeDownloadListener listener) {
        if (listener != null) {
            themeDownloadListeners.remove(listener);
        }
    }



    /**
     * Hashes the stored archive only after the cheaper existence check passes; md5 must be
     * non-null, and a stored file whose hash differs counts as absent.
     */
    public static boolean isThemeExist(String theme, String md5) {
        if (isThemeExist(theme)) {
            return md5.equals(FileUtils
                    .getFileMD5(new File(getPath(theme))));
        }
        return false;
    }

    /**
     * Scans the archive in order for the first non-directory entry whose name, with its last
     * extension removed, equals <theme>/img/<resourceFile>; for theme "blue" and resourceFile
     * "sun" the entry "blue/img/sun.png" matches. Returns null when the theme file is missing, the
     * entry is absent, decoding yields nothing or an exception occurs; an absent entry and an
     * exception are also logged and reported.
     */
    public static Bitmap getBitmapFromTheme(String resourceFile,
                                            String theme) {
        if (!isThemeExist(theme)) {
            return null;
        }
        String resName = theme + "/img/" + resourceFile;
        Bitmap result = null;
        ByteArrayOutputStream baos = null;
        ZipInputStream zipInputStream = null;
        InputStream inputStream = null;
        try {
            String filePath = getPath(theme);
            inputStream = new BufferedInputStream(new FileInputStream(filePath));

            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry = null;
            boolean found = false;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    continue;
                }
                String fullName = zipEntry.getName();
                // Entries without a dot never match, and only the text after the last dot is
                // stripped, so "blue/img/sun.v2.png" compares as "blue/img/sun.v2".
                if (fullName.contains(".")) {
                    String name = fullName
                            .substring(0, fullName.lastIndexOf("."));
                    if (name.equals(resName)) {
                        baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        // After getNextEntry, reading the ZipInputStream yields only the current
                        // entry's bytes and returns -1 at its end, so the buffer holds exactly one
                        // image.
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            baos.write(buffer, 0, len);
                            baos.flush();
                        }
                        found = true;
                        byte[] data = baos.toByteArray();
                        result = BitmapFactory.decodeByteArray(data, 0,
                                data.length);
                        break;
                    }
                }
            }
            // A missing resource is reported as an exception, but the method still returns null
            // instead of throwing.
            if (!found) {
                IllegalStateException ex = new IllegalStateException(
                        "can't found resource in theme =" + resName);
                Log.e(TAG, "getBitmapFromTheme: ", ex);
                CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(ex);
            }
        } catch (Exception e) {
            Log.e(TAG, "getBitmapFromTheme: ", e);
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(e);

        } finally {
            // Only the current entry is closed here; the file itself is released by closing
            // inputStream next.
            if (zipInputStream != null) {
                try {
                    zipInputStream.closeEntry();
                } catch (IOException e) {

                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // 是否有足够空间存储
    private static boolean hasRoom(long size) {
        // Requires more free space on the data partition than three times the declared size, e.g.
        // a 10 MB theme needs over 30 MB free.
        if (size * 3 < Environment.getDataDirectory().getFreeSpace()) {
            return true;
        }
        return false;
    }

    /**
     * Thumbnails are addressed by MD5 rather than by name: md5 "ab12" gives URL_THUMB + "ab12".
     */
    public static String getUrlThumb(String md5) {
        String path = URL_THUMB + md5;
        return path;
    }

    public static String getDirWidgetSrc() {
        return DIR_WIDGET_SRC;
    }

    public static boolean isThemeExist(String theme) {
        return FileUtils.fileExist(getPath(theme));
    }

    /**
     * For theme "blue" this is DIR_WIDGET_SRC + "/blue.cowtheme", the same file runDownload
     * writes.
     */
    private static String getPath(String theme) {
        String fileName = theme + ".cowtheme";
        return DIR_WIDGET_SRC + "/" + fileName;
    }

    /**
     * Synchronized so that threads asking for the same key get one instance; a size passed with a
     * later call is ignored when the cached instance is returned.
     */
    public static synchronized RemoteWidgetStyle getRemoteWidgetStyle(
            final String name, final String md5, final long size) {
        String key = name + "." + md5;
        RemoteWidgetStyle remoteWidgetStyle = weakValueHashMap
                .get(key);
        if (remoteWidgetStyle == null) {
            remoteWidgetStyle = new WidgetOnlineManager.RemoteWidgetStyle(name, md5,
                    size);
            weakValueHashMap.put(key, remoteWidgetStyle);
        }
        return remoteWidgetStyle;
    }

    /**
     * Returns false without adding once the limit is reached; a caller that gets true holds a slot
     * until removeFromDownloadSet runs.
     */
    private static synchronized boolean putIntoDownloadSet(
            RemoteWidgetStyle remoteWidgetStyle) {
        if (downloadingRemoteWidgetStyleSet == null) {
            downloadingRemoteWidgetStyleSet = new HashSet<>();
        }
        if (downloadingRemoteWidgetStyleSet.size() < MAX_SIZE) {
            downloadingRemoteWidgetStyleSet.add(remoteWidgetStyle);
            return true;
        }
        return false;
    }

    /**
     * Removing a style that is not present does nothing, so cancel and the end of runDownload may
     * both call this.
     */
    private static synchronized void removeFromDownloadSet(
            RemoteWidgetStyle remoteWidgetStyle) {
        if (downloadingRemoteWidgetStyleSet != null) {
            downloadingRemoteWidgetStyleSet.remove(remoteWidgetStyle);
        }
    }

    /**
     * Returns a copy that callers can iterate without the lock, or null if no download was ever
     * admitted; a set that has been emptied stays non-null.
     */
    public static synchronized Set<RemoteWidgetStyle> getDownloadingRemoteWidgetStyleSet() {
        if (downloadingRemoteWidgetStyleSet != null) {
            return new HashSet<>(downloadingRemoteWidgetStyleSet);
        }
        return null;
    }

    public static class RemoteWidgetStyle {

        /**
         * Milliseconds each listener notification is held back; a newer event from the same style
         * within that window replaces the pending one.
         */
        private static final int HANDLER_DELAY = 120;

        /**
         * Starting progress reflects the disk: 100 if a file with the matching MD5 is already
         * stored, else 0. This hashes the whole file on the calling thread.
         */
        public RemoteWidgetStyle(final String name, final String md5, long size) {
            super();
            this.name = name;
            this.md5 = md5;
            this.size = size;
            if (isThemeExist(name, md5)) {
                progress = 100;
            } else {
                progress = 0;
            }
        }

        /**
         * Set only while downloadRunnable is executing; download and delete skip submitting work
         * while it is true.
         */
        private volatile boolean isRunning = false;

        /**
         * Bound to the main looper so listener callbacks run on the UI thread; since each style
         * has its own handler, events are only coalesced within one style.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        public String name;

        public String md5;

        public long size;

        public boolean canceled = false;

        /**
         * Runs from 0 to 100 during normal work and stays at 99 or below until the MD5 check
         * passes; the negative constants below mark failure states.
         */
        public int progress = 0;
        public static final int PROGRESS_DOWNLOAD_FAIL = -1;
        public static final int PROGRESS_NO_ROOM = -2;
        public static final int PROGRESS_BLOCK = -3;

        /**
         * run is synchronized on this runnable, so two submissions for the same style execute one
         * after the other rather than together.
         */
        public Runnable downloadRunnable = new Runnable() {
            @Override
            public synchronized void run() {
                isRunning = true;
                runDownload();
                isRunning = false;
            }
        };

        /**
         * Widgets and listeners hear about a delete only when a file was actually removed.
         */
        public Runnable deleteRunnable = new Runnable() {
            @Override
            public void run() {

                if (runDelete()) {
                    onDeleted(name);
                }
            }
        };

        /**
         * Each notifier follows one pattern: refresh all widgets at once if remindWidget is set,
         * then drop whatever this style's handler still has pending and post the new event after
         * HANDLER_DELAY. Rapid progress updates collapse into the latest one, and a progress event
         * still pending is discarded when a final event follows within the window.
         */
        private void onDownloadRejected(final String name) {
            if(remindWidget){
                CowWeatherAppWidgetLib.notifyAllWidget();
            }
            if (!themeDownloadListeners.isEmpty()) {
                // A null token removes every pending runnable and message of this handler, not
                // only earlier rejections.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Iterating over an array copy lets listeners register or unregister from
                        // inside a callback without disturbing the loop.
                        for (ThemeDownloadListener listener : themeDownloadListeners.toArray(new ThemeDownloadListener[0])) {
                            if (listener != null) {
                                listener.onDownloadRejectBcsBusy(name);
                            }
                        }
                    }

                }, HANDLER_DELAY);
            }
        }

        private void onNoRoom(final String name) {
            if(remindWidget){
                CowWeatherAppWidgetLib.notifyAllWidget();
            }
            if (!themeDownloadListeners.isEmpty()) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        for (ThemeDownloadListener listener : themeDownloadListeners.toArray(new ThemeDownloadListener[0])) {
                            if (listener != null) {
                                listener.onDownloadNoRoom(name);
                            }
                        }
                    }

                }, HANDLER_DELAY);
            }
        }

        private void onDownloading(final String name, final int progress) {
            if(remindWidget){
                CowWeatherAppWidgetLib.notifyAllWidget();
            }
            if (!themeDownloadListeners.isEmpty()) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        for (ThemeDownloadListener listener : themeDownloadListeners.toArray(new ThemeDownloadListener[0])) {
                            if (listener != null) {
                                listener.onDownloading(name, progress);
                            }
                        }
                    }

                }, HANDLER_DELAY);
            }
        }

        private void onDownloadFailed(final String name, final Exception e) {
            if(remindWidget){
                CowWeatherAppWidgetLib.notifyAllWidget();
            }
            if (!themeDownloadListeners.isEmpty()) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        for (ThemeDownloadListener listener : themeDownloadListeners.toArray(new ThemeDownloadListener[0])) {
                            if (listener != null) {
                                listener.onDownloadFailed(name, e);
                            }
                        }
                    }

                }, HANDLER_DELAY);
            }
        }

        private void onDownloadCanceled(final String name) {
            if(remindWidget){
                CowWeatherAppWidgetLib.notifyAllWidget();
            }
            if (!themeDownloadListeners.isEmpty()) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        for (ThemeDownloadListener listener : themeDownloadListeners.toArray(new ThemeDownloadListener[0])) {
                            if (listener != null) {
                                listener.onDownloadCancel(name);
                            }
                        }
                    }

                }, HANDLER_DELAY);
            }
        }

        private void onDownloadSuccess(final String name, final File downloadFile) {
            if(remindWidget){
                CowWeatherAppWidgetLib.notifyAllWidget();
            }
            if (!themeDownloadListeners.isEmpty()) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        for (ThemeDownloadListener listener : themeDownloadListeners.toArray(new ThemeDownloadListener[0])) {
                            if (listener != null) {
                                listener.onDownloadSuccess(name, downloadFile);
                            }
                        }
                    }

                }, HANDLER_DELAY);
            }
        }

        private void onDeleted(final String name) {
            // Unlike the other notifiers, deletion refreshes widgets whether or not remindWidget
            // is set.
            CowWeatherAppWidgetLib.notifyAllWidget();
            if (!themeDownloadListeners.isEmpty()) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        for (ThemeDownloadListener listener : themeDownloadListeners.toArray(new ThemeDownloadListener[0])) {
                            if (listener != null) {
                                listener.onDeleted(name);
                            }
                        }
                    }

                }, HANDLER_DELAY);
            }
        }

        /**
         * Synchronized on the style, so a delete waits for a runDownload on the same instance to
         * finish. Returns true only if the file existed and was removed, and only then resets
         * progress to 0.
         */
        private synchronized boolean runDelete() {

            File file = new File(WidgetOnlineManager.getPath(name));
            if (file.exists()) {
                boolean result = file.delete();
                Log.d(TAG, "runDelete: name=" + name + ", delete="
                        + result);
                if (result) {
                    progress = 0;
                }
                return result;
            }
            return false;
        }

        private synchronized void runDownload() {
            // A stored file with the matching hash finishes at once with progress 100 and raises
            // no listener event.
            if (isThemeExist(name, md5)) {
                progress = 100;
                return;
            }

            // Space is checked before a slot is taken, so a no-room result never occupies the
            // download set.
            if (!hasRoom(size)) {
                progress = PROGRESS_NO_ROOM;
                onNoRoom(name);
                return;
            }


            // Admission clears a cancel flag left from an earlier cancel; a rejected style returns
            // with progress 0 and holds no slot to release.
            if(putIntoDownloadSet(this)){
                canceled = false;
                progress = 0;
                onDownloading(name, progress);
            }else{
                progress = 0;
                onDownloadRejected(name);
                return;
            }

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                String url = URL_START + name + ".cowtheme";

                Request request = new Request.Builder()
                        .url(url).build();
                Response response = DownloadUtils.getOkHttpClient().newCall(request)
                        .execute();
                // Checked once the response arrives, so a cancel issued while waiting for it stops
                // before any file is written.
                if (canceled) {
                    throw new CancellationException();
                }

                long contentLength = response.body().contentLength();
                byte[] buffer = new byte[2048];
                File output = new File(DIR_WIDGET_SRC);
                if (!output.exists()) {
                    output.mkdirs();
                }
                File file = new File(output, name + ".cowtheme");

                is = response.body().byteStream();
                // Writes straight to the final theme path, replacing any older file there; the
                // cancel and failure paths remove it through runDelete.
                fos = new FileOutputStream(file);
                int readBytes = -1;
                long preReadBytes = 0l;
                while ((readBytes = is.read(buffer)) != -1) {
                    // Checked once per read, so a cancel takes effect after the read in progress
                    // returns, and that chunk is not written.
                    if (canceled) {
                        throw new CancellationException();
                    }
                    fos.write(buffer, 0, readBytes);

                    preReadBytes += readBytes;
                    // Progress is the downloaded share in percent: 1024 of 4096 bytes gives 25. It
                    // is capped at 99 so that 100 is only set after the file is flushed.
                    int preProgress = (int) (preReadBytes * 1f / contentLength * 100);

                    if (preProgress >= 100) {
                        preProgress = 99;
                    }
                    // Events fire only when the whole-number percent changes, not for every chunk.
                    if (progress != preProgress) {
                        progress = preProgress;
                        onDownloading(name, progress);
                    }
                }
                fos.flush();
                progress = 100;
                // Verification hashes the file as written; fos is still open but has been flushed.
                if (isThemeExist(name, md5)) {
                    onDownloadSuccess(name, file);
                } else {
                    // throw so the catch block below erases the theme file.
                    throw new IllegalStateException("Download finish(" + name
                            + "), but MD5 not fit !!!!");
                }

            } catch (CancellationException e) {
                // CancellationException is unchecked, so this clause must stay ahead of the
                // general catch for a cancel to be handled as a cancel rather than a failure.
                Log.d(TAG, "RemoteWidgetStyle:canceled ", e);
                progress = 0;

                // Deletes the partial file so that no incomplete archive stays at the theme path.
                runDelete();
                onDownloadCanceled(name);
            } catch (Exception e) {
                Log.e(TAG, "RemoteWidgetStyle: ", e);
                // Covers network and write errors as well as the MD5 mismatch thrown above; the
                // file is deleted, then the failure is both posted to listeners and reported.
                progress = PROGRESS_DOWNLOAD_FAIL;

                runDelete();
                onDownloadFailed(name, e);
                CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {

                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {

                    }
                }
            }
            // Releases the slot after each admitted path, including cancel and failure, so the
            // next download can be accepted.
            removeFromDownloadSet(this);
        }

        /**
         * Runs asynchronously: the outcome arrives through progress and listener callbacks, not a
         * return value.
         */
        public void download() {
            if (!isRunning) {
                CowWeatherAppWidgetLib.getCachedExecutor().execute(downloadRunnable);
            }
        }

        /**
         * Frees the slot at once so another style can start, while the running download stops at
         * its next check of canceled.
         */
        public void cancel() {
            canceled = true;
            removeFromDownloadSet(this);
        }

        /**
         * Skipped while this style's download is running, so a delete requested during a download
         * is dropped rather than queued.
         */
        public void delete() {
            if (!isRunning) {
                CowWeatherAppWidgetLib.getCachedExecutor().execute(deleteRunnable);
            }
        }

        public String getName() {
            return name;
        }

        public String getMd5() {
            return md5;
        }

        public boolean isRunning() {
            return isRunning;
        }

        public int getProgress() {
            return progress;
        }

        public long getSize() {
            return size;
        }

    }
}
