/*
 * load picks the basin by comparing longitude with each bound, using strictly greater than: -80
 * gives atlc, exactly -100 gives epac, -150 gives cpac, and any east longitude gives atlc. The
 * site base comes from a system property with a fixed default.
 */
package typhoonviews;

import android.content.Context;

/**
 * The US hurricane centre's outlook for the ocean basin of the place: Atlantic east of 100° W,
 * eastern Pacific to 140° W, central Pacific beyond. The site's address is read from the setting
 * "typhoon.us.base".
 */
public class UsTyphoonView extends TyphoonContentView {
    public double latitude;
    public double longitude;

    public UsTyphoonView(Context context) {
        super(context);
    }

    @Override
    public void load() {
        String basin = longitude > -100 ? "atlc" : longitude > -140 ? "epac" : "cpac";
        loadUrl(System.getProperty("typhoon.us.base", "https://www.nhc.noaa.gov/") + "gtwo.php?basin=" + basin);
    }
}
