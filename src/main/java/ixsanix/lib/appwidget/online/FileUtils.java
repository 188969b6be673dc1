/*
 * File helpers: an existence check and an MD5 digest of a file's bytes, returned as uppercase hex
 * built by bytesToHexString.
 */
package ixsanix.lib.appwidget.online;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileUtils {
    public static final String TAG = "FileUtils";

    /**
     * Returns null for a null or empty array, otherwise two lowercase hex digits per byte.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            int length = bytes.length;

            for (int i = 0; i < length; ++i) {
                int value = bytes[i];
                // Masking with 255 maps a signed byte to 0..255, e.g. -1 becomes 255 and "ff";
                // one-digit results get a leading zero, e.g. 10 gives "a" and then "0a".
                String hex = Integer.toHexString(value & 255);
                if (hex.length() < 2) {
                    builder.append(0);
                }

                builder.append(hex);
            }

            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * Any exception, such as the NullPointerException from a null path, yields false instead of
     * propagating.
     */
    public static boolean fileExist(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Returns null for anything that is not a regular file, such as a directory or a missing path,
     * and whenever reading or hashing throws.
     */
    public static String getFileMD5(File file) {
        long startTime = System.currentTimeMillis();
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        FileInputStream stream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            stream = new FileInputStream(file);

            // Reads 1024-byte chunks until end of stream; only the bytes actually read feed the
            // digest, so a short final chunk adds no stale data.
            while (true) {
                int read = stream.read(buffer, 0, 1024);
                if (read == -1) {
                    String hex = bytesToHexString(digest.digest());
                    if (hex == null) {
                        return null;
                    }

                    Log.d(TAG, "getFileMD5:usetime=" + (System.currentTimeMillis() - startTime));
                    // An MD5 digest is 16 bytes, so the result is 32 characters.
                    return hex.toUpperCase();
                }

                digest.update(buffer, 0, read);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the stream on every exit, including the returns inside the loop; errors from
            // close are ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
