/*
 * Applies theme attribute values to wrapped views and paints, and reads theme attribute references
 * from layout attribute sets. Each setter resolves one attribute with obtainStyledAttributes,
 * applies the drawable or color when the wrapper is non-null, then recycles the TypedArray. The
 * get...Attr methods scan an AttributeSet for a "?" reference and return its id.
 */
package app.weather.theme;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.app.base.theme.widgets.ColorCardView;
import com.fenvaro.app.base.theme.widgets.ColorImageButton;
import com.fenvaro.app.base.theme.widgets.ColorImageView;

import app.weather.ui.LayoutResources;
import app.weather.view.ViewWrapper;

public class ThemeUtils {

    public static void setBackgroundFromTheme(ViewWrapper wrapper, Resources.Theme theme, int background) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{background});
        // The drawable is read before recycle; a missing attribute gives null.
        Drawable target = a.getDrawable(0);
        if (null != wrapper) {
            Drawable oldDrawable = wrapper.getView().getBackground();
            if (null != oldDrawable) {
                // The old background crossfades into the new one over 200 ms; with no old
                // background the new one is set at once.
                TransitionDrawable newDrawable = new TransitionDrawable(new Drawable[]{oldDrawable, target});
                newDrawable.startTransition(200);
                wrapper.getView().setBackground(newDrawable);
            } else {
                wrapper.getView().setBackground(target);
            }
        }
        // Recycle runs even when the wrapper is null, so the TypedArray is returned to its pool on
        // both paths.
        a.recycle();
    }

    public static void setBackgroundFromThemeIf(ViewWrapper wrapper, Resources.Theme theme, int background, boolean isAnim) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{background});
        Drawable target = a.getDrawable(0);
        if (null != wrapper) {
            // With isAnim false the drawable is swapped in with no crossfade.
            if (isAnim) {
                Drawable oldDrawable = wrapper.getView().getBackground();
                if (null != oldDrawable) {
                    TransitionDrawable newDrawable = new TransitionDrawable(new Drawable[]{oldDrawable, target});
                    newDrawable.startTransition(200);
                    wrapper.getView().setBackground(newDrawable);
                } else {
                    wrapper.getView().setBackground(target);
                }
            } else {
                wrapper.getView().setBackground(target);
            }
        }
        a.recycle();
    }

    public static void setBackgroundFromThemeDuration(ViewWrapper wrapper, Resources.Theme theme, int background, int duration) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{background});
        Drawable target = a.getDrawable(0);
        if (null != wrapper) {
            Drawable oldDrawable = wrapper.getView().getBackground();
            if (null != oldDrawable) {
                TransitionDrawable newDrawable = new TransitionDrawable(new Drawable[]{oldDrawable, target});
                // Same as setBackgroundFromTheme with a caller-chosen duration in milliseconds.
                newDrawable.startTransition(duration);
                wrapper.getView().setBackground(newDrawable);
            } else {
                wrapper.getView().setBackground(target);
            }
        }
        a.recycle();
    }

    public static void setCardColorFromTheme(ViewWrapper wrapper, Resources.Theme theme, int color) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{color});
        // White is used when the attribute has no color.
        int target = a.getColor(0, Color.WHITE);
        if (null != wrapper) {
            // The wrapped view must be a ColorCardView, or the cast throws ClassCastException.
            ColorCardView view = (ColorCardView) wrapper.getView();
            view.setCardBackgroundColor(target);
        }
        a.recycle();
    }


    public static void setTintFromTheme(ViewWrapper wrapper, Resources.Theme theme, int color) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{color});
        int target = a.getColor(0, Color.WHITE);
        if (null != wrapper) {
            // Only ColorImageButton and ColorImageView get the color filter; other views are left
            // as they are.
            if (wrapper.getView() instanceof ColorImageButton) {
                ((ColorImageButton) wrapper.getView()).setColorFilter(target);
            } else if (wrapper.getView() instanceof ColorImageView) {
                ((ColorImageView) wrapper.getView()).setColorFilter(target);
            }
        }
        a.recycle();
    }


    public static void setImageFromTheme(ViewWrapper wrapper, Resources.Theme theme, int image) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{image});
        Drawable target = a.getDrawable(0);
        if (null != wrapper) {
            if (wrapper instanceof ImageView) {
                ((ImageView) wrapper.getView()).setImageDrawable(target);
            }
        }
        a.recycle();
    }

    public static void setTextColorFromTheme(ViewWrapper wrapper, Resources.Theme theme, int color) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{color});
        // An unresolved attribute gives 0, which is fully transparent.
        int target = a.getColor(0, 0);
        if (null != wrapper) {
            if (wrapper instanceof TextView) {
                ((TextView) wrapper.getView()).setTextColor(target);
            }
        }
        a.recycle();
    }

    /**
     * Sets a Paint's color from the theme; a null paint is skipped but the array is still
     * recycled.
     */
    public static void setPaintColorFromTheme(Paint wrapper, Resources.Theme theme, int color) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{color});
        int target = a.getColor(0, 0);
        if (null != wrapper) {
            wrapper.setColor(target);
        }
        a.recycle();
    }


    // Returns the theme attribute id referenced as "?<id>" for the given attribute, or -1 if there is none.
    public static int resolveThemeAttribute(AttributeSet set, int attribute) {
        int count = set.getAttributeCount();
        for (int i = 0; i < count; i++) {
            // The first matching attribute whose value starts with "?" wins; a match with a plain
            // value does not stop the scan.
            if (set.getAttributeNameResource(i) == attribute) {
                String value = set.getAttributeValue(i);
                if (null != value && value.startsWith("?")) {
                    // The digits after "?" are parsed as a decimal id, e.g. "?123" gives 123;
                    // anything non-numeric throws NumberFormatException.
                    return Integer.valueOf(value.substring(1));
                }
            }
        }
        // -1 also covers an empty attribute set.
        return -1;
    }

    /**
     * Each of these helpers runs the scan for one attribute: background, tint, src, text color, or
     * the custom LayoutResources.LAYOUT_ID.
     */
    public static int getBackgroundAttr(AttributeSet set) {
        return resolveThemeAttribute(set, android.R.attr.background);
    }

    public static int getTintAttr(AttributeSet set) {
        return resolveThemeAttribute(set, android.R.attr.tint);
    }

    public static int getSrcAttr(AttributeSet set) {
        return resolveThemeAttribute(set, android.R.attr.src);
    }

    public static int getTextColorAttr(AttributeSet set) {
        return resolveThemeAttribute(set, android.R.attr.textColor);
    }

    public static int getCustomAttr(AttributeSet set) {
        return resolveThemeAttribute(set, LayoutResources.LAYOUT_ID);
    }
}
