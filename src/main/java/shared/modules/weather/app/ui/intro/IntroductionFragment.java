/*
 * Builds the dialog in code: two checkboxes preset from AppSettings in a vertical layout, under a
 * title, with a single OK button. Only OK writes the choices back, so closing the dialog any other
 * way keeps the stored settings. onDismiss runs on every close, so the finish listener runs
 * whether or not OK was pressed.
 */
package shared.modules.weather.app.ui.intro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenvaro.weather.R;

import app.settings.AppSettings;

/**
 * The first-run introduction: the temperature unit and the weather notification, stored when it
 * closes; then the finish listener runs.
 */
public class IntroductionFragment extends DialogFragment {
    public static final String TAG = "IntroductionFragment";
    /**
     * Kept only in this instance and never saved, so a fragment the system recreates has no
     * listener until setOnFinishListener is called again.
     */
    private Runnable mOnFinishListener;

    public void setOnFinishListener(Runnable listener) {
        mOnFinishListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CheckBox fahrenheit = new CheckBox(requireContext());
        fahrenheit.setText(R.string.co_intro_fahrenheit);
        // Unit 1 counts as Fahrenheit; any other stored value shows the box unchecked.
        fahrenheit.setChecked(AppSettings.getTemperatureUnit() == 1);
        CheckBox notification = new CheckBox(requireContext());
        notification.setText(R.string.co_intro_notification);
        notification.setChecked(AppSettings.isNotifyEnabled());
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp converted to pixels, so a density of 2.0 gives 40 px; the bottom gets no padding.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        layout.addView(fahrenheit);
        layout.addView(notification);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.co_intro_title)
                .setView(layout)
                .setPositiveButton(R.string.co_ok, (dialog, which) -> {
                    // Only 1 or 0 is written, so a stored unit other than 0 or 1 becomes 0 when OK
                    // is pressed with the box unchecked.
                    AppSettings.setTemperatureUnit(fahrenheit.isChecked() ? 1 : 0);
                    AppSettings.setNotifyEnabled(notification.isChecked());
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnFinishListener != null) {
            mOnFinishListener.run();
        }
    }
}
