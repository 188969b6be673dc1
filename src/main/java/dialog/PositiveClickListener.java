/*
 * Turns a tap on the dialog's positive button into callback.onConfirm(); dialog and which are
 * ignored, so any button it is set on confirms.
 */
package dialog;

import android.content.DialogInterface;

/** The dialog's positive button: confirms through the callback. */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final SettingsDialogCallback callback;

    public PositiveClickListener(SettingsDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onConfirm();
    }
}
