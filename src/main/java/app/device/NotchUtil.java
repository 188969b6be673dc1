/*
 * Decides whether the screen has a notch or cutout and, if so, reports the status bar height as
 * the notch height. hasNotch tries several sources in turn: a system property read through
 * reflection, the platform DisplayCutout from the window insets, and three vendor-specific probes
 * that load hidden classes by name or query a system feature. Every probe turns its failures into
 * a negative answer, so a device that supports none of them reports no notch. getNotchHeight gates
 * the whole check on the API level and takes the height from DeviceInfo.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class NotchUtil {

    public static int getNotchHeight(Activity activity) {
        // Below API 26 the height is 0 even if a probe would report a notch.
        if (Build.VERSION.SDK_INT < 26) {
            return 0;
        }
        int statusBarHeight = 0;
        if (hasNotch(activity)) {
            // The notch height is taken to equal the status bar height; without a notch the result
            // stays 0.
            statusBarHeight += DeviceInfo.getStatusBarHeight(activity);
        }
        return statusBarHeight;
    }


    public static boolean hasNotch(Activity activity) {
        int miuiNotch = getMiuiNotch(activity.getApplicationContext());
        // The property check counts only the exact value 1; the cutout can be non-null only on API
        // 28 and above once the decor view has insets.
        boolean hasNotch = miuiNotch == 1 || getDisplayCutout(activity) != null;
        if (!hasNotch) {
            if (hasHuaweiNotch(activity.getApplicationContext())) {
                return true;
            }
            if (hasOppoNotch(activity.getApplicationContext())) {
                return true;
            }
            if (hasVivoNotch(activity.getApplicationContext())) {
                return true;
            }
            // hasNotch is false at this point, so this returns true only when a cutout has become
            // available since the first check.
            return getDisplayCutout(activity) != null ? true : hasNotch;
        }
        return true;
    }

    public static boolean hasVivoNotch(Context context) {
        // The inner catch logs ordinary exceptions and returns false, the outer one swallows
        // everything else, so this probe never throws.
        try {
            try {
                Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
                // A missing class throws ClassNotFoundException and ends as false; the method is
                // called statically with the argument 32 and its Boolean result unboxed.
                return (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 32);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Throwable e) {
            // errors such as NoClassDefFoundError are ignored
        }
        return false;
    }

    public static boolean hasHuaweiNotch(Context context) {
        try {
            try {
                Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                // Called statically with no arguments, and the Boolean result is unboxed as in the
                // other reflective probes.
                return (Boolean) hwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(hwNotchSizeUtil);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Throwable e) {
            // errors such as NoClassDefFoundError are ignored
        }
        return false;
    }

    public static boolean hasOppoNotch(Context context) {
        try {
            // Queries the package manager for a vendor feature name; a device without that feature
            // simply gives false.
            return context.getApplicationContext().getPackageManager().
                    hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getMiuiNotch(Context context) {
        int miuiNotchValue = 0;
        try {
            // SystemProperties is not part of the public SDK, so it is reached through reflection,
            // and the read passes 0 as the default for an unset property.
            Class<?> SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            // The cast unboxes the returned Integer; any reflective failure returns 0, which
            // hasNotch treats as no notch.
            return (int) SystemProperties.getMethod("getInt", String.class, int.class).
                    invoke(SystemProperties, new String("ro.miui.notch"), new Integer(0));
        } catch (Exception e) {
            e.printStackTrace();
            return miuiNotchValue;
        }
    }


    public static DisplayCutout getDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 28) {
            // getRootWindowInsets is null until the decor view is attached, so calling this too
            // early returns null.
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                return windowInsets.getDisplayCutout();
            }
        }
        return null;
    }
}
