/*
 * Shows a sun and moon times card for one day. onCreateView styles the window and reads a
 * DailyWeatherEntity from the arguments under "daily_entity". It finds the city manager by the
 * entity's city id and feeds a SunMoonView with rise and set times formatted in that city's time
 * zone. Missing arguments or a missing entity close the dialog; an unknown city returns the view
 * with the SunMoonView left unset.
 */
package app.weather.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.fenvaro.app.base.widget.view.SunMoonView;

import app.weather.city.CityWeatherManager;
import app.weather.ui.ResourceIds;
import app.weather.ui.ViewIds;
import app.weather.ui.LayoutIds;
import app.weather.ui.StyleIds;
import app.weather.ui.ColorIds;
import app.settings.CollectionUtils;
import app.settings.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SunMoonDialog extends DialogFragment {
    public static final String TAG = SunMoonDialog.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A back press may cancel it.
        setCancelable(true);
        setStyle(0, StyleIds.SUN_MOON_DIALOG);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setWindowAnimations(StyleIds.DIALOG_ANIMATION);

        }
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 85% of the display width, e.g. 1440 px gives 1224 px.
        params.width = (int) (display.getWidth() * 0.85);
        window.setAttributes(params);


        View view = inflater.inflate(LayoutIds.SUN_MOON_DIALOG, container, false);
        SunMoonView sunMoonView = view.findViewById(ViewIds.SUN_MOON_VIEW);
        if (null == getArguments()) {
            // The inflated but empty view is still returned after dismissing.
            dismiss();
            return view;
        }
        DailyWeatherEntity entity = getArguments().getParcelable("daily_entity");
        if (null == entity) {
            dismiss();
            return view;
        }
        CityWeatherManager cityWeatherManager = CityWeatherManager.findByCityId(entity.getCityId());
        // Unlike the checks above, this does not dismiss, so an empty card stays on screen.
        if (null == cityWeatherManager) return view;

        SimpleDateFormat format = DateFormats.getClockTimeFormat();

        // Both the city entity and its zone must be present, or the formatter keeps its own zone.
        // With the zone set, a sunrise at 06:00 city time shows as 06:00 even on a device three
        // hours behind.
        if (null != cityWeatherManager.getCityEntity() && null != cityWeatherManager.getCityEntity().getTimeZone()) {
            format.setTimeZone(cityWeatherManager.getCityEntity().getTimeZone());
        }

        // One line color tints the path and all four icons.
        int dayColor = getResources().getColor(ColorIds.SUN_MOON_LINE);

        sunMoonView.setFullColor(false);
        sunMoonView.setTimeTextMode(true, true);
        sunMoonView.setDrawables(ResourceIds.SUN_DRAWABLE, ResourceIds.MOON_DRAWABLE);
        sunMoonView.setDefLineColor(dayColor);

        // Date(long) takes epoch milliseconds, so the entity timestamps are read as milliseconds.
        String sunrise = format.format(new Date(entity.getSunRiseTimestamp()));
        String sunset = format.format(new Date(entity.getSunSetTimestamp()));
        String moonrise = format.format(new Date(entity.getMoonRiseTimestamp()));
        String moonset = format.format(new Date(entity.getMoonSetTimestamp()));

        // Icons are loaded through Context.getDrawable, which needs API 21, then tinted with the
        // line color.
        sunMoonView.setIcons(CollectionUtils.tintDrawable(sunMoonView.getContext().getDrawable(ResourceIds.SUNRISE_ICON), dayColor),
                CollectionUtils.tintDrawable(sunMoonView.getContext().getDrawable(ResourceIds.SUNSET_ICON), dayColor),
                CollectionUtils.tintDrawable(sunMoonView.getContext().getDrawable(ResourceIds.MOONRISE_ICON), dayColor),
                CollectionUtils.tintDrawable(sunMoonView.getContext().getDrawable(ResourceIds.MOONSET_ICON), dayColor)
        );

        sunMoonView.setTexts(sunrise, sunset, moonrise, moonset);
        // Dark mode is always on here, whatever the app theme.
        sunMoonView.applyDarkMode(true);
        // The same formatter, with its city time zone, is passed on to the view.
        sunMoonView.setData(entity, format);
        return view;
    }
}
