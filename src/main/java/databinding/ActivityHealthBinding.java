/*
 * Holds the views of one health screen layout as final fields, set once in the constructor, with
 * the root exposed through getRoot. The toolbar is a nested ToolbarBinding rather than a view, so
 * its parts are reached through it.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import layouts.ToolbarBinding;

import viewbinding.ViewBinding;

/** Views of activity_health; layout is the screen's root. */
public final class ActivityHealthBinding implements ViewBinding {
    public final ConstraintLayout layout;
    public final AppCompatImageView iconLife;
    public final ContentLoadingProgressBar progressBar;
    public final RecyclerView recyclerHealth;
    public final ToolbarBinding toolbar;
    public final TextView tvLifeCategory;
    public final TextView tvLifeName;
    public final TextView tvLifeText;
    public final LinearLayout healthContent;
    public final FrameLayout healthDetail;

    /**
     * Parameters arrive in the same order as the fields. No view is checked here, so a caller
     * passing null gets a null field.
     */
    public ActivityHealthBinding(ConstraintLayout layout, AppCompatImageView iconLife, ContentLoadingProgressBar progressBar,
                                 RecyclerView recyclerHealth, ToolbarBinding toolbar, TextView tvLifeCategory, TextView tvLifeName,
                                 TextView tvLifeText, LinearLayout healthContent, FrameLayout healthDetail) {
        this.layout = layout;
        this.iconLife = iconLife;
        this.progressBar = progressBar;
        this.recyclerHealth = recyclerHealth;
        this.toolbar = toolbar;
        this.tvLifeCategory = tvLifeCategory;
        this.tvLifeName = tvLifeName;
        this.tvLifeText = tvLifeText;
        this.healthContent = healthContent;
        this.healthDetail = healthDetail;
    }

    @Override
    public View getRoot() {
        // Returns the ConstraintLayout given first to the constructor.
        return layout;
    }
}
