/*
 * Forwards the vertical fling velocity to a NumberWheelView's fling and consumes the gesture;
 * horizontal velocity is ignored.
 */
package app.settings;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenvaro.app.base.widget.view.NumberWheelView;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {
    public final NumberWheelView wheelView;

    public FlingListener(NumberWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.fling(velocityY);
        // Returning true marks the fling as handled.
        return true;
    }

}
