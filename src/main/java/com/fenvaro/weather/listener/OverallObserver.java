/*
 * A static dispatcher for app-wide events. Listener events are delivered at once, on the caller's
 * thread, to a snapshot of the registered listeners. Notification and summary changes instead post
 * a placeholder string on event-bus keys that the weather service observes.
 */
package com.fenvaro.weather.listener;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide events: spreads each one to the registered listeners, and the notification and summary
 * changes to the weather service, which listens on the "service_change_notification" and
 * "service_change_summary_notification" bus keys.
 */
public class OverallObserver {
    /**
     * Reached only through the synchronized methods, so every access holds the class lock; a
     * listener stays registered until it is removed.
     */
    private static final List<AnythingListener> sListeners = new ArrayList<>();

    public static synchronized void addListener(AnythingListener listener) {
        // A null listener, or one already present by equals, is ignored, so each listener is
        // called once per event.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static synchronized void removeListener(AnythingListener listener) {
        sListeners.remove(listener);
    }

    private static synchronized List<AnythingListener> listeners() {
        // Callbacks run over this copy outside the lock, so a listener may add or remove listeners
        // during dispatch without a ConcurrentModificationException, and other threads are not
        // blocked.
        return new ArrayList<>(sListeners);
    }

    public static void spreadNotificationChange() {
        // The observers ignore the posted payload; only the event itself matters.
        LiveEventBus.get("service_change_notification", String.class).post("change");
    }

    public static void spreadSummaryChange() {
        LiveEventBus.get("service_change_summary_notification", String.class).post("change");
    }

    public static void spreadUnitChanged() {
        for (AnythingListener listener : listeners()) {
            listener.onSettingUnitChange();
        }
    }

    public static void spreadToBecomeVIP() {
        for (AnythingListener listener : listeners()) {
            listener.onBecomeVIP();
        }
    }

    public static void spreadSelectLocation(int position) {
        for (AnythingListener listener : listeners()) {
            listener.onSelectLocation(position);
        }
    }
}
