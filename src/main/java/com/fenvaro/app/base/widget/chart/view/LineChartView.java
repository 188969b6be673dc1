/*
 * Draws one or more line series as a horizontally scrolling chart with a fixed step between
 * points, plus optional area fill, dashed vertical guides, point markers and a tooltip that
 * follows the scroll position. drawSeries is the per-frame entry point: for each visible series it
 * builds a straight or smoothed path, fills beneath it, strokes it, extends the fill left of the
 * first point, then moves the tooltip and draws the points. The tooltip position comes from
 * mScrollOffset as a fraction of scrollRange. getScrollBarX turns that into pixels,
 * calcCurrentIndex into a point index and getScrollBarY into an interpolated height. All paints
 * live in PaintHolder, created in onAttachedToWindow and dropped in onDetachedFromWindow, so
 * drawing relies on the view being attached.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.content.Context;
import android.content.res.Resources;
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
import app.weather.common.ui.widget.chart.data.ChartPoint;
import app.weather.common.ui.widget.chart.data.ChartSeries;
import app.weather.common.ui.widget.chart.data.LinePoint;
import app.weather.common.ui.widget.chart.data.LineSeries;
import app.weather.core.common.util.view.metrics.DensityUtils;

import java.util.ArrayList;

public class LineChartView extends ChartView {

    /**
     * Computed once when the class loads, so every instance shares the same pixel step; all width,
     * index and tooltip arithmetic below is in multiples of it.
     */
    public static final int itemWidth = (int) DensityUtils.dpToPx(60); // 每个点之间的间距
    /**
     * Static, so it holds the raw height MeasureSpec from whichever instance measured last, not a
     * plain pixel height.
     */
    public static int lastMeasuredHeight = 100; // onMeasure 传入的高度 MeasureSpec
    public final PaintHolder paints; // 画笔集合
    public float touchRadius; //触摸半径
    /**
     * Starts at the opposite extremes so the first compared point always replaces it;
     * drawValueMarks resets and refills both from screen Y coordinates, not data values.
     */
    public float maxY = Integer.MIN_VALUE; // 最大Y值
    public float minY = Integer.MAX_VALUE; //最小Y值
    public int size = 10; //数据个数
    /**
     * Zero disables the tooltip block in drawSeries and makes getScrollBarX return 0.
     */
    public float scrollRange = 0; // 最大滑动距离
    public float mScrollOffset = 0; // 滑动距离
    public int currentItemIndex = 0; // 当前观察位置
    /**
     * Starts at -1 so the first non-zero scroll position differs from it and triggers a tooltip
     * update.
     */
    public float lastScrollBarX = -1; // 最后一个滚动条的 X 坐标

    // 填充区域复用的路径和画笔
    public Path fillPath = new Path();
    /**
     * Reused across frames by drawFillArea, which resets both path and paint before each use.
     */
    public Paint fillPaint = new Paint();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(Orientation.VERTICAL);
        final TypedArray appearance = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.lineChartView, 0, 0);
        paints = new PaintHolder(appearance);
        final Resources res = context.getResources();
        // Half the side of the square hit box built around each point in updateTouchRegions.
        touchRadius = res.getDimension(Dimens.touchRadius);
    }

    /**
     * 获取点的最大值
     *
     * @return 点的最大值
     */
    public float getMaxY() {
        return maxY;
    }

    /**
     * 获取最小点的值
     *
     * @return 最小点的值
     */
    public float getMinY() {
        return minY;
    }

    /**
     * 根据点的个数计算点的最大宽
     * 如果不设置size大小则默认为10
     *
     * @return 宽度值
     */
    public float getViewWidth() {
        if (getData() != null && getData().size() > 0) {
            return getData().get(0).size() * itemWidth;
        }
        return itemWidth * size;
    }

    /**
     * 设置点的个数
     *
     * @param size 点的个数
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 重置点的触摸区域
     *
     * @param regions    区域数组
     * @param lineSeries Line数据模型集合（多个点的集合）
     */
    @Override
    public void updateTouchRegions(ArrayList<ArrayList<Region>> regions, ArrayList<ChartSeries> lineSeries) {

        try {
            int seriesSize = lineSeries.size();
            for (int i = 0; i < seriesSize; i++) {
                // The point count is read from the first series and used for every series, so each
                // regions row must hold at least that many Region objects.
                int points = lineSeries.get(0).size();
                for (int k = 0; k < points; k++) {
                    final float x = lineSeries.get(i).getEntry(k).getX();
                    final float y = lineSeries.get(i).getEntry(k).getY();
                    Region touchRegion = regions.get(i).get(k);
                    // A point at (100, 200) with touchRadius 24 gets the box 76,176 to 124,224;
                    // the float edges are truncated to int.
                    touchRegion.set((int) (x - touchRadius), (int) (y - touchRadius),
                            (int) (x + touchRadius), (int) (y + touchRadius));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        lastMeasuredHeight = heightMeasureSpec;
        // The width depends only on size, not on the data, so setSize must be called before layout
        // for the view to match its point count.
        setMeasuredDimension(itemWidth * size, heightMeasureSpec);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paints are created here rather than in the constructor, so every drawing method below
        // needs the view to have been attached first.
        PaintHolder.init(paints);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 释放画笔
        PaintHolder.release(paints);
    }

    @Override
    public void drawSeries(Canvas canvas, ArrayList<ChartSeries> lineSeries) {
        for (ChartSeries abstractSeries : lineSeries) {
            // Every series passed in must be a LineSeries, or the cast throws.
            LineSeries series = (LineSeries) abstractSeries;
            if (series.isVisible()) {
                // 画线
                PaintHolder.getLinePaint(paints).setColor(series.getColor());
                PaintHolder.getLinePaint(paints).setStrokeWidth(series.getThickness());
                applyShadow(PaintHolder.getLinePaint(paints), series.getAlpha(), series.getShadowRadius(), series.getShadowDx(),
                        series.getShadowDy(), series.getShadowColor());
                if (series.isDashed()) {
                    PaintHolder.getLinePaint(paints).setPathEffect(
                            new DashPathEffect(series.getDashIntervals(), series.getDashPhase()));
                } else
                    PaintHolder.getLinePaint(paints).setPathEffect(null);
                Path path;
                if (!series.isSmooth())
                    path = buildLinePath(series);
                else
                    // 获取平滑线的路径
                    path = buildSmoothPath(series);
                // 是否需要在线和X轴之间填充颜色
                if (series.hasFill() || series.hasGradientFill()) {
                    // The fill works on a copy because closeFillPath appends the bottom edge and
                    // closes the path; without the copy the stroked line would also trace the
                    // bottom edge.
                    Path stroked = new Path(path);
                    Path closedPath = closeFillPath(stroked, series);
                    canvas.drawPath(closedPath, PaintHolder.getAreaPaint(paints));
                }
                // 填充完成后，透明度设为255
                PaintHolder.getLinePaint(paints).setAlpha(255);
                canvas.drawPath(path, PaintHolder.getLinePaint(paints));
                // 绘制第一个点左侧的填充区域
                drawFillArea(canvas, series);
                if (series.hasVerticalLines()) {
                    // 竖向线
                    drawVerticalLines(canvas, series);
                }
                // 对圆点上面的文字处理
                drawValueMarks(canvas, series);
                // 让点自定义覆盖物移动，index表示当前位置
                if (tooltipView != null && scrollRange != 0) {
                    float scrollBarX = getScrollBarX();
                    Log.d("onDraw146", ": " + scrollBarX + "____" + currentItemIndex + "_____");

                    // The cache skips repositioning while the scroll position is unchanged;
                    // position 0 always passes, so the start of the scroll keeps refreshing the
                    // tooltip at index 0.
                    if (scrollBarX != lastScrollBarX || scrollBarX == 0) {
                        tooltipView.setTranslationX(scrollBarX);
                        int index = calcCurrentIndex();
                        currentItemIndex = index;
                        String value = formatValue(series, index);
                        // The series must supply an AnimationOptions array with an entry for every
                        // index calcCurrentIndex can return.
                        AnimationOptions animationOptions = series.getAnimationOptions()[currentItemIndex];
                        tooltipView.showValue(value, animationOptions);
                        float firstY = series.getEntry(0).getY();
                        float scrollBarY = getScrollBarY();
                        // 覆盖物的高相对于第一个点的高
                        if (scrollBarY == 0) {
                            tooltipView.setTranslationY(0);
                        } else {
                            // The offset is relative to the first point, so a tooltip laid out at
                            // that point's height lands on the curve under the scroll position.
                            tooltipView.setTranslationY(scrollBarY - firstY);
                        }
                        Log.d("onDraw13", ": " + scrollBarX + "____" + currentItemIndex + "_____" + scrollBarY);
                        lastScrollBarX = scrollBarX;
                    }
                }
                // Points are drawn last so the markers and the selected ring sit above the line,
                // the fill and the guides.
                drawPoints(canvas, series);
            }
        }
    }

    /**
     * 将索引限制在数据范围内
     *
     * @param size  数据总数
     * @param index 索引
     * @return 索引
     */
    public static int clampIndex(int size, int index) {
        // With size 5, index 6 gives 4 and index -1 gives 0; with size 0 the first check returns
        // -1 for any index of 0 or more.
        if (index > size - 1) return size - 1;
        if (index < 0) return 0;
        return index;
    }

    // 用两个线段生成平滑曲线的路径
    public Path buildSmoothPath(LineSeries series) {
        Path path = new Path();
        path.moveTo(series.getEntry(series.getBegin()).getX(),
                series.getEntry(series.getBegin()).getY());

        // Scales how far the control points reach along each neighbour's direction; 0 would give
        // straight segments and larger values give rounder, wider curves.
        final float tension = 0.15f;
        for (int i = series.getBegin(); i < series.getEnd() - 1; i++) {
            float x0 = series.getEntry(i).getX();
            float y0 = series.getEntry(i).getY();

            float x1 = series.getEntry(i + 1).getX();
            float y1 = series.getEntry(i + 1).getY();

            float x_1;
            float y_1;
            // Clamping uses the whole series size, not begin and end, so at index 0 the previous
            // point is the point itself and the first control point leans only toward the next
            // point.
            x_1 = series.getEntry(clampIndex(series.size(), i - 1)).getX();
            y_1 = series.getEntry(clampIndex(series.size(), i - 1)).getY();

            float x2;
            float y2;
            x2 = series.getEntry(clampIndex(series.size(), i + 2)).getX();
            y2 = series.getEntry(clampIndex(series.size(), i + 2)).getY();

            float dx12 = x1 - x_1;
            float dy12 = y1 - y_1;

            float dx03 = x2 - x0;
            float dy03 = y2 - y0;

            // With x_1 = 0, x0 = 60, x1 = 120 and tension 0.15, cp1x is 60 + 0.15 × 120 = 78,
            // which keeps the curve's tangent at each point parallel to the line through its two
            // neighbours.
            float cp1x = x0 + tension * dx12;
            float cp1y = y0 + tension * dy12;

            float cp2x = x1 - tension * dx03;
            float cp2y = y1 - tension * dy03;

            // Each segment ends exactly on the next point, so the path passes through every point
            // from begin to end − 1.
            path.cubicTo(cp1x, cp1y, cp2x, cp2y, x1, y1);
        }
        return path;
    }

    // 画直线路径，依次连接每个点
    public Path buildLinePath(LineSeries series) {
        // Only entries from getBegin up to getEnd − 1 are joined, so a series can draw a sub-range
        // of its points.
        Path path = new Path();
        for (int i = series.getBegin(); i < series.getEnd(); i++) {
            if (i == series.getBegin()) {
                path.moveTo(series.getEntry(i).getX(),
                        series.getEntry(i).getY());
            } else {
                path.lineTo(series.getEntry(i).getX(),
                        series.getEntry(i).getY());
            }
        }
        return path;
    }

    // 闭合area填充的路径，依次划线形成闭合的路径，可以让画笔绘制
    public final Path closeFillPath(Path stroked, LineSeries series) {
        // A series alpha of 0.5 gives an area alpha of 127 after truncation.
        PaintHolder.getAreaPaint(paints).setAlpha((int) (series.getAlpha() * 255));
        if (series.hasFill()) PaintHolder.getAreaPaint(paints).setColor(series.getFillColor());
        // The gradient runs vertically from the inner chart top to the inner chart bottom; when
        // both flags are set, the shader takes over from the flat colour.
        if (series.hasGradientFill())
            PaintHolder.getAreaPaint(paints).setShader(new LinearGradient(super.getInnerChartLeft(), super.getInnerChartTop(),
                    super.getInnerChartLeft(), super.getInnerChartBottom(), series.getGradientColors(),
                    series.getGradientPositions(), Shader.TileMode.MIRROR));
        // Drops from the last drawn point to the inner chart bottom and then runs back under the
        // first point, so closing the path encloses the area under the line.
        stroked.lineTo(series.getEntry(series.getEnd() - 1).getX(), super.getInnerChartBottom()); // 右下
        stroked.lineTo(series.getEntry(series.getBegin()).getX(), super.getInnerChartBottom()); // 左下
        stroked.close();
        return stroked;
    }

    // 绘制第一个点左侧的填充区域
    public final void drawFillArea(Canvas canvas, LineSeries line) {
        float yN;

        // The geometry is taken from the first series in the data, whatever series is passed in,
        // and that series needs at least two entries; the passed series only decides the colours.
        float data0 = (float) data.get(0).getValue(0);
        float dataN = (float) data.get(0).getValue(1);
        Log.d("onDrawChart: ", data0 + "___" + dataN);
        float x0 = data.get(0).getEntry(0).getX();
        float y0Pos = data.get(0).getEntry(0).getY();
        float y1Pos = data.get(0).getEntry(1).getY();
        // Either branch gives 2 × y0Pos − y1Pos, which mirrors the first segment across the first
        // point: with y0Pos 100 and y1Pos 80, yN is 120, so the fill's left edge carries the slope
        // on toward x 0.
        if (dataN >= data0) {
            yN = y0Pos - (y1Pos - y0Pos);
        } else {
            yN = y0Pos - y1Pos + y0Pos;
        }
        // Keeps the extended edge from going below the baseline used for the fill bottom and the
        // vertical guides, 16.5dp above the view's bottom.
        if (yN > getHeight() - DensityUtils.dpToPx(16.5f)) {
            yN = getHeight() - DensityUtils.dpToPx(16.5f);
        }

        // 设置区域填充的颜色
        fillPaint.reset();
        if (line.hasGradientFill())
            fillPaint.setShader(new LinearGradient(super.getInnerChartLeft(), super.getInnerChartTop(),
                    super.getInnerChartLeft(), super.getInnerChartBottom(), line.getGradientColors(),
                    line.getGradientPositions(), Shader.TileMode.MIRROR));
        else if (line.hasFill())
            fillPaint.setColor(line.getFillColor());
        else
            fillPaint.setColor(Color.TRANSPARENT);
        // 画填充区域
        fillPaint.setStyle(Paint.Style.FILL);
        fillPath.reset();
        // Traces the region from the left edge down to the baseline, across to under the first
        // point and up to it, covering the gap that closeFillPath leaves before the first point.
        fillPath.moveTo(0, yN);
        fillPath.lineTo(0, getHeight() - DensityUtils.dpToPx(16.5f));
        fillPath.lineTo(x0, getHeight() - DensityUtils.dpToPx(16.5f));
        fillPath.lineTo(x0, y0Pos);
        fillPath.lineTo(0, yN);
        canvas.drawPath(fillPath, fillPaint);
        // 画填充边界线
        PaintHolder.getLinePaint(paints).setAlpha(100);
        // Draws the extended segment faintly with the line paint, which is why drawSeries resets
        // that paint's alpha before the next stroke.
        canvas.drawLine(0, yN, x0, y0Pos, PaintHolder.getLinePaint(paints));
    }

    // 画每个点
    public final void drawPoints(Canvas canvas, LineSeries series) {
        // Only points between begin and end are visited, and a point marked invisible draws
        // neither its circle, its ring nor its bitmap.
        for (int i = series.getBegin(); i < series.getEnd(); i++) {
            LinePoint p = (LinePoint) series.getEntry(i);
            if (p.isVisible()) {
                // 画一个点, 可以是图片或是渲染出来的圆点
                PaintHolder.getPointPaint(paints).setColor(p.getColor());
                PaintHolder.getPointPaint(paints).setAlpha((int) (series.getAlpha() * 255));
                applyShadow(PaintHolder.getPointPaint(paints), series.getAlpha(), p.getShadowRadius(),
                        p.getShadowDx(), p.getShadowDy(), p.getShadowColor());
                canvas.drawCircle(p.getX(),
                        p.getY(), p.getRadius(), PaintHolder.getPointPaint(paints));
                // 选中点的样式
                if (i == currentItemIndex) {
                    PaintHolder.getSelectedPointPaint(paints).setStrokeWidth(p.getStrokeThickness());
                    PaintHolder.getSelectedPointPaint(paints).setColor(p.getStrokeColor());
                    PaintHolder.getSelectedPointPaint(paints).setAlpha((int) (series.getAlpha() * 255));
                    applyShadow(PaintHolder.getSelectedPointPaint(paints), series.getAlpha(), p.getShadowRadius(),
                            p.getShadowDx(), p.getShadowDy(), p.getShadowColor());
                    canvas.drawCircle(p.getX(),
                            p.getY(), p.getRadius(), PaintHolder.getSelectedPointPaint(paints));
                }
                if (p.getDrawable() != null) {
                    // The drawable is converted to a bitmap on every draw and centred on the point
                    // by subtracting half its width and height.
                    Bitmap bitmap = DensityUtils.toBitmap(p.getDrawable());
                    canvas.drawBitmap(bitmap, p.getX() - bitmap.getWidth() / 2f, p.getY() - bitmap.getHeight() / 2f,
                            PaintHolder.getPointPaint(paints));
                }
            }
        }

    }

    // 刷新最大最小值，并设置点上文字的画笔
    public final void drawValueMarks(Canvas canvas, LineSeries series) {
        // Resetting on each call means getMaxY and getMinY reflect only the last visible series
        // drawn; as screen coordinates, maxY is the lowest point on screen.
        maxY = Integer.MIN_VALUE;
        minY = Integer.MAX_VALUE;
        for (int i = series.getBegin(); i < series.getEnd(); i++) {
            LinePoint point = (LinePoint) series.getEntry(i);
            String.valueOf(series.getValue(i));
            // 刷新最大值和最小值
            if (maxY < point.getY()) {
                maxY = point.getY();
            }
            if (minY > point.getY()) {
                minY = point.getY();
            }
            if (point.isVisible()) {
                // 设置文字画笔
                PaintHolder.getTextPaint(paints).setColor(point.getColor());
                PaintHolder.getTextPaint(paints).setAlpha((int) (series.getAlpha() * 255));
                applyShadow(PaintHolder.getTextPaint(paints), series.getAlpha(), point.getShadowRadius(),
                        point.getShadowDx(), point.getShadowDy(), point.getShadowColor());
            }
        }
    }

    // 画竖线
    public final void drawVerticalLines(Canvas canvas, LineSeries series) {
        // Each guide runs from the point straight down to the shared 16.5dp baseline using the
        // dashed guide paint.
        for (int i = series.getBegin(); i < series.getEnd(); i++) {
            float xPos = series.getEntry(i).getX();
            float yTop = series.getEntry(i).getY();
            float yBottom = getHeight() - DensityUtils.dpToPx(16.5f);
            canvas.drawLine(xPos, yTop, xPos,
                    yBottom, PaintHolder.getGuidePaint(paints));
        }
    }

    // 获取所有点个数
    public int getItemSize() {
        // Uses the first series' point count when data exists, otherwise falls back to the size
        // set by setSize.
        int chartSize = 0;
        if (getData() != null && getData().size() > 0) {
            chartSize = getData().get(0).size();
        } else {
            chartSize = size;
        }
        return chartSize;
    }

    /*
     * 获取设置的点个数与实际数据点个数的差值。
     */
    public int getDvalueItemSize() {
        // With size 10 and 7 data points this returns 3; it turns negative when the data holds
        // more points than size, and is 1 when there is no data.
        int dvalueCharSize = 1;
        if (getData() != null && getData().size() > 0) {
            dvalueCharSize = size - getData().get(0).size();
        } else {
            dvalueCharSize = 1;
        }
        return dvalueCharSize;
    }

    // 获取当前观察位置
    public int getCurrentItemIndex() {
        return currentItemIndex;
    }

    // 计算当前观察位置
    public final int calcCurrentIndex() {
        // Splits the scroll bar's x range into buckets one item wide and returns the bucket that
        // holds the current scroll bar position.
        float scrollBarX = getScrollBarX();
        if (scrollBarX == 0)
            return 0;
        else {
            // The first bucket ends 40dp before a full item width, or 10dp before it when there
            // are fewer data points than size, shifting where each index takes over.
            int lastIndex = (int) (itemWidth - DensityUtils.dpToPx(40));
            if (getItemSize() < size)
                lastIndex = (int) (itemWidth - DensityUtils.dpToPx(10));
            int dataSize = getItemSize();
            if (getData() != null && getData().size() > 0) {
                dataSize = getData().get(0).size();
            }
            for (int i = 0; i < dataSize; i++) {
                // In dp, with the first bucket ending at 20, bucket 0 is (−40, 20] and bucket 1 is
                // (20, 80], so a scroll bar at 50dp selects index 1.
                if (lastIndex - itemWidth < scrollBarX && scrollBarX <= lastIndex) {
                    return i;
                }
                lastIndex += itemWidth;
            }
            // When no bucket matched and at least one point exists, lastIndex has grown past
            // itemWidth and the last index is returned; with no points it stays below itemWidth
            // and 0 is returned.
            if (lastIndex > itemWidth) {
                return dataSize - 1;
            } else return 0;
        }
    }

    // 获取X轴滚动条的位置，根据比例距离计算
    private float getScrollBarX() {
        if (scrollRange == 0 || tooltipView == null) {
            Log.d("onDraw140", ": " + 0 + "____" + currentItemIndex + "_____");
            return 0;
        } else {
            float scrollBarX;
            if (getData() != null && getData().size() > 0) {
                LineSeries series = (LineSeries) getData().get(0);
                // Simplifies to 2 × n − size − 1 for n points, so with n equal to size the travel
                // covers n − 1 item widths.
                int dValueCharSize = series.size() - 1 - (size - series.size());
                // Scales the travel, less a share of the tooltip width so the tooltip stays inside
                // the view, by the scroll fraction; for example with itemWidth 180, n = size = 10
                // and a 180px tooltip, half scrolled gives (1620 − 100) × 0.5 = 760.
                scrollBarX = (dValueCharSize * itemWidth - tooltipView.getWidth() / 1.8f) * mScrollOffset / scrollRange;
                Log.d("onDraw145", ": " + scrollBarX + "____" + currentItemIndex + "_____" + scrollRange);
            } else {
                // Without data the travel spans size − 1 items, and a larger share of the tooltip
                // width is subtracted than in the data branch.
                scrollBarX = ((size - 1) * itemWidth - tooltipView.getWidth() / 1.5f) * mScrollOffset / scrollRange;

            }
            return scrollBarX;
        }
    }

    // 获取滚动条的Y位置，就是根据X轴当前点的位置寻找对应点的Y值
    private int getScrollBarY() {
        try {
            if (getData() != null && !getData().isEmpty()) {
                float y1, y2;// 最近的两点高的y值
                ChartPoint nearest = null;
                LineSeries series = (LineSeries) getData().get(0);
                int chartSize = series.size();
                float scrollBarX = getScrollBarX();
                int i = series.getBegin();
                int pointX = 0;
                // Finds the first drawn point whose right bucket edge, counted in item widths from
                // begin, lies beyond the scroll bar x; the loop also stops at getEnd.
                for (; i < series.size(); i++) {
                    if (i >= series.getEnd()) {
                        break;
                    }
                    pointX += itemWidth;
                    if (scrollBarX < pointX) {
                        nearest = series.getEntry(i);
                        break;
                    }
                }
                // When the match is the last point or none was found before the series end, that
                // last point's height is used, so the tooltip stays on the curve at the right
                // edge.
                if (chartSize - 1 < series.size() && i + 1 >= chartSize) {
                    return (int) series.getEntry(chartSize - 1).getY();
                }
                if (i + 1 < series.size()) { // 根据比例来判断Y轴的位置
                    y2 = series.getEntry(i + 1).getY();
                    y1 = nearest.getY();
                    // Interpolates linearly toward the next point: with itemWidth 180, a scroll
                    // bar x of 270 selects point 1, and (270 − 180) / 180 = 0.5 places the result
                    // halfway between the heights of points 1 and 2.
                    return (int) (y1 + (scrollBarX - i * itemWidth) * 1d / itemWidth * (y2 - y1));
                } else {
                    return 0;
                }

            } else return 0;
        } catch (Exception e) {
            // Any failure in the lookup is printed and the method falls through to return 0, which
            // drawSeries treats as no vertical offset.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Turns the value at an index into the tooltip text, adding back a negative series offset
     * unless the series ignores it, then truncating to an int.
     */
    public final String formatValue(LineSeries line, int index) {
        double value = line.getValue(index);
        // A stored 20 with an offset of −5 gives 15; a value of 12.7 with no offset gives "12".
        if (line.getOffset() < 0 && !line.isOffsetIgnored()) value += line.getOffset();
        return String.valueOf((int) value); // 除掉修饰值得到真正的 value
    }

    /**
     * Groups every paint the chart uses so one object can be created on attach and dropped on
     * detach; the static getters only return the matching field.
     */
    public static class PaintHolder {
        /**
         * Point paint
         */
        public Paint pointPaint;

        /**
         * Selected point paint
         */
        public Paint selectedPointPaint;
        /**
         * Line paint
         */
        public Paint linePaint;

        /**
         * Guide paint
         */
        public Paint guidePaint;

        /**
         * Area paint
         */
        public Paint areaPaint;

        /**
         * Text paint
         */
        public Paint textPaint;

        public PaintHolder(TypedArray appearance) {

        }

        /**
         * 创建画笔
         */
        public static void init(PaintHolder values) {
            // Replaces all six paints with new ones, so settings applied during drawing, such as
            // colours and shaders, do not carry over from before the last attach.
            values.createPaints();
        }

        public static void release(PaintHolder values) {
            values.clearPaints();
        }

        // 线的画笔
        public static Paint getLinePaint(PaintHolder values) {
            return values.linePaint;
        }

        // 区域的画笔
        public static Paint getAreaPaint(PaintHolder values) {
            return values.areaPaint;
        }

        // 点的画笔
        public static Paint getPointPaint(PaintHolder values) {
            return values.pointPaint;
        }

        // 被选中的点画笔
        public static Paint getSelectedPointPaint(PaintHolder values) {
            return values.selectedPointPaint;
        }

        // 点上的文字画笔
        public static Paint getTextPaint(PaintHolder values) {
            return values.textPaint;
        }

        // 竖向虚线的画笔
        public static Paint getGuidePaint(PaintHolder values) {
            return values.guidePaint;
        }

        // 设置
        public final void createPaints() {
            pointPaint = new Paint();
            pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            pointPaint.setAntiAlias(true);

            selectedPointPaint = new Paint();
            selectedPointPaint.setStyle(Paint.Style.STROKE);
            selectedPointPaint.setAntiAlias(true);

            linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAntiAlias(true);

            guidePaint = new Paint();
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setAntiAlias(true);
            // Guides are a fixed translucent grey, 0.55dp wide, dashed in 10px on and 10px off
            // segments.
            guidePaint.setColor(Color.parseColor("#66CCCCCC"));
            guidePaint.setStrokeWidth(DensityUtils.dpToPx(0.55f));
            guidePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

            areaPaint = new Paint();
            areaPaint.setStyle(Paint.Style.FILL);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The text size is 12 raw pixels, not a density-scaled value.
            textPaint.setTextSize(12);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        // 释放画笔
        public final void clearPaints() {
            // After this the line, area and point getters return null until the next attach
            // recreates them, so nothing may draw in between.
            linePaint = null;
            areaPaint = null;
            pointPaint = null;
        }
    }


}
