/*
 * Handles a Throwable by writing it, with its stack trace, to the error log under the tag kwb-tag,
 * and nothing more.
 */
package jpcity;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** A failed city-list load is logged; the picker stays empty instead of the error crashing the app. */
public class LoadErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Log.e("kwb-tag", "city list not loaded", throwable);
    }
}
