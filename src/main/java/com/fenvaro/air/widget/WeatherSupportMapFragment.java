/*
 * Lays a transparent full-size overlay on top of the map fragment's view and reports each touch
 * down and up to a TouchListener. The overlay never consumes events itself, so the map underneath
 * still receives every gesture.
 */
package com.fenvaro.air.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class WeatherSupportMapFragment extends SupportMapFragment {

    public TouchListener listener;

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout frameLayout = new TouchFrameLayout(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) v).addView(frameLayout, new ViewGroup.LayoutParams(-1, -1));
        return v;
    }

    /**
     * Called on both down and up, so a single tap reports twice.
     */
    public interface TouchListener {
        void onTap();
    }

    public class TouchFrameLayout extends FrameLayout {

        public TouchFrameLayout(Context context) {
            super(context);
        }

        // Reports touch down and up to the listener, then lets the event through
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onTap();
                    }
            }
            // Whatever the listener does, dispatch continues normally and its result is returned
            // unchanged.
            return super.dispatchTouchEvent(ev);
        }
    }

}
