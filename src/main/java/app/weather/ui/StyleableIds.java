/*
 * Gathers the generated styleable ids of the custom views in one place: each int[] is the
 * attribute set a view passes to obtainStyledAttributes, and each int after it is an index into
 * the TypedArray that call returns. An index is only valid with the array of its own group, so
 * using it on another view's TypedArray reads a different attribute. The arrays are the very
 * objects held by R, not copies, so writing into one changes it for every user.
 */
package app.weather.ui;

import com.fenvaro.weather.R;

/**
 * Styleable arrays of the view kit and the indexes of their attributes.
 */
public final class StyleableIds {
    public static final int[] themeAttributes = R.styleable.ThemeAttributes;
    /**
     * ThemeAttributes group; the constant names differ from the attribute names, with
     * textAppearanceAttr reading textAppearanceFlag.
     */
    public static final int gradientEnabledAttr = R.styleable.ThemeAttributes_gradientEnabled;
    public static final int textAppearanceAttr = R.styleable.ThemeAttributes_textAppearanceFlag;

    public static final int[] ViewPager2Indicator = R.styleable.ViewPager2Indicator;
    /**
     * These names repeat the generated ones, so ViewPager2Indicator_radius here is the same index
     * as R.styleable.ViewPager2Indicator_radius.
     */
    public static final int ViewPager2Indicator_activeColor = R.styleable.ViewPager2Indicator_activeColor;
    public static final int ViewPager2Indicator_inactiveColor = R.styleable.ViewPager2Indicator_inactiveColor;
    public static final int ViewPager2Indicator_radius = R.styleable.ViewPager2Indicator_radius;
    public static final int ViewPager2Indicator_selectedRadius = R.styleable.ViewPager2Indicator_selectedRadius;
    public static final int ViewPager2Indicator_lineWidth = R.styleable.ViewPager2Indicator_lineWidth;
    public static final int ViewPager2Indicator_distance = R.styleable.ViewPager2Indicator_distance;
    public static final int ViewPager2Indicator_scaleMode = R.styleable.ViewPager2Indicator_scaleMode;
    public static final int ViewPager2Indicator_indicatorStyle = R.styleable.ViewPager2Indicator_indicatorStyle;
    public static final int ViewPager2Indicator_count = R.styleable.ViewPager2Indicator_count;
    public static final int ViewPager2Indicator_enabled = R.styleable.ViewPager2Indicator_enabled;
    public static final int ViewPager2Indicator_centered = R.styleable.ViewPager2Indicator_centered;

    public static final int[] TwinBezierView = R.styleable.TwinBezierView;
    /**
     * TwinBezierView has its own viewWidth and backgroundColor indexes; they need not equal the
     * same-named indexes of the other Bezier views, since each array orders its attributes
     * separately.
     */
    public static final int TwinBezierView_backgroundColor = R.styleable.TwinBezierView_backgroundColor;
    public static final int TwinBezierView_viewHeight = R.styleable.TwinBezierView_viewHeight;
    public static final int TwinBezierView_viewWidth = R.styleable.TwinBezierView_viewWidth;
    public static final int TwinBezierView_firstLineColor = R.styleable.TwinBezierView_firstLineColor;
    public static final int TwinBezierView_secondLineColor = R.styleable.TwinBezierView_secondLineColor;
    public static final int TwinBezierView_labelTextSize = R.styleable.TwinBezierView_labelTextSize;

    public static final int[] dailyBezierView = R.styleable.DailyBezierView;
    /**
     * The DailyBezierView group uses lower camel names without the underscore, such as
     * dailyBezierViewDefaultHeight for DailyBezierView_defaultHeight.
     */
    public static final int dailyBezierViewBackgroundColor = R.styleable.DailyBezierView_backgroundColor;
    public static final int dailyBezierViewFirstColor = R.styleable.DailyBezierView_firstColor;
    public static final int dailyBezierViewSecondColor = R.styleable.DailyBezierView_secondColor;
    public static final int dailyBezierViewDefaultHeight = R.styleable.DailyBezierView_defaultHeight;
    public static final int dailyBezierViewWidth = R.styleable.DailyBezierView_viewWidth;
    public static final int dailyBezierViewTextSize = R.styleable.DailyBezierView_textSize;

    public static final int[] HourlyBezierView = R.styleable.HourlyBezierView;
    /**
     * HourlyBezierView's height attribute is baseHeight, where the daily view has defaultHeight
     * and the single view minViewHeight.
     */
    public static final int HourlyBezierView_backgroundColor = R.styleable.HourlyBezierView_backgroundColor;
    public static final int HourlyBezierView_primaryColor = R.styleable.HourlyBezierView_primaryColor;
    public static final int HourlyBezierView_secondaryColor = R.styleable.HourlyBezierView_secondaryColor;
    public static final int HourlyBezierView_baseHeight = R.styleable.HourlyBezierView_baseHeight;
    public static final int HourlyBezierView_viewWidth = R.styleable.HourlyBezierView_viewWidth;
    public static final int HourlyBezierView_textSize = R.styleable.HourlyBezierView_textSize;

