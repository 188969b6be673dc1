/*
 * Shows one app-wide loading dialog with a message and closes it again. The dialog lives in a
 * static field, so showDialog does nothing while it is showing. dismissDialog closes it and clears
 * the field for the next call.
 */
package app.weather.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.weather.ui.ViewIds;
import app.weather.ui.LayoutIds;
import app.weather.ui.StyleIds;

import java.lang.ref.WeakReference;

public class LoadingDialog {

    /**
     * Single shared instance; it holds the Context it was built with until dismissDialog clears
     * it.
     */
    public static AlertDialog dialog;

    public static void showDialog(WeakReference<Context> context, String message) {
        try {
            if (null != dialog && dialog.isShowing()) {
                return;
            }
            View view = LayoutInflater.from(context.get()).inflate(LayoutIds.LOADING_DIALOG, null, false);
            TextView textView = view.findViewById(ViewIds.LOADING_MESSAGE);
            textView.setText(message);
            AlertDialog.Builder builder = new AlertDialog.Builder(context.get(), StyleIds.LOADING_DIALOG);
            builder.setView(view);
            builder.setCancelable(true);
            dialog = builder.create();
            Window window = dialog.getWindow();
            // On Lollipop and later the window is laid out behind a transparent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != window) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (null != window) {
                Display display = window.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = window.getAttributes();
                // Dialog width is 85% of the display width, e.g. 1080 px gives 918 px.
                params.width = (int) (display.getWidth() * 0.85);
                window.setAttributes(params);
            }
            if (!dialog.isShowing()) {
                dialog.show();
                // A back press still cancels it, but touches outside do not.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
            }

        } catch (Exception e) {
            // Any failure is only printed; the dialog may then stay unshown and the caller is not
            // told.
            e.printStackTrace();
        }
    }

    public static void dismissDialog() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The field is cleared whether or not the dialog was still showing.
            dialog = null;
        }
    }

    public static AlertDialog getDialog() {
        return dialog;
    }
}
