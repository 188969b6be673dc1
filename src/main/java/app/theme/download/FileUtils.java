/*
 * File helpers for the theme downloader: an existence check, a readable size string, a file's MD5
 * as hex, and the fixed download location. fileMd5 streams the file through MessageDigest and
 * turns the digest into text with bytesToHex. getDownloadPath places each file in a wrv_download
 * folder under the cache directory of ApiState.app.
 */
package app.theme.download;

import android.util.Log;

import app.weather.widget.ApiState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;

public class FileUtils {
    public static final String TAG = "a";

    // 判断文件是否存在
    public static boolean fileExists(String path) {
        boolean exist;
        // Any exception from building or checking the File is reported as false, such as the
        // NullPointerException that a null path causes.
        try {
            exist = new File(path).exists();
        } catch (Exception ex) {
            return false;
        }
        if (!exist) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 格式化单位
     * 转换文件大小
     */
    public static String formatSize(long size) {
        // The pattern keeps one decimal and makes the integer part optional, so 1536 gives 1.5K,
        // 500 gives 500.0B and 0 gives .0B. Anything under 1024, including negatives, takes the
        // byte branch.
        DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString;
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 获取文件MD5值
     *
     * @param filePath 文件路径加文件名
     * @return 大写的MD5串，失败时返回null
     */
    public static String fileMd5(String filePath) {
        long begin = System.currentTimeMillis();
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1 KB chunks until end of stream. Any failure here, including a missing MD5
            // provider, goes to the catch and yields null, while finally still closes the stream.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            String str = bytesToHex(digest.digest());
            if (str != null) {
                long usetime = System.currentTimeMillis() - begin;
                Log.d(TAG, "getFileMD5:usetime=" + usetime);
                // The result is 32 upper-case hex characters, and isDownloaded compares it with
                // equalsIgnoreCase.
                return str.toUpperCase();
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // 字节数组转换成String
    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (byte aByte : bytes) {
                //将每个字节与0xFF进行与运算，再借助于Integer转化成16进制
                int digital = aByte & 0xff;
                String hexString = Integer.toHexString(digital);
                // A byte below 0x10 gives a single digit, so a zero is added in front: byte 10
                // becomes 0a and byte -1 becomes ff, keeping two characters per byte.
                if (hexString.length() < 2) {
                    //补零
                    md5str.append(0);
                }
                md5str.append(hexString);
            }
            return md5str.toString();
        }
        // Null or empty input yields null, not an empty string.
        return null;
    }

    public static String getDownloadPath(String fileName) {
        return ApiState.app.getCacheDir().getAbsolutePath() + File.separator + "wrv_download" + File.separator + fileName;
    }
}
