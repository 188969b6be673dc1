/*
 * Exposes the Android View that an implementing object wraps.
 */
package app.weather.view;

import android.view.View;

public interface ViewWrapper {
    View getView();
}
