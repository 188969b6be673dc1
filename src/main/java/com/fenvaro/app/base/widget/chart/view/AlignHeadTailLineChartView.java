/*
 * Draws line series as a fixed-width, horizontally scrolled chart, adding a filled wedge and
 * segment from the left edge to the first point and past the last visible point, so the curve
 * seems to run on beyond both ends. A scroll container calls setScrollOffset with the current and
 * maximum scroll, which stores them, picks currentIndex from the tooltip's position and
 * invalidates. drawSeries then paints fill, line, head and tail areas, vertical lines and labels,
 * moves the tooltip by getScrollingX and getScrollingToolTipY, and draws points with the
 * currentIndex point highlighted. The nested ChartPaints holds the shared Paint objects, which
 * exist only after the view is attached to a window. drawLabels also records the smallest and
 * largest pixel Y for getMinY and getMaxY.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;

import app.weather.common.ui.Dimens;
import app.weather.ui.StyleableIds;
import app.weather.model.AnimationOptions;
import app.settings.WeatherUtils;
import app.weather.common.ui.widget.chart.data.LinePoint;
import app.weather.common.ui.widget.chart.data.LineSeries;
import app.weather.common.ui.widget.chart.data.ChartPoint;
import app.weather.common.ui.widget.chart.data.ChartSeries;
import app.weather.core.common.util.view.metrics.DensityUtils;

import java.util.ArrayList;

public class AlignHeadTailLineChartView extends ChartView {
    /**
     * Static, so one value is shared by every instance; onMeasure overwrites it with the height
     * measure spec it receives.
     */
    public static int viewHeight = 100;

    /**
     * Horizontal space given to each entry; the measured width, the tooltip index windows and the
     * scroll interpolation all step in units of this value.
     */
    public final static int itemWidth = (int) DensityUtils.dpToPx(60.0f);  //默认每个item的宽px

    /**
     * Paints are shared by every series and restyled before each use, so each draw step sets
     * colour, width and effects again rather than relying on earlier state.
     */
    public final ChartPaints paints;
    /**
     * Half the side of each square touch region built in updateTouchRegions.
     */
    public float pointRadius;
    /**
     * Start at the opposite extremes so the first point drawLabels compares replaces both; they
     * hold pixel Y coordinates, not series values.
     */
    public float maxY = -Integer.MAX_VALUE;
    public float minY = Integer.MAX_VALUE;
    /**
     * Sets the measured width (visibleItemCount × itemWidth) and the tail's anchor entry; setSize
     * only stores it, so width changes on the next measure pass.
     */
    public int visibleItemCount = 10; // 可见的item数量，决定View的宽
    /**
     * Divisor of the scroll fraction offset/scale; while it is 0, drawSeries skips all tooltip
     * updates.
     */
    public float scrollScale = 0;//当前HorizontalScrollView的最大滚动距离
    public float scrollOffset = 0;//当前HorizontalScrollView的滚动距离
    /**
     * Entry drawn with highlight colours by drawPoints; set by setScrollOffset and again during
     * drawSeries.
     */
    public int currentIndex = 0;
    /**
     * Starts at -1 so the first real scroll position differs and the tooltip is positioned;
     * drawSeries skips tooltip work while getScrollingX returns the same value.
     */
    public float lastScrollX = -1;
    /**
     * Passed to drawLabels as its isClip flag; label text is drawn only when true.
     */
    public boolean showLabels = false;
    public boolean showHeadLine = true; //是否显示第一个头的竖线
    /**
     * Reused by drawHeadArea and drawTailArea; the path is reset each time, but a shader set on
     * fillPaint stays until another gradient replaces it.
     */
    public final Path fillPath = new Path();
    public final Paint fillPaint = new Paint();

    public AlignHeadTailLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Selects the vertical orientation of the base ChartView before any data is drawn.
        setOrientation(ChartView.Orientation.VERTICAL);

        TypedArray styledAttrs = context.getTheme()
                .obtainStyledAttributes(attrs, StyleableIds.chartAttrs, 0, 0);
        paints = new ChartPaints(styledAttrs);
        pointRadius = context.getResources().getDimension(Dimens.chartPointRadius);
    }

    /**
     * Maps the tooltip's horizontal position to an entry index. Without a tooltip it returns 0;
     * when no entry's window matches it returns the last visible index. It reads at most
     * visibleItemCount entries of series 0, bounded by that series' size.
     */
    @SuppressLint("LongLogTag")
    private int getNowScrollIndex() {
        if (tooltipView == null) {
            return 0;
        }
        Rect currentLocation = new Rect();
        tooltipView.getHitRect(currentLocation);

        // Midpoint between the tooltip's left edge and 35dp to its right, i.e. left + 17.5dp; at
        // density 2 with left 100px this is (100 + 100 + 70) / 2 = 135.
        float startScrollX = (currentLocation.left + currentLocation.left + DensityUtils.dpToPx(35)) / 2f;
        Log.d("AlignHeadTailLineChartView", "getNowScrollIndex: " + startScrollX + "            " + tooltipView.getScrollX() + "      " + tooltipView.getTranslationX());
        // Bounded by the series size so short data never indexes past its end; with an empty
        // series count is 0 and the method returns -1.
        int count = Math.min(visibleItemCount, getData().get(0).size());
        for (int index = 0; index < count; index++) {
            float pointX = getData().get(0).getEntry(index).getX();
            // Each entry owns a 60dp window centred on its X, matching itemWidth; the window is
            // half-open, so a position on a shared edge goes to the right-hand entry. At density 2
            // a point at X 120 owns [60, 180), which contains 135.
            float startX = pointX - DensityUtils.dpToPx(30);
            float endX = pointX + DensityUtils.dpToPx(30);
            if (startScrollX >= startX && startScrollX < endX) {
                return index;
            }
        }
        return count - 1;
    }

    //  获取scroll整体滚动时，对应的绘制时当前时间小天气的Translation
    private int getScrollingToolTipY() {

        try {
            if (getData() == null || getData().isEmpty()) {
                return 0;
            }
            final LineSeries series = (LineSeries) getData().get(0);
            int start = series.size();
            int count = 0;
            // Scroll fraction offset/scale times the view width less 20dp. At density 2, 10 items
            // of 120px, offset 400 and scale 1000: (1200 − 40) × 0.4 = 464.
            float scrollingX = (itemWidth * visibleItemCount - DensityUtils.dpToPx(20)) * scrollOffset / scrollScale;
            ChartPoint lastPoint = null;
            // iterate over points and search two points
            // between which current scroll position is placed
            int i = series.getBegin();
            // count grows by one itemWidth per entry, so the loop stops at the first entry whose
            // right edge (i − begin + 1) × itemWidth reaches scrollingX.
            for (; i < start && i < series.getEnd(); i++) {
                count += itemWidth;
                if (scrollingX <= count) {
                    lastPoint = series.getEntry(i);
                    break;
                }
            }
            // The first test always holds, so this branch runs whenever i ends at or after the
            // last index, returning the last entry's Y.
            if (start - 1 < start && i + 1 >= start) {
                // past last point
                return (int) series.getEntry(start - 1).getY();
            } else {
                // If the loop ran out through getEnd without a match, lastPoint is still null; the
                // resulting exception is caught below and 0 is returned.
                if (i + 1 < start) {
                    int viewSize = itemWidth;
                    // scrolling between [i] and [i+1]
                    ChartPoint endPoint = series.getEntry(i + 1);
                    // Linear interpolation from entry i towards i + 1 with i × itemWidth as the
                    // segment start. With itemWidth 120 and scrollingX 180: the loop stops at i =
                    // 1, fraction (180 − 120) / 120 = 0.5, giving y1 + 0.5 × (y2 − y1).
                    return (int) (lastPoint.getY() + ((scrollingX - i * viewSize) / viewSize) * (endPoint.getY() - lastPoint.getY()));
                } else {
                    // invalid state
                    return 0;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a non-LineSeries cast or an empty series, yields 0, which
            // drawSeries treats as no vertical offset.
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Tooltip X translation: the scroll fraction times the view width less 1.38 tooltip widths.
     * With 1200px width, a 100px tooltip and half scroll: (1200 − 138) × 0.5 = 531.
     */
    private float getScrollingX() {
        return tooltipView == null ? 0 : (itemWidth * visibleItemCount - tooltipView.getWidth() * 1.38f) * scrollOffset / scrollScale;
    }

    //  获取scroll整体滚动时，对应的当前曲线的Y坐标
    private int getScrollingY() {
        try {
            if (getData() == null || getData().isEmpty()) {
                return 0;
            }
            final LineSeries series = (LineSeries) getData().get(0);
            int start = series.size();
            int count = 0;
            float scrollingX = itemWidth * (visibleItemCount * 1.0f - 5.55f) * scrollOffset / scrollScale;
            ChartPoint lastPoint = null;
            // iterate over points and search two points
            // between which current scroll position is placed
            int i = series.getBegin();
            for (; i < start && i < series.getEnd(); i++) {
                count += itemWidth;
                if (scrollingX <= count) {
                    lastPoint = series.getEntry(i);
                    break;
                }
            }
            if (start - 1 < start && i + 1 >= start) {
                // past last point
                return (int) series.getEntry(start - 1).getY();
            } else {
                if (i + 1 < start) {
                    int viewSize = itemWidth;
                    // scrolling between [i] and [i+1]
                    ChartPoint endPoint = series.getEntry(i + 1);
                    return (int) (lastPoint.getY() + ((scrollingX - i * viewSize) / viewSize) * (endPoint.getY() - lastPoint.getY()));
                } else {
                    // invalid state
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setSize(int parameter) {
        visibleItemCount = parameter;//设置此View的显示item的个数
    }


    /**
     * Draws each visible series in a fixed order: fill, then line, so the stroke covers the fill
     * edge; head and tail areas; vertical lines; labels; a head line below the first point only
     * while scrollOffset is below that point's X; the tooltip; and points last, so they sit on
     * top. It reads entry 0 of series 0 first, so series 0 must not be empty.
     */
    @Override
    public void drawSeries(Canvas canvas, ArrayList<ChartSeries> dataSeries) {

        float minPointX = dataSeries.get(0).getEntry(0).getX();
        float minPointY = dataSeries.get(0).getEntry(0).getY();
        // Baseline 16.5dp above the view bottom; the head line, vertical lines and head and tail
        // areas all end here.
        float heigehtLine = getHeight() - DensityUtils.dpToPx(16.5f);
        for (int i = 0; i < dataSeries.size(); ++i) {
            LineSeries series = (LineSeries) dataSeries.get(i);

            if (!series.isVisible()) {
                // seria hidden in chart
                continue;
            }

            // The line paint is shared, so colour, width, shadow and dash are set again for every
            // series; the else branch clears a dash left by an earlier dashed series.
            ChartPaints.getLinePaint(paints).setColor(series.getColor());
            ChartPaints.getLinePaint(paints).setStrokeWidth(series.getThickness());


            applyShadow(ChartPaints.getLinePaint(paints), series.getAlpha(), series.getShadowRadius(),
                    series.getShadowDx(), series.getShadowDy(), series.getShadowColor());

            // creates dash points if necessary
            if (series.isDashed()) {
                ChartPaints.getLinePaint(paints)
                        .setPathEffect(new DashPathEffect(
                                series.getDashIntervals(), series.getDashPhase()));
            } else {
                // disable dash points
                ChartPaints.getLinePaint(paints).setPathEffect(null);
            }

            // start path at center of first point in list
            Path linePath;
            if (series.isSmooth()) {
                // using smooth cubic bezier curves for path
                linePath = buildSmoothPath(series);
            } else {
                // using lines for path
                linePath = buildLinePath(series);
            }

            // fill area under path
            if (series.hasFill() || series.hasGradientFill()) {
                // The fill works on a copy because closeFillPath appends segments and closes the
                // path, which would otherwise add the closing edges to the stroked line.
                Path copiedPath = new Path(linePath);
                canvas.drawPath(closeFillPath(copiedPath, series), ChartPaints.getAreaPaint(paints));
            }

            // draw line
            ChartPaints.getLinePaint(paints).setAlpha(255);
            canvas.drawPath(linePath, ChartPaints.getLinePaint(paints));
            // Head and tail areas take their geometry from series 0 but gradient and line style
            // from this series, so they are redrawn for every visible series.
            drawHeadArea(canvas, series);

            drawTailArea(canvas, series);
            // draw vertical lines
            if (series.hasVerticalLines()) {
                drawVerticalLines(canvas, series);
            }


            // draw labels
            drawLabels(canvas, series, showLabels);


            // draw vertical line below the first point
            if (!(scrollOffset >= minPointX) && showHeadLine)
                canvas.drawLine(minPointX, minPointY, minPointX, heigehtLine, ChartPaints.getLinePaint(paints));


            Log.d("onDraw148", " ");
            // Tooltip work runs only when a tooltip exists, a scroll range has been set and the X
            // translation changed since the last frame.
            if (tooltipView != null) {
                if (scrollScale != 0) {
                    float scrollingX = getScrollingX();
                    Log.d("onDraw146", ": " + scrollingX + "__" + scrollOffset + "__" + currentIndex + "_____" + lastScrollX);
                    if (scrollingX != lastScrollX) {
                        tooltipView.setTranslationX(scrollingX);
                        // Recomputed after the translation is set, so the hit rect read by
                        // getNowScrollIndex reflects the new X.
                        currentIndex = getNowScrollIndex();
                        String time = series.getLabel(currentIndex);
                        String temp = formatValue(series, currentIndex);
                        // Content updates only when the animation options array reaches
                        // currentIndex; otherwise the tooltip keeps its previous text.
                        if ((series.getAnimationOptions().length) > (currentIndex)) {
                            AnimationOptions animationOption = series.getAnimationOptions()[currentIndex];
                            tooltipView.updateContent(time, temp, animationOption);
                        }

                        // The tooltip Y is an offset from entry 0's Y: interpolated 50 with entry
                        // 0 at 80 gives translation −30, moving it up 30px.
                        float currentWeatherY = series.getEntry(0).getY();

                        float scrollingToolTipY = getScrollingToolTipY();
                        // A 0 from getScrollingToolTipY covers both failure and a genuine Y of 0;
                        // both reset the vertical translation.
                        if (scrollingToolTipY == 0) {
                            tooltipView.setTranslationY(0);
                        } else {
                            tooltipView.setTranslationY(scrollingToolTipY - currentWeatherY);
                        }
                        Log.d("onDraw13", ": " + scrollingX + "____" + currentIndex + "_____" + scrollingToolTipY);
                        lastScrollX = scrollingX;
                    }
                }
            }
            // Drawn after the tooltip block so the highlighted point matches the currentIndex just
            // computed.
            drawPoints(canvas, series, false);

        }
    }



    /**
     * Turns a copy of the line path into a closed area: from the last entry it drops to the inner
     * chart bottom, runs left to the first entry's X and closes back to the start. A gradient
     * spans inner chart top to bottom, mirrored outside that band, and stays on the shared area
     * paint for later series.
     */
    public final Path closeFillPath(Path closedPath,
                                    LineSeries series) {
        ChartPaints.getAreaPaint(paints)
                .setAlpha((int) (255.0f * series.getAlpha()));
        if (series.hasFill()) {
            ChartPaints.getAreaPaint(paints)
                    .setColor(series.getFillColor());
        }
        if (series.hasGradientFill()) {
            Shader areaGradientShader = new LinearGradient(getInnerChartLeft(), getInnerChartTop(),
                    getInnerChartLeft(), getInnerChartBottom(),
                    series.getGradientColors(), series.getGradientPositions(),
                    Shader.TileMode.MIRROR);
            ChartPaints.getAreaPaint(paints).setShader(areaGradientShader);
        }
        closedPath.lineTo(series.getEntry(
                series.getEnd() - 1).getX(), super.getInnerChartBottom());
        closedPath.lineTo(series.getEntry(
                series.getBegin()).getX(), super.getInnerChartBottom());
        // close area path
        closedPath.close();
        return closedPath;
    }

    /**
     * Straight segments between consecutive entries from getBegin to getEnd; an empty range gives
     * an empty path.
     */
    public Path buildLinePath(LineSeries series) {
        Path linePath = new Path();
        for (int i = series.getBegin(), n = series
                .getEnd(); i < n; ++i) {
            if (i == series.getBegin()) {
                linePath.moveTo(series.getEntry(i).getX(), series.getEntry(i).getY());
            } else {
                linePath.lineTo(series.getEntry(i).getX(), series.getEntry(i).getY());
            }
        }
        return linePath;
    }

    /**
     * One cubic Bézier per pair of neighbours. The first control point is P[i] + 0.26 × (P[i+1] −
     * P[i−1]) and the second is P[i+1] − 0.26 × (P[i+2] − P[i]); clampIndex repeats the first or
     * last entry at the ends, so at i = 0 the first control is P0 + 0.26 × (P1 − P0). The begin
     * entry must exist.
     */
    public Path buildSmoothPath(LineSeries series) {
        float factor = 0.26f;
        float tangentX;
        float tangentY;
        Path linePath = new Path();
        linePath.moveTo(series.getEntry(series.getBegin())
                        .getX(),
                series.getEntry(series.getBegin()).getY());
        for (int i = series.getBegin(), n = series
                .getEnd() - 1; i < n; ++i) {

            float gradient;
            float offsetX;

            float firstStartX = series.getEntry(i).getX();
            float firstStartY = series.getEntry(i).getY();

            float firstEndX = series
                    .getEntry(i + 1).getX();
            float firstEndY = series
                    .getEntry(i + 1).getY();


            gradient = (firstEndX - series.getEntry(clampIndex(series.size()
                    , i - 1)).getX());
            offsetX = series.getEntry(clampIndex(series.size(),
                    i + 2)).getX() - firstStartX;


            tangentX = firstStartX + gradient * factor;
            tangentY = firstStartY + (firstEndY - series.getEntry(clampIndex(series.size(),
                    i - 1)).getY())
                    * factor;

            final float secondStartX = firstEndX - offsetX * factor;
            final float secondStartY = firstEndY - (series.getEntry(
                    clampIndex(series.size(),
                            i + 2)).getY() - firstStartY)
                    * factor;
            linePath.cubicTo(tangentX, tangentY, secondStartX,
                    secondStartY, firstEndX, firstEndY);
        }
        return linePath;
    }

    /**
     * Keeps index within [0, count − 1]: count 5 and index 6 give 4, index −1 gives 0; with count
     * 0 it returns −1.
     */
    public static int clampIndex(int count,
                                 int index) {
        if (index > count - 1) {
            return count - 1;
        } else if (index < 0) {
            return 0;
        }
        return index;
    }

    /**
     * Fills the area left of the first point and draws a segment from x = 0 up to it, so the curve
     * seems to enter from the left edge; series 0 needs at least two entries.
     */
    public final void drawHeadArea(Canvas canvas, LineSeries series) {
        float temperatureA = (float) data.get(0).getValue(0);
        float temperatureB = (float) data.get(0).getValue(1);
        Log.d("onDrawChart: ", temperatureA + "___" + temperatureB);
        float firstPointX = data.get(0).getEntry(0).getX();
        float firstPointY = data.get(0).getEntry(0).getY();
        float secondPointY = data.get(0).getEntry(1).getY();
        float secondPointX;
        // Both branches give 2 × firstPointY − secondPointY, the line through the first two points
        // carried one step further left. With firstPointY 100 and secondPointY 80 this is 120.
        if (temperatureB >= temperatureA) {
            secondPointX = firstPointY - (secondPointY - firstPointY);
        } else {
            secondPointX = firstPointY - secondPointY + firstPointY;
        }
        float heightLine = getHeight() - DensityUtils.dpToPx(16.5f);
        // Keeps the extrapolated Y from dropping below the baseline when the curve falls steeply
        // towards the start.
        if (secondPointX > heightLine) {
            secondPointX = heightLine;
        }
        if (series.hasGradientFill()) {
            Shader areaGradientShader = new LinearGradient(getInnerChartLeft(), getInnerChartTop(),
                    getInnerChartLeft(), getInnerChartBottom(),
                    series.getGradientColors(), series.getGradientPositions(),
                    Shader.TileMode.MIRROR);
            fillPaint.setShader(areaGradientShader);
        }
        fillPaint.setStyle(Paint.Style.FILL);

        // Quadrilateral from (0, extrapolated Y) down to the baseline, across to the first point's
        // X, up to the first point and back.
        fillPath.reset();
        fillPath.moveTo(0, secondPointX);
        fillPath.lineTo(0, getHeight() - DensityUtils.dpToPx(16.5f));
        fillPath.lineTo(firstPointX, getHeight() - DensityUtils.dpToPx(16.5f));
        fillPath.lineTo(firstPointX, firstPointY);
        fillPath.lineTo(0, secondPointX);
        canvas.drawPath(fillPath, fillPaint);
        Log.d("drawHead", "drawHead: " + 0.0f + " " + secondPointX + " " + firstPointX + " " + firstPointY);
        // The grid paint is borrowed with the line's colour and width for the lead-in segment,
        // then set back to the grid style; drawVerticalLines runs later with the same paint, so
        // this restore must stay after the segment.
        ChartPaints.getGridPaint(paints).setColor(ChartPaints.getLinePaint(paints).getColor());
        ChartPaints.getGridPaint(paints).setStrokeWidth(ChartPaints.getLinePaint(paints).getStrokeWidth());
        canvas.drawLine(0, secondPointX, firstPointX, firstPointY, ChartPaints.getGridPaint(paints));
        ChartPaints.getGridPaint(paints).setColor(Color.parseColor("#66BBBBBB"));
        ChartPaints.getGridPaint(paints).setStrokeWidth(DensityUtils.dpToPx(.55f));
        // Baseline along the inner chart bottom from the left edge to the first point, still
        // dashed by the grid paint's path effect.
        canvas.drawLine(0F, getInnerChartBottom(), firstPointX, getInnerChartBottom(), ChartPaints.getGridPaint(paints));
    }

    /**
     * Draws each visible point as a filled circle; the entry at currentIndex uses its highlight
     * colour and gets a stroked ring in its normal colour. With isClip true the loop stops before
     * index 1.
     */
    public final void drawPoints(Canvas canvas, LineSeries series, boolean isClip) {
        final int start = series.getBegin();
        int end = isClip ? 1 : series
                .getEnd();

        for (int j = start; j < end; ++j) {
            LinePoint point = (LinePoint) series
                    .getEntry(j);
            if (!point.isVisible()) {
                // points is hidden
                continue;
            }

            if (j == currentIndex) {
                ChartPaints.getPointPaint(paints).setColor(
                        point.getHighlightColor());
                ChartPaints.getPointPaint(paints)
                        .setAlpha((int) (255.0f * series.getAlpha()));
                applyShadow(ChartPaints.getPointPaint(paints), series.getAlpha(),
                        point.getShadowRadius(), point.getShadowDx(),
                        point.getShadowDy(), point.getShadowColor());

                canvas.drawCircle(point.getX(), point.getY(),
                        point.getRadius(),
                        ChartPaints.getPointPaint(paints));
                ChartPaints.getPointStrokePaint(paints)
                        .setStrokeWidth(point.getStrokeThickness());
                ChartPaints.getPointStrokePaint(paints).setColor(
                        point.getColor());

                ChartPaints.getPointStrokePaint(paints)
                        .setAlpha((int) (255.0f * series.getAlpha()));
                applyShadow(ChartPaints.getPointStrokePaint(paints),
                        series.getAlpha(), point.getShadowRadius(),
                        point.getShadowDx(), point.getShadowDy(), point.getShadowColor());
                canvas.drawCircle(point.getX(), point.getY(),
                        point.getRadius(),
                        ChartPaints.getPointStrokePaint(paints));
            } else {

                ChartPaints.getPointPaint(paints).setColor(
                        point.getColor());
                ChartPaints.getPointPaint(paints)
                        .setAlpha((int) (255.0f * series.getAlpha()));
                applyShadow(ChartPaints.getPointPaint(paints), series.getAlpha(),
                        point.getShadowRadius(), point.getShadowDx(),
                        point.getShadowDy(), point.getShadowColor());

                canvas.drawCircle(point.getX(), point.getY(),
                        point.getRadius(),
                        ChartPaints.getPointPaint(paints));


            }

            // draw the point's drawable centered on it, if set
            if (point.getDrawable() != null) {

                // The drawable is turned into a bitmap and centred on the point by subtracting
                // half its width and height.
                Bitmap bmp = DensityUtils.drawableToBitmap(point.getDrawable());
                canvas.drawBitmap(bmp, point.getX() - (bmp.getWidth() / 2f), point.getY() - (bmp.getHeight() / 2f), ChartPaints.getPointPaint(paints));
            }

        }
    }

    /**
     * Mirrors drawHeadArea at entry visibleItemCount − 1: a wedge and segment reaching 56dp (68 −
     * 12) right of that point. It returns early unless series 0 has at least visibleItemCount
     * entries.
     */
    public final void drawTailArea(Canvas canvas, LineSeries series) {
        if (visibleItemCount - 1 >= getData().get(0).size()) return;
        float temperatureA = (float) getData().get(0).getValue(visibleItemCount - 1);
        float temperatureB = (float) getData().get(0).getValue(visibleItemCount - 2);
        Log.d("onDrawChart: ", temperatureA + "___" + temperatureB);
        float lastPointX = data.get(0).getEntry(visibleItemCount - 1).getX();
        float lastPointY = data.get(0).getEntry(visibleItemCount - 1).getY();
        float previousPointY = data.get(0).getEntry(visibleItemCount - 2).getY();
        float noLastPointX = lastPointX + DensityUtils.dpToPx(68 - 12);
        float noLastSecondPointX;
        // Both branches give 2 × lastPointY − previousPointY, carrying the last segment one step
        // further right; lastPointY 60 and previousPointY 90 give 30.
        if (temperatureB >= temperatureA) {
            noLastSecondPointX = lastPointY - (previousPointY - lastPointY);
        } else {
            noLastSecondPointX = lastPointY - previousPointY + lastPointY;
        }
        float heightLine = getHeight() - DensityUtils.dpToPx(16.5f);
        if (noLastSecondPointX > heightLine) {
            noLastSecondPointX = heightLine;
        }
        if (series.hasGradientFill()) {
            Shader areaGradientShader = new LinearGradient(getInnerChartLeft(), getInnerChartTop(),
                    getInnerChartLeft(), getInnerChartBottom(),
                    series.getGradientColors(), series.getGradientPositions(),
                    Shader.TileMode.MIRROR);
            fillPaint.setShader(areaGradientShader);
        }
        fillPaint.setStyle(Paint.Style.FILL);

        fillPath.reset();
        fillPath.moveTo(noLastPointX, noLastSecondPointX);
        fillPath.lineTo(noLastPointX, getHeight() - DensityUtils.dpToPx(16.5f));
        fillPath.lineTo(lastPointX, getHeight() - DensityUtils.dpToPx(16.5f));
        fillPath.lineTo(lastPointX, lastPointY);
        fillPath.lineTo(noLastPointX, noLastSecondPointX);

        canvas.drawPath(fillPath, fillPaint);

        // Uses the current series' line paint, so the tail segment keeps its colour, width, dash
        // and shadow.
        canvas.drawLine(noLastPointX, noLastSecondPointX, lastPointX, lastPointY, ChartPaints.getLinePaint(paints));
    }


    /**
     * Scans every entry, hidden ones included, to reset and record the pixel-Y extremes in maxY
     * and minY; text is drawn only for visible points and only when isClip is true.
     */
    public final void drawLabels(Canvas canvas, LineSeries series, boolean isClip) {
        maxY = -Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        for (int j = series.getBegin(), n = series
                .getEnd(); j < n; j++) {
            LinePoint point = (LinePoint) series.getEntry(j);
            double value = series.getValue(j);
            //记录最大值及最小值
            if (maxY < point.getY()) {
                maxY = point.getY();
            }
            if (minY > point.getY()) {
                minY = point.getY();
            }

            if (!point.isVisible()) {
                // points is hidden
                continue;
            }

            ChartPaints.getLabelPaint(paints).setColor(
                    point.getColor());
            ChartPaints.getLabelPaint(paints).setAlpha(
                    (int) (255.0f * series.getAlpha()));

            // apply shadow
            applyShadow(ChartPaints.getLabelPaint(paints), series.getAlpha(),
                    point.getShadowRadius(), point.getShadowDx(),
                    point.getShadowDy(), point.getShadowColor());

            // Text size is set in dp here, replacing the 12px set in createPaints; labels are
            // centred 10dp above the point.
            if (isClip) {
                ChartPaints.getLabelPaint(paints).setTextSize(
                        DensityUtils.dpToPx(12));
                String str = formatValue(series, j);
                canvas.drawText(str, point.getX(), point.getY() - DensityUtils.dpToPx(10), ChartPaints.getLabelPaint(paints));
            }
        }
    }

    /**
     * 画竖直的点线
     */
    public final void drawVerticalLines(Canvas canvas, LineSeries series) {
        // Draws the grid paint's dashed line from each point down to the baseline, relying on
        // drawHeadArea having restored the grid style.
        final int start = series.getBegin();
        final int end = series.getEnd();
        float heigehtLine = getHeight() - DensityUtils.dpToPx(16.5f);
        for (int i = start; i < end; ++i) {
            float startX = series.getEntry(i).getX();
            float endX = series.getEntry(i).getX();
            float startY = series.getEntry(i).getY();
            float endY = heigehtLine;
            canvas.drawLine(startX, startY, endX, endY, ChartPaints.getGridPaint(paints));
        }
    }

    /**
     * Adds the series offset only when it is negative and not ignored: value 5 with offset −10
     * prints −5, while a positive offset is never applied.
     */
    public final String formatValue(LineSeries series, int i) {
        double value = series.getValue(i);
        if (series.getOffset() < 0 && !series.isOffsetIgnored()) {
            value += series.getOffset();
        }
        return WeatherUtils.formatNumber(value);
    }

    /**
     * Negative offsets clamp to 0. The index comes from the tooltip's current position, not from
     * offset, and is capped at the last entry; invalidate makes drawSeries move the tooltip and
     * refine the index.
     */
    @SuppressLint("LongLogTag")
    public void setScrollOffset(float offset, float scale) {
        if (offset < 0) {
            offset = 0;
        }
        scrollScale = scale;
        scrollOffset = offset;
        currentIndex = getNowScrollIndex();
        if (!getData().isEmpty() && currentIndex >= getData().get(0).size()) {
            currentIndex = getData().get(0).size() - 1;
        }
        Log.d("AlignHeadTailLineChartView", "setScrollOffset: __ " + (itemWidth * visibleItemCount) + "___" + getNowScrollIndex() + "___" + getScrollingX() + " ____ " + offset + "_____" + scrollScale);
        invalidate();
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    /**
     * Entries missing to fill the visible count: 10 visible and 7 entries give 3; negative when
     * there are more entries than visible slots, and 1 when there is no data.
     */
    public int getDvalueItemSize() {
        if (getData() == null || getData().size() <= 0) {
            return 1;
        } else {
            return visibleItemCount - getData().get(0).size();
        }

    }

    public int getItemSize() {
        if (getData() == null || getData().size() <= 0) {
            return visibleItemCount;
        } else {
            return getData().get(0).size();
        }
    }

    public float getMaxY() {
        return maxY;
    }

    public float getMinY() {
        return minY;
    }

    /**
     * Sets a square of side 2 × pointRadius around each point. Every series uses series 0's
     * length, and clickableAreas must already hold a Region for each entry; any exception stops
     * the update and leaves later regions as they were.
     */
    @Override
    public void updateTouchRegions(ArrayList<ArrayList<Region>> clickableAreas, ArrayList<ChartSeries> dataSeriesSet) {
        try {

            int size = dataSeriesSet.size();
            for (int i = 0; i < size; i++) {
                int length = dataSeriesSet.get(0).size();
                for (int j = 0; j < length; j++) {
                    float pointCenterX = dataSeriesSet.get(i).getEntry(j).getX();
                    float pointCenterY = dataSeriesSet.get(i).getEntry(j).getY();
                    float left = pointCenterX - pointRadius;
                    float top = pointCenterY - pointRadius;
                    float right = pointCenterX + pointRadius;
                    float bottom = pointCenterY + pointRadius;
                    clickableAreas.get(i).get(j).set((int) left, (int) top, (int) right, (int) bottom);
                }
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Content width: one itemWidth per entry of series 0, or per visible slot with no data; 24
     * entries at 120px give 2880.
     */
    public float getViewWidth() {
        if (getData() == null || getData().size() <= 0) {
            return itemWidth * visibleItemCount;
        } else {
            return itemWidth * getData().get(0).size();
        }

    }

    /**
     * The base measurement runs first, then the width is replaced by a fixed itemWidth ×
     * visibleItemCount, e.g. 10 × 120 = 1200px, whatever the parent offers.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //  相对于父类的测量,默认是很稀疏的view
        viewHeight = heightMeasureSpec;
        setMeasuredDimension(itemWidth * visibleItemCount, heightMeasureSpec);//重新制定View的宽为固定的宽
    }

    @Override
    public void onAttachedToWindow() {
        // Paints are built on attach, so every draw method relies on the view being attached
        // first.
        super.onAttachedToWindow();
        ChartPaints.onAttach(paints);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clearPaints drops the line, area and point paints; reattaching rebuilds all six.
        ChartPaints.onDetach(paints);
    }

    /**
     * Keeps no reference to the scroll view; scroll state reaches this view only through
     * setScrollOffset.
     */
    public void setHorizontalScrollView(BezierHorizontalScrollView horizontalScrollView) {
    }

    /**
     * Holder for the six paints, reached through static accessors that take the instance; the
     * constructor builds nothing, and fields stay null until createPaints runs.
     */
    public static class ChartPaints {
        public static void onAttach(ChartPaints paints) {
            paints.createPaints();

        }

        public static void onDetach(ChartPaints paints) {
            paints.clearPaints();
        }

        public Paint gridPaint;
        public Paint linePaint;
        public Paint areaPaint;
        public Paint labelPaint;
        public Paint pointPaint;


        public Paint pointStrokePaint;

        public ChartPaints(TypedArray attrs) {
        }

        public static Paint getLinePaint(ChartPaints paints) {
            return paints.linePaint;
        }

        public static Paint getAreaPaint(ChartPaints paints) {
            return paints.areaPaint;
        }

        public static Paint getGridPaint(ChartPaints paints) {
            return paints.gridPaint;
        }

        public static Paint getPointPaint(ChartPaints paints) {
            return paints.pointPaint;
        }

        public static Paint getPointStrokePaint(ChartPaints paints) {
            return paints.pointStrokePaint;
        }


        public static Paint getLabelPaint(ChartPaints paints) {
            return paints.labelPaint;
        }

        /**
         * Each call replaces all six paints with new objects. The grid paint is dashed 10px on and
         * 10px off at 0.55dp, the same values drawHeadArea restores.
         */
        public final void createPaints() {
            pointPaint = new Paint();
            pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            pointPaint.setAntiAlias(true);

            pointStrokePaint = new Paint();
            pointStrokePaint.setStyle(Paint.Style.STROKE);
            pointStrokePaint.setAntiAlias(true);

            linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAntiAlias(true);

            gridPaint = new Paint();
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setAntiAlias(true); //抗锯齿
            gridPaint.setColor(Color.parseColor("#66BBBBBB"));
            gridPaint.setStrokeWidth(DensityUtils.dpToPx(0.55f));
            float[] value = new float[]{10, 10};
            DashPathEffect dashPathEffect = new DashPathEffect(value, 0);
            gridPaint.setPathEffect(dashPathEffect);
            areaPaint = new Paint();
            areaPaint.setStyle(Paint.Style.FILL);

            labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setTextSize(12);
            labelPaint.setColor(Color.WHITE);
            labelPaint.setTextAlign(Paint.Align.CENTER);


        }

        public final void clearPaints() {

            linePaint = null;
            areaPaint = null;
            pointPaint = null;
        }
    }
}
