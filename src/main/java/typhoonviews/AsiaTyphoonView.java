/*
 * Picks a page by the country index given at construction and opens it only when load is called.
 */
package typhoonviews;

import android.content.Context;

/**
 * The typhoon page of a national weather service: 0 Korea, 1 Thailand, 2 Vietnam. Each address is
 * read from its setting, whose default is the service's page.
 */
public class AsiaTyphoonView extends TyphoonContentView {
    /**
     * Each row holds a system property key and its default; System.getProperty returns the default
     * when the key is unset.
     */
    private static final String[][] PAGES = {
            {"typhoon.kr.url", "https://www.weather.go.kr/w/typhoon/typ-now.do"},
            {"typhoon.th.url", "https://www.tmd.go.th/"},
            {"typhoon.vn.url", "https://nchmf.gov.vn/"},
    };
    public final int country;

    public AsiaTyphoonView(Context context, int country) {
        super(context);
        this.country = country;
    }

    @Override
    public void load() {
        // country must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException here.
        loadUrl(System.getProperty(PAGES[country][0], PAGES[country][1]));
    }
}
