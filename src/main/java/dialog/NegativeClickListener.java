/*
 * Turns a tap on the dialog's negative button into callback.cancel(); dialog and which are
 * ignored, so any button it is set on cancels.
 */
package dialog;

import android.content.DialogInterface;

/** The dialog's negative button: cancels through the callback. */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final SettingsDialogCallback callback;

    public NegativeClickListener(SettingsDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.cancel();
    }
}
