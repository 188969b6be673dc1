/*
 * Re-exports the generated styleable data of CustomTwoSelectSwitchButton: the array lists the
 * attributes the view reads, and each index gives one attribute's slot in that array.
 */
package resources;

import com.fenvaro.weather.R;

/** Styleable arrays of the common component views and the indexes of their attributes. */
public final class StyleableIds {
    /**
     * Pass this array to obtainStyledAttributes with the view's AttributeSet. The TypedArray it
     * returns is read at the index constants below, such as CustomTwoSelectSwitchButton_start_text
     * for the start label, and must be recycled afterwards.
     */
    public static final int[] CustomTwoSelectSwitchButton = R.styleable.CustomTwoSelectSwitchButton;
    public static final int CustomTwoSelectSwitchButton_start_text = R.styleable.CustomTwoSelectSwitchButton_start_text;
    public static final int CustomTwoSelectSwitchButton_end_text = R.styleable.CustomTwoSelectSwitchButton_end_text;
    public static final int CustomTwoSelectSwitchButton_switch_bg_color = R.styleable.CustomTwoSelectSwitchButton_switch_bg_color;
    public static final int CustomTwoSelectSwitchButton_select_bg_color = R.styleable.CustomTwoSelectSwitchButton_select_bg_color;
    public static final int CustomTwoSelectSwitchButton_is_select_end = R.styleable.CustomTwoSelectSwitchButton_is_select_end;
    public static final int CustomTwoSelectSwitchButton_select_text_color = R.styleable.CustomTwoSelectSwitchButton_select_text_color;
    public static final int CustomTwoSelectSwitchButton_un_select_text_color = R.styleable.CustomTwoSelectSwitchButton_un_select_text_color;
    public static final int CustomTwoSelectSwitchButton_rect_radius = R.styleable.CustomTwoSelectSwitchButton_rect_radius;
    public static final int CustomTwoSelectSwitchButton_rect_padding = R.styleable.CustomTwoSelectSwitchButton_rect_padding;
}