    /** SingleBezierView */
    public static final int[] ATTRS = R.styleable.SingleBezierView;
    /**
     * These short names carry no view prefix, so only their place under ATTRS ties them to
     * SingleBezierView; MIN_HEIGHT reads minViewHeight.
     */
    public static final int BACKGROUND_COLOR = R.styleable.SingleBezierView_backgroundColor;
    public static final int LINE_COLOR = R.styleable.SingleBezierView_lineColor;
    public static final int MIN_HEIGHT = R.styleable.SingleBezierView_minViewHeight;
    public static final int VIEW_WIDTH = R.styleable.SingleBezierView_viewWidth;
    public static final int TEXT_SIZE = R.styleable.SingleBezierView_textSize;

    public static final int[] DottedLineView = R.styleable.DottedLineView;
    /**
     * DottedLineView group; DottedLineView_orientation reads the attribute declared as
     * lineOrientation.
     */
    public static final int DottedLineView_lineLength = R.styleable.DottedLineView_lineLength;
    public static final int DottedLineView_lineSpacing = R.styleable.DottedLineView_lineSpacing;
    public static final int DottedLineView_strokeWidth = R.styleable.DottedLineView_strokeWidth;
    public static final int DottedLineView_lineColor = R.styleable.DottedLineView_lineColor;
    public static final int DottedLineView_orientation = R.styleable.DottedLineView_lineOrientation;

    public static final int[] FadingTextView = R.styleable.FadingTextView;
    /**
     * FadingTextView group of two indexes, texts and duration.
     */
    public static final int FadingTextView_texts = R.styleable.FadingTextView_texts;
    public static final int FadingTextView_duration = R.styleable.FadingTextView_duration;

    public static final int[] RainLayoutView = R.styleable.RainLayoutView;
    /**
     * RainLayoutView group: drawable, count, colour, speed and an animated flag, each an index
     * into RainLayoutView only.
     */
    public static final int RainLayoutView_rainDrawable = R.styleable.RainLayoutView_rainDrawable;
    public static final int RainLayoutView_rainCount = R.styleable.RainLayoutView_rainCount;
    public static final int RainLayoutView_rainColor = R.styleable.RainLayoutView_rainColor;
    public static final int RainLayoutView_rainSpeed = R.styleable.RainLayoutView_rainSpeed;
    public static final int RainLayoutView_rainAnimated = R.styleable.RainLayoutView_rainAnimated;

    /** TabIndicatorWithViewPager2 reads the TabIndicator attributes; the first tab is the navigation one. */
    public static final int[] TAB_INDICATOR = R.styleable.TabIndicator;
    /**
     * The constant names do not follow the ii_ attribute names one to one: the navigation
     * attributes are read through FIRST_BACKGROUND, SELECTED_BACKGROUND, SELECTED_ANIMATOR and
     * SELECTED_ANIMATOR_REVERSE, so go by the right-hand side when picking one.
     */
    public static final int TAB_INDICATOR_WIDTH = R.styleable.TabIndicator_ii_width;
    public static final int TAB_INDICATOR_HEIGHT = R.styleable.TabIndicator_ii_height;
    public static final int TAB_INDICATOR_MARGIN = R.styleable.TabIndicator_ii_margin;
    public static final int TAB_INDICATOR_ANIMATOR = R.styleable.TabIndicator_ii_animator;
    public static final int TAB_INDICATOR_ANIMATOR_REVERSE = R.styleable.TabIndicator_ii_animator_reverse;
    public static final int TAB_INDICATOR_BACKGROUND = R.styleable.TabIndicator_ii_drawable;
    public static final int TAB_INDICATOR_UNSELECTED_BACKGROUND = R.styleable.TabIndicator_ii_drawable_unselected;
    public static final int TAB_INDICATOR_FIRST_BACKGROUND = R.styleable.TabIndicator_ii_drawable_navigation;
    public static final int TAB_INDICATOR_SELECTED_BACKGROUND = R.styleable.TabIndicator_ii_drawable_navigation_unselected;
    public static final int TAB_INDICATOR_SELECTED_ANIMATOR = R.styleable.TabIndicator_ii_navigation_animator;
    public static final int TAB_INDICATOR_SELECTED_ANIMATOR_REVERSE = R.styleable.TabIndicator_ii_navigation_reverse;
    public static final int TAB_INDICATOR_ORIENTATION = R.styleable.TabIndicator_ii_orientation;
    public static final int TAB_INDICATOR_GRAVITY = R.styleable.TabIndicator_ii_gravity;

    /**
     * chartAttrs and lineChartView are the same ChartView array under two names, so either can be
     * passed with any ChartView index; no indexes are aliased here.
     */
    public static final int[] chartAttrs = R.styleable.ChartView;
    public static final int[] lineChartView = R.styleable.ChartView;
}
