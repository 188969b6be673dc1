/*
 * Timer task that eases a number wheel across a target offset. Each run moves totalScrollY by a
 * tenth of the remaining distance, and by at least one unit in the right direction, then posts
 * message 1000. When the remainder reaches one or less, or a non-looping wheel hits an end, it
 * cancels the scroll and posts 3000 instead. State carries between runs in remainingScroll, so one
 * instance should serve one scroll.
 */
package app.settings;

import com.fenvaro.app.base.widget.view.NumberWheelView;

import java.util.TimerTask;

public final class WheelScrollTask extends TimerTask {
    public final NumberWheelView wheelView;
    public int startY;
    public int remainingScroll;
    public int step;

    public WheelScrollTask(NumberWheelView wheelView, int startY) {
        this.wheelView = wheelView;
        this.startY = startY;
        // Integer.MAX_VALUE marks that remainingScroll has not yet been taken from startY; the
        // first run replaces it.
        remainingScroll = 2147483647;
        step = 0;
    }

    @Override
    public final void run() {
        if (remainingScroll == 2147483647) {
            remainingScroll = startY;
        }
        // For example, a remaining distance of 35 gives a step of 3. A distance of 7 truncates to
        // 0, and the sign then forces it to 1 or -1 so the wheel still converges.
        this.step = (int) (((float) remainingScroll) * 0.1f);
        if (this.step == 0) {
            if (remainingScroll < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }
        // The end test runs before any movement, so a run that finishes does not shift the wheel.
        if (Math.abs(this.remainingScroll) <= 1) {
            this.wheelView.cancelScroll();
            this.wheelView.getHandler().sendEmptyMessage(3000);
            return;
        }
        this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() + this.step);
        // 非循环时，滚动到边界则停止
        if (!this.wheelView.isLoop()) {
            float itemHeight = (float) this.wheelView.getItemHeight();
            // For example, with initPosition 2, itemHeight 40 and 10 items, the allowed range is
            // -80 to 280.
            float minScrollY = -this.wheelView.getInitPosition() * itemHeight;
            float maxScrollY = (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
            if (this.wheelView.getTotalScrollY() <= minScrollY ||
                    this.wheelView.getTotalScrollY() >= maxScrollY) {
                // This undoes the step that crossed the bound, leaving totalScrollY just inside
                // the range.
                this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - this.step);
                this.wheelView.cancelScroll();
                this.wheelView.getHandler().sendEmptyMessage(3000);
                return;
            }
        }
        this.wheelView.getHandler().sendEmptyMessage(1000);
        // Subtracting the step moves the remainder toward zero; 35 becomes 32 after a step of 3.
        this.remainingScroll -= this.step;
    }
}
