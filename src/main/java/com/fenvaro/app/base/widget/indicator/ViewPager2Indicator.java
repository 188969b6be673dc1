/*
 * Draws a row of ViewPager2 page dots in one of six styles chosen by indicatorStyle, and animates
 * the active marker as the pager scrolls. attachToPager registers pageListener, whose callbacks
 * turn the pager position into a dot index and pass it, with the scroll fraction and direction, to
 * updateState. A looping pager has two extra pages, which the callbacks unwrap first. updateState
 * stores position, positionOffset and reversed, derives indicatorOffset for the sliding styles,
 * and invalidates. onDraw rebuilds the paints, may recompute distance, and draws the chosen style;
 * the morph style goes to drawMorph, and the blob style goes to drawBlob, which takes its points
 * from updateCurvePoints.
 */
package com.fenvaro.app.base.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.weather.ui.ResourceIds;
import app.weather.ui.StyleableIds;

public class ViewPager2Indicator extends View {
    public static final String TAG = ViewPager2Indicator.class.getName();

    /**
     * Pixel gap between neighbouring dot centres; onDraw overwrites it when scaleMode is 0 or 2,
     * before any shape is placed.
     */
    public float distance;
    /**
     * Dot radius in pixels; it is also the stroke width of the segments in style 0 and the
     * half-height of the pills in styles 2 and 5.
     */
    public float radius;
    /**
     * Radius of the active circle, read only by style 1; it falls back to radius when the layout
     * gives none.
     */
    public float selectedRadius;
    /**
     * Length of each horizontal segment in style 0, centred on its dot position.
     */
    public float lineWidth;
    /**
     * Color of the active indicator
     */
    public int activeColor;
    /**
     * Color of the inactive dots
     */
    public int inactiveColor;
    /**
     * Picks the drawing in onDraw: 0 segments, 1 sliding dot, 2 pills, 3 blob, 4 morphing drop, 5
     * growing bar; any other value draws nothing.
     */
    public int indicatorStyle;
    /**
     * Decides how onDraw sets distance: 0 forces three radii, 1 keeps the attribute value, 2
     * splits the view width evenly across the dots.
     */
    public int scaleMode;
    /**
     * Number of dots; while it is zero or less, onDraw draws nothing and the page callbacks skip
     * updateState.
     */
    public int count;
    public boolean centered;
    public boolean enabled;
    /**
     * When true, the pager is taken to hold count + 2 pages, the first and last being wrap-around
     * copies.
     */
    public boolean looping;
    /**
     * Horizontal shift in pixels of the active marker from the first dot. updateState sets it for
     * styles 0, 1, 2 and 5, and drawMorph sets it for style 4.
     */
    public float indicatorOffset;
    public int position;
    /**
     * Scroll fraction from 0 to 1 toward the next page, as reported by ViewPager2.
     */
    public float positionOffset;
    /**
     * Direction flag passed through updateState; pageListener sets it true when the pixel offset
     * grew since the last scroll event and false when it shrank.
     */
    public boolean reversed;
    /**
     * Location icon at its decoded size, drawn in place of the first dot in style 4 when
     * hasLocation is set. tintedBitmap is the same image recoloured to activeColor, used while the
     * first page is active.
     */
    public Bitmap scaledBitmap;
    public Bitmap tintedBitmap;
    public boolean hasLocation = false;

    /**
     * Six path points that drawMorph rewrites on each call to outline the neck between its
     * circles; readAttributes fills it with new points when the style read is 4.
     */
    public Point2[] quadPoints = new Point2[6];
    /**
     * Bezier points for the blob; readAttributes replaces it with twelve new points when the style
     * read is 3, since drawBlob indexes 0 through 11.
     */
    public Point2[] curvePoints = new Point2[9];
    
    public Offset origin = new Offset();

    /**
     * paint draws the active marker, secondaryPaint the background dots and dotPaint the icon.
     * initPaints recreates all three, and path, on every draw, so colour changes show on the next
     * frame.
     */
    public Paint paint;
    public Paint secondaryPaint;
    public Paint dotPaint;
    public Path path;

    /**
     * Attributes are read first because initPaints copies activeColor and inactiveColor into the
     * new paints.
     */
    public ViewPager2Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Shorthand for a non-looping pager; returns this so calls can be chained.
     */
    public ViewPager2Indicator setupWithViewPager(ViewPager2 viewPager2, int count) {
        this.attachToPager(viewPager2, count, false);
        return this;
    }

