/*
 * Holds a drawn curve together with the points it passes through; the constructor keeps the
 * caller's Path and list as they are, without copying, so later edits to either show here.
 */
package com.fenvaro.air.bean;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

/**
 * The smoothed line of one daily chart and the point of each column on it.
 */
public class BezierLinePoint {

    private final Path path;
    private final List<PointF> points;

    public BezierLinePoint(Path path, List<PointF> points) {
        this.path = path;
        this.points = points;
    }

    public Path getPath() {
        return path;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
