/*
 * Stand-in for the in-house cross-promotion tools SDK (not in the tree, served by no registry).
 * There is no promotion server here: no tool app list is fetched, no promotion is due and no badge
 * is counted, so the promotion views stay hidden. The exit prompt asks before closing the screen.
 */
package promotion.core.app.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class AppToolUtils {
    public static void initToolList(Context context, String listPath) {
    }

    public static void init(Context context, Activity host) {
    }

    public static boolean shouldShowPromotion() {
        return false;
    }

    public static void showPromotion(Activity activity) {
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode) {
    }

    public static void showExitDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit?")
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }

    public static void release() {
    }

    public static void notifyVipChanged(Context context, boolean isVip) {
    }

    public static void bindPromotionView(Activity activity, ViewGroup layout, ImageView icon, TextView title) {
        layout.setVisibility(View.GONE);
    }

    public static int getBadgeCount() {
        return 0;
    }
}
