/*
 * Cancel callback that records a dialog cancellation in the shared cancelled flag; the flag must
 * be assigned beforehand.
 */
package net.fenvaro.android.xmlparser.ads;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

public class AdHelper$3 implements CommonDialog.DialogCancelCallback {
    public AtomicBoolean cancelled;

    @Override
    public void onCancel() {
        cancelled.set(true);
    }
}
