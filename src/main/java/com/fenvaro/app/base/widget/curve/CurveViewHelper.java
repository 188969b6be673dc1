/*
 * Turns a list of items into a smooth curve across equal-width columns and answers geometry
 * questions about that curve. setItemList stores the items. notifyAllParams then converts each
 * rounded item value into unit-scale point coordinates and Bézier control points. createCachePath
 * builds the pixel Path and the arc length at each point lazily, the first time applyItemPath or
 * getPathPos runs with a size, and rebuilds them whenever the width or height changes. Callers
 * pass a per-column width but the full height, because x counts columns while y is a fraction of
 * the height.
 */
package com.fenvaro.app.base.widget.curve;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Log;

import androidx.annotation.Keep;

import app.weather.ui.widget.trend.curve.IconArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply getItemValue to turn one item into the number that is plotted.
 */
@Keep public abstract class CurveViewHelper<T> {
    private final static String TAG = CurveViewHelper.class.getSimpleName();
    /**
     * Holds an x,y pair per item: x is in column units (item k at k + 0.5) and y is a fraction of
     * the height measured from the top.
     */
    private float[] pointsLocation;
    /**
     * Holds four floats per interior point, which are its two control points. This array is only
     * rebuilt when there are at least three items, and createCachePath only reads it in that case.
     */
    private float[] controlPointsLocation;
    private Path cachePath;
    private PathMeasure cachePathMeasure;
    /**
     * Holds the arc length along cachePath at which each data point lies, so index k maps to item
     * k.
     */
    private float[] cachePointsLength;
    /**
     * The size cachePath was built for; a different size passed to applyItemPath or getPathPos
     * triggers a rebuild.
     */
    private float cacheWidth = 0, cacheHeight = 0;
    private List<IconArea> mIconAreas = new ArrayList<>();
    private final ArrayList<T> mData = new ArrayList<>();
    private float mMax;
    private float mMin;
    /**
     * True when the caller supplied max and min, so notifyAllParams keeps those bounds instead of
     * scanning the values.
     */
    private boolean mOutsideMaxMin = false;

