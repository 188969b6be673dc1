/*
 * Custom Android View that binds to an androidx Lifecycle: setObservingLifecycle moves one shared
 * observer from the old lifecycle to the new one, and that observer reads the default scene, which
 * is set to zero here.
 */
package fenvaro.lib.weather.ui_helper.base_view.background;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.lifecycle.Lifecycle;

public final class PicBackgroundView extends View {
    public Lifecycle observedLifecycle;
    private final PicBackgroundViewLifecycleObserver lifecycleObserver = new PicBackgroundViewLifecycleObserver();
    public final static int DEFAULT_SCENE;

    public PicBackgroundView(Context context) {
        super(context);
    }

    public int getCurrentScene() {
        throw null;
    }

    public void setCurrentScene(int scene) {
        throw null;
    }

    @Override
    public final void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        if (isChanged) {
            throw null;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        throw null;
    }

    public void setObservingLifecycle(Lifecycle lifecycle) {
        Lifecycle lifecycle2 = observedLifecycle;
        // Identity check: rebinding the same lifecycle does nothing, so the observer is never
        // registered twice.
        if (lifecycle != lifecycle2) {
            if (lifecycle2 != null) {
                lifecycle2.removeObserver(lifecycleObserver);
            }
            observedLifecycle = lifecycle;
            // The argument must be non-null, since it is dereferenced here.
            lifecycle.addObserver(lifecycleObserver);
        }
    }
    static {
        DEFAULT_SCENE = 0;
    }
}
