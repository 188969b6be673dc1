/*
 * Holds the moon page's views by reference, so the listeners reach them through the activity's
 * binding; getRoot returns the top ConstraintLayout. Only the constructor fills the fields, and
 * all of them are final.
 */
package moonbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.jpweatherinfo.moon_phase.moon_view.MoonPhaseLayout;
import com.fenvaro.jpweatherinfo.moon_phase.stars.StarsTwinkledView;

import calendarbinding.MoonCalendarBinding;
import viewbinding.ViewBinding;

/** Views of base_cp_activity_moon_phase. */
public final class MoonPhaseBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * A nested binding whose getRoot view is shown by the date-label button and hidden again after
     * a day is picked.
     */
    public final MoonCalendarBinding divCalendar;
    /**
     * The function row that MoonMenuListener toggles.
     */
    public final LinearLayout divFunctionLayout;
    /**
     * The moon layout that the listeners move with setMoonTime and stop with stopAutoAdvance; it
     * also carries the auto-advance flag and handler.
     */
    public final MoonPhaseLayout divMoon;
    public final LinearLayout divMoonsetTimeLayout;
    public final ImageView icReset;
    public final ImageView ivAutoScroll;
    public final ImageView ivBack;
    public final ImageView ivMenuMore;
    public final ImageView ivMoonFunList;
    public final ImageView ivNextFullMoon;
    public final ImageView ivNextNewMoon;
    public final RecyclerView rvMoonInfo;
    public final StarsTwinkledView startsTwinkView;
    public final ConstraintLayout titleBar;
    public final TextView tvDay;
    public final AppCompatTextView tvMoonPhase;
    public final TextView tvMoonRise;
    public final TextView tvMoonSet;
    /**
     * The more-menu, which MoonClickListener's default type flips between VISIBLE and GONE.
     */
    public final View viewMenuMoreHolder;

    public MoonPhaseBinding(ConstraintLayout rootView, MoonCalendarBinding divCalendar, LinearLayout divFunctionLayout,
                            MoonPhaseLayout divMoon, LinearLayout divMoonsetTimeLayout, ImageView icReset, ImageView ivAutoScroll,
                            ImageView ivBack, ImageView ivMenuMore, ImageView ivMoonFunList, ImageView ivNextFullMoon,
                            ImageView ivNextNewMoon, RecyclerView rvMoonInfo, StarsTwinkledView startsTwinkView,
                            ConstraintLayout titleBar, TextView tvDay, AppCompatTextView tvMoonPhase, TextView tvMoonRise,
                            TextView tvMoonSet, View viewMenuMoreHolder) {
        // Stores the references as given, with no null checks.
        this.rootView = rootView;
        this.divCalendar = divCalendar;
        this.divFunctionLayout = divFunctionLayout;
        this.divMoon = divMoon;
        this.divMoonsetTimeLayout = divMoonsetTimeLayout;
        this.icReset = icReset;
        this.ivAutoScroll = ivAutoScroll;
        this.ivBack = ivBack;
        this.ivMenuMore = ivMenuMore;
        this.ivMoonFunList = ivMoonFunList;
        this.ivNextFullMoon = ivNextFullMoon;
        this.ivNextNewMoon = ivNextNewMoon;
        this.rvMoonInfo = rvMoonInfo;
        this.startsTwinkView = startsTwinkView;
        this.titleBar = titleBar;
        this.tvDay = tvDay;
        this.tvMoonPhase = tvMoonPhase;
        this.tvMoonRise = tvMoonRise;
        this.tvMoonSet = tvMoonSet;
        this.viewMenuMoreHolder = viewMenuMoreHolder;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