    /**
     * Count and looping mode are stored before the listener is registered, so the first callback
     * already sees them. pageListener is one shared object, so attaching it to several pagers
     * feeds all of them into the same state.
     */
    public ViewPager2Indicator attachToPager(ViewPager2 viewPager2, int count, boolean looping) {
        this.count = count;
        this.looping = looping;
        viewPager2.registerOnPageChangeCallback(pageListener);
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pages there is nothing to place; this also keeps the integer divisions by count
        // in the scaleMode switch from dividing by zero.
        if (count <= 0) {
            return;
        }

        // Row width, computed from the distance held before scaleMode adjusts it later in this
        // call. Example: count 4 and distance 60 give 240.
        int drawWidth = (int) (getDistance() * count);
        int drawHeight = getHeight();
        int startPos = 0;

        // Shifts the row so its middle meets the view's middle; width 1080 and drawWidth 240 give
        // startPos 540 - 120 = 420.
        if (centered) {
            startPos = getWidth() / 2 - (drawWidth / 2);
        }

        // Moves the origin to half the row width and mid-height, so every shape is placed around x
        // = 0, y = 0. The dot formula -(count - 1) * 0.5 * distance + i * distance then puts dots
        // for count 4 and distance 60 at 30, 90, 150 and 210 from the left, before startPos.
        canvas.translate(drawWidth / 2.0f, drawHeight / 2.0f);
        initPaints();

        switch (scaleMode) {
            case 0:
                distance = radius * 3;
                break;
            case 1:
                break;
            case 2:
                if (indicatorStyle == 2) {
                    // Style 2 lays out count + 1 slots, one extra for its double-width pill. Both
                    // divisions are int divisions: width 1080 with 5 pages gives 180 for style 2
                    // and 216 otherwise.
                    distance = getWidth() / (count + 1);
                } else {
                    distance = getWidth() / count;
                }
                break;
        }
        switch (indicatorStyle) {
            case 0:
                // Line segments
                secondaryPaint.setStrokeWidth(radius);
                // Each background segment spans lineWidth, centred on its dot; with count 3,
                // distance 60 and lineWidth 40, the first runs from -80 to -40 before startPos.
                float backDotsStartX = -(count - 1) * 0.5f * distance - lineWidth / 2.0f;
                float backDotsEndX = -(count - 1) * 0.5f * distance + lineWidth / 2.0f;
                for (int i = 0; i < count; i++) {
                    canvas.drawLine(backDotsStartX + i * distance + startPos, 0,
                            backDotsEndX + i * distance + startPos, 0, secondaryPaint);
                }
                paint.setStrokeWidth(radius);
                // The active segment is the first segment moved right by indicatorOffset, drawn
                // over the background in the active colour.
                canvas.drawLine(-(count - 1) * 0.5f * distance - lineWidth / 2.0f + indicatorOffset + startPos, 0,
                        -(count - 1) * 0.5f * distance + lineWidth / 2.0f + indicatorOffset + startPos, 0, paint);
                return;
            case 1:
                // Dots with a sliding active dot
                for (int i = 0; i < count; i++) {
                    // Background circles sit on the dot grid; the active circle below is the first
                    // dot moved by indicatorOffset and may use a different radius.
                    canvas.drawCircle(-(count - 1) * 0.5f * distance + i * distance + startPos, 0, this.radius, secondaryPaint);
                }
                canvas.drawCircle(-(count - 1) * 0.5f * distance + indicatorOffset + startPos, 0, selectedRadius, paint);
                return;
            case 4:
                // Morphing dots; the first dot can be replaced by a location icon
                int firstDot = 0;
                if (hasLocation) {
                    // Left edge that centres the icon horizontally on the first dot; the
                    // -iconHalfHeight passed below centres it vertically on the row.
                    float iconX = -(count - 1) * 0.5f * distance + distance * 0.0f + startPos - (scaledBitmap.getWidth() >> 1);
                    float iconHalfHeight = scaledBitmap.getHeight() >> 1;
                    Log.d(TAG, "onDraw: " + positionOffset + "   " + indicatorOffset);
                    // The tinted icon shows while page 0 is active and the marker is at most
                    // halfway to the second dot. This check runs before drawMorph, so it reads the
                    // indicatorOffset drawMorph stored on the previous frame.
                    if (indicatorOffset <= distance / 2.0f && position == 0) {
                        dotPaint.setColor(activeColor);
                        canvas.drawBitmap(tintedBitmap, iconX, -iconHalfHeight, dotPaint);
                    } else {
                        canvas.drawBitmap(scaledBitmap, iconX, -iconHalfHeight, dotPaint);
                    }
                    firstDot = 1;
                }
                // When the icon stands in for the first dot, the background circles start at index
                // 1.
                for (int i = firstDot; i < count; i++) {
                    canvas.drawCircle(-(count - 1) * 0.5f * distance + i * distance + startPos, 0, radius, secondaryPaint);
                }
                // Without the icon a single page is enough for the morph; with the icon in the
                // first slot the morph needs at least a second dot.
                if (!hasLocation) {
                    if (count >= 1) {
                        drawMorph(canvas, startPos);
                    }
                    return;
                }
                if (count > 1) {
                    drawMorph(canvas, startPos);
                }
                return;
            case 3:
                // Draw background
                for (int i = 0; i < count; i++) {
                    canvas.drawCircle(-(count - 1) * 0.5f * distance + i * distance + startPos, 0, radius, secondaryPaint);
                }
                // The blob is drawn over the background dots in the active colour.
                drawBlob(canvas);
                return;
            case 2:
                // Style 2 uses count + 1 slots, with -count * 0.5 * distance as slot 0, and draws
                // every shape with secondaryPaint. On any page but the last, the active page is a
                // pill spanning slots position and position + 1.
                if (position != count - 1) {
                    // Active pill: the left end is fixed at slot position, and the right end pulls
                    // back from slot position + 1 as indicatorOffset (offset * distance) grows.
                    // Example with distance 60, radius 20, offset 0.5: width 2 * 20 + 60 - 30 = 70
                    // px.
                    RectF activeDotRect = new RectF(-count * 0.5f * distance + position * distance - radius + startPos, -radius,
                            -count * 0.5f * distance + position * distance - radius + startPos + 2 * radius + distance - indicatorOffset, radius);
                    canvas.drawRoundRect(activeDotRect, radius, radius, secondaryPaint);
                    if (position < count - 1) {
                        // Following pill: the right end is fixed at slot position + 2, and the
                        // left end reaches toward slot position + 1 by indicatorOffset, so the two
                        // pills trade width as the page scrolls.
                        RectF nextDotRect = new RectF(-count * 0.5f * distance + (position + 2) * distance + radius - 2 * radius - indicatorOffset + startPos, -radius,
                                -count * 0.5f * distance + (position + 2) * distance + radius + startPos, radius);
                        canvas.drawRoundRect(nextDotRect, radius, radius, secondaryPaint);
                    }
                    // Plain circles fill the slots after the two pills and the slots before the
                    // active one.
                    for (int i = position + 3; i <= count; i++) {
                        canvas.drawCircle(-count * 0.5f * distance + i * distance + startPos, 0, radius, secondaryPaint);
                    }
                    for (int i = position - 1; i >= 0; i--) {
                        canvas.drawCircle(-count * 0.5f * distance + i * distance + startPos, 0, radius, secondaryPaint);
                    }
                } else {
                    // On the last page the marker wraps to the front: a pill grows right from slot
                    // 0 while the pill over slots count - 1 and count shrinks toward slot count.
                    RectF activeDotRect = new RectF(-count * 0.5f * distance - radius + startPos, -radius,
                            -count * 0.5f * distance - radius + 2 * radius + indicatorOffset + startPos, radius);
                    canvas.drawRoundRect(activeDotRect, radius, radius, secondaryPaint);

                    RectF nextDotRect = new RectF((-count * 0.5f * distance + count * distance + radius - 2 * radius - distance + indicatorOffset + startPos), -radius,
                            -count * 0.5f * distance + count * distance + radius + startPos, radius);
                    canvas.drawRoundRect(nextDotRect, radius, radius, secondaryPaint);
                    // The dots between the pills shift right by indicatorOffset, a whole slot at
                    // full offset.
                    for (int i = 1; i < count; i++) {
                        canvas.drawCircle(-count * 0.5f * distance + indicatorOffset + i * distance + startPos, 0, radius, secondaryPaint);
                    }
                }
                return;
            case 5:
                for (int i = 0; i < count; i++) {
                    canvas.drawCircle(-(count - 1) * 0.5f * distance + i * distance + startPos, 0, radius, secondaryPaint);
                }
                // Bar in the active colour from the left edge of the first dot to indicatorOffset
                // past its centre, covering every dot up to the current page.
                RectF activeDotRect = new RectF(-(count - 1) * 0.5f * distance - radius + startPos, -radius,
                        -(count - 1) * 0.5f * distance + indicatorOffset + radius + startPos, radius);
                canvas.drawRoundRect(activeDotRect, radius, radius, paint);
                return;
            default:
                break;
        }
    }