    /**
     * 刷新缓存所有参数
     * pointsLocation：存储所有点的位置（1*1的xy比例）
     * controlPointsLocation：存储所有控制点的位置（1*1的xy比例），一个点需要2个控制点，一个控制点x,y需2个值存放
     */
    private void notifyAllParams() {
        cachePath = null;
        float[] values = new float[size()];
        for (int i = 0; i < mData.size(); i++) {
            values[i] = getValue(i);
            if (!mOutsideMaxMin) {
                if (i == 0) {
                    mMax = mMin = values[i];
                } else {
                    if (mMax < values[i]) {
                        mMax = values[i];
                    }
                    if (mMin > values[i]) {
                        mMin = values[i];
                    }
                }
            }
        }
        if (mMax == mMin) {
            mMax += 1;
            mMin -= 1;
        }

        // The range check runs before this return, so mMax and mMin are still set for an empty
        // list.
        if (mData.size() == 0) {
            pointsLocation = new float[0];
            return;
        }
        Log.d(TAG, "notifyAllParams:values=" + Arrays.toString(values));
        Log.d(TAG, "notifyAllParams:max,min=" + mMax + "," + mMin);

        float[] pointsLocation = new float[size() * 2];

        for (int i = 0; i < pointsLocation.length; i += 2) {
            float value = values[i / 2];
            pointsLocation[i] = 1F * (i / 2) + 0.5F;
            // Flips the axis so the maximum sits at the top. With min 10 and max 30, a value of 25
            // gives 1 - 0.75 = 0.25.
            pointsLocation[i + 1] = 1 - (value - mMin) / (mMax - mMin) * 1F;
        }
        // One or two points need no control points: createCachePath draws nothing for one point
        // and a straight line for two.
        if (size() <= 2) {
            this.pointsLocation = pointsLocation;
            return;
        }

        // Midpoint of each consecutive pair, which gives n - 1 entries for n points.
        float[] midPointsLocation = new float[(pointsLocation.length / 2 - 1) * 2];
        for (int i = 0; i < midPointsLocation.length; i += 2) {
            float x0 = pointsLocation[i];
            float y0 = pointsLocation[i + 1];
            float x1 = pointsLocation[i + 2];
            float y1 = pointsLocation[i + 3];
            midPointsLocation[i] = (x0 + x1) / 2F;
            midPointsLocation[i + 1] = (y0 + y1) / 2F;
        }
        // Midpoint of each pair of midpoints, which gives one entry per interior point (n - 2).
        float[] midPointsLocation1 = new float[(midPointsLocation.length / 2 - 1) * 2];
        for (int i = 0; i < midPointsLocation1.length; i += 2) {
            float x0 = midPointsLocation[i];
            float y0 = midPointsLocation[i + 1];
            float x1 = midPointsLocation[i + 2];
            float y1 = midPointsLocation[i + 3];
            midPointsLocation1[i] = (x0 + x1) / 2F;
            midPointsLocation1[i + 1] = (y0 + y1) / 2F;
        }
        float[] controlPointsLocation = new float[(midPointsLocation1.length / 2) * 2 * 2];
        for (int i = 0; i <= midPointsLocation1.length - 2; i = i + 2) {
            float a = midPointsLocation1[i];
            float b = midPointsLocation1[i + 1];
            float a1 = midPointsLocation[i];
            float b1 = midPointsLocation[i + 1];
            float a2 = midPointsLocation[i + 2];
            float b2 = midPointsLocation[i + 3];
            float a3 = pointsLocation[i + 2];
            float b3 = pointsLocation[i + 3];

            // Both neighbouring midpoints are shifted by the offset from the mid-of-midpoints to
            // the interior point, so the control segment passes through that point and the curve
            // stays smooth there. For values 0,10,0 the points are (0.5,1), (1.5,0), (2.5,1) and
            // the midpoints are (1,0.5) and (2,0.5). The mid-of-midpoints is (1.5,0.5), the shift
            // is (0,-0.5), and the controls are (1,0) and (2,0).
            controlPointsLocation[2 * i] = a1 + (a3 - a);
            controlPointsLocation[2 * i + 1] = b1 + (b3 - b);
            controlPointsLocation[2 * i + 2] = a2 + (a3 - a);
            controlPointsLocation[2 * i + 3] = b2 + (b3 - b);
        }
        this.pointsLocation = pointsLocation;
        this.controlPointsLocation = controlPointsLocation;
    }

    public void setItemList(List<T> list) {
        mOutsideMaxMin = false;
        this.mData.clear();
        if (list != null) {
            this.mData.addAll(list);
        }
        notifyAllParams();
    }

    /**
     * Bounds given in the wrong order are swapped. Values outside the bounds map to y below 0 or
     * above 1.
     */
    public void setItemList(List<T> list, float max, float min) {
        if (max < min) {
            float tmp = max;
            max = min;
            min = tmp;
        }
        mOutsideMaxMin = true;
        this.mMax = max;
        this.mMin = min;
        this.mData.clear();
        if (list != null) {
            this.mData.addAll(list);
        }
        notifyAllParams();
    }

    public void setItemList(List<T> list, List<IconArea> iconAreas, float max, float min) {
        setItemList(list, max, min);
        // Keeps the caller's list itself, and getIconArea later writes into those same objects.
        mIconAreas = iconAreas;
        notifyAllParams();
    }

    public abstract float getItemValue(T t);

    /**
     * Fills in the pixel position of each icon area, using integer division for the half-column:
     * with width 45, column 2 gives x = 90 + 22 = 112. Each area's top is the icon's intrinsic
     * height plus 6 above the bottom edge.
     */
    public List<IconArea> getIconArea(int width, int height) {
        //初始化图标区域位置信息
        for (int i = 0; i < mIconAreas.size(); i++) {
            IconArea iconArea = mIconAreas.get(i);
            iconArea.x = iconArea.column * width + width / 2;
            iconArea.y = iconArea.row * width + width / 2;
            iconArea.top = height - iconArea.icon.getIntrinsicHeight() - 6;
            iconArea.bottom = height;
        }
        return mIconAreas;
    }

