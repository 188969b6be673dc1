/*
 * Reads one named entry out of a zip archive, opening it from the app's bundled assets first and,
 * if that open fails, from a file at the location FileUtils.getDownloadPath gives for the same
 * path. loadBitmapFromZip decodes the first entry whose name without its extension equals the
 * requested name. loadJsonFromZip parses the first entry whose full name equals the requested name
 * with ".json" added. Each call opens, scans and closes the archive on its own, with nothing
 * cached between calls, and errors are logged and returned as null rather than thrown.
 */
package app.theme.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import app.weather.widget.ApiState;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetLoader {
    public static final String TAG = "c";

    /**
     * 从apk文件或者zip文件中加载bitmap
     */
    public static Bitmap loadBitmapFromZip(String bitmapName, String path) {
        // An empty or null name or path skips all stream work and falls to the null return in the
        // else branch.
        if (!TextUtils.isEmpty(bitmapName) && !TextUtils.isEmpty(path)) {
            InputStream inputStream = null;
            try {
                // Bundled assets win over a downloaded archive of the same path; the file fallback
                // is tried only when this open throws.
                inputStream = ApiState.app.getResources().getAssets().open(path);
            } catch (IOException e) {
                File file = new File(FileUtils.getDownloadPath(path));
                if (file.exists()) {
                    try {
                        inputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e1) {
                    }
                }
            }
            // Reached with null when neither the asset nor the file could be opened, so the
            // finally block below never sees a null inputStream.
            if (inputStream == null) {
                return null;
            }
            ZipInputStream zipInputStream = null;
            ByteArrayOutputStream out = null;
            Bitmap bitmap = null;
            try {
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                zipInputStream = new ZipInputStream(bis);
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    // skip directories and entries without an extension
                    String fileName = zipEntry.getName();
                    // Names without a dot are skipped because the substring below needs
                    // lastIndexOf(".") to be non-negative.
                    if (zipEntry.isDirectory() || !fileName.contains(".")) {
                        continue;
                    }
                    // Only the text after the last dot is dropped and any folder prefix is kept,
                    // so "weather_icon/ic_weather_code_06_rainy" matches the entry
                    // "weather_icon/ic_weather_code_06_rainy.png" but not one stored at the
                    // archive root.
                    String bitmapNameCompressed = fileName.substring(0, fileName.lastIndexOf("."));
                    if (!bitmapName.equals(bitmapNameCompressed)) {
                        continue;
                    }
                    // The stream is now positioned inside the matched entry, so read() returns -1
                    // at the end of this entry rather than at the end of the archive.
                    out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        out.flush();
                    }
                    byte[] bitmapByte = out.toByteArray();
                    // BitmapFactory returns null for bytes it cannot decode, so a matched but
                    // unreadable entry still yields null without an exception.
                    bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
                    return bitmap;
                }
                // Running out of entries is turned into an exception so the not-found case is
                // logged through the same catch as I/O errors before null is returned.
                throw new IllegalStateException("zip " + path + " has no such image:" + bitmapName);
            } catch (IllegalStateException | IOException e) {
                Log.e(TAG, "getBitmapFromZip: ", e);
                return null;
            } finally {
                // The zip stream wraps inputStream, so closing it also closes the underlying
                // stream; the separate close below covers the case where the ZipInputStream was
                // never built.
                if (zipInputStream != null) {
                    try {
                        zipInputStream.closeEntry();
                    } catch (IOException e) {
                    }
                    try {
                        zipInputStream.close();
                    } catch (IOException e) {
                    }
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            return null;
        }
    }

    /**
     * 从apk文件或者zip文件中加载json
     */
    public static JSONObject loadJsonFromZip(String jsonName, String path) {
        // Same open-and-scan sequence as loadBitmapFromZip, but the match is on the exact entry
        // name, including folder and extension.
        if (!TextUtils.isEmpty(jsonName) && !TextUtils.isEmpty(path)) {
            // A caller may pass the name with or without ".json"; for example
            // "background/background" and "background/background.json" both look for the entry
            // "background/background.json".
            if (!jsonName.endsWith(".json")) {
                jsonName = jsonName + ".json";
            }
            InputStream inputStream = null;
            try {
                inputStream = ApiState.app.getResources().getAssets().open(path);
            } catch (IOException e) {
                File file = new File(FileUtils.getDownloadPath(path));
                if (file.exists()) {
                    try {
                        inputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e1) {
                    }
                }
            }
            if (inputStream == null) {
                return null;
            }
            ZipInputStream zipInputStream = null;
            try {
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                zipInputStream = new ZipInputStream(bis);
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    String fileName = zipEntry.getName();
                    // Unlike the bitmap lookup, the extension is not stripped, so the comparison
                    // is against the whole entry name.
                    if (!jsonName.equals(fileName)) {
                        continue;
                    }
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = zipInputStream.read(buffer)) != -1) {

                        // The raw bytes are collected first and decoded once with the platform
                        // charset, so multi-byte characters spanning two reads stay intact.
                        text.write(buffer, 0, read);
                    }
                    // A malformed document throws JSONException, which is caught below, so the
                    // caller gets null both for a missing entry and for invalid JSON.
                    return new JSONObject(new String(text.toByteArray()));
                }
            } catch (IOException | JSONException e) {
                Log.e(TAG, "getJsonObject: ", e);
            } finally {
                if (zipInputStream != null) {
                    try {
                        zipInputStream.closeEntry();
                    } catch (IOException e) {
                    }
                    try {
                        zipInputStream.close();
                    } catch (IOException e) {
                    }
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached when the arguments are empty, when the loop finds no matching entry, or after a
        // logged exception.
        return null;
    }
}
