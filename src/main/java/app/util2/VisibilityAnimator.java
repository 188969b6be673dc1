package app.util2;

import android.view.View;

import c.i.t.a0;
import c.i.t.v;

/**
 * A view can only start a new hide or show when no animation from this instance is running; a call
 * made during a run is dropped, not queued.
 */
public class VisibilityAnimator {
    public boolean running = false;

    public void hide(View view, int trans) {
        if (running) {
            return;
        }

        v.c(view).k((float) trans).f(new a0() {
            @Override
            public void a(View view) {
                // Cancelled runs clear the flag too, so a cancel never leaves later calls blocked.
                running = false;
            }

            @Override
            public void b(View view) {
                running = false;
                // The view becomes INVISIBLE only when the hide finishes, not on cancel.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void c(View view) {
                running = true;
                view.setVisibility(View.VISIBLE);
            }
        }).d(400).j();
    }

    public void show(View view, int trans) {
        if (running) {
            return;
        }

        // Here trans is unused; show always animates back to 0.
        v.c(view).k(0.0f).f(new a0() {
            @Override
            public void a(View view) {
                running = false;
            }

            @Override
            public void b(View view) {
                running = false;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void c(View view) {
                running = true;
                view.setVisibility(View.VISIBLE);
            }
        }).d(400).j();
    }

    /**
     * Clears the guard by hand, e.g. when the view is gone before an end or cancel callback.
     */
    public void reset() {
        running = false;
    }
}
