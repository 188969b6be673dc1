/*
 * Draws a resource bitmap, scaled by a tenth of the context scale, at the effect's position with
 * an alpha taken from progress. The constructor decodes the resource and replaces it with a scaled
 * copy made through the matrix. draw reuses the single paint built by createPaint and resets its
 * alpha on every call.
 */
package app.effect.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.weather.ui.ResourceIds;
import app.effect.EffectContext;

public class BitmapEffect extends BaseEffect {
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();

    /**
     * This runs inside BaseEffect's constructor, before matrix and bitmap are initialised, so it
     * may only use values the superclass has already set.
     */
    @Override
    public Paint createPaint() {
        Paint paint = new Paint(1);
        paint.setColor(getColor());
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is a quarter of duration; for example, a scale of 8 gives 2.
        paint.setStrokeWidth((float) (getDuration() / 4.0d));
        return paint;
    }

    public BitmapEffect(EffectContext effectContext, int initialX, int initialY, int color, Listener listener) {
        super(effectContext, initialX, initialY, color, listener);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores no alpha channel, so any transparency comes only from the paint alpha at
        // draw time.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        this.bitmap = BitmapFactory.decodeResource(effectContext.getContext().getResources(), ResourceIds.effectDrawable, options);
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        Bitmap bitmap = this.bitmap;
        // Both axes are scaled by duration/10; a scale of 20 doubles the width and height.
        this.matrix.postScale((float) (getDuration() / 10.0d), (float) (getDuration() / 10.0d));
        // The decoded original is replaced by the scaled, filtered copy, which is the one draw
        // uses.
        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, this.matrix, true);
    }

    @Override
    public Canvas draw(Canvas canvas) {
        // A null canvas is returned as is, with nothing drawn.
        if (canvas != null) {
            Paint paint = getPaint();
            paint.setAlpha(getAlpha());
            canvas.drawBitmap(this.bitmap, (float) getX(), (float) getY(), paint);
        }
        return canvas;
    }
}
