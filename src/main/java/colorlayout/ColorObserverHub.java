/*
 * Global shared state: the current colour type and the observer list are static. onWeatherChanged
 * maps a weather type and a day flag to one of six colour types, 0 to 5, and notifies observers
 * only when the type changes.
 */
package colorlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the colour type of the current weather and tells the registered layouts when it changes.
 * -1 means no weather has been shown yet.
 */
public class ColorObserverHub {
    public interface Observer {
        void onColorChanged(int colorType);
    }

    public static final List<Observer> observers = new ArrayList<>();
    public static int currentColorType = -1;

    /**
     * Weather types: 1 and 12 sunny, 2 clear night, 6, 7 and 10 rain or storm, the rest cloudy,
     * foggy or snowy.
     */
    public static void onWeatherChanged(int weatherType, boolean isDay) {
        int colorType;
        if (weatherType == 1 || weatherType == 12) {
            colorType = 0;
        } else if (weatherType == 2) {
            colorType = 1;
        } else if (weatherType == 6 || weatherType == 7 || weatherType == 10) {
            // For example, type 6 at night gives 5 and type 3 by day gives 2; the sunny and
            // clear-night branches ignore isDay.
            colorType = isDay ? 4 : 5;
        } else {
            colorType = isDay ? 2 : 3;
        }
        // An unchanged type returns early, so repeated weather updates do not repaint.
        if (colorType == currentColorType) {
            return;
        }
        currentColorType = colorType;
        // Iterates over a copy, so an observer can register or unregister during notification
        // without a ConcurrentModificationException.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onColorChanged(colorType);
        }
    }
}
