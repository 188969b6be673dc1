/*
 * Stand-in for Google Maps' SupportMapFragment (play-services-maps is not served): its view is a
 * plain surface on which the GoogleMap stand-in places the markers; no tiles are drawn.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout surface = new FrameLayout(inflater.getContext());
        surface.setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD5));
        return surface;
    }

    /** Hands the map to the callback on the main thread once this fragment has its view. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A callback whose post runs before the view exists is dropped here, whereas the
            // library's fragment keeps it and calls it once the map is ready.
            if (getView() == null) {
                return;
            }
            if (map == null) {
                map = new GoogleMap((ViewGroup) getView());
            }
            callback.onMapReady(map);
        });
    }
}
