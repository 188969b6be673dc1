package com.valmerio.commons.moon;

/**
 * Moon phases, each with its angle on the lunar cycle in degrees.
 */
public enum MoonPhase$Phase {
    /** New moon. */
    NEW_MOON(0.0),
    /** Waxing crescent. */
    WAXING_CRESCENT(45.0),
    /** First quarter. */
    FIRST_QUARTER(90.0),
    /** Waxing gibbous. */
    WAXING_GIBBOUS(135.0),
    /** Full moon. */
    FULL_MOON(180.0),
    /** Waning gibbous. */
    WANING_GIBBOUS(225.0),
    /** Last quarter. */
    LAST_QUARTER(270.0),
    /** Waning crescent. */
    WANING_CRESCENT(315.0);

    private final double angle;
    private final double angleRad;

    MoonPhase$Phase(final double pAngle) {
        this.angle = pAngle;
        this.angleRad = Math.toRadians(pAngle);
    }

    /**
     * Maps a moon phase angle to its phase.
     *
     * @param pMoonPhaseDegrees Phase angle in degrees; normalized to [0, 360).
     *
     * @return The phase of the moon.
     */
    public static MoonPhase$Phase toPhase(final double pMoonPhaseDegrees) {
        // Java's % keeps the sign, so negatives are shifted up: −30 becomes 330, which maps to
        // WANING_CRESCENT.
        double vMoonRealPhaseDegrees = pMoonPhaseDegrees % 360;
        if (vMoonRealPhaseDegrees < 0)
            vMoonRealPhaseDegrees += 360;

        // Each named phase covers a 45-degree band centred on its angle. For example, FULL_MOON covers
        // 157.5 to 202.5, which is symmetric about 180.
        if (vMoonRealPhaseDegrees < 22.5)
            return NEW_MOON;
        if (vMoonRealPhaseDegrees < 67.5)
            return WAXING_CRESCENT;
        if (vMoonRealPhaseDegrees < 112.5)
            return FIRST_QUARTER;
        if (vMoonRealPhaseDegrees < 157.5)
            return WAXING_GIBBOUS;
        if (vMoonRealPhaseDegrees < 202.5)
            return FULL_MOON;
        if (vMoonRealPhaseDegrees < 247.5)
            return WANING_GIBBOUS;
        if (vMoonRealPhaseDegrees < 292.5)
            return LAST_QUARTER;
        if (vMoonRealPhaseDegrees < 337.5)
            return WANING_CRESCENT;
        // Values from 337.5 up to 360 wrap to NEW_MOON.
        return MoonPhase$Phase.NEW_MOON;
    }

    /**
     * Degrees of the moon phase.
     *
     * @return Angle.
     */
    public double getAngle() {
        return this.angle;
    }

    /**
     * Radians of the moon phase.
     *
     * @return Angle.
     */
    public double getAngleRad() {
        return this.angleRad;
    }
}
