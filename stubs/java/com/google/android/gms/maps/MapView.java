/*
 * Stand-in for Google Maps' MapView (play-services-maps is not served): a plain view container.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }
}
