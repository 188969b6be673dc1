/*
 * Draws line series as a horizontally laid-out hourly chart in which every entry gets a fixed
 * column width, so the measured width grows with itemCount. drawSeries drives each frame: per
 * visible series it strokes a straight or smoothed path, fills beneath it, extends the line to the
 * left edge, adds guides and point markers, and moves the tooltip when one exists and scrollRange
 * is nonzero. The paints live in a PaintHolder filled on attach and partly cleared on detach, so
 * drawing relies on attachment. currentItemIndex, maxY and minY are rewritten while drawing and
 * read by callers afterwards.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;

import app.weather.common.ui.Dimens;
import app.weather.ui.StyleableIds;
import app.weather.model.AnimationOptions;
import app.weather.common.ui.widget.chart.data.LinePoint;
import app.weather.common.ui.widget.chart.data.LineSeries;
import app.weather.common.ui.widget.chart.data.ChartPoint;
import app.weather.common.ui.widget.chart.data.ChartSeries;
import app.weather.core.common.util.view.metrics.DensityUtils;

import java.util.ArrayList;

public class LineHourlyChartView extends ChartView {
    /**
     * Column width per entry in pixels, converted from 60dp once when the class loads;
     * measurement, tooltip position, index lookup and interpolation all step in multiples of it.
     */
    public static final int itemWidth = (int) DensityUtils.dpToPx(60);
    /**
     * Pixel-Y extremes of the last series passed to drawValueDots; the sentinels make the first
     * point always replace them. These are screen coordinates, so maxY is the lowest point on
     * screen.
     */
    public float maxY = -Integer.MAX_VALUE;
    public float minY = Integer.MAX_VALUE;
    public final PaintHolder paints;
    public final int minItemCount = 10;
    public final int defaultItemCount = 72;
    /**
     * Column count used for the measured width and for tooltip placement; changed through setSize.
     */
    public int itemCount = defaultItemCount;
    /**
     * scrollScale divided by scrollRange is the fraction applied to the tooltip track in
     * getScrollBarX; while scrollRange is 0 the tooltip is never moved and getScrollBarX returns
     * 0.
     */
    public float scrollRange = 0;
    public float scrollScale = 0;
    /**
     * Index chosen by computeCurrentIndex at the last tooltip update; drawPoints outlines the
     * entry with this index.
     */
    public int currentItemIndex = 0;
    public float touchRadius;
    /**
     * Starts at -1 so the first draw with a tooltip always positions it; later draws skip the
     * update unless the computed x changed or is 0.
     */
    public float lastScrollBarX=-1;
    /**
     * Reset and reused by drawFillArea each frame rather than allocating a path per draw; the
     * fillPaint field below is separate from the PaintHolder fill paint used by closeFillPath.
     */
    public Path filePath=new Path();
    public Paint fillPaint=new Paint();

    public LineHourlyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(Orientation.VERTICAL);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableIds.chartAttrs,
                0, 0);
        // The holder's paints are not created here; they appear only once onAttachedToWindow runs.
        paints = new PaintHolder(typedArray);
        // Half the side of the square hit region built around each point in updateTouchRegions.
        touchRadius = context.getResources().getDimension(Dimens.touchRadius);


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creates all six paints; the draw methods read them through the static getters without
        // null checks, so drawing needs this to have run.
        PaintHolder.initPaints(paints);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulls only the line, fill and area paints; the outline, label and guide paints keep
        // their objects.
        PaintHolder.releasePaints(paints);
    }

    @Override
    public void drawSeries(
            Canvas canvas,
            ArrayList<ChartSeries> data
    ) {
        // Order per series matters: the fill goes under the stroke, the leftward extension and
        // guides come next, and points are drawn last so their circles and bitmaps sit on top of
        // the line.
        for (ChartSeries s : data) {
            LineSeries line = (LineSeries) s;
            if (line.isVisible()) {
                PaintHolder.getLinePaint(paints).setColor(line.getColor());
                PaintHolder.getLinePaint(paints).setStrokeWidth(line.getThickness());
                applyShadow(
                        PaintHolder.getLinePaint(paints),
                        line.getAlpha(),
                        line.getShadowRadius(),
                        line.getShadowDx(),
                        line.getShadowDy(),
                        line.getShadowColor());
                // The path effect is set or cleared for every series because one line paint is
                // shared between series and across frames.
                if (line.isDashed()) {
                    PaintHolder.getLinePaint(paints)
                            .setPathEffect(new DashPathEffect(line.getDashIntervals(), line.getDashPhase()));
                } else {
                    PaintHolder.getLinePaint(paints).setPathEffect(null);
                }
                // Smooth series use the cubic path from buildCurvePath, others the polyline from
                // buildLinePath.
                final Path linePath = !line.isSmooth() ? buildLinePath(line) : buildCurvePath(line);
                if (line.hasFill() || line.hasGradientFill()) {
                    // A copy is closed so linePath stays open for the stroke below; closing the
                    // original would add the bottom edges to the drawn line.
                    final Path fillPath = closeFillPath(new Path(linePath), line);
                    canvas.drawPath(fillPath, PaintHolder.getFillPaint(paints));

                }
                // drawFillArea lowers this shared paint's alpha to 100, so it is set back to full
                // before each main line is stroked.
                PaintHolder.getLinePaint(paints).setAlpha(255);
                canvas.drawPath(linePath, PaintHolder.getLinePaint(paints));
                drawFillArea(canvas,line);
                if (line.hasVerticalLines()) {
                    drawVerticalGuides(canvas, line );
                }
                drawValueDots(canvas, line );
                // The tooltip runs inside the series loop, so each visible series formats its own
                // value, but the x and y positions are always taken from the first series in
                // getData().
                if (tooltipView != null&&scrollRange!=0) {
                    float scrollBarX = getScrollBarX();
                    Log.d("onDraw146", ": " + scrollBarX+"____"+currentItemIndex+"_____");
                    if (scrollBarX != lastScrollBarX||scrollBarX==0) {
                        tooltipView.setTranslationX(scrollBarX);
                        // The assignment inside the argument stores the new index in the field
                        // before it selects the animation options and before drawPoints reads it.
                        final String valueAt = formatValueAt(line,currentItemIndex = computeCurrentIndex());
                        final AnimationOptions options = line.getAnimationOptions()[currentItemIndex];
                        tooltipView.showValue(valueAt, options);

                        // The vertical translation is the interpolated line height relative to the
                        // first entry's pixel Y; a result of 0 from getScrollBarY, given with no
                        // data or after an exception, sets translation 0 instead.
                        float zeroY = line.getEntry(0).getY();

                        float scrollBarY=getScrollBarY();
                        if(scrollBarY==0){
                            tooltipView.setTranslationY(0);
                        }else {
                            tooltipView.setTranslationY(scrollBarY - zeroY);
                        }

                        Log.d("onDraw13", ": " + scrollBarX + "____" + currentItemIndex + "_____" + scrollBarY);
                        lastScrollBarX = scrollBarX;
                    }
                }
                drawPoints(canvas, line );
            }


        }




    }

    /**
     * Walks columns of itemWidth from the series' begin index until the tooltip x falls inside
     * one, then interpolates linearly toward the next entry. With begin 0, itemWidth 180 and x
     * 400: the bounds 180 and 360 are passed, 540 exceeds x so index 2 is chosen, the fraction is
     * (400 − 360) / 180 ≈ 0.22 and the result is y2 + 0.22·(y3 − y2), truncated to int. Any
     * exception yields 0.
     */
    private int getScrollBarY() {
        try {
            int viewScrollBarY=0;
            if (getData() != null && !getData().isEmpty()) {
                LineSeries data = (LineSeries) getData().get(0);
                int count = data.size();
                float scrollBarX = getScrollBarX();
                int viewScrollBarHIndex = data.getBegin();
                int viewScrollBarX = 0;
                ChartPoint point = null;
                ChartPoint nextPoint = null;
                for (; viewScrollBarHIndex < data.size() && viewScrollBarHIndex < data.getEnd(); viewScrollBarHIndex++) {
                    viewScrollBarX = viewScrollBarX + itemWidth;
                    if (scrollBarX < viewScrollBarX) {
                        point = data.getEntry(viewScrollBarHIndex);
                        break;
                    }
                }
                // When the chosen index is the last entry there is no neighbour to interpolate
                // with, so that entry's Y is returned directly.
                if(count-1<data.size()&&viewScrollBarHIndex+1>=count){
                    return (int) data.getEntry(count-1).getY();
                }
                if(viewScrollBarHIndex+1<data.size()){
                    nextPoint = data.getEntry(viewScrollBarHIndex+1);
                    viewScrollBarY = (int) (point.getY()+((scrollBarX - viewScrollBarHIndex * itemWidth)  * 1.0 /itemWidth)*(nextPoint.getY()-point.getY()));
                }


                return viewScrollBarY;
            }
            return viewScrollBarY;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Maps the fraction scrollScale / scrollRange onto a track whose length depends on how the
     * entry count compares with itemCount, less half the tooltip width so the tooltip is centred.
     * With 72 entries, itemCount 72, itemWidth 180, tooltip width 100 and fraction 0.5: (71 −
     * 0)·180 = 12780, minus 50 is 12730, times 0.5 gives 6365.
     */
    private float getScrollBarX() {
        if (scrollRange == 0 || tooltipView == null) {
            Log.d("onDraw140", ": " + 0 + "____" + currentItemIndex + "_____" );
            return 0;
        }
        float scrollPxVal = 0;


        if (getData() != null && getData().size() > 0) {
            LineSeries data = (LineSeries) getData().get(0);
            int count = data.size()-1;
            float viewScrollBarX = ((count)-(itemCount-data.size()))*itemWidth;
            viewScrollBarX = (viewScrollBarX - tooltipView.getWidth() / 2.0f) * scrollScale / scrollRange;
            scrollPxVal = viewScrollBarX;
            Log.d("onDraw145", ": " + scrollPxVal + "____" + currentItemIndex + "_____" + scrollRange);

        }else {
            // Without data the track is itemCount − 1 columns less two thirds of the tooltip
            // width.
            float viewScrollBarX = (itemCount-1)*itemWidth - tooltipView.getWidth()/1.5f;
            viewScrollBarX  = viewScrollBarX * scrollScale / scrollRange;
            scrollPxVal = viewScrollBarX;
        }


        return scrollPxVal;
    }

    public float getMaxY() {
        return maxY;
    }

    public float getMinY() {
        return minY;
    }

    public int getCurrentItemIndex() {
        return currentItemIndex;
    }
    /**
     * 计算当前选中的Item索引
     *
     * @return 当前选中的Item索引
     */
    public final int computeCurrentIndex() {
        // Splits the x axis into buckets of itemWidth whose first right edge sits 40dp before the
        // first column's end when the data fills itemCount, otherwise 20dp before it; bucket i is
        // (edge − itemWidth, edge]. With itemWidth 60dp and full data, bucket 0 is (−40dp, 20dp]
        // and bucket 1 is (20dp, 80dp], so an x of 50dp gives index 1.
        float scrollBarX = getScrollBarX();
        int currentItemIndex = 0;
        int rangeStart;
        int rangeStop;
        // 获取当前Item范围的起始位置
        int rangeCenter = getItemSize() >= itemCount
                ? (int) (itemWidth - DensityUtils.dpToPx(40))
                : (int) (itemWidth - DensityUtils.dpToPx(20));
        int count = getItemSize();
        if (getData() != null && getData().size() > 0) {
            LineSeries data = (LineSeries) getData().get(0);
            count = data.size();
        }
        for (int i = 0; i < count; i++) {
            rangeStart = rangeCenter - itemWidth;
            // 获取当前Item范围的结束位置
            rangeStop = rangeCenter;
            // 如果滑动条处于当前Item范围内，则直接返回当前Item索引
            if (rangeStart < scrollBarX && scrollBarX <= rangeStop) {
                return i;
            }

            // 移动到下一个Item范围
            rangeCenter += itemWidth;
        }
        // 如果超过图表范围，则返回最后一个Item
        if (rangeCenter > itemWidth) {
            // After the loop the edge equals its start plus count·itemWidth, which exceeds
            // itemWidth whenever there is at least one entry, so an x outside every bucket picks
            // the last index; with no entries the result is 0.
            currentItemIndex = count - 1;
        }
        return currentItemIndex;
    }

    /**
     * Returns how many of the itemCount columns the first series leaves unfilled, negative when it
     * has more entries, or 1 without data.
     */
    public int getDvalueItemSize() {

        if (getData() != null && getData().size() > 0) {
            ChartSeries data = getData().get(0);
            int count = data.size();
            return itemCount-count;
        }
        return 1;
    }
    /**
     * Draws the stretch left of the first entry: a point at x 0 whose Y mirrors the second entry
     * about the first, a filled quad down to 16.5dp above the view bottom, and a faint connecting
     * line. Either branch evaluates to 2·y0 − y1, so y0 100 and y1 120 start at 80. The first
     * series in data must hold at least two entries.
     */
    public final void drawFillArea(Canvas canvas, LineSeries line) {
        float todayData = (float) this.data.get(0).getValue(0);
        float tomorrowData = (float) this.data.get(0).getValue(1);
        Log.d("onDrawChart: ", todayData + "___" + tomorrowData );

        float todayX = this.data.get(0).getEntry(0).getX();
        float todayY = this.data.get(0).getEntry(0).getY();
        float startY = 0 ;
        if (tomorrowData >= todayData) {
            startY = todayY- (this.data.get(0).getEntry(1).getY()-todayY);
        }else{
            startY = todayY- this.data.get(0).getEntry(1).getY()+todayY;
        }
        float bottomY=getHeight()-DensityUtils.dpToPx(16.5f);
        // Clamps the start so the edge point never drops below the fill's bottom line.
        if(startY>bottomY){
            startY=bottomY;
        }

        if (line.hasGradientFill()) {
            fillPaint.setShader(new LinearGradient(
                    super.getInnerChartLeft(),
                    super.getInnerChartTop(),
                    super.getInnerChartLeft(),
                    super.getInnerChartBottom(),
                    line.getGradientColors(),
                    line.getGradientPositions(),
                    Shader.TileMode.MIRROR));
        } else {
            fillPaint.setShader(null);
            fillPaint.setColor(line.getFillColor());
        }
        fillPaint.setStyle(Paint.Style.FILL);
        filePath.reset();
        filePath.moveTo(0, startY);
        filePath.lineTo(0, getHeight()-DensityUtils.dpToPx(16.5f));
        filePath.lineTo(todayX, getHeight()-DensityUtils.dpToPx(16.5f));
        filePath.lineTo(todayX, todayY);
        filePath.lineTo(0, startY);
        // The path is always built but painted only when the series asks for a fill; the
        // connecting line below is drawn either way.
        if (line.hasFill() || line.hasGradientFill()) {
            canvas.drawPath(filePath, fillPaint);
        }

        // This alpha stays on the shared line paint until drawSeries resets it before the next
        // stroke.
        PaintHolder.getLinePaint(paints).setAlpha(100);
        canvas.drawLine(0, startY, todayX, todayY, PaintHolder.getLinePaint(paints) );


    }
    /**
     * Width needed to give each entry of the first series one column, falling back to itemCount
     * columns without data.
     */
    public float getViewWidth() {

        if (getData() != null && getData().size() > 0) {
            ChartSeries data = getData().get(0);
            int count = data.size();
            return count * itemWidth;
        }
        return itemWidth*itemCount;
    }

    public int getItemSize() {
        if (getData() != null && getData().size() > 0) {
            ChartSeries data = getData().get(0);
            int count = data.size();
            return count;
        }
        return itemCount;
    }

    /**
     * The new count reaches the view's width only at the next measure pass, through onMeasure.
     */
    public void setSize(int size) {
        itemCount = size;
    }

    /**
     * Each segment from entry i to i+1 is a cubic Bézier whose control points step 15% along
     * neighbour chords: forward from point i along p[i+1] − p[i−1], and back from point i+1 along
     * p[i+2] − p[i]. clampIndex replaces missing neighbours at the ends with the first or last
     * entry; the curve passes through every point and needs an entry at begin.
     */
    public Path buildCurvePath(LineSeries line){
        Path path = new Path();
        path.moveTo(line.getEntry(line.getBegin()).getX(), line.getEntry(line.getBegin()).getY());

        // 绘制贝塞尔曲线
        for (int i = line.getBegin(); i < line.getEnd() - 1; i++) {
            float x0 = line.getEntry(i).getX();
            float y0 = line.getEntry(i).getY();
            float x1 = line.getEntry(i + 1).getX();
            float y1 = line.getEntry(i + 1).getY();
            float xDif = x1 - line.getEntry(clampIndex(line.size(), i - 1)).getX();
            float yDif = y1 - line.getEntry(clampIndex(line.size(), i - 1)).getY();
            float x2 = x0 +xDif*0.15f ;
            float y2 = y0 +yDif*0.15f ;
            float x3 = x1 - (line.getEntry(clampIndex(line.size(), i + 2)).getX() - x0)*0.15f;
            float y3 = y1 - (line.getEntry(clampIndex(line.size(),  i + 2)).getY()-y0)*0.15f;
            path.cubicTo(x2, y2, x3, y3, x1, y1);
        }

        return path;
    }
    /**
     * Limits i to [0, k − 1]; for k = 5, i = 6 gives 4 and i = −1 gives 0.
     */
    public static int clampIndex(int k, int i) {

        if (i > k - 1) {
            return k - 1;
        } else if (i < 0) {
            return 0;

        } else {
            return i;
        }
    }

    /**
     * Yields an empty path when begin is not below end; otherwise the first entry starts the
     * polyline.
     */
    public Path buildLinePath(LineSeries line) {
        final Path path = new Path();
        final int x = line.getBegin();
        final int max = line.getEnd();
        for (int i = x; i < max; i++) {
            if (i == x) {
                path.moveTo(line.getEntry(i).getX(), line.getEntry(i).getY());

            } else {
                path.lineTo(line.getEntry(i).getX(), line.getEntry(i).getY());
            }
        }
        return path;
    }

    /**
     * Mutates and returns the given path, dropping to the inner chart bottom under the last then
     * the first entry and closing it. It also sets the holder's fill alpha from the series alpha
     * (0.5 gives 127), the colour for a plain fill, and a vertical gradient over the inner chart
     * height for a gradient fill.
     */
    public final Path closeFillPath(Path path, LineSeries line) {
        PaintHolder.getFillPaint(paints).setAlpha((int) (line.getAlpha() * 255.0f));
        if (line.hasFill()) {
            PaintHolder.getFillPaint(paints).setColor(line.getFillColor());
        }
        if (line.hasGradientFill()) {
            PaintHolder.getFillPaint(paints).setShader(new LinearGradient(
                    super.getInnerChartLeft(),
                    super.getInnerChartTop(),
                    super.getInnerChartLeft(),
                    super.getInnerChartBottom(),
                    line.getGradientColors(),
                    line.getGradientPositions(),
                    Shader.TileMode.MIRROR));
        }
        path.lineTo(
                line.getEntry(line.getEnd() - 1).getX(),
                super.getInnerChartBottom()
        );
        path.lineTo(
                line.getEntry(line.getBegin()).getX(),
                super.getInnerChartBottom()
        );
        path.close();
        return path;
    }


    /**
     * For each visible entry it draws a filled circle, then an outline circle if the point has a
     * stroke or its absolute index equals currentItemIndex, then its drawable as a bitmap centred
     * on the point.
     */
    public final void drawPoints(
            Canvas canvas,
            LineSeries line) {

        for (int i = line.getBegin(); i < line.getEnd(); i++) {
            final LinePoint point = (LinePoint) line.getEntry(i);
            if (point.isVisible()) {
                PaintHolder.getAreaPaint(paints).setColor(point.getColor());
                PaintHolder.getAreaPaint(paints)
                        .setAlpha((int) (line.getAlpha() * 255.0f));
                applyShadow(
                        PaintHolder.getAreaPaint(paints),
                        line.getAlpha(),
                        point.getShadowRadius(),
                        point.getShadowDx(),
                        point.getShadowDy(),
                        point.getShadowColor());
                canvas.drawCircle(
                        point.getX(),
                        point.getY(),
                        point.getRadius(),
                        PaintHolder.getAreaPaint(paints));
                if (point.hasStroke() || i == currentItemIndex) {
                    PaintHolder.getOutlinePaint(paints).setStrokeWidth(point.getStrokeThickness());
                    PaintHolder.getOutlinePaint(paints).setColor(point.getStrokeColor());
                    PaintHolder.getOutlinePaint(paints)
                            .setAlpha((int) (line.getAlpha() * 255.0f));
                    applyShadow(
                            PaintHolder.getOutlinePaint(paints),
                            line.getAlpha(),
                            point.getShadowRadius(),
                            point.getShadowDx(),
                            point.getShadowDy(),
                            point.getShadowColor());
                    canvas.drawCircle(
                            point.getX(),
                            point.getY(),
                            point.getRadius(),
                            PaintHolder.getOutlinePaint(paints));
                }
                if (point.getDrawable() != null) {
                    Bitmap bitmap = DensityUtils.toBitmap(point.getDrawable());
                    canvas.drawBitmap(
                            bitmap,
                            point.getX() - bitmap.getWidth() / 2.0f,
                            point.getY() - bitmap.getHeight() / 2.0f,
                            PaintHolder.getAreaPaint(paints));
                }
            }
        }
    }


    /**
     * Resets maxY and minY and scans the series range so they end up holding its extreme pixel Y
     * values; since drawSeries calls it per series, the getters report the last visible series.
     * Hidden points still count toward the extremes; only visible ones recolour the label paint.
     */
    public final void drawValueDots(
            Canvas canvas,
            LineSeries line) {
        maxY=-Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        for (int i = line.getBegin(); i < line.getEnd(); i++) {
            final LinePoint point = (LinePoint) line.getEntry(i);
            String flValueStr=String.valueOf((double) (int) line.getValue(i));
            if(maxY<point.getY()){
                maxY=point.getY();
            }
            if(minY>point.getY()){
                minY=point.getY();
            }
            if (point.isVisible()) {
                PaintHolder.getLabelPaint(paints).setColor(point.getColor());
                PaintHolder.getLabelPaint(paints)
                        .setAlpha((int) (line.getAlpha() * 255.0f));

                applyShadow(
                        PaintHolder.getLabelPaint(paints),
                        line.getAlpha(),
                        point.getShadowRadius(),
                        point.getShadowDx(),
                        point.getShadowDy(),
                        point.getShadowColor());

            }
        }
    }


    /**
     * One dashed guide per entry, from the point straight down to 16.5dp above the view bottom,
     * the same baseline drawFillArea uses.
     */
    public final void drawVerticalGuides(
            Canvas canvas,
            LineSeries line) {

        for (int i = line.getBegin(); i < line.getEnd(); i++) {
            float bottomHight = getHeight()-DensityUtils.dpToPx(16.5f);
            canvas.drawLine(
                    line.getEntry(i).getX(),
                    line.getEntry(i).getY(),
                    line.getEntry(i).getX(),
                    bottomHight,
                    PaintHolder.getGuidePaint(paints));
        }

    }

    /**
     * Holds the paints shared by every draw in the view; the static accessors return fields
     * directly, so they yield null before initPaints and, for the line, fill and area paints,
     * after releasePaints.
     */
    public static class PaintHolder {
        public Paint linePaint;
        public Paint fillPaint;
        public Paint outlinePaint;
        public Paint areaPaint;
        public Paint labelPaint;
        public Paint guidePaint;

        /**
         * The typed array is accepted but not read; all paint setup happens in createPaints.
         */
        public PaintHolder(TypedArray typedArray) {
        }

        public static void initPaints(PaintHolder paints) {
            paints.createPaints();
        }

        public static void releasePaints(PaintHolder paints) {
            paints.clearPaints();
        }

        public static Paint getLinePaint(PaintHolder paints) {
            return paints.linePaint;
        }

        public static Paint getFillPaint(PaintHolder paints) {
            return paints.fillPaint;
        }

        public static Paint getAreaPaint(PaintHolder paints) {
            return paints.areaPaint;
        }

        public static Paint getOutlinePaint(PaintHolder paints) {
            return paints.outlinePaint;
        }

        public static Paint getLabelPaint(PaintHolder paints) {
            return paints.labelPaint;
        }

        public static Paint getGuidePaint(PaintHolder paints){
            return paints.guidePaint;
        }

        public final void clearPaints() {
            linePaint = null;
            fillPaint = null;
            areaPaint = null;
        }

        public final void createPaints() {
            areaPaint = new Paint();
            areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            areaPaint.setAntiAlias(true);

            outlinePaint = new Paint();
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setAntiAlias(true);

            linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAntiAlias(true);

            // Paint for the dashed guide lines
            guidePaint = new Paint();
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setAntiAlias(true);
            guidePaint.setColor(Color.parseColor("#66CCCCCC"));
            guidePaint.setStrokeWidth(DensityUtils.dpToPx(0.55f));
            // Dashes of 10 on and 10 off, in pixels rather than dp.
            guidePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);

            labelPaint=new Paint(Paint.ANTI_ALIAS_FLAG );
            labelPaint.setTextSize(12.0f);//设置字体大小
            labelPaint.setColor(Color.WHITE);
            labelPaint.setTextAlign(Paint.Align.CENTER);
        }

    }

    /**
     * Gives each point a square hit region of side 2·touchRadius centred on it. The inner loop
     * uses the first series' size for every series; any exception, such as a shorter series or a
     * missing region list, ends the update silently, keeping the regions already set.
     */
    @Override
    public void updateTouchRegions(
            ArrayList<ArrayList<Region>> touchAreas,
            ArrayList<ChartSeries> data
    ) {
        try {
            final int nc = data.size();

            for (int c = 0; c < nc; c++) {
                for (int i = 0, n = data.get(0).size(); i < n; i++) {
                    float x = data.get(c).getEntry(i).getX();
                    float y = data.get(c).getEntry(i).getY();
                    touchAreas.get(c)
                            .get(i)
                            .set(
                                    (int) (x - touchRadius),
                                    (int) (y - touchRadius),
                                    (int) (x + touchRadius),
                                    (int) (y + touchRadius));
                }
            }
        } catch (Exception e) {
        }

    }
    /**
     * Truncates toward zero after applying a negative offset unless the series ignores it; value
     * 23.7 with offset −5 gives "18", with offset 3 gives "23".
     */
    public final String formatValueAt(LineSeries line,int index) {
        double value = line.getValue(index);
        if (line.getOffset() < 0 && !line.isOffsetIgnored()) {
            return String.valueOf((int) (value + line.getOffset()));
        }else {
            return String.valueOf((int) (value));
        }

    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is always itemWidth·itemCount, independent of the data and the parent's
        // constraints; the height argument is passed through as given.
        setMeasuredDimension(itemWidth*itemCount,heightMeasureSpec);
    }


}
