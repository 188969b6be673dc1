/*
 * deleteFile removes a path using java.nio on API 26 and later and java.io.File before that.
 * download streams an HTTP response body into a local file, calling deleteFile to clear an old
 * file before writing and to remove the destination after a failure.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class FileUtils {

    public static final String TAG = "a";


    /**
     * 删除给定路径的文件。
     *
     * @param path 需要删除的文件路径
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path))
            return;

        // java.nio.file is available from API 26. deleteIfExists treats a missing file as success
        // and throws for cases such as a non-empty directory; such errors are logged, not
        // rethrown.
        if (Build.VERSION.SDK_INT >= 26) {
            //noinspection Since15
            try {
                Files.deleteIfExists(Paths.get(path));
            } catch (IOException e) {
                Log.e(TAG, "deleteFile: " + path, e);
            }
        } else {
            File file = new File(path);

            if (file.exists()) {
                if (!file.delete()) {
                    // The new exception only adds a stack trace to the log. The caller is never
                    // told that deletion failed.
                    Log.e(TAG, "deleteFile: " + path, new IllegalStateException());
                }
            }
        }
    }

    /**
     * 下载文件到本地。
     *
     * @param src_url 下载源
     * @param dest 下载目标
     * @param extras 额外的打印信息
     * @return 是否下载成功
     */
    public static boolean download(String src_url, String dest, String... extras) {
        src_url = src_url.replace("http://", "https://");

        InputStream is = null;
        OutputStream os = null;
        boolean success = false;

        try {
            URL url = new URL(src_url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.connect();

            final int responseCode = connection.getResponseCode();

            // Any status other than 200 becomes an exception, so it takes the same logging and
            // cleanup path as I/O errors.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("responseCode = " + responseCode);
            }

            is = connection.getInputStream();
            File file = new File(dest);

            if (file.exists()) {
                deleteFile(dest);
            }

            File parent = file.getParentFile();

            if (parent != null && !parent.exists()) {
                if (!parent.mkdirs()) {
                    throw new IllegalStateException("mkdirs failed:" + parent.getPath());
                }
            }

            os = new BufferedOutputStream(new FileOutputStream(file));
            byte[] bytes = new byte[1024];

            int count;
            while ((count = is.read(bytes)) != -1) {
                os.write(bytes, 0, count);
            }
            os.flush();

            // Set only after flush, so a write or flush error still counts as failure. Errors
            // while closing the streams afterwards are ignored and do not undo success.
            success = true;
            return true;
        } catch (Exception e) {
            if (extras.length > 0) {
                Log.e(TAG, "FileDownloadUtils.download: " + Arrays.toString(extras));
            }
            Log.e(TAG, "FileDownloadUtils.download:" + src_url, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {}
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {}
            }

            // A failed download leaves no partial file behind, also when an error is rethrown.
            if (!success) {
                // A file already at dest is removed on failure too, even when nothing was written
                // yet, for example after a 404 response.
                deleteFile(dest);
            }
        }

        return false;
    }
}
