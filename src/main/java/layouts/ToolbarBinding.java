/*
 * Finds the included toolbar's three views by id inside a given root and keeps them together with
 * that root.
 */
package layouts;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import forecast.weather.R;

/** Views of the included layout_toolbar: the title, the back button and the end icon (hidden). */
public final class ToolbarBinding {
    public final View root;
    public final TextView titleText;
    public final AppCompatImageButton backButton;
    public final AppCompatImageView endImage;

    /**
     * Private, so bind is the only way to build one.
     */
    private ToolbarBinding(View root, TextView titleText, AppCompatImageButton backButton, AppCompatImageView endImage) {
        this.root = root;
        this.titleText = titleText;
        this.backButton = backButton;
        this.endImage = endImage;
    }

    /**
     * Searches only root's subtree; an id that is not found leaves its field null, and a view of
     * another type fails here with a ClassCastException.
     */
    public static ToolbarBinding bind(View root) {
        return new ToolbarBinding(root, root.findViewById(R.id.toolbar_title), root.findViewById(R.id.toolbar_back),
                root.findViewById(R.id.toolbar_end));
    }
}
