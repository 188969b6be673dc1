/*
 * Shows sunrise, sunset and twilight times for one place and day. start packs the time, zone id,
 * latitude, longitude and city name into the Intent. onCreate builds the view binding by hand,
 * wires the back button, the calendar button and the horizon listener, then calls setupCityInfo
 * and refreshSunTimes in that order. setupCityInfo turns the extras into cityInfo and gives both
 * date formats its zone. refreshSunTimes computes the day's solar events with the suncalc library
 * and feeds them to the sun path view and, through formatTime, to the text fields.
 */
package com.fenvaro.jpweatherinfo.sun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.jpweatherinfo.bean.CityInfo;

import net.fenvaro.android.xmlparser.widget.view.BannerAdLayout;

import org.shredzone.commons.suncalc.SunTimes;

import app.device.DeviceInfo;
import promotion.ads.AdManager;
import clicks.BackClickListener;
import commonstrings.StringIds;
import infobinding.SunInfoBinding;
import pagebinding.MoonCalendarBinding;
import resources.LayoutIds;
import resources.ViewIds;
import sunpath.CalendarClickListener;
import sunpath.SunInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SunInfoActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate only once every required view is found; refreshSunTimes and onDestroy
     * dereference it.
     */
    public MoonCalendarBinding binding;
    public static final int defaultValue = 0;

    /**
     * Prints the AM/PM marker before a 12-hour time, for example "PM: 05:30"; setupCityInfo
     * switches it to the city's zone.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("a: hh:mm", Locale.getDefault());
    /**
     * Used only for the current-time field; its zone is also replaced in setupCityInfo.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault());

    /**
     * Built by setupCityInfo; refreshSunTimes does nothing while it is null.
     */
    public CityInfo cityInfo;

    /**
     * @param context
     * @param cityName 城市名称
     * @param lat      地址纬度
     * @param lon      地址经度
     * @param time     当前时间
     * @param zone     地址时区
     */
    public static void start(Context context, String cityName, double lat, double lon, long time, TimeZone zone) {
        Intent intent = new Intent(context, SunInfoActivity.class);
        intent.putExtra("key_time", time);
        // A null zone travels as a null id, which setupCityInfo replaces with the device's default
        // zone.
        intent.putExtra("key_zone", zone == null ? null : zone.getID());
        intent.putExtra("key_lat", lat);
        intent.putExtra("key_lon", lon);
        intent.putExtra("city_name", cityName);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which runs further down.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // The transparent status bar plus LAYOUT_FULLSCREEN lets content draw under the status
        // bar, which is why the title bar gets a top margin later.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        window.setNavigationBarColor(getResources().getColor(android.R.color.black));
        // Inflated without a parent; it becomes the content view only after every required child
        // has been found.
        View rootView = getLayoutInflater().inflate(LayoutIds.base_cp_activity_library_sun_info, null, false);
        // Views are looked up one by one; a missing one ends in an exception naming its id
        int id = ViewIds.div_ad_layout;
        // id always holds the root-level id being searched, so breaking out of this block reports
        // the last one tried in the exception at the end.
        missingView:
        {
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingView;
            }
            id = ViewIds.include_info_layout;
            View includeView = ViewBindings.findChildViewById(rootView, id);
            if (includeView == null) {
                break missingView;
            }
            int includeId = ViewIds.sunMovePathView;
            // includeId tracks lookups inside the included layout; a break here leads to the
            // exception that resolves includeId against that layout's resources.
            missingIncludedView:
            {
                SunMovePathView sunMovePathView = ViewBindings.findChildViewById(includeView, includeId);
                if (sunMovePathView == null) {
                    break missingIncludedView;
                }
                includeId = ViewIds.tv_blue_time;
                TextView blueTime = ViewBindings.findChildViewById(includeView, includeId);
                if (blueTime == null) {
                    break missingIncludedView;
                }
                includeId = ViewIds.tv_Civil_time;
                TextView civilTime = ViewBindings.findChildViewById(includeView, includeId);
                if (civilTime == null) {
                    break missingIncludedView;
                }
                includeId = ViewIds.tv_cur_time;
                TextView currentTime = ViewBindings.findChildViewById(includeView, includeId);
                if (currentTime == null) {
                    break missingIncludedView;
                }
                includeId = ViewIds.tv_gold_time;
                TextView goldTime = ViewBindings.findChildViewById(includeView, includeId);
                if (goldTime == null) {
                    break missingIncludedView;
                }
                includeId = ViewIds.tv_sunrise_time;
                TextView sunriseTime = ViewBindings.findChildViewById(includeView, includeId);
                if (sunriseTime == null) {
                    break missingIncludedView;
                }
                // The sunrise and sunset titles are only checked for presence and are not kept in
                // the binding.
                includeId = ViewIds.tv_sunrise_title;
                if (ViewBindings.findChildViewById(includeView, includeId) == null) {
                    break missingIncludedView;
                }
                includeId = ViewIds.tv_sunset_time;
                TextView sunsetTime = ViewBindings.findChildViewById(includeView, includeId);
                if (sunsetTime == null) {
                    break missingIncludedView;
                }
                includeId = ViewIds.tv_sunset_title;
                if (ViewBindings.findChildViewById(includeView, includeId) == null) {
                    break missingIncludedView;
                }
                includeId = ViewIds.tv_twilight_time;
                TextView twilightTime = ViewBindings.findChildViewById(includeView, includeId);
                if (twilightTime == null) {
                    break missingIncludedView;
                }
                includeId = ViewIds.view_horizonal_bg;
                View horizonalBackground = ViewBindings.findChildViewById(includeView, includeId);
                if (horizonalBackground == null) {
                    break missingIncludedView;
                }
                // The included layout's root must be a LinearLayout for this cast to succeed.
                SunInfoBinding includeInfo = new SunInfoBinding((LinearLayout) includeView, sunMovePathView, blueTime,
                        civilTime, currentTime, goldTime, sunriseTime, sunsetTime, twilightTime, horizonalBackground);
                // Lookups return to root level here, so a miss breaks the outer block and id, not
                // includeId, is reported.
                id = ViewIds.iv_back;
                ImageView backButton = ViewBindings.findChildViewById(rootView, id);
                if (backButton == null) {
                    break missingView;
                }
                id = ViewIds.iv_caledar_select;
                AppCompatImageView calendarButton = ViewBindings.findChildViewById(rootView, id);
                if (calendarButton == null) {
                    break missingView;
                }
                id = ViewIds.title_bar;
                ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
                if (titleBar == null) {
                    break missingView;
                }
                id = ViewIds.tv_title;
                TextView titleView = ViewBindings.findChildViewById(rootView, id);
                if (titleView == null) {
                    break missingView;
                }
                // The inflated root must be a ConstraintLayout.
                binding = new MoonCalendarBinding((ConstraintLayout) rootView, adContainer, includeInfo, backButton,
                        calendarButton, titleBar, titleView);
                setContentView(binding.getRoot());

                // The top margin is the status bar's height, moving the title bar below the
                // status bar area the window draws under.
                int marginTop = DeviceInfo.getStatusBarHeight(this);
                // The cast needs the title bar's layout params to be ConstraintLayout params,
                // which holds while its parent is the root ConstraintLayout.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((ConstraintLayout) binding.titleBar).getLayoutParams();
                layoutParams.setMargins(0, marginTop, 0, 0);
                ((ConstraintLayout) binding.titleBar).setLayoutParams(layoutParams);

                ((ImageView) binding.backButton).setOnClickListener(new BackClickListener(this, 1));
                ((SunInfoBinding) binding.includeInfo).sunMovePathView.setIOnHorizonalLineChangeListener(new HorizonLineListener(this));
                ((AppCompatImageView) binding.calendarButton).setOnClickListener(new CalendarClickListener(this));

                // Without a key_time extra the current moment is used.
                long time = getIntent().getLongExtra("key_time", System.currentTimeMillis());
                String cityName = getIntent().getStringExtra("city_name");
                // An empty or missing name keeps the title from the layout; marking the view
                // selected lets a long name scroll if the TextView is set up for marquee.
                if (!TextUtils.isEmpty(cityName)) {
                    ((TextView) binding.titleView).setText(cityName);
                    ((TextView) binding.titleView).setSelected(true);
                }

                // setupCityInfo must run first, because refreshSunTimes returns early while
                // cityInfo is null and relies on the zone it sets on the formats.
                setupCityInfo(time);
                refreshSunTimes();

                // The banner is added only when the container is empty and the ad manager
                // exists, so at most one ad view sits there.
                if (0 >= ((FrameLayout) binding.adContainer).getChildCount()) {
                    if (null != AdManager.getInstance()) {
                        BannerAdLayout ad = new BannerAdLayout(((FrameLayout) binding.adContainer).getContext(), null);
                        if (0 == ((FrameLayout) binding.adContainer).getChildCount()) {
                            ((FrameLayout) binding.adContainer).addView(ad);
                        }
                    }
                }
                // Returning skips the two throws below, which run only after a lookup breaks out
                // of its block.
                return;
            }
            // getResourceName turns the failing id into its package:id/name form for the message.
            String resourceName = includeView.getResources().getResourceName(includeId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The banner releases its ad with the activity's lifecycle; the container is cleared.
        if (0 != ((FrameLayout) binding.adContainer).getChildCount()) {
            ((FrameLayout) binding.adContainer).removeAllViews();
        }

    }

    /**
     * Builds a fresh CityInfo from the Intent extras plus the time onCreate passes in.
     */
    public final void setupCityInfo(long time) {
        cityInfo = new CityInfo();
        String zoneName = getIntent().getStringExtra("key_zone");
        // TimeZone.getTimeZone returns GMT for an id it does not know rather than null, so the
        // default-zone fallback only covers a missing extra.
        TimeZone zone = zoneName != null ? TimeZone.getTimeZone(zoneName) : null;
        if (zone == null) {
            zone = TimeZone.getDefault();
        }
        timeFormat.setTimeZone(zone);
        dateTimeFormat.setTimeZone(zone);
        cityInfo.mTimeZone = zone;
        // 51.15 and -1.81 apply only when the latitude and longitude extras are absent.
        cityInfo.mLatitude = getIntent().getDoubleExtra("key_lat", 51.15);
        cityInfo.mLongitude = getIntent().getDoubleExtra("key_lon", -1.81);
        // Out-of-range values are clamped; a longitude of -200 becomes -180, and a latitude of 95
        // becomes 90.
        if (cityInfo.mLongitude < -180) {
            cityInfo.mLongitude = -180;
        } else if (cityInfo.mLongitude > 180) {
            cityInfo.mLongitude = 180;
        }
        if (cityInfo.mLatitude < -90) {
            cityInfo.mLatitude = -90;
        } else if (cityInfo.mLatitude > 90) {
            cityInfo.mLatitude = 90;
        }
        cityInfo.localTime = time;
    }

    /**
     * Computes the day's solar events at cityInfo's place and time, then pushes them to the path
     * view and the text fields.
     */
    public final void refreshSunTimes() {
        if (cityInfo == null) {
            return;
        }

        long time = cityInfo.localTime;
        // Reading the fields in the city's zone makes year, day and hour match local time there
        // rather than on the device.
        Calendar calendar = Calendar.getInstance();
        if (cityInfo.mTimeZone != null) {
            calendar.setTimeZone(cityInfo.mTimeZone);
        }
        calendar.setTimeInMillis(time);
        cityInfo.D_YEAR = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to give the 1 to 12 range that suncalc's date
        // takes.
        cityInfo.D_MONTH = calendar.get(Calendar.MONTH) + 1;
        cityInfo.D_DAY = calendar.get(Calendar.DAY_OF_MONTH);
        cityInfo.D_HOUR = calendar.get(Calendar.HOUR_OF_DAY);
        cityInfo.D_MIN = calendar.get(Calendar.MINUTE);

        SunTimes.Parameters data = SunTimes.compute();
        data.at(cityInfo.mLatitude, cityInfo.mLongitude);
        // The search starts at the current local hour, at minute 0 and second 1, so rise and set
        // are looked for from that moment on rather than from midnight.
        data.on(cityInfo.D_YEAR, cityInfo.D_MONTH, cityInfo.D_DAY, cityInfo.D_HOUR, 0, 1);
        data.timezone(cityInfo.mTimeZone);
        // offline keeps the shared place, moment and zone; each twilight below runs on a copy, so
        // the base query stays on the default sunrise definition.
        SunTimes.Parameters offline = data;
        SunTimes result = offline.execute();
        SunInfo info = new SunInfo();
        info.cityInfo = cityInfo;
        // Fractional hours: 14:45 gives 14 + 45 / 60 = 14.75, which the path view maps onto a
        // 24-hour curve.
        info.currentTime = cityInfo.D_HOUR + (cityInfo.D_MIN / 60.0f);
        boolean isPolarDay = result.isAlwaysUp();
        boolean isPolarNight = result.isAlwaysDown();
        // Polar day or polar night leaves sunrise, noon and sunset unassigned here; the path view
        // draws a flat dashed line for these cases instead of a curve.
        if (isPolarDay) {
            info.polarDay = isPolarDay;
        } else if (isPolarNight) {
            info.polarNight = isPolarNight;
        } else {
            // A missing rise becomes 0, which formatTime prints as "--"; a missing noon or set is
            // stored as 12 or 20.
            info.sunrise = result.getRise() == null ? 0 : result.getRise().getTime();
            info.noon = result.getNoon() == null ? 12 : new Date(result.getNoon().getTime()).getTime();
            info.sunset = result.getSet() == null ? 20 : result.getSet().getTime();
        }

        // 蓝调时刻
        SunTimes resultBlueHour = offline.copy().twilight(SunTimes.Twilight.BLUE_HOUR).execute();
        // -1 marks a missing twilight edge, which formatTime also prints as "--".
        info.blueHourStart = resultBlueHour.getRise() == null ? -1 : (long) resultBlueHour.getRise().getTime();
        info.blueHourEnd = resultBlueHour.getSet() == null ? -1 : (long) resultBlueHour.getSet().getTime();
        // 金调时刻
        SunTimes resultGoldenHour = offline.copy().twilight(SunTimes.Twilight.GOLDEN_HOUR).execute();
        info.goldenHourStart = resultGoldenHour.getRise() == null ? -1 : (long) resultGoldenHour.getRise().getTime();
        info.goldenHourEnd = resultGoldenHour.getSet() == null ? -1 : (long) resultGoldenHour.getSet().getTime();
        // 夜景时刻
        SunTimes resultNightHour = offline.copy().twilight(SunTimes.Twilight.NIGHT_HOUR).execute();
        info.nightHourStart = resultNightHour.getRise() == null ? -1 : (long) resultNightHour.getRise().getTime();
        info.nightHourEnd = resultNightHour.getSet() == null ? -1 : (long) resultNightHour.getSet().getTime();
        // 民用  Onshore
        SunTimes resultCivil = offline.copy().twilight(SunTimes.Twilight.CIVIL).execute();
        info.civilStart = resultCivil.getRise() == null ? -1 : (long) resultCivil.getRise().getTime();
        info.civilEnd = resultCivil.getSet() == null ? -1 : (long) resultCivil.getSet().getTime();
        // 航海  Maritime
        SunTimes resultNautical = offline.copy().twilight(SunTimes.Twilight.NAUTICAL).execute();
        // Nautical times are kept in locals for the maritime ranges below.
        long nauticalStart = resultNautical.getRise() == null ? -1 : (long) resultNautical.getRise().getTime();
        long nauticalEnd = resultNautical.getSet() == null ? -1 : (long) resultNautical.getSet().getTime();

        // 天文  Astronomic
        SunTimes resultAstronomical = offline.copy().twilight(SunTimes.Twilight.ASTRONOMICAL).execute();
        // Only the end of astronomical twilight is kept.
        info.astronomicalEnd = resultAstronomical.getSet() == null ? -1 : (long) resultAstronomical.getSet().getTime();

        ((SunInfoBinding) binding.includeInfo).sunMovePathView.setSunInfo(info);
        SunInfoBinding sunInfoBinding = (SunInfoBinding) binding.includeInfo;
        // Shows the requested moment itself, not any computed event.
        sunInfoBinding.currentTime.setText(dateTimeFormat.format(info.cityInfo.localTime));
        sunInfoBinding.sunriseTime.setText(formatTime(info.sunrise));
        sunInfoBinding.sunsetTime.setText(formatTime(info.sunset));
        // The labeled ranges join different events: the second line runs from the nautical start
        // to the civil start.
        sunInfoBinding.civilTime.setText(getString(StringIds.co_sun_moon_Onshore) + ": " + formatTime(info.civilStart) + " - " + formatTime(info.sunrise) + "\n" + getString(StringIds.co_sun_moon_Maritime) + ": " + formatTime(nauticalStart) + " - " + formatTime(info.civilStart));
        // The evening line mirrors the morning one: sunset to civil end on land, then civil end to
        // nautical end at sea.
        sunInfoBinding.twilightTime.setText(getString(StringIds.co_sun_moon_Onshore) + ": " + formatTime(info.sunset) + " - " + formatTime(info.civilEnd) + "\n" + getString(StringIds.co_sun_moon_Maritime) + ": " + formatTime(info.civilEnd) + " - " + formatTime(nauticalEnd));
        // Golden hour appears as two spans, from sunrise to the golden-hour rise and from the
        // golden-hour set to sunset.
        sunInfoBinding.goldTime.setText(formatTime(info.sunrise) + " - " + formatTime(info.goldenHourStart) + "\n" + formatTime(info.goldenHourEnd) + " - " + formatTime(info.sunset));
        // The blue field runs from night-hour rise to blue-hour rise in the morning, and from
        // blue-hour set to night-hour set in the evening.
        sunInfoBinding.blueTime.setText(formatTime(info.nightHourStart) + " - " + formatTime(info.blueHourStart) + "\n" + formatTime(info.blueHourEnd) + " - " + formatTime(info.nightHourEnd));
    }

    public final String formatTime(long time) {
        // 0 and -1 are the missing-event markers from refreshSunTimes. Any other value is
        // formatted as a millisecond instant in the city's zone.
        if (time == 0 || time == -1) {
            return "--";
        }
        return timeFormat.format(time);
    }

}
