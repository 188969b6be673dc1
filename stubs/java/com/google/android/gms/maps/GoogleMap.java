/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps is not served): keeps the camera, places
 * each marker's icon on the map surface at its projected position, and reports camera idle after
 * each camera move, as the real map does once a move ends.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final ViewGroup surface;
    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    private float minZoom;
    private final UiSettings uiSettings = new UiSettings();
    private final List<View> markerViews = new ArrayList<>();
    private OnCameraIdleListener idleListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(ViewGroup surface) {
        this.surface = surface;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        ImageView view = new ImageView(surface.getContext());
        view.setImageBitmap(options.getIcon().bitmap);
        view.setContentDescription(options.getTitle());
        // The icon is placed once from the current camera, so a later moveCamera leaves it where
        // it is; the SDK's markers stay on their coordinates as the camera moves.
        Point p = getProjection().toScreenLocation(options.getPosition());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = p.x - options.getIcon().bitmap.getWidth() / 2;
        lp.topMargin = p.y - options.getIcon().bitmap.getHeight();
        // A tap opens the marker's info window, drawn by the adapter, in place of the icon.
        view.setOnClickListener(v -> {
            View info = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
            if (info == null && infoWindowAdapter != null) {
                info = infoWindowAdapter.getInfoContents(marker);
            }
            // Each opened window stays, at the icon's own corner, until clear; the SDK shows one
            // window at a time above the marker and, with no adapter or no views from it, a
            // default window with the title.
            if (info != null && info.getParent() == null) {
                surface.addView(info, new FrameLayout.LayoutParams(lp));
                markerViews.add(info);
            }
        });
        surface.addView(view, 0, lp);
        markerViews.add(view);
        return marker;
    }

    public void clear() {
        for (View view : markerViews) {
            surface.removeView(view);
        }
        markerViews.clear();
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = Math.max(update.zoom, minZoom);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (idleListener != null) {
                idleListener.onCameraIdle();
            }
        });
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The stand-in draws no tiles, so any parsed style applies. */
    public boolean setMapStyle(MapStyleOptions style) {
        return style != null;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }
}
