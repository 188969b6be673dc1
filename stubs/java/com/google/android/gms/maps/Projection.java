/*
 * Stand-in for Google Maps' Projection (play-services-maps is not served): a flat projection
 * around the camera target, 256 px for 360 degrees at zoom 0.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, map.zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        double d = degreesPerPixel();
        return new LatLng(map.target.latitude - (point.y - map.surface.getHeight() / 2.0) * d,
                map.target.longitude + (point.x - map.surface.getWidth() / 2.0) * d);
    }

    /**
     * Package-private here, while the library's Projection.toScreenLocation is public.
     */
    Point toScreenLocation(LatLng latLng) {
        double d = degreesPerPixel();
        return new Point((int) (map.surface.getWidth() / 2.0 + (latLng.longitude - map.target.longitude) / d),
                (int) (map.surface.getHeight() / 2.0 - (latLng.latitude - map.target.latitude) / d));
    }
}
