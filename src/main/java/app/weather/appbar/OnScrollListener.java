/*
 * Callback reporting a scroll direction flag together with an int offset.
 */
package app.weather.appbar;

public interface OnScrollListener {
    void onScrollChanged(boolean isScrollDown, int offset);
}
