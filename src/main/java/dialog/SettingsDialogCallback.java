/*
 * Lets the dialog's two button listeners report an answer without knowing what follows.
 */
package dialog;

/** The two answers of a dialog that offers to open the system settings. */
public interface SettingsDialogCallback {
    void onConfirm();

    void cancel();
}
