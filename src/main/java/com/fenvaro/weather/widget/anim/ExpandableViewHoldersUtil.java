package com.fenvaro.weather.widget.anim;

/**
 * Shared timing of the expand/collapse animations of list rows.
 */
public class ExpandableViewHoldersUtil {
    /** Length of a row's height animation, in milliseconds. */
    public static final int animalDuration = 300;
}
