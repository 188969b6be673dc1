/*
 * Stores the SunInfoActivity given at construction in a final field, so each listener is tied to
 * one page.
 */
package com.fenvaro.jpweatherinfo.sun;

/** Lets the sun path size the page's horizon background to the space below its dashed line. */
public final class HorizonLineListener implements SunMovePathView.OnHorizonalLineChangeListener {
    public final SunInfoActivity activity;

    public HorizonLineListener(SunInfoActivity activity) {
        this.activity = activity;
    }
}
