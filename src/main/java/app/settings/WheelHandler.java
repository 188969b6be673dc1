/*
 * Runs a NumberWheelView's messages: 1000 redraws, 2000 snaps after a fling, 3000 reports the
 * selection; other codes do nothing.
 */
package app.settings;

import android.os.Handler;
import android.os.Message;

import com.fenvaro.app.base.widget.view.NumberWheelView;

public final class WheelHandler extends Handler {
    public final NumberWheelView wheelView;


    /**
     * Bound to the looper of the thread that constructs it.
     */
    public WheelHandler(NumberWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.smoothScroll(NumberWheelView.ScrollAction.FLING);
                break;
            case 3000:
                wheelView.onItemSelected();
                break;
        }

    }
}
