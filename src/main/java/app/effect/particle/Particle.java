/*
 * Holds one particle drawn as a coloured diagonal line with a dot at its start point. The
 * constructor makes two anti-aliased paints in the given colour and picks a random alpha and a
 * random line length. draw then paints the line and the circle from the stored x and y.
 */
package app.effect.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Particle {
    public int alpha;
    public int areaWidth;
    public int color;
    public FinishListener listener;
    public float length;
    public Paint fillPaint;
    public Paint linePaint;
    public int strokeWidth;
    public int x;
    public int y;
    public boolean finished = false;

    /**
     * Gives a value in [200, 255): Math.random() in [0, 1) times 55, plus 200, truncated. For
     * example, 0.5 gives 227.
     */
    public int randomAlpha() {
        return (int) ((Math.random() * 55.0d) + 200.0d);
    }

    public Particle(int areaWidth, int initX, int initY, int strokeWidth, int color, FinishListener listener) {
        this.areaWidth = areaWidth;
        this.x = initX;
        this.y = initY;
        this.strokeWidth = strokeWidth;
        this.color = color;
        this.listener = listener;
        this.fillPaint = new Paint(1);
        this.fillPaint.setColor(color);
        this.linePaint = new Paint(1);
        this.linePaint.setColor(color);
        this.linePaint.setStrokeWidth(strokeWidth);
        // The result is a full ARGB colour, the input colour with the random alpha, not a bare
        // 0–255 alpha.
        this.alpha = androidx.core.graphics.ColorUtils.setAlphaComponent(color, randomAlpha());
        // Division is integer first: an areaWidth of 1000 gives 250, so length lies in [200, 450).
        this.length = (float) ((((double) (areaWidth / 4)) * Math.random()) + 200.0d);
    }

    public Canvas draw(Canvas canvas) {
        // The end point is +length on x and -length on y, which gives a 45° line toward the top
        // right in screen coordinates.
        canvas.drawLine((float) this.x, (float) this.y, ((float) this.x) + this.length, ((float) this.y) - this.length, this.linePaint);
        canvas.drawCircle((float) this.x, (float) this.y, ((float) this.strokeWidth) / 2.0f, this.fillPaint);
        return canvas;
    }

    public interface FinishListener {
        void onFinish();
    }
}
