/*
 * Flips the function row between VISIBLE and GONE on each click; a row that starts INVISIBLE
 * becomes VISIBLE on the first click.
 */
package moonlisteners;

import android.view.View;

import com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseActivity;

/** Shows or hides the row of moon functions (reset, auto-rotate, next full and new moon). */
public final class MoonMenuListener implements View.OnClickListener {
    public final MoonPhaseActivity activity;

    public MoonMenuListener(MoonPhaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View functions = activity.binding.divFunctionLayout;
        functions.setVisibility(functions.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
