/*
 * Lifecycle event observer that PicBackgroundView registers on whichever lifecycle it is bound to;
 * it handles create, start, stop and destroy, and each of these cases first reads the view's
 * default scene.
 */
package fenvaro.lib.weather.ui_helper.base_view.background;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class PicBackgroundViewLifecycleObserver implements LifecycleEventObserver {
    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE: {
                int sCDefaultScene = PicBackgroundView.DEFAULT_SCENE;
                throw null;
            }
            case ON_START: {
                int sCDefaultScene = PicBackgroundView.DEFAULT_SCENE;
                throw null;
            }
            case ON_STOP: {
                int sCDefaultScene = PicBackgroundView.DEFAULT_SCENE;
                throw null;
            }
            case ON_DESTROY: {
                int sCDefaultScene = PicBackgroundView.DEFAULT_SCENE;
                throw null;
            }
            // Pause, resume and ON_ANY land here and are ignored.
            default:
                return;
        }
    }

}
