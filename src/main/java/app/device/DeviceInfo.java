/*
 * Static helpers that read facts about the running app and device: the installed version code,
 * locale-based country and region membership tested against string-array resources, the status bar
 * height from a system dimension resource, and an MD5-hashed device id produced only when the
 * application reports debug mode. The methods keep no state and read the Context, the default
 * Locale or the application object at each call. getCountryCode and isInRegion both build on
 * getCountryCodes, and getDebugDeviceId passes the secure setting through md5. Failures are
 * absorbed: a missing package or algorithm gives 0 or an empty string, and a null Context gives
 * empty lists or false.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

/**
 * NewApi lint warnings are suppressed for the whole class; the API 28 call in getAppVersionCode is
 * guarded by its own SDK_INT check.
 */
@SuppressLint("NewApi")
public class DeviceInfo {

    //获取app版本号
    public static long getAppVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so callers get 0 instead of an exception.
        long versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // API 28 added the long version code; older releases expose only the int field, which
            // is widened to long here.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static List<String> getCountryCodes(Context context) {
        if (context == null) {
            return Collections.emptyList();
        }
        // The resource array is copied into a new ArrayList, so callers may change the returned
        // list without affecting the resource.
        String[] arr = context.getResources().getStringArray(app.resources.StringArrays.countryCodes);
        return new ArrayList<>(Arrays.asList(arr));
    }

    //获取国家代码
    public static String getCountryCode(Context context) {
        // With a null context both helper lists are empty, so the result falls through to "".
        List<String> codes = getCountryCodes(context);
        String countryCode = Locale.getDefault().getCountry();

        // Region codes are matched in lower case and country codes in upper case, so the two
        // arrays must store entries in those cases; for locale country "FR", a region array
        // holding "fr" gives "fr", otherwise a country array holding "FR" gives "eu".
        if (getRegionCodes(context).contains(countryCode.toLowerCase())) {
            return countryCode.toLowerCase();
        } else if (codes.contains(countryCode.toUpperCase())) {
            return "eu";
        } else {
            return "";
        }
    }

    public static List<String> getRegionCodes(Context context) {
        if (context == null) {
            return Collections.emptyList();
        }
        String[] arr = context.getResources().getStringArray(app.resources.StringArrays.regionCodes);
        return new ArrayList<>(Arrays.asList(arr));
    }

    //判定当前地区
    public static boolean isInRegion(Context context) {
        if (context == null) {
            return false;
        }
        String[] arr = context.getResources().getStringArray(app.resources.StringArrays.regions);
        List<String> regions = new ArrayList<>(Arrays.asList(arr));
        List<String> codes = getCountryCodes(context);
        // Both arrays are compared with the upper-cased country, and a locale with no country
        // gives an empty string, which always yields false.
        String countryCode = Locale.getDefault().getCountry().toUpperCase();

        return !TextUtils.isEmpty(countryCode) && (!regions.isEmpty() || !codes.isEmpty()) && (regions.contains(countryCode) || codes.contains(countryCode));
    }

    //获取statusBar高度
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the name is not found, and the resourceId > 0 test then
        // leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= 19 && resourceId > 0) {
            // getDimension gives pixels as a float; the cast truncates, so 24.75 becomes 24.
            result = (int) context.getResources().getDimension(resourceId);
        }
        return result;
    }

    public static String getDebugDeviceId() {
        AbstractApplication context = (AbstractApplication) AbstractApplication.getApplication();
        // Before the application object exists, or outside debug mode, no identifier is produced.
        if (context == null || !context.isDebug()) {
            return "";
        }
        String android_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "android_id");
        // md5 yields lower-case hex, so upper-casing gives 32 characters of 0-9 and A-F for the
        // 16-byte digest.
        return md5(android_id).toUpperCase();
    }

    public static String md5(String str) {
        // Stays empty if the platform has no MD5 implementation; str must be non-null, and its
        // bytes come from the platform default charset.
        String newstr = "";
        try {
            //获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            mdInst.update(str.getBytes());
            //获得摘要
            byte[] bytes = mdInst.digest();
            //把摘要转换成十六进制
            StringBuilder buffer = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps the signed byte to 0-255, so byte -1 becomes "ff" rather
                // than a negative value.
                String hex = Integer.toHexString(0xff & b);
                // Pads one-digit values, so 10 becomes "a" and then "0a", keeping every byte at
                // exactly two characters.
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                buffer.append(hex);
            }
            newstr = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return newstr;
    }
}
