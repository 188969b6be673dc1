/*
 * A Runnable that carries a progress value and passes it to the view's touch listener when it
 * runs.
 */
package marsweb;

import com.fenvaro.librarymars.mars.MarsView;

import marsui.MarsTouchListener;

/** Tells the Mars view's host the page's load progress (type 0), posted once the page is done. */
public final class ProgressTask implements Runnable {
    public final MarsView view;
    public final int progress;
    public final int type;

    public ProgressTask(MarsView view, int progress, int type) {
        this.view = view;
        this.progress = progress;
        this.type = type;
    }

    @Override
    public void run() {
        // Acts only for type 0 with a listener set; the listener must be a MarsTouchListener, or
        // the cast throws ClassCastException.
        if (type == 0 && view.touchListener != null) {
            ((MarsTouchListener) view.touchListener).onProgressChanged(progress);
        }
    }
}
