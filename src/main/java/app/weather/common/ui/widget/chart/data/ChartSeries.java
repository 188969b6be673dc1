/*
 * Owns an ordered list of chart points and the settings shared by the whole series: visibility,
 * alpha, the index range to draw, a value offset and per-point animation options. Subclasses add
 * styling for their chart type. Points can only be appended, never removed.
 */
package app.weather.common.ui.widget.chart.data;

import java.util.ArrayList;

import app.weather.model.AnimationOptions;

/**
 * A series of chart points drawn from begin (inclusive) to end (exclusive). Values may be stored
 * shifted by offset so that they stay above zero; the charts add a negative offset back when
 * they print a value, unless it is ignored.
 */
public class ChartSeries {
    private final ArrayList<ChartPoint> entries = new ArrayList<>();
    private boolean visible = true;
    private float alpha = 1f;
    private int begin;
    /**
     * -1 marks end as unset, so getEnd then follows the current size and includes points added
     * later.
     */
    private int end = -1;
    private float offset;
    private boolean offsetIgnored;
    /**
     * An empty array, not null, until it is set.
     */
    private AnimationOptions[] animationOptions = new AnimationOptions[0];

    public void addEntry(ChartPoint point) {
        entries.add(point);
    }

    public int size() {
        return entries.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size-1.
     */
    public ChartPoint getEntry(int index) {
        return entries.get(index);
    }

    /**
     * Returns the point's stored value; no offset is applied here.
     */
    public float getValue(int index) {
        return entries.get(index).getValue();
    }

    public String getLabel(int index) {
        return entries.get(index).getLabel();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Opacity from 0 to 1. */
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getBegin() {
        return begin;
    }

    /** Without an end set, the series runs to its last point. */
    public int getEnd() {
        // For example, with five points and no end set this returns 5; after setRange(1, 3) it
        // returns 3.
        return end < 0 ? entries.size() : end;
    }

    /**
     * Callers must keep 0 <= begin <= end <= size, because the values are stored unchecked. A
     * negative end brings back the whole-series default.
     */
    public void setRange(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    public float getOffset() {
        return offset;
    }

    public boolean isOffsetIgnored() {
        return offsetIgnored;
    }

    /**
     * The offset and its ignored flag are always set together.
     */
    public void setOffset(float offset, boolean ignored) {
        this.offset = offset;
        this.offsetIgnored = ignored;
    }

    /** The weather icon of each point, for the chart's tooltip. */
    public AnimationOptions[] getAnimationOptions() {
        return animationOptions;
    }

    public void setAnimationOptions(AnimationOptions[] animationOptions) {
        this.animationOptions = animationOptions;
    }
}
