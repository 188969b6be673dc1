/*
 * Advances a NumberWheelView fling by one step each time it runs. Each step moves the scroll
 * offset by a hundredth of the velocity, clamps at the ends of a non-looping wheel, decays the
 * speed by 20 and asks the handler to redraw. Once the speed is 20 or less, it stops scrolling and
 * sends message 2000, which WheelHandler turns into a snapping smooth scroll.
 */
package app.settings;

import com.fenvaro.app.base.widget.view.NumberWheelView;

import java.util.TimerTask;

public final class ScrollTask extends TimerTask {
    public float velocity;
    public final float initialVelocity;
    public final NumberWheelView wheelView;

    public ScrollTask(NumberWheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.initialVelocity = velocity;
        // Integer.MAX_VALUE marks that the initial velocity has not been taken over yet
        this.velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {

        if (velocity == Integer.MAX_VALUE) {
            // Starting speed is capped at 2000 either way, so 3500 becomes 2000 and -2500 becomes
            // -2000.
            if (Math.abs(initialVelocity) > 2000f) {
                velocity = (initialVelocity > 0) ? 2000f : -2000f;
            } else {
                velocity = initialVelocity;
            }
        }

        if (Math.abs(velocity) >= 0f && Math.abs(velocity) <= 20f) {
            wheelView.stopScroll();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        // At 2000 the wheel moves 20 pixels per step; the int cast drops fractions, so a speed of
        // 40 moves 0.
        int offset = (int) (velocity / 100f);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - offset);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            if ((wheelView.getTotalScrollY() - itemHeight * 0.25) < top) {
                // Within a quarter item of a limit, the limit becomes the position before this
                // step, so a step moving toward it is undone below.
                top = wheelView.getTotalScrollY() + offset;
            } else if ((wheelView.getTotalScrollY() + itemHeight * 0.25) > bottom) {
                bottom = wheelView.getTotalScrollY() + offset;
            }

            if (wheelView.getTotalScrollY() <= top) {
                // Hitting a limit sets the speed to 40 or -40, which the decay below cuts to 20 or
                // -20, so the next run ends the fling.
                velocity = 40f;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40f;
            }
        }
        if (velocity < 0f) {
            velocity = velocity + 20f;
        } else {
            velocity = velocity - 20f;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
