/*
 * Lifecycle observer that asks the application to show an ad whenever the observed lifecycle
 * starts.
 */
package net.fenvaro.android.xmlparser.application;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AdPresentationLifecycleObserver implements LifecycleObserver {

    public final static String TAG = "AdPresentationLifecycleObserver";
    public final Context context;

    public AdPresentationLifecycleObserver(Context context) {
        this.context = context;
    }

    /**
     * The context passed in must be an AbstractApplication, since onStart casts it before calling
     * showAdIfAvailable.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.i(TAG, "onStart");
        ((AbstractApplication) context).showAdIfAvailable();
    }

}
