/*
 * Maps weather codes to icon names and loads the matching images from a theme archive through
 * AssetLoader. A data source type of 1 selects the extended code table and mapping, and type 0
 * selects the basic one; getIconName makes that choice and the bitmap loaders prefix its result
 * with a folder name. The background and foreground lookups first read a JSON index from the
 * archive that maps icon names to image names, and a "night" object in it can override entries
 * when dayTime is false. nextCode steps through the active code table using the shared static
 * codeIndex.
 */
package app.theme.download;

import android.graphics.Bitmap;
import android.util.Log;

import app.weather.widget.ApiState;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherIcons {
    public static final String TAG = "e";
    /**
     * Codes nextCode cycles through when the source type is not 1; each one has its own case in
     * getBasicIconName, so cycling never reaches the unknown default.
     */
    public static final int[] BASIC_CODES = new int[]{
            1, 2, 3, 4, 5, 6, 7, 8,
            11, // foggy
            12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 29,
            30, // hot
            31, // cold
            32, // huge wind
            33, 34, // sunny night
            35, 36, 37, 38, // partly cloudy at night
            39, 40, 41, 42, 43, 44
    };

    /**
     * Codes nextCode cycles through for source type 1; each has a case in getExtendedIconName.
     */
    public static final int[] EXTENDED_CODES = new int[]{
            113, 116, 119, 122, 143,
            176, 179, 182, 185, 200, 227, 230, 248, 260, 263, 266, 281, 284, 293, 296, 299, 302, 305, 308, 311, 314, 317, 320, 323, 326, 329, 332, 335, 338,
            350, 353, 356, 359, 362, 365, 368, 371, 374, 377, 386, 389,
            392, 395
    };

    /**
     * The day flag is not read here, because the basic codes have separate values for day and
     * night, such as 1 and 2 for day against 33 and 34 for night.
     */
    public static String getBasicIconName(int code, boolean day) {
        switch (code) {
            case 1:
            case 2:
                return "ic_weather_code_01_sunny_day";
            case 5:
            case 6:
            case 3:
            case 4:
                return "ic_weather_code_03_partly_cloudy_day";
            case 7:
            case 8:
                return "ic_weather_code_05_overcast";
            case 11:
                return "ic_weather_code_11_foggy";
            case 12:
            case 18:
            case 19:
            case 20:
            case 21:
            case 39:
            case 40:
            case 43:
            case 13:
            case 14:
                return "ic_weather_code_06_rainy";
            case 15:
            case 16:
            case 17:
            case 41:
            case 42:
                return "ic_weather_code_07_thundery_rainy";
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 29:
            case 44:
                return "ic_weather_code_08_snowy";
            case 30:
                return "ic_weather_code_12_hot";
            case 31:
                return "ic_weather_code_13_cold";
            case 32:
                return "ic_weather_code_14_windy";
            case 33:
            case 34:
                return "ic_weather_code_02_sunny_night";
            case 35:
            case 36:
            case 37:
            case 38:
                return "ic_weather_code_04_partly_cloudy_night";
            default:
                return "ic_weather_code_00_unknown";
        }
    }

    /**
     * dayTime changes the result only for 113 and 116; every other code maps to the same icon day
     * or night.
     */
    public static String getExtendedIconName(int code, boolean dayTime) {
        switch (code) {
            case 113:
                return dayTime ? "ic_weather_code_01_sunny_day" : "ic_weather_code_02_sunny_night";
            case 116:// Partly Cloudy
                return dayTime ? "ic_weather_code_03_partly_cloudy_day" : "ic_weather_code_04_partly_cloudy_night";
            case 119:
            case 122://Overcast
                return "ic_weather_code_05_overcast";
            case 143:
            case 248:
            case 260:
                return "ic_weather_code_11_foggy";
            case 176:
            case 263:
            case 266:
            case 293:
            case 296:
            case 299:
            case 302:
            case 305:
            case 308:
            case 311:
            case 314:
            case 353:
            case 356:
            case 359:
                return "ic_weather_code_06_rainy";
            case 179:
            case 182:
            case 185:
            case 227:
            case 230:
            case 281:
            case 284:
            case 317:
            case 320:
            case 323:
            case 326:
            case 329:
            case 332:
            case 335:
            case 338:
            case 362:
            case 365:
            case 368:
            case 371:
                return "ic_weather_code_08_snowy";
            case 200:
            case 386:
            case 389:
                return "ic_weather_code_07_thundery_rainy";
            case 350:
            case 374:
            case 377:
                return "ic_weather_code_10_haily";
            case 392:
            case 395:
                return "ic_weather_code_09_thundery_snowy";
            default:
                return "ic_weather_code_00_unknown";
        }
    }

    /**
     * Shared by both tables, so its value carries over when the source type changes between calls.
     */
    public static int codeIndex = 0;

    public synchronized static int nextCode() {
        int[] codes;
        if (ApiState.callback.getDataSourceType() != 1) {
            codes = BASIC_CODES;
        } else {
            codes = EXTENDED_CODES;
        }
        // Resets when the index runs past the active table; for example, after the extended table
        // has reached index 45, a switch to the 40-entry basic table starts again at 0.
        if (codeIndex >= codes.length) {
            codeIndex = 0;
        }
        return codes[codeIndex++];
    }

    public static Bitmap getBackgroundBitmap(int weatherCode, boolean dayTime, String path) {
        // The index maps icon names to image names, and a missing or unparseable index gives null
        // before any image is searched for.
        final JSONObject jsonObject = AssetLoader.loadJsonFromZip("background/background.json", path);
        if (jsonObject == null) {
            return null;
        }
        String iconName = getIconName(weatherCode, dayTime);
        try {
            // A night entry is used only if it names this icon; otherwise the top-level entry
            // serves both day and night.
            if (!dayTime && jsonObject.has("night")) {
                JSONObject nightJson = jsonObject.getJSONObject("night");
                if (nightJson.has(iconName)) {
                    return AssetLoader.loadBitmapFromZip("background/" + nightJson.getString(iconName), path);
                }
            }
            // getString throws JSONException when the icon name has no entry, which the catch
            // below turns into null; the value is matched against archive entries with their
            // extensions removed.
            return AssetLoader.loadBitmapFromZip("background/" + jsonObject.getString(iconName), path);
        } catch (JSONException e) {
            Log.e(TAG, "getWeatherBackgroundBitmap: ", e);
            return null;
        }
    }

    public static Bitmap getForegroundBitmap(int weatherCode, boolean dayTime, String path) {
        final JSONObject foregroundJson = AssetLoader.loadJsonFromZip("foreground/foreground.json", path);
        if (foregroundJson == null) {
            return null;
        }
        String iconName = getIconName(weatherCode, dayTime);
        try {
            if (!dayTime && foregroundJson.has("night")) {
                JSONObject nightJson = foregroundJson.getJSONObject("night");
                if (nightJson.has(iconName)) {
                    return AssetLoader.loadBitmapFromZip("foreground/" + nightJson.getString(iconName), path);
                }
            }
            return AssetLoader.loadBitmapFromZip("foreground/" + foregroundJson.getString(iconName), path);
        } catch (JSONException e) {
            Log.e(TAG, "getWeatherForegroundBitmap: ", e);
            return null;
        }
    }

    public static Bitmap getIconBitmap(int code, boolean dayTime, String path) {
        // Unlike the background and foreground, no JSON index is read, so the archive must hold an
        // image named exactly after the icon in the weather_icon folder.
        return AssetLoader.loadBitmapFromZip("weather_icon/" + getIconName(code, dayTime), path);
    }

    public static String getIconName(int weatherCode, boolean dayTime) {
        switch (ApiState.callback.getDataSourceType()) {
            case 1:
                return getExtendedIconName(weatherCode, dayTime);
            case 0:
                return getBasicIconName(weatherCode, dayTime);
        }
        // Any source type other than 0 or 1 gets the unknown icon name, whatever the code.
        return "ic_weather_code_00_unknown";
    }
}
