package promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import net.fenvaro.android.xmlparser.GiftActivity;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * Stand-in for the in-house promotion SDK's gift and privacy helpers (not in the tree, served by no
 * registry). The privacy answer is kept in preferences. There is no promotion server, so no gift
 * app is ever offered and gift entries stay hidden; nothing here grants ad-free use, which belongs
 * to a purchase.
 */
public class GiftUtils {
    private static final String PREFS = "promotion_gift";

    public interface OnLaunchStateListener {
        void onChecked(boolean different);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean shouldShowPrivacy(Context context) {
        return prefs(context).getBoolean("show_privacy", true);
    }

    /** A false answer records the app version whose privacy prompt was answered. */
    public static void setShowPrivacy(Context context, boolean show) {
        prefs(context).edit().putBoolean("show_privacy", show)
                .putLong("privacy_version", show ? -1 : versionCode(context)).apply();
    }

    /** Reports whether this app version differs from the one whose privacy prompt was answered. */
    public static void checkLaunchState(Activity activity, OnLaunchStateListener listener) {
        listener.onChecked(prefs(activity).getLong("privacy_version", -1) != versionCode(activity));
    }

    public static boolean isAdFree(Context context) {
        return prefs(context).getBoolean("ad_free", false);
    }

    public static boolean isAdHidden(Context context) {
        return prefs(context).getBoolean("ad_hidden", false);
    }

    /** With no gift app to offer, the switch is hidden. */
    public static void bindGiftSwitch(Activity activity, GiftSwitchView view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void bindGiftSwitchView(Activity activity, GiftSwitchView view) {
        bindGiftSwitch(activity, view);
    }

    public static void setupGiftView(Activity activity, GiftSwitchView view) {
        bindGiftSwitch(activity, view);
    }

    public static void showGift(Activity activity, GiftSwitchView view) {
        bindGiftSwitch(activity, view);
    }

    public static void openSettingsEntry(Activity activity) {
        activity.startActivity(new Intent(activity, GiftActivity.class));
    }

    private static long versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
