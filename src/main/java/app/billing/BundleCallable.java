/*
 * Callable whose call returns null, not a bundle.
 */
package app.billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BundleCallable implements Callable<Bundle> {

    public final Bundle call() throws Exception {
        return null;
    }
}
