/*
 * A base for listeners of app-wide events. Every callback is an empty default, so a subclass
 * overrides only the events it needs, and tag labels the instance.
 */
package com.fenvaro.weather.listener;

/**
 * A listener registered with OverallObserver; each screen overrides only the events it handles.
 */
public abstract class AnythingListener {
    public final String tag;

    public AnythingListener(String tag) {
        this.tag = tag;
    }

    public void onBecomeVIP() {
    }

    public void onSelectLocation(int position) {
    }

    public void onSettingUnitChange() {
    }

    public void onVIPChange() {
    }
}
