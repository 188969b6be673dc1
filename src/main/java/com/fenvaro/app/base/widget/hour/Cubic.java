/*
 * Holds the four coefficients of one cubic polynomial and evaluates it at any u with Horner's
 * rule.
 */
package com.fenvaro.app.base.widget.hour;

/**
 * One segment of a cubic spline: a + b*u + c*u^2 + d*u^3 for u from 0 to 1.
 */
public class Cubic {
    private final float a;
    private final float b;
    private final float c;
    private final float d;

    public Cubic(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public double eval(float u) {
        // Horner's form: u=0 gives a, and u=1 gives a+b+c+d.
        return ((d * u + c) * u + b) * u + a;
    }
}