    /**
     * Callback that updates the indicator when the pager scrolls
     */
    public ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {

        // Holds the pixel offset from the previous onPageScrolled call, not a page index; it is -1
        // before the first event.
        private int lastPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Don't update anything unless the indicator is enabled
            if (enabled) {
                // The direction starts from the stored flag and changes only when the pixel offset
                // moves into another 10 px bucket. Example: 35 then 52 gives buckets 3 and 5, so
                // the flag becomes true; 35 then 38 stays in bucket 3 and keeps the old flag.
                boolean directionRight = reversed;

                // Inverts the scrolling if one needs to
                if (lastPosition / 10 > positionOffsetPixels / 10)
                    directionRight = false;
                else if (lastPosition / 10 < positionOffsetPixels / 10)
                    directionRight = true;

                // Updates state
                if (count > 0 && !looping)
                    updateState(positionOffset, position % count, directionRight);
                else if (count > 0) {
                    // A looping pager holds a copy of the last page at 0 and of the first at count
                    // + 1. Example with count 3: pager pages 0 to 4 map to dots 2, 0, 1, 2, 0.
                    int index;
                    if (position == 0)
                        index = count - 1;
                    else if (position == count + 1)
                        index = 0;
                    else
                        index = position - 1;
                    updateState(positionOffset, index, directionRight);
                }

                // Stored after updateState so the next event compares against this one.
                lastPosition = positionOffsetPixels;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A selection snaps the marker to its dot with zero offset and clears the direction
            // flag; non-looping positions wrap with modulo count.
            if (count > 0 && !looping)
                updateState(0, position % count, false);
            else if (count > 0 && looping) {
                int index;
                if (position == 0)
                    index = count - 1;
                else if (position == count + 1)
                    index = 0;
                else
                    index = position - 1;
                updateState(0, index, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public float getDistance() {
        return distance;
    }

    /**
     * Colours are taken from activeColor and inactiveColor at call time; in style 0, onDraw
     * replaces these stroke widths with radius before drawing.
     */
    public final void initPaints() {

        secondaryPaint = new Paint();
        paint = new Paint();
        dotPaint = new Paint();
        path = new Path();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(activeColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);

        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setColor(inactiveColor);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStrokeWidth(3);

        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(inactiveColor);
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(2);

    }

    /**
     * Used to change Bitmap tint color
     *
     * @return tinted Bitmap
     */
    public Bitmap tintBitmap(Bitmap sourceBitmap, int color) {
        // A null source gives null; otherwise the result is a new bitmap of the same size and
        // config.
        if (sourceBitmap == null) return null;
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its colour with the given one, so
        // the icon keeps its shape but becomes one colour.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return result;
    }


    /**
     * Updates state of the animation based on position and a particular offset
     */
    public void updateState(float offset, int position, boolean reversed) {
        // Stores the state read by onDraw, drawMorph and updateCurvePoints, then sets
        // indicatorOffset for the styles that slide a marker. Styles 3 and 4 build their shapes
        // from position and positionOffset instead.
        this.position = position;
        this.positionOffset = offset;
        this.reversed = reversed;

        switch (indicatorStyle) {
            case 0:
            case 1:
            case 5:
                // On the last dot the marker runs back toward the first as offset rises, in either
                // direction: count 4, distance 60, offset 0.25 gives 0.75 * 3 * 60 = 135.
                // Elsewhere it is (position + offset) * distance, so position 1 with offset 0.5
                // gives 90.
                if (position == count - 1 && !reversed)
                    indicatorOffset = (1 - offset) * (count - 1) * distance;
                else if (position == count - 1 && reversed)
                    indicatorOffset = (1 - offset) * (count - 1) * distance;
                else
                    indicatorOffset = (position + offset) * distance;
                break;
            case 2:
                // Style 2 needs only the fraction of one slot, since onDraw anchors its pills to
                // position; offset 0.5 with distance 60 gives 30.
                if (position == count - 1 && !reversed)
                    indicatorOffset = distance * offset;
                indicatorOffset = offset * distance;
                break;
        }

        invalidate();
    }

    /**
     * Scales an image using given scale
     *
     * @return scaled Bitmap
     */
    public Bitmap scaleBitmap(Bitmap srcImg, float scaleFactor) {

        // Builds a new filtered bitmap, scaled by the same factor on both axes; readAttributes
        // passes 1, which keeps the size.
        int width = srcImg.getWidth();
        int height = srcImg.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);

        return Bitmap.createBitmap(srcImg, 0, 0, width, height, matrix, true);
    }
    /**
     * Retrieves various attributes from layout
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        // Reads the layout attributes into fields, loads the location icon and makes its tinted
        // copy, then gives the chosen style its Bezier point array.
        TypedArray args = context.obtainStyledAttributes(attrs,
                StyleableIds.ViewPager2Indicator);
        activeColor = args.getColor(StyleableIds.ViewPager2Indicator_activeColor,
                Color.WHITE);
        inactiveColor = args.getColor(StyleableIds.ViewPager2Indicator_inactiveColor, 0xFFCDCDCD);
        // radius is read before selectedRadius, lineWidth and distance because their defaults are
        // built from it: with the 20 px default they become 20, 40 and 60.
        radius = args.getDimension(StyleableIds.ViewPager2Indicator_radius, 20.0f);
        selectedRadius = args.getDimension(StyleableIds.ViewPager2Indicator_selectedRadius, radius);
        lineWidth = args.getDimension(StyleableIds.ViewPager2Indicator_lineWidth, radius * 2);
        distance = args.getDimension(StyleableIds.ViewPager2Indicator_distance, radius * 3);
        scaleMode = args.getInteger(StyleableIds.ViewPager2Indicator_scaleMode, 0);
        indicatorStyle = args.getInteger(StyleableIds.ViewPager2Indicator_indicatorStyle, 1);
        count = args.getInteger(StyleableIds.ViewPager2Indicator_count, 0);
        enabled = args.getBoolean(StyleableIds.ViewPager2Indicator_enabled, true);
        centered = args.getBoolean(StyleableIds.ViewPager2Indicator_centered, false);
        // The tint uses activeColor as read above, so a later change to activeColor does not
        // recolour tintedBitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.ic_location);
        scaledBitmap = scaleBitmap(bitmap, 1);
        tintedBitmap = tintBitmap(scaledBitmap, activeColor);
        // Recycling returns the TypedArray to the system; args must not be read after this.
        args.recycle();
        // Only the array for the configured style gets new points; the other keeps its field
        // initialiser.
        switch (indicatorStyle) {
            case 3:
                curvePoints = new Point2[]{new Point2(), new Point2(), new Point2(), new Point2(), new Point2(), new Point2(), new Point2(), new Point2(), new Point2(), new Point2(), new Point2(), new Point2()};
                break;
            case 4:
                quadPoints = new Point2[]{new Point2(), new Point2(), new Point2(), new Point2(), new Point2(), new Point2()};
                break;
            default:
                break;
        }
        invalidate();
    }

    /**
     * Routes the position through onPageSelected, so a looping position is unwrapped and shown
     * with zero offset without any pager event.
     */
    public void setCurrentItem(int position) {
        ViewPager2.OnPageChangeCallback callback = pageListener;
        if (callback != null) {
            callback.onPageSelected(position);
        }
    }

    /**
     * Redraws at once because style 4 changes whether it draws the icon or a first dot.
     */
    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
        invalidate();
    }

    /**
     * Center of the blob shape
     */
    public class Offset {
        public float offsetX;
        public float offsetY;
    }

    /**
     * Mutable x/y pair; the point arrays reuse these objects, and each frame overwrites them in
     * place.
     */
    public class Point2 {
        public float posX;
        public float posY;
    }

    /**
     * Draws two active-colour circles, one at x1 with radius2 and one at x2 with radius1, plus a
     * filled neck between them, so the marker looks like a drop stretching from one dot to the
     * next. offsetX is startPos from onDraw. In the first half of the scroll one circle moves to
     * the target while the other waits, and in the second half the other follows.
     */
    public final void drawMorph(Canvas canvas, int offsetX) {
        float x1, x2;
        float radius1, radius2;
        // Radius of the dot that grows from half size to full size
        float growingRadius = radius / 2.0f;
        // From the last dot the drop runs back to the first across the whole row. Up to offset
        // 0.5, x1 stays on the last dot while x2 travels to the first; after 0.5, x1 follows.
        if (position == count - 1 && !reversed) {
            if (positionOffset <= 0.5) {
                x1 = offsetX + (count - 1) * distance - (count - 1) * 0.5f * distance;
                x2 = offsetX + (count - 1) * (0.5f - positionOffset) / 0.5f * distance - (count - 1) * 0.5f * distance;
                growingRadius += (radius - growingRadius) * (0.5f - positionOffset) / 0.5f;
            } else {
                x1 = offsetX + (count - 1) * (1 - positionOffset) / 0.5f * distance - (count - 1) * 0.5f * distance;
                x2 = offsetX - (count - 1) * 0.5f * distance;
            }
            radius1 = radius * positionOffset;
            radius2 = growingRadius;
        } else if (position == count - 1 && reversed) {
            // Positions match the forward case; only the radii differ, with the x1 circle
            // shrinking as radius * (1 - offset) and the x2 circle growing from half to full
            // radius after 0.5.
            if (positionOffset >= 0.5) {
                growingRadius += (radius - growingRadius) * (positionOffset - 0.5f) / 0.5f;
                x2 = offsetX - (count - 1) * 0.5f * distance;
                x1 = offsetX + (count - 1) * (1 - positionOffset) / 0.5f * distance - (count - 1) * 0.5f * distance;
            } else {
                x2 = offsetX + (count - 1) * (0.5f - positionOffset) / 0.5f * distance - (count - 1) * 0.5f * distance;
                x1 = offsetX + (count - 1) * distance - (count - 1) * 0.5f * distance;
            }
            radius1 = growingRadius;
            radius2 = radius * (1 - positionOffset);
        } else if (!reversed) {
            // Stored for onDraw's location-icon check on the next frame.
            indicatorOffset = (position + positionOffset) * distance;
            // In the first half x1 leads from the current dot to the next while x2 stays put.
            // Example with radius 20, distance 60, count 4, position 1, offset 0.25, before
            // offsetX: x2 = -30, x1 = 0, growingRadius 15, so circles of radius 5 at 0 and 15 at
            // -30.
            if (positionOffset <= 0.5) {
                x2 = offsetX + position * distance - (count - 1) * 0.5f * distance;
                x1 = offsetX + (position + positionOffset / 0.5f) * distance - (count - 1) * 0.5f * distance;
                // With the icon on page 0 the trailing radius is 0, so the neck starts from a
                // point at the icon's slot.
                if (hasLocation && position == 0) {
                    growingRadius = 0;
                } else {
                    growingRadius += (radius - growingRadius) * (0.5f - positionOffset) / 0.5f;
                }
            } else {
                x2 = offsetX + (position + (positionOffset - 0.5f) / 0.5f) * distance - (count - 1) * 0.5f * distance;
                x1 = offsetX + (position + 1) * distance - (count - 1) * 0.5f * distance;
            }
            radius1 = growingRadius;
            radius2 = radius * positionOffset;
        } else {
            indicatorOffset = (position + positionOffset) * distance;
            // Positions follow the forward case, but the x1 circle grows from half to full radius
            // after 0.5 while the x2 circle shrinks as radius * (1 - offset).
            if (positionOffset >= 0.5) {
                x2 = offsetX + (position + (positionOffset - 0.5f) / 0.5f) * distance - (count - 1) * 0.5f * distance;
                x1 = offsetX + (position + 1) * distance + -(count - 1) * 0.5f * distance;
                growingRadius += (radius - growingRadius) * (positionOffset - 0.5f) / 0.5f;
            } else {
                x1 = offsetX + (position + positionOffset / 0.5f) * distance + -(count - 1) * 0.5f * distance;
                x2 = offsetX + (position) * distance - (count - 1) * 0.5f * distance;
            }
            radius1 = radius * (1 - positionOffset);
            radius2 = growingRadius;
        }
        // With the icon on page 0 only the neck is drawn, so no active circle covers the icon.
        if (!(position == 0 && hasLocation)) {
            canvas.drawCircle(x1, 0, radius2, paint);
            canvas.drawCircle(x2, 0, radius1, paint);
        }

        // Points 0 and 5 are the top and bottom of the x2 circle, and 2 and 3 those of the x1
        // circle. Points 1 and 4 are controls midway between them at half the x2 height, pulling
        // the outline in to a waist.
        quadPoints[0].posX = x2;
        quadPoints[0].posY = -radius1;
        quadPoints[5].posX = quadPoints[0].posX;
        quadPoints[5].posY = radius1;
        quadPoints[1].posX = (x2 + x1) / 2.0f;
        quadPoints[1].posY = quadPoints[0].posY / 2.0f;
        quadPoints[4].posX = quadPoints[1].posX;
        quadPoints[4].posY = radius1 / 2.0f;
        quadPoints[2].posX = x1;
        quadPoints[2].posY = -radius2;

        quadPoints[3].posX = quadPoints[2].posX;
        quadPoints[3].posY = radius2;

        // The outline runs along the top curve, down the x1 side and back along the bottom curve;
        // filling closes it to the start point.
        path.reset();
        path.moveTo(quadPoints[0].posX, quadPoints[0].posY);
        path.quadTo(quadPoints[1].posX, quadPoints[1].posY, quadPoints[2].posX,
                quadPoints[2].posY);
        path.lineTo(quadPoints[3].posX, quadPoints[3].posY);
        path.quadTo(quadPoints[4].posX, quadPoints[4].posY, quadPoints[5].posX,
                quadPoints[5].posY);
        canvas.drawPath(path, paint);
    }

    /**
     * Four cubic segments join the left, bottom, right and top anchors (points 0, 3, 6, 9), each
     * using the two points between as controls, and the fill closes one round shape.
     */
    public final void drawBlob(Canvas canvas) {
        updateCurvePoints();
        path.reset();
        path.moveTo(
                curvePoints[0].posX, curvePoints[0].posY);
        path.cubicTo(
                curvePoints[1].posX, curvePoints[1].posY,
                curvePoints[2].posX, curvePoints[2].posY,
                curvePoints[3].posX, curvePoints[3].posY);
        path.cubicTo(
                curvePoints[4].posX, curvePoints[4].posY,
                curvePoints[5].posX, curvePoints[5].posY,
                curvePoints[6].posX, curvePoints[6].posY);
        path.cubicTo(
                curvePoints[7].posX, curvePoints[7].posY,
                curvePoints[8].posX, curvePoints[8].posY,
                curvePoints[9].posX, curvePoints[9].posY);
        path.cubicTo(
                curvePoints[10].posX, curvePoints[10].posY,
                curvePoints[11].posX, curvePoints[11].posY,
                curvePoints[0].posX, curvePoints[0].posY);

        canvas.drawPath(path, paint);
    }


    /**
     * Places the twelve blob points around origin for the current scroll. The centre stays on the
     * current dot until offset 0.2, slides to the next dot by 0.8 and waits there. Meanwhile the
     * side anchors stretch out to as much as two radii and the top and bottom squash to 0.9
     * radius, then both recover, so the blob looks pulled along.
     */
    public final void updateCurvePoints() {
        // Handle-length ratio that lets four cubic Beziers approximate a circle; larger values
        // give a boxier outline, which the mid-scroll phases use by raising offset up to 1.3 times
        // this.
        final float CURVE_CIRCLE_CONSTANT = 0.55191505f;

        origin.offsetY = 0.0f;

        // The bottom and top anchors start one radius below and above the centre, since canvas y
        // grows downward; some phases below scale them.
        curvePoints[2].posY = radius;
        curvePoints[8].posY = -radius;
        float offset = CURVE_CIRCLE_CONSTANT;
        // Last dot, forward: between offsets 0.2 and 0.8 the centre slides back from the last dot
        // to the first. Example with count 4 and distance 60: offset 0.5 gives -90 + 0.5 * 180 =
        // 0.
        if (position == count - 1 && !reversed) {
            if (positionOffset <= 0.2) {
                origin.offsetX = -(count - 1) * 0.5f * distance + (count - 1) * distance;
            } else if (positionOffset <= 0.8) {
                origin.offsetX = -(count - 1) * 0.5f * distance + (1 - (positionOffset - 0.2f) / 0.6f) * (count - 1) * distance;
            } else if (positionOffset > 0.8 && positionOffset < 1) {
                origin.offsetX = -(count - 1) * 0.5f * distance;
            } else if (positionOffset == 1) {
                origin.offsetX = -(count - 1) * 0.5f * distance;
            }

            if (positionOffset > 0.8 && positionOffset <= 1) {
                curvePoints[5].posX = origin.offsetX + radius * (2 - (positionOffset - 0.8f) / 0.2f);
                curvePoints[0].posX = origin.offsetX - radius * 1;
            } else if (positionOffset > 0.5 && positionOffset <= 0.8) {
                curvePoints[5].posX = origin.offsetX + radius * 2;
                curvePoints[0].posX = origin.offsetX - radius * (1 + (0.8f - positionOffset) / 0.3f);
                curvePoints[2].posY = radius * (1 + (positionOffset - 0.8f) / 0.3f * 0.1f);
                curvePoints[8].posY = -radius * (1 + (positionOffset - 0.8f) / 0.3f * 0.1f);
                offset = CURVE_CIRCLE_CONSTANT * (1 + (0.8f - positionOffset) / 0.3f * 0.3f);
            } else if (positionOffset > 0.2 && positionOffset <= 0.5) {
                curvePoints[5].posX = origin.offsetX + radius * (1 + (positionOffset - 0.2f) / 0.3f);
                curvePoints[0].posX = origin.offsetX - radius * (1 + (positionOffset - 0.2f) / 0.3f);
                curvePoints[2].posY = radius * (1 - (positionOffset - 0.2f) / 0.3f * 0.1f);
                curvePoints[8].posY = -radius * (1 - (positionOffset - 0.2f) / 0.3f * 0.1f);
                offset = CURVE_CIRCLE_CONSTANT * (1 + (positionOffset - 0.2f) / 0.3f * 0.3f);
            } else if (positionOffset > 0.1 && positionOffset <= 0.2) {
                curvePoints[5].posX = origin.offsetX + radius * 1;
                curvePoints[0].posX = origin.offsetX - radius * (1 - (0.2f - positionOffset) / 0.1f * 0.5f);
            } else if (positionOffset >= 0 && positionOffset <= 0.1) {
                curvePoints[5].posX = origin.offsetX + radius * 1;
                curvePoints[0].posX = origin.offsetX - radius * (1 - positionOffset / 0.1f * 0.5f);
            }

        } else if (position == count - 1 && reversed) {
            // Last dot, reversed: the same centre path as the forward case, except that at offset
            // exactly 1 the centre is set on the last dot.
            if (positionOffset <= 0.2) {
                origin.offsetX = -(count - 1) * 0.5f * distance + (count - 1) * distance;
            } else if (positionOffset <= 0.8) {
                origin.offsetX = -(count - 1) * 0.5f * distance + (1 - (positionOffset - 0.2f) / 0.6f) * (count - 1) * distance;
            } else if (positionOffset > 0.8 && positionOffset < 1) {
                origin.offsetX = -(count - 1) * 0.5f * distance;
            } else if (positionOffset == 1) {
                origin.offsetX = -(count - 1) * 0.5f * distance + position * distance;
            }

            // At offset 0 or below, the side anchors keep their values from the previous frame.
            if (positionOffset <= 0) {
            } else if (positionOffset <= 0.2 && positionOffset >= 0) {
                curvePoints[5].posX = origin.offsetX + radius * (1);
                curvePoints[0].posX = origin.offsetX - radius * (1 + positionOffset / 0.2f);
            } else if (positionOffset > 0.2 && positionOffset <= 0.5) {
                curvePoints[5].posX = origin.offsetX + radius * (1 + (positionOffset - 0.2f) / 0.3f);
                curvePoints[0].posX = origin.offsetX - radius * 2;
                curvePoints[2].posY = radius * (1 - (positionOffset - 0.2f) / 0.3f * 0.1f);
                curvePoints[8].posY = -radius * (1 - (positionOffset - 0.2f) / 0.3f * 0.1f);
                offset = CURVE_CIRCLE_CONSTANT * (1 + (positionOffset - 0.2f) / 0.3f * 0.3f);
            } else if (positionOffset > 0.5 && positionOffset <= 0.8) {
                curvePoints[5].posX = origin.offsetX + radius * (1 + (0.8f - positionOffset) / 0.3f);
                curvePoints[0].posX = origin.offsetX - radius * (1 + (0.8f - positionOffset) / 0.3f);
                curvePoints[2].posY = radius * (1 + (positionOffset - 0.8f) / 0.3f * 0.1f);
                curvePoints[8].posY = -radius * (1 + (positionOffset - 0.8f) / 0.3f * 0.1f);
                offset = CURVE_CIRCLE_CONSTANT * (1 + (0.8f - positionOffset) / 0.3f * 0.3f);
            } else if (positionOffset > 0.8 && positionOffset <= 0.9) {
                curvePoints[5].posX = origin.offsetX + radius * (1 - (positionOffset - 0.8f) / 0.1f * 0.5f);
                curvePoints[0].posX = origin.offsetX - radius * 1;
            } else if (positionOffset > 0.9 && positionOffset <= 1) {
                curvePoints[5].posX = origin.offsetX + radius * (1 - (positionOffset - 0.9f) / 0.1f * 0.5f);
                curvePoints[0].posX = origin.offsetX - radius * 1;
            }

        } else {
            // Any other dot: the centre stays on the current dot until 0.2, moves one slot by 0.8
            // and sits on the next dot after that. Example with count 4, distance 60, position 1,
            // offset 0.5: -90 + (1 + 0.3 / 0.6) * 60 = 0.
            if (positionOffset <= 0.2) {
                origin.offsetX = -(count - 1) * 0.5f * distance + position * distance;
            } else if (positionOffset <= 0.8) {
                origin.offsetX = -(count - 1) * 0.5f * distance + (position + positionOffset) * distance;
                origin.offsetX = -(count - 1) * 0.5f * distance + (position + (positionOffset - 0.2f) / 0.6f) * distance;
            } else if (positionOffset > 0.8 && positionOffset < 1) {
                origin.offsetX = -(count - 1) * 0.5f * distance + (position + 1) * distance;
            } else if (positionOffset == 1) {
                origin.offsetX = -(count - 1) * 0.5f * distance + position * distance;
            }

            // Reversed: the right anchor leads, reaching two radii by 0.2; then the left follows,
            // both relax by 0.8, and from 0.8 to 1 the left side pulls in to half a radius and
            // back.
            if (reversed) {
                if (positionOffset >= 0 && positionOffset <= 0.2) {
                    curvePoints[5].posX = origin.offsetX + radius * (2 - (0.2f - positionOffset) / 0.2f);
                    curvePoints[0].posX = origin.offsetX - radius * 1;
                } else if (positionOffset > 0.2 && positionOffset <= 0.5) {
                    curvePoints[5].posX = origin.offsetX + radius * 2;
                    curvePoints[0].posX = origin.offsetX - radius * (1 + (positionOffset - 0.2f) / 0.3f);
                    curvePoints[2].posY = radius * (1 - (positionOffset - 0.2f) / 0.3f * 0.1f);
                    curvePoints[8].posY = -radius * (1 - (positionOffset - 0.2f) / 0.3f * 0.1f);
                    offset = CURVE_CIRCLE_CONSTANT * (1 + (positionOffset - 0.2f) / 0.3f * 0.3f);
                } else if (positionOffset > 0.5 && positionOffset <= 0.8) {
                    curvePoints[5].posX = origin.offsetX + radius * (1 + (0.8f - positionOffset) / 0.3f);
                    curvePoints[0].posX = origin.offsetX - radius * (1 + (0.8f - positionOffset) / 0.3f);
                    curvePoints[2].posY = radius * (1 + (positionOffset - 0.8f) / 0.3f * 0.1f);
                    curvePoints[8].posY = -radius * (1 + (positionOffset - 0.8f) / 0.3f * 0.1f);
                    offset = CURVE_CIRCLE_CONSTANT * (1 + (-positionOffset + 0.8f) / 0.3f * 0.3f);
                } else if (positionOffset > 0.8 && positionOffset <= 0.9) {
                    curvePoints[5].posX = origin.offsetX + radius * 1;
                    curvePoints[0].posX = origin.offsetX - radius * (1 - (positionOffset - 0.8f) / 0.1f * 0.5f);
                } else if (positionOffset > 0.9 && positionOffset <= 1) {
                    curvePoints[5].posX = origin.offsetX + radius * 1;
                    curvePoints[0].posX = origin.offsetX - radius * (1 - (1 - positionOffset) / 0.1f * 0.5f);
                }
            } else {
                // Forward: the right anchor pulls in to half a radius and back by 0.2, both sides
                // stretch to two radii by 0.5, the right relaxes by 0.8 and the left last.
                // Example: offset 0.35 puts both side anchors at 1.5 radii, with handles of 1.15
                // times the circle constant.
                if (positionOffset <= 1 && positionOffset >= 0.8) {
                    curvePoints[5].posX = origin.offsetX + radius * 1;
                    curvePoints[0].posX = origin.offsetX - radius * (2 - (positionOffset - 0.8f) / 0.2f);
                } else if (positionOffset > 0.5 && positionOffset <= 0.8) {
                    curvePoints[5].posX = origin.offsetX + radius * (2 - (positionOffset - 0.5f) / 0.3f);
                    curvePoints[0].posX = origin.offsetX - radius * 2;
                    curvePoints[2].posY = radius * (1 - (0.8f - positionOffset) / 0.3f * 0.1f);
                    curvePoints[8].posY = -radius * (1 - (0.8f - positionOffset) / 0.3f * 0.1f);
                    offset = CURVE_CIRCLE_CONSTANT * (1 + (0.8f - positionOffset) / 0.3f * 0.3f);
                } else if (positionOffset > 0.2 && positionOffset <= 0.5) {
                    curvePoints[5].posX = origin.offsetX + radius * (1 + (positionOffset - 0.2f) / 0.3f);
                    curvePoints[0].posX = origin.offsetX - radius * (1 + (positionOffset - 0.2f) / 0.3f);
                    curvePoints[2].posY = radius * (1 - (positionOffset - 0.2f) / 0.3f * 0.1f);
                    curvePoints[8].posY = -radius * (1 - (positionOffset - 0.2f) / 0.3f * 0.1f);
                    offset = CURVE_CIRCLE_CONSTANT * (1 + (positionOffset - 0.2f) / 0.3f * 0.3f);
                } else if (positionOffset > 0.1 && positionOffset <= 0.2) {
                    curvePoints[5].posX = origin.offsetX + radius * (1 - (0.2f - positionOffset) / 0.1f * 0.5f);
                    curvePoints[0].posX = origin.offsetX - radius * 1;
                } else if (positionOffset >= 0 && positionOffset <= 0.1) {
                    curvePoints[5].posX = origin.offsetX + radius * (1 - positionOffset / 0.1f * 0.5f);
                    curvePoints[0].posX = origin.offsetX - radius * 1;
                }
            }
        }

        // The remaining points follow from the side anchors and heights. Points 1 and 11 sit below
        // and above the left anchor, 5 and 7 around the right anchor 6, and 2/4 and 10/8 flank the
        // bottom and top anchors. Each lies radius * offset from the anchor it serves.
        curvePoints[0].posY = 0.0f;
        curvePoints[1].posX = curvePoints[0].posX;
        curvePoints[1].posY = radius * offset;
        curvePoints[11].posX = curvePoints[0].posX;
        curvePoints[11].posY = -radius * offset;
        curvePoints[2].posX = origin.offsetX - radius * offset;
        curvePoints[3].posX = origin.offsetX;
        curvePoints[3].posY = curvePoints[2].posY;
        curvePoints[4].posX = origin.offsetX + radius * offset;
        curvePoints[4].posY = curvePoints[2].posY;
        curvePoints[5].posY = radius * offset;
        curvePoints[6].posX = curvePoints[5].posX;
        curvePoints[6].posY = 0.0f;
        curvePoints[7].posX = curvePoints[5].posX;
        curvePoints[7].posY = -radius * offset;
        curvePoints[8].posX = origin.offsetX + radius * offset;
        curvePoints[9].posX = origin.offsetX;
        curvePoints[9].posY = curvePoints[8].posY;
        curvePoints[10].posX = origin.offsetX - radius * offset;
        curvePoints[10].posY = curvePoints[8].posY;
    }

}
