/*
 * Supplies a title string from whatever object implements it.
 */
package app.weather.appbar;

public interface TitleProvider {
    String getTitle();
}