    /**
     * 按宽高生成缓存路径，并记录每个点在路径上的长度
     */
    private void createCachePath(float width, float height) {
        cacheWidth = width;
        cacheHeight = height;
        cachePath = new Path();
        cachePointsLength = null;
        // Cached positions belong to the old path, so the getPathPos memo is cleared.
        oldSch = -1;
        try {
            // With fewer than two items the path stays empty and cachePointsLength stays null,
            // which makes both callers return early.
            if (mData.size() < 2) {
                return;
            }
            if (width <= 0 || height <= 0) {
                return;
            }
            if (mData.size() == 2) {
                cachePath.moveTo(pointsLocation[0] * width, pointsLocation[1] * height);
                cachePath.lineTo(pointsLocation[2] * width, pointsLocation[3] * height);
                //获取总长度
                PathMeasure pathMeasure = new PathMeasure();
                pathMeasure.setPath(cachePath, false);
                cachePointsLength = new float[]{0, pathMeasure.getLength()};
                return;
            }
            float[] pointsLocation = this.pointsLocation;
            float[] controlPointsLocation = this.controlPointsLocation;
            if (pointsLocation == null || controlPointsLocation == null) {
                return;
            }

            int pointSize = pointsLocation.length / 2;
            int controlPointSize = controlPointsLocation.length / 2;

            cachePointsLength = new float[pointSize];
            PathMeasure pathMeasure = new PathMeasure();
            // The length is recorded before segment i is appended, so entry i is the arc length up
            // to point i. The last iteration appends nothing and records the total length.
            for (int i = 0; i < pointSize; ++i) {
                pathMeasure.setPath(cachePath, false);
                cachePointsLength[i] = pathMeasure.getLength();
                // The first segment is quadratic and uses only the first control point of point 1.
                if (i == 0) {
                    cachePath.moveTo(pointsLocation[0] * width, pointsLocation[1] * height);
                    cachePath.quadTo(
                            controlPointsLocation[0] * width, controlPointsLocation[1] * height,
                            pointsLocation[2] * width, pointsLocation[3] * height);
                    continue;
                }
                // Segment i runs from point i to point i + 1, using the second control point of i
                // (index 2i - 1) and the first control point of i + 1 (index 2i).
                if (i < pointSize - 2) {
                    cachePath.cubicTo(
                            controlPointsLocation[2 * (2 * i - 1)] * width, controlPointsLocation[2 * (2 * i - 1) + 1] * height,
                            controlPointsLocation[2 * (2 * i)] * width, controlPointsLocation[2 * (2 * i) + 1] * height,
                            pointsLocation[2 * (i + 1)] * width, pointsLocation[2 * (i + 1) + 1] * height
                    );
                    continue;
                }
                // The last segment is quadratic and uses the final control point, which is the
                // second control point of point n - 2.
                if (i == pointSize - 2) {
                    cachePath.quadTo(
                            controlPointsLocation[2 * (controlPointSize - 1)] * width, controlPointsLocation[2 * (controlPointSize - 1) + 1] * height,
                            pointsLocation[2 * (i + 1)] * width, pointsLocation[2 * (i + 1) + 1] * height);
                }
            }
        } finally {
            // The measure is rebuilt on every exit, including the early returns, so it always
            // matches cachePath.
            cachePathMeasure = new PathMeasure();
            cachePathMeasure.setPath(cachePath, false);
            Log.d(TAG, "createCachePath: cachePointsLength=" + Arrays.toString(cachePointsLength));
        }
    }

