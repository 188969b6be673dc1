/*
 * Builds a dialog from the dialog_loading layout and shows it in an AlertDialog with a transparent
 * window. Each optional resource id is applied only when it is non-zero. The fields must be set
 * before the dialog is created, because they are read only in onCreateDialog and onStart.
 */
package loading;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.fenvaro.weather.R;

/**
 * Loading dialog of the other version's screens: a spinner and a title on the program's
 * dialog_loading layout, in the colours and background that the screen gives. One asked to close
 * before it started closes as soon as it starts.
 */
public class LoadingDialog extends DialogFragment {
    /**
     * Each of these resource ids is 0 by default, and 0 keeps the layout's own background, tint or
     * text.
     */
    public int customBackgroundResId;
    public int colorResId;
    public int progressBackgroundColorResId;
    public int titleResId;
    public boolean needDismiss;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog becomes its container through setView.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_loading, null, false);
        if (customBackgroundResId != 0) {
            view.setBackgroundResource(customBackgroundResId);
        }
        // The layout's first child is its spinner.
        ProgressBar progressBar = (ProgressBar) ((ViewGroup) view).getChildAt(0);
        if (colorResId != 0) {
            // Tints the spinning drawable with one colour for every state.
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), colorResId)));
        }
        if (progressBackgroundColorResId != 0) {
            progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), progressBackgroundColorResId)));
        }
        TextView title = view.findViewById(R.id.tv_loading_message);
        if (titleResId != 0) {
            title.setText(titleResId);
        }
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(view).create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated view's own background show instead
            // of the AlertDialog's default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needDismiss) {
            // Allowing state loss lets the dismiss go through even after the host has saved its
            // state, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }
}
