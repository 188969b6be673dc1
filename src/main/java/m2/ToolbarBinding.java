/*
 * Finds the toolbar layout's back button and title by id and exposes them together with the root
 * view.
 */
package m2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.fenvaro.weather.R;

import viewbinding.ViewBinding;

/** Views of the included title bar (layout_parts_toolbar): back button and title. */
public final class ToolbarBinding implements ViewBinding {
    public final View rootView;
    public final AppCompatImageButton back;
    public final TextView title;

    public ToolbarBinding(View rootView, AppCompatImageButton back, TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.title = title;
    }

    /**
     * The given view must contain both views, since the two ids are looked up in it and beneath
     * it.
     */
    public static ToolbarBinding bind(View view) {
        AppCompatImageButton back = view.findViewById(R.id.btn_back);
        TextView title = view.findViewById(R.id.tv_title);
        if (back == null || title == null) {
            // Fails at once with the missing view's resource name; if both are missing, only
            // btn_back is named, because it is checked first.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(back == null ? R.id.btn_back : R.id.tv_title)));
        }
        return new ToolbarBinding(view, back, title);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
