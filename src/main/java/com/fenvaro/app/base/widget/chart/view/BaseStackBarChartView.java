/*
 * Bar view base for stacking series within a category. When stackEnabled is set, the value range
 * covers each category's summed positive and negative parts, and each bar fills its category slot
 * less the group spacing. The two static helpers find, for one category, the series index where
 * the positive or the negative part of a stack ends.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import app.weather.common.ui.widget.chart.data.ChartPoint;
import app.weather.common.ui.widget.chart.data.ChartSeries;

import java.util.ArrayList;

public abstract class BaseStackBarChartView extends BaseBarChartView {
    /**
     * When false, computeValueRange falls back to the unstacked range of the superclass.
     */
    public boolean stackEnabled = true;

    public BaseStackBarChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * If any series is positive at the category, this returns the index of the last positive one.
     * Otherwise it returns the first nonzero index, or dataSets.size() when all values are 0. For
     * example, values [3, -2, 5, 0] give 2, and values [0, -1, -2] give 1.
     */
    public static int findPositiveBoundary(int categoryIndex, ArrayList<ChartSeries> dataSets) {
        int dataSetNum = dataSets.size();
        boolean positiveExist = false;
        for (int i = 0; i < dataSetNum; ++i) {
            ChartPoint ce = dataSets.get(i).getEntry(categoryIndex);
            if (ce.getValue() > 0) {
                positiveExist = true;
                break;
            }
        }
        int j;
        if (positiveExist) {
            j = dataSetNum - 1;
            while (true) {
                if (j < 0) {
                    break;
                }
                ChartPoint ce = dataSets.get(j).getEntry(categoryIndex);
                if (ce.getValue() > 0) {
                    break;
                }
                --j;
            }
        } else {
            j = 0;
            while (j < dataSetNum) {
                ChartPoint ce = dataSets.get(j).getEntry(categoryIndex);
                if (ce.getValue() != 0) {
                    break;
                }
                ++j;
            }
        }
        return j;
    }

    /**
     * This mirrors findPositiveBoundary for values below 0. For example, values [3, -2, 5, -1]
     * give 3, values [0, 4, 2] give 1, and an all-zero category gives dataSets.size().
     */
    public static int findNegativeBoundary(int categoryIndex, ArrayList<ChartSeries> dataSets) {
        int dataSetNum = dataSets.size();
        boolean nonNegativeExist = false;
        for (int i = 0; i < dataSetNum; ++i) {
            ChartPoint ce = dataSets.get(i).getEntry(categoryIndex);
            if (ce.getValue() < 0) {
                nonNegativeExist = true;
                break;
            }
        }
        int j;
        if (nonNegativeExist) {
            j = dataSetNum - 1;
            while (true) {
                if (j < 0) {
                    break;
                }
                ChartPoint ce = dataSets.get(j).getEntry(categoryIndex);
                if (ce.getValue() < 0) {
                    break;
                }
                --j;
            }
        } else {
            j = 0;
            while (j < dataSetNum) {
                ChartPoint ce = dataSets.get(j).getEntry(categoryIndex);
                if (ce.getValue() != 0) {
                    break;
                }
                ++j;
            }
        }
        return j;
    }

    /**
     * With stacking the axis has to reach the sum of a category's positive values and of its
     * negative ones.
     */
    @Override
    public float[] computeValueRange(ArrayList<ChartSeries> dataSets) {
        if (!stackEnabled) {
            return super.computeValueRange(dataSets);
        }
        // Both bounds start at 0, so the range always includes the zero line, even when all data
        // are positive or all negative.
        float min = 0;
        float max = 0;
        for (int i = 0; i < dataSets.get(0).size(); i++) {
            float positive = 0;
            float negative = 0;
            for (ChartSeries set : dataSets) {
                float value = set.getValue(i);
                if (value > 0) {
                    positive += value;
                } else {
                    // Zeros land in this sum but add nothing to it.
                    negative += value;
                }
            }
            max = Math.max(max, positive);
            min = Math.min(min, negative);
        }
        return new float[]{min, max};
    }

    /**
     * numBarsInGroup is not used, because stacked series share one bar. For example, with dataMin
     * 0, dataMax 60 and groupSpacing 10, the bar width is 50.
     */
    @Override
    public void computeBarWidth(int numBarsInGroup, float dataMin, float dataMax) {
        float barWidth = dataMax - dataMin;
        this.barWidth = barWidth - style.groupSpacing;
    }
}
