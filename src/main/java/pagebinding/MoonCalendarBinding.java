/*
 * Keeps the page's views as final fields so callers need no lookups. includeInfo is the nested
 * binding of the included info layout. The title bar is a plain ConstraintLayout whose back
 * button, calendar button and title are held as separate fields. getRoot returns the root passed
 * to the constructor.
 */
package pagebinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import infobinding.SunInfoBinding;
import viewbinding.ViewBinding;

/** Views of the sun page: title bar, the info block and the banner container. */
public final class MoonCalendarBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adContainer;
    public final SunInfoBinding includeInfo;
    public final ImageView backButton;
    public final AppCompatImageView calendarButton;
    public final ConstraintLayout titleBar;
    public final TextView titleView;

    public MoonCalendarBinding(ConstraintLayout rootView, FrameLayout adContainer, SunInfoBinding includeInfo, ImageView backButton,
                               AppCompatImageView calendarButton, ConstraintLayout titleBar, TextView titleView) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.includeInfo = includeInfo;
        this.backButton = backButton;
        this.calendarButton = calendarButton;
        this.titleBar = titleBar;
        this.titleView = titleView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
