/*
 * Opens the asset through the picker view's context and parses it with Gson into one CityNode
 * root; call does blocking file I/O on whatever thread runs it.
 */
package jpcity;

import com.fenvaro.common.component.activity.jp_city.JpCityListSelectView;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import citydata.CityNode;

/**
 * Reads the picker's prefecture / city / district tree from the bundled jp_city_list.json; a
 * missing or unreadable file ends in an error, and an empty one in a NullPointerException from
 * Single.fromCallable.
 */
public class CityListLoadTask implements Callable<CityNode> {
    public static final String FILE_NAME = "jp_city_list.json";
    public final JpCityListSelectView view;

    public CityListLoadTask(JpCityListSelectView view) {
        this.view = view;
    }

    @Override
    public CityNode call() throws Exception {
        // UTF-8 is given explicitly so the names decode the same whatever the device's default
        // charset; the try closes the reader, and with it the asset stream, even when parsing
        // throws.
        try (Reader reader = new InputStreamReader(view.getContext().getAssets().open(FILE_NAME), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, CityNode.class);
        }
    }
}
