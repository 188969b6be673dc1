/*
 * Full-screen settings dialog with four switches whose states are kept in boolean fields and
 * written to AppSettings when the confirm text is tapped. onCheckedChanged updates one field per
 * switch, and saveAndDismiss maps the fields to settings and closes the dialog. The close paths
 * run dismiss, which fires the optional DismissListener and then clears it.
 */
package app.weather.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.weather.ui.ViewIds;
import app.weather.ui.LayoutIds;
import app.weather.ui.StyleIds;
import app.settings.AppSettings;

import app.weather.widget.WeatherRemoteApi;

public class SettingsDialog extends DialogFragment implements DialogInterface.OnKeyListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = SettingsDialog.class.getSimpleName();

    /**
     * These flags start true and are not read from AppSettings here, so a switch left untouched
     * saves the true value.
     */
    public boolean sunEnabled = true;
    public boolean moonEnabled = true;
    public boolean windEnabled = true;

    public SettingsDialog.DismissListener dismissListener;

    public boolean humidityEnabled = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL; the look comes from the settings dialog theme.
        setStyle(0, StyleIds.SETTINGS_DIALOG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getDialog().getWindow();
                if (null != window) {
                    getDialog().getWindow().setWindowAnimations(StyleIds.DIALOG_ANIMATION);
                    // The window draws under the system bars and past the screen limits, with both
                    // bars made transparent.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                }
            }
            return LayoutInflater.from(getActivity()).inflate(LayoutIds.SETTINGS_DIALOG, container, false);
        } catch (Exception e) {
            // Any failure, such as a missing dialog, is printed and leaves the fragment without a
            // view.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwitchCompat switchCompat_sun = view.findViewById(ViewIds.SWITCH_SUN);
        SwitchCompat switchCompat_moon = view.findViewById(ViewIds.SWITCH_MOON);
        SwitchCompat switchCompat_wind = view.findViewById(ViewIds.SWITCH_WIND);
        SwitchCompat switchCompat_humidity = view.findViewById(ViewIds.SWITCH_HUMIDITY);
        TextView textView = view.findViewById(ViewIds.CONFIRM);
        switchCompat_sun.setOnCheckedChangeListener(this);
        switchCompat_moon.setOnCheckedChangeListener(this);
        switchCompat_wind.setOnCheckedChangeListener(this);
        switchCompat_humidity.setOnCheckedChangeListener(this);
        textView.setOnClickListener(v -> saveAndDismiss(v));
    }

    private void saveAndDismiss(View view) {
        // Mapping: sun on gives temperature unit 0 and off gives 1; moonEnabled true gives wind
        // unit 0. Because moonEnabled is stored inverted, a checked moon switch saves wind unit 1.
        AppSettings.setTemperatureUnit(sunEnabled ? 0 : 1);
        AppSettings.setWindUnit(moonEnabled ? 0 : 1);
        AppSettings.set24HourFormat(windEnabled);
        AppSettings.setNotifyEnabled(humidityEnabled);
        // The listener is told here and cleared, so dismiss() below does not tell it again.
        if (null != dismissListener) dismissListener.onDismiss();
        dismissListener = null;
        WeatherRemoteApi.release();
        dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the dialog is destroyed without confirm, the listener still fires here.
        dismiss();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An already added instance is closed before showing again, and that close also fires
            // and clears the listener. Errors are only printed.
            if (isAdded()) {
                dismiss();
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // State loss is allowed: onDestroy also dismisses, after the activity's state was saved.
        super.dismissAllowingStateLoss();
        if (null != dismissListener) dismissListener.onDismiss();
        dismissListener = null;
    }


    public void setDismissListener(SettingsDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean bol) {
        int id = view.getId();
        if (id == ViewIds.SWITCH_SUN) {
            sunEnabled = bol;
        } else if (id == ViewIds.SWITCH_MOON) {
            // The moon switch is stored inverted: checked gives false.
            moonEnabled = !bol;
        } else if (id == ViewIds.SWITCH_WIND) {
            windEnabled = bol;
        } else if (id == ViewIds.SWITCH_HUMIDITY) {
            humidityEnabled = bol;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back dismisses and consumes the key; any other key returns false so normal handling goes
        // on.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                return true;
        }
        return false;
    }

    /**
     * Called when the dialog closes, whether by confirm, back or destroy.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
