package layouts;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import forecast.weather.R;

/** Views of the included layout_toolbar: the title and the back button. */
public final class ToolbarBinding {
    public final View root;
    public final TextView titleText;
    public final AppCompatImageButton backButton;

    private ToolbarBinding(View root, TextView titleText, AppCompatImageButton backButton) {
        this.root = root;
        this.titleText = titleText;
        this.backButton = backButton;
    }

    public static ToolbarBinding bind(View root) {
        return new ToolbarBinding(root, root.findViewById(R.id.toolbar_title), root.findViewById(R.id.toolbar_back));
    }
}