    /**
     * Writes the stretch of curve from the previous point to the next point around index into
     * path. It also fills pos and nextPos with the coordinates at those two ends.
     */
    public void applyItemPath(Path path, float width, float height, int index, float[] pos, float[] nextPos) {
        // The path is reset first, so every early return leaves it empty.
        path.reset();
        if (mData.size() < 2) {
            return;
        }
        if (index < 0 || index >= mData.size()) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        if (cachePath == null
                || width != cacheWidth || height != cacheHeight) {
            createCachePath(width, height);
        }
        float[] cachePointsLength = this.cachePointsLength;
        if (cachePointsLength == null) {
            return;
        }

        // Neighbours are clamped at the ends. With five items, index 0 gives points 0 to 1, index
        // 2 gives 1 to 3, and index 4 gives 3 to 4.
        int index1 = index - 1;
        int index3 = index + 1;
        if (index1 < 0) {
            index1 = 0;
        }
        if (index3 >= cachePointsLength.length) {
            index3 = cachePointsLength.length - 1;
        }
        // Any exception thrown by the measure calls is caught here and does not reach the caller.
        try {
            cachePathMeasure.getSegment(
                    cachePointsLength[index1],
                    cachePointsLength[index3],
                    path, true);
            if (pos != null) {
                cachePathMeasure.getPosTan(cachePointsLength[index1], pos, null);
            }
            if (nextPos != null) {
                cachePathMeasure.getPosTan(cachePointsLength[index3], nextPos, null);
            }
        } catch (Exception e) {
            if (index == 0) {
                ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException = new ArrayIndexOutOfBoundsException("applyItemPath:cachePointsLength.length="
                        + this.cachePointsLength.length + ", position=" + index + ", indexStart=" + index1 + ", indexEnd" + index3);
                try {
                    arrayIndexOutOfBoundsException.initCause(e);
                } catch (Throwable ignore) {
                }
            }
        }
    }

    public float getPointHeight(float height, int position) {
        if (height <= 0) {
            return 0;
        }
        if (position < 0 || position >= mData.size()) {
            return 0;
        }
        return pointsLocation[position * 2 + 1] * height;
    }

    public int size() {
        return mData.size();
    }

    public T get(int index) {
        return mData.get(index);
    }

    public float getValue(int index) {
        // Math.round rounds halves upward, so -2.5 becomes -2.
        float value = getItemValue(get(index));
        // Rounds to the nearest whole number, so 2.6 becomes 3 and -2.6 becomes -3.
        return Math.round(value);
    }


    /**
     * Maps a fraction measured from the bottom back to a value. With min 10 and max 30, a fraction
     * of 0.25 gives 15.
     */
    public float getValueAtHeightPer(float per) {
        return per * (mMax - mMin) + mMin;
    }

    /**
     * Here sch is a fraction of the point count, not of the arc length. It is turned into a
     * distance by linear interpolation between the arc lengths of neighbouring points.
     */
    public void getPathPos(float sch, float[] pos, float width, float height) {
        if (pos == null) {
            return;
        }
        if (mData.size() < 2) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        if (cachePath == null
                || width != cacheWidth || height != cacheHeight) {
            createCachePath(width, height);
            oldSch = -1;
        }
        // Repeating the last sch returns the remembered position without querying the measure
        // again.
        if (oldSch == sch) {
            pos[0] = oldPos[0];
            pos[1] = oldPos[1];
            return;
        }
        float[] cachePointsLength = this.cachePointsLength;
        if (cachePointsLength == null) {
            return;
        }
        int index = (int) (sch * (cachePointsLength.length - 1));
        // An sch of 1 or more lands on the end of the curve.
        if (index >= cachePointsLength.length - 1) {
            cachePathMeasure.getPosTan(cachePointsLength[cachePointsLength.length - 1], pos, null);
        } else {
            float floor = index;
            float ceil = index + 1;
            float floorSch = floor / (cachePointsLength.length - 1);
            float ceilSch = ceil / (cachePointsLength.length - 1);
            float floorLength = cachePointsLength[index];
            // With five points and sch 0.3, index is 1, floorSch is 0.25 and ceilSch is 0.5. The
            // distance is then L1 + 0.2 × (L2 − L1).
            float posLength = floorLength + (sch - floorSch) / (ceilSch - floorSch) * (cachePointsLength[index + 1] - floorLength);
            cachePathMeasure.getPosTan(posLength, pos, null);
        }
        oldSch = sch;
        oldPos[0] = pos[0];
        oldPos[1] = pos[1];
    }

    /**
     * These two fields hold the memo of the last getPathPos input and output, and they are reset
     * whenever the path is rebuilt.
     */
    private float oldSch = -1;
    private final float[] oldPos = new float[2];

    public int iconAreaSize() {
        return mIconAreas.size();
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }
}
