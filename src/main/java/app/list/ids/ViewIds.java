/*
 * Exposes the list kit's holder tag view id as a constant.
 */
package app.list.ids;

import com.fenvaro.weather.R;

/**
 * View ids of the list kit.
 */
public class ViewIds {
    public static final int holderTag = R.id.holderTag;
}
