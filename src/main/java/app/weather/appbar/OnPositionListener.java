/*
 * Callback that receives a single int position when an implementer reports it.
 */
package app.weather.appbar;

public interface OnPositionListener {

    void onPositionChanged(int position);
}
