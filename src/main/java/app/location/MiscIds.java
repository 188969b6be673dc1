package app.location;

/**
 * Constant alias for the location dialogs' theme id; it follows R and changes whenever resources are
 * regenerated.
 */
public final class MiscIds {

    public static final int miscId = R.style.AppTheme_LocationDialog;


}
