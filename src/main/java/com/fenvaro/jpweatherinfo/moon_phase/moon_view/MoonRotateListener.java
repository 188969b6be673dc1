/*
 * Stores the MoonPhaseLayout given at construction in a final field, so each listener is tied to
 * one layout.
 */
package com.fenvaro.jpweatherinfo.moon_phase.moon_view;

/** Lets the moon's shadow turn and scale the moon picture of its layout as the day changes. */
public final class MoonRotateListener implements MoonBlackBackView.IRotateListener {
    public final MoonPhaseLayout layout;

    public MoonRotateListener(MoonPhaseLayout layout) {
        this.layout = layout;
    }
}
