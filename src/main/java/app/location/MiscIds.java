package app.location;

/**
 * Constant alias for a raw resource id; it follows R and changes whenever resources are
 * regenerated.
 */
public final class MiscIds {

    public static final int miscId = R.raw.location_normalway_300mill;


}
