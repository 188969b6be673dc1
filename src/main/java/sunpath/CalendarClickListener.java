/*
 * Each click builds a calendar in the city's zone at the city's shown local time and opens a date
 * picker preset to that date.
 */
package sunpath;

import android.app.DatePickerDialog;
import android.view.View;

import com.fenvaro.jpweatherinfo.sun.SunInfoActivity;

import java.util.Calendar;

/**
 * Opens a date picker on the shown day; the chosen day, at the same local time, is shown in its
 * place.
 */
public final class CalendarClickListener implements View.OnClickListener {
    public final SunInfoActivity activity;

    public CalendarClickListener(SunInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance(activity.cityInfo.mTimeZone);
        calendar.setTimeInMillis(activity.cityInfo.localTime);
        new DatePickerDialog(activity, (picker, year, month, day) -> {
            // set(year, month, day) leaves the hour, minute and second fields untouched. The
            // picker and Calendar both count months from 0, so no adjustment is needed. The city
            // info is rebuilt for the new instant before the sun times are refreshed.
            calendar.set(year, month, day);
            activity.setupCityInfo(calendar.getTimeInMillis());
            activity.refreshSunTimes();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
