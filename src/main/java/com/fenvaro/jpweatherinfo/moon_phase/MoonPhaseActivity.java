/*
 * Shows the moon for a chosen time and place. The activity reads a time, a time zone and
 * coordinates from its intent, drives the moon view and a looping star animation, and shows moon
 * age, distance, altitude, azimuth and illuminated percent, plus moonrise and moonset.
 * updateMoonInfo does the work: it runs once on creation with the intent's time, recomputes the
 * values with the suncalc library and rebuilds moonData.items, which is the list the info adapter
 * shows. The calendar panel and a settings cache are built one second after creation and released
 * in onDestroy. The static zone and MoonPhaseHelper.callback fields keep state outside the
 * instance.
 */
package com.fenvaro.jpweatherinfo.moon_phase;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import moonlisteners.MoonFunListener;
import moonlisteners.FunctionClickListener;

import com.fenvaro.jpweatherinfo.bean.CityInfo;
import com.fenvaro.jpweatherinfo.moon_phase.moon_view.MoonPhaseLayout;
import com.fenvaro.jpweatherinfo.moon_phase.stars.StarsTwinkledView;
import com.fenvaro.weather.R;

import net.fenvaro.android.xmlparser.widget.view.BannerAdLayout;

import org.shredzone.commons.suncalc.MoonIllumination;
import org.shredzone.commons.suncalc.MoonPosition;
import org.shredzone.commons.suncalc.MoonTimes;

import moonadapter.MoonDayAdapter;
import moonadapter.MoonDayItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import android.util.Log;

import app.device.DeviceInfo;
import listener.MoonDayChangeHandler;
import promotion.ads.AdManager;

/**
 * Fields are public so the listener and helper classes built with this activity can read and
 * change them; cityInfo holds the place and the broken-down local time that each updateMoonInfo
 * call refreshes.
 */
public class MoonPhaseActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this instance: a later activity started without key_zone keeps the
     * zone of an earlier one.
     */
    public static TimeZone zone;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Both formats are built with the device locale and get the city zone in onCreate; HH gives
     * 24-hour times such as 21:05.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE");
    /**
     * Its items list becomes the adapter's own list after the first updateMoonInfo call, so
     * clearing it also empties what the adapter sees.
     */
    public final moondata.MoonPhaseData moonData = new moondata.MoonPhaseData();
    public final MoonDayAdapter weekAdapter = new MoonDayAdapter();
    public com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseHelper moonPhaseHelper = new com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseHelper();
    public moonbinding.MoonPhaseBinding binding;
    public CityInfo cityInfo;
    public int lastDay = -1;

    /**
     * Static helper for the auto-rotate listener: it shows the pressed icon while the moon view is
     * auto-advancing and the normal icon otherwise, so call it after each toggle to keep the two
     * in step.
     */
    public static void updateAutoRotateButton(MoonPhaseActivity activity) {
        moonbinding.MoonPhaseBinding binding = activity.binding;
        if (((MoonPhaseLayout) binding.divMoon).autoAdvancing) {
            ((ImageView) binding.ivAutoScroll).setImageResource(R.drawable.ic_library_auto_rotate_btn_pressed);
        } else {
            ((ImageView) binding.ivAutoScroll).setImageResource(R.drawable.ic_library_auto_rotate_btn);
        }
    }

    // Looks up a required view of the inflated layout and fails with its resource name when absent.
    private static View requireView(View parent, int id) {
        View view = ViewBindings.findChildViewById(parent, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
        }
        return view;
    }

    /**
     * Back first closes the calendar panel if it is visible and consumes the press; only when the
     * panel is already gone does the activity finish.
     */
    @Override
    public final void onBackPressed() {
        if (((calendarbinding.MoonCalendarBinding) binding.divCalendar).getRoot().getVisibility() == View.VISIBLE) {
            ((calendarbinding.MoonCalendarBinding) binding.divCalendar).getRoot().setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is set, or Android throws, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // Start of the timing reported by the debug log at the end of onCreate.
        long startTime = System.currentTimeMillis();
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Content is drawn under the transparent status bar; the title bar margin set below moves
        // it back out from under that bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.base_cp_moon_page_bg));
        // Inflated without a parent so the view bindings can be built by id lookups; each
        // requireView throws at once, naming the resource, if the layout lacks that view.
        View root = getLayoutInflater().inflate(R.layout.base_cp_activity_moon_phase, null, false);
        View calendarRoot = requireView(root, R.id.div_calendar);
        calendarbinding.MoonCalendarBinding calendarBinding = new calendarbinding.MoonCalendarBinding(
                (LinearLayout) calendarRoot,
                (ImageView) requireView(calendarRoot, R.id.iv_close),
                (LinearLayout) requireView(calendarRoot, R.id.ll_ads),
                (RecyclerView) requireView(calendarRoot, R.id.rv_week_list),
                (TextView) requireView(calendarRoot, R.id.tv_date_month),
                (TextView) requireView(calendarRoot, R.id.tv_date_year),
                (ViewPager2) requireView(calendarRoot, R.id.viewpage_date_select));
        binding = new moonbinding.MoonPhaseBinding(
                (ConstraintLayout) root,
                calendarBinding,
                (LinearLayout) requireView(root, R.id.div_function_layout),
                (MoonPhaseLayout) requireView(root, R.id.div_moon),
                (LinearLayout) requireView(root, R.id.div_moonset_time_layout),
                (ImageView) requireView(root, R.id.ic_reset),
                (ImageView) requireView(root, R.id.iv_auto_scroll),
                (ImageView) requireView(root, R.id.iv_back),
                (ImageView) requireView(root, R.id.iv_menu_more),
                (ImageView) requireView(root, R.id.iv_moon_fun_list),
                (ImageView) requireView(root, R.id.iv_next_full_moon),
                (ImageView) requireView(root, R.id.iv_next_new_moon),
                (RecyclerView) requireView(root, R.id.rv_moon_info),
                (StarsTwinkledView) requireView(root, R.id.starts_twink_view),
                (ConstraintLayout) requireView(root, R.id.title_bar),
                (TextView) requireView(root, R.id.tv_day),
                (AppCompatTextView) requireView(root, R.id.tv_moon_phase),
                (TextView) requireView(root, R.id.tv_moon_rise),
                (TextView) requireView(root, R.id.tv_moon_set),
                requireView(root, R.id.view_menu_more_holder));
        setContentView(root);
        // Example: with a status bar 72 px tall, the title bar gets a 72 px top margin and its
        // other margins become 0.
        int statusBarHeight = DeviceInfo.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams titleBarParams = (ConstraintLayout.LayoutParams) ((ConstraintLayout) binding.titleBar).getLayoutParams();
        titleBarParams.setMargins(0, statusBarHeight, 0, 0);
        ((ConstraintLayout) binding.titleBar).setLayoutParams(titleBarParams);
        cityInfo = new CityInfo();
        // Without key_time the page opens at the current moment.
        long initialTime = getIntent().getLongExtra("key_time", System.currentTimeMillis());
        String timeZoneId = getIntent().getStringExtra("key_zone");
        if (timeZoneId != null) {
            // For an unknown ID TimeZone.getTimeZone returns GMT, not null, so the null check
            // below only applies when no ID was passed and no earlier zone is kept.
            zone = TimeZone.getTimeZone(timeZoneId);
        }
        if (zone == null) {
            zone = TimeZone.getDefault();
        }
        cityInfo.mTimeZone = zone;
        dateFormat.setTimeZone(zone);
        weekFormat.setTimeZone(zone);
        timeFormat.setTimeZone(zone);
        // Fixed coordinates are used when the intent has none.
        cityInfo.mLatitude = getIntent().getDoubleExtra("key_lat", 51.15);
        cityInfo.mLongitude = getIntent().getDoubleExtra("key_lon", -1.81);
        // Out-of-range values are clamped, not rejected: a longitude of 200.0 becomes 180.0 and a
        // latitude of -95.0 becomes -90.0.
        if (cityInfo.mLongitude < -180.0) {
            cityInfo.mLongitude = -180.0;
        } else if (cityInfo.mLongitude > 180.0) {
            cityInfo.mLongitude = 180.0;
        }
        if (cityInfo.mLatitude < -90.0) {
            cityInfo.mLatitude = -90.0;
        } else if (cityInfo.mLatitude > 90.0) {
            cityInfo.mLatitude = 90.0;
        }
        ((MoonPhaseLayout) binding.divMoon).setBackground(true);
        ((MoonPhaseLayout) binding.divMoon).setMoonTime(initialTime, true, true);
        // The animator runs linearly in 4000 ms cycles, and a repeat count of -1 makes it repeat
        // forever; onDestroy does not stop it.
        StarsTwinkledView starsView = (StarsTwinkledView) binding.startsTwinkView;
        starsView.animator.setInterpolator(new LinearInterpolator());
        starsView.animator.addUpdateListener(new staranimation.TwinkleUpdateListener(starsView));
        starsView.animator.setDuration(4000L);
        starsView.animator.setRepeatCount(-1);
        starsView.animator.start();
        ((MoonPhaseLayout) binding.divMoon).setMoonDayChangeListener(new MoonDayChangeHandler(this));
        // Fills the info list, the rise and set labels and the phase label for the starting time
        // before any user input.
        updateMoonInfo(initialTime);
        com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseHelper.callback = new moonlisteners.MoonHelperCallback(this, 0);
        ((ImageView) binding.ivBack).setOnClickListener(new moonlisteners.MoonClickListener(this, 0));
        ((ImageView) binding.icReset).setOnClickListener(new moonlisteners.MoonNavListener(this));
        ((ImageView) binding.ivMoonFunList).setOnClickListener(new moonlisteners.MoonMenuListener(this));
        ((ImageView) binding.ivNextFullMoon).setOnClickListener(new MoonFunListener(this));
        ((ImageView) binding.ivNextNewMoon).setOnClickListener(new moonlisteners.MoonClickListener(this, 1));
        ((ImageView) binding.ivAutoScroll).setOnClickListener(new FunctionClickListener(this));
        ((TextView) binding.tvDay).setOnClickListener(new moonlisteners.MoonClickListener(this, 2));
        ((ImageView) binding.ivMenuMore).setOnClickListener(new moonlisteners.MoonClickListener(this, 3));
        // Calendar setup and cache creation are posted one second later on the main thread's
        // handler; the destroyed and finishing checks keep the task from touching an activity that
        // has already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && !isFinishing()) {
                    calendarbinding.MoonCalendarBinding calendar = (calendarbinding.MoonCalendarBinding) binding.divCalendar;
                    // Only the helper setup is guarded, so a failure there is printed and the five
                    // cache entries are still created and marked as preloaded.
                    try {
                        moonPhaseHelper.bind(calendar);
                        moonPhaseHelper.initData();
                        moonPhaseHelper.initViews(MoonPhaseActivity.this, calendar);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    mooncache.MoonCacheHolder cache = mooncache.MoonCacheHolder.MoonSettingsHolder.INSTANCE;
                    cache.first = cache.create(MoonPhaseActivity.this);
                    cache.second = cache.create(MoonPhaseActivity.this);
                    cache.third = cache.create(MoonPhaseActivity.this);
                    cache.fourth = cache.create(MoonPhaseActivity.this);
                    cache.fifth = cache.create(MoonPhaseActivity.this);
                    cache.preloaded = true;
                }
            }
        }, 1000L);
        // Logs how long onCreate took, in milliseconds.
        Log.d("time", "create time = " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public final void onDestroy() {
        com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseHelper helper = moonPhaseHelper;
        // Clearing the static callback stops it from referring to this activity once the activity
        // is destroyed.
        com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseHelper.callback = null;
        calendarbinding.MoonCalendarBinding calendarBinding = helper.calendarBinding;
        // Only the first child of the ad container is removed, and only when the ads manager
        // exists and that child is a banner view; the banner releases its ad with the lifecycle.
        if (calendarBinding != null && ((LinearLayout) calendarBinding.llAds).getChildCount() > 0 && AdManager.getInstance() != null) {
            View childAt = ((LinearLayout) helper.calendarBinding.llAds).getChildAt(0);
            if (childAt != null && childAt instanceof BannerAdLayout) {
                ((LinearLayout) helper.calendarBinding.llAds).removeView(childAt);
            }
        }
        // Drops the five cache entries made in the delayed task so they do not outlive the
        // activity; if onDestroy runs before that task, they are already null.
        mooncache.MoonCacheHolder cache = mooncache.MoonCacheHolder.MoonSettingsHolder.INSTANCE;
        cache.first = null;
        cache.second = null;
        cache.third = null;
        cache.fourth = null;
        cache.fifth = null;
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        // Stopping auto-advance here means the moon view does not keep stepping while the page is
        // hidden.
        super.onStop();
        ((MoonPhaseLayout) binding.divMoon).stopAutoAdvance();
    }

    /**
     * Recomputes every value shown for one instant, in the city's zone and at its coordinates.
     * Other code in the document calls it only from onCreate, with the intent's time.
     */
    public final void updateMoonInfo(long timeInMilliseconds) {
        // Calendar.getInstance uses the device zone, which is swapped for the city zone so the
        // date and hour fields match the city.
        Calendar calendar = Calendar.getInstance();
        if (cityInfo.mTimeZone != null) {
            calendar.setTimeZone(cityInfo.mTimeZone);
        }
        calendar.setTimeInMillis(timeInMilliseconds);
        cityInfo.localTime = timeInMilliseconds;
        cityInfo.D_YEAR = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based while the suncalc on() call takes 1-12, so for a March
        // instant MONTH 2 becomes D_MONTH 3.
        cityInfo.D_MONTH = calendar.get(Calendar.MONTH) + 1;
        cityInfo.D_DAY = calendar.get(Calendar.DAY_OF_MONTH);
        cityInfo.D_HOUR = calendar.get(Calendar.HOUR_OF_DAY);
        cityInfo.D_MIN = calendar.get(Calendar.MINUTE);
        // The list is rebuilt on each call; after the first call the adapter holds this same list,
        // so its rows are refilled in place.
        moonData.items.clear();

        Date nextNewMoonDate = null;
        Date nextFullMoonDate = null;
        MoonTimes.Parameters riseSetParameter = MoonTimes.compute();
        riseSetParameter.at(cityInfo.mLatitude, cityInfo.mLongitude);
        // Seconds are fixed at 0, so every query below runs at the start of the current minute.
        riseSetParameter.on(cityInfo.D_YEAR, cityInfo.D_MONTH, cityInfo.D_DAY, cityInfo.D_HOUR, cityInfo.D_MIN, 0);
        riseSetParameter.timezone(cityInfo.mTimeZone);
        // oneDay limits the rise and set search to a one-day window, so a rise or set that falls
        // outside it comes back as null.
        MoonTimes.Parameters riseSetParameters = riseSetParameter.oneDay();
        MoonTimes riseSet = riseSetParameters.execute();

        // The rise fills moonRiseTime and the set fills moonSetTime. A value of 0 marks a missing event and
        // is shown as "-:-".
        if (riseSet.getRise() != null) {
            nextNewMoonDate = new Date(riseSet.getRise().getTime());
        }
        if (nextNewMoonDate != null) {
            moonData.moonRiseTime = nextNewMoonDate.getTime();
        } else {
            moonData.moonRiseTime = 0;
        }
        if (riseSet.getSet() != null) {
            nextFullMoonDate = new Date(riseSet.getSet().getTime());
        }
        if (nextFullMoonDate != null) {
            moonData.moonSetTime = nextFullMoonDate.getTime();
        } else {
            moonData.moonSetTime = 0;
        }

        // The moon age comes from the page time computed here, not from suncalc, and the phase is
        // derived from that age.
        long realOffsetTime = MoonCalculator.pageTime(cityInfo.localTime, cityInfo.mTimeZone);
        int moonMonthDay = moonData.moonAge = moonData.calculator.getMoonAge(realOffsetTime, cityInfo.mTimeZone);
        moonData.phase = moonData.calculator.getPhase(moonMonthDay);
        moonData.addItem(getString(R.string.co_moon_Moonage), moonMonthDay + " Day");

        MoonPosition.Parameters positionParameter = MoonPosition.compute();
        positionParameter.on(cityInfo.D_YEAR, cityInfo.D_MONTH, cityInfo.D_DAY, cityInfo.D_HOUR, cityInfo.D_MIN, 0);
        positionParameter.timezone(cityInfo.mTimeZone);
        // Copies the latitude and longitude of the rise and set query so both use the clamped
        // coordinates.
        positionParameter.sameLocationAs(riseSetParameters);
        MoonPosition bResult = positionParameter.execute();

        // suncalc gives distance in kilometres and altitude and azimuth in degrees; %.01f keeps
        // one decimal in the device locale, so the separator may be a comma.
        moonData.addItem(getString(R.string.co_moon_Distance), String.format(Locale.getDefault(), "%.01f", bResult.getDistance()) + " KM");
        moonData.addItem(getString(R.string.co_moon_VerticalAngle), String.format(Locale.getDefault(), "%.01f", bResult.getAltitude()) + "°");
        moonData.addItem(getString(R.string.co_moon_AzimuthAngle), String.format(Locale.getDefault(), "%.01f", bResult.getAzimuth()) + "°");

        MoonIllumination.Parameters illuminationParameter = MoonIllumination.compute();
        // The illumination query needs the time of the position query, copied so the two queries
        // do not share one mutable instance.
        illuminationParameter.sameTimeAs(positionParameter);
        illuminationParameter.timezone(cityInfo.mTimeZone);
        MoonIllumination illumination = illuminationParameter.execute();

        // The lit fraction from 0 to 1 becomes a whole percent; for example, 0.984 rounds to 98.
        long phaseDegree = Math.round(illumination.getFraction() * 100.0);
        // Moon age overrides the computed value. Age 1 always shows 0% and age 15 always shows
        // 100%. Any other age never shows 0%: 0.004 rounds to 0 and is raised to 1. At 97% or more
        // the value is replaced by 100 minus the distance from age 15, so age 13 or 17 shows 98.
        if (moonMonthDay == 1) {
            phaseDegree = 0;
        } else if (moonMonthDay == 15) {
            phaseDegree = 100;
        } else if (phaseDegree < 1) {
            phaseDegree = 1;
        } else if (phaseDegree >= 97) {
            phaseDegree = 100 - Math.abs(15 - moonMonthDay);
        }

        moonData.addItem(getString(R.string.co_moon_Luminance), phaseDegree + "%");

        long nextNewMoonTime = moonData.moonRiseTime;
        long nextFullMoonTime = moonData.moonSetTime;
        ((TextView) binding.tvMoonRise).setText(nextNewMoonTime == 0 ? "-:-" : timeFormat.format(nextNewMoonTime));
        ((TextView) binding.tvMoonSet).setText(nextFullMoonTime == 0 ? "-:-" : timeFormat.format(nextFullMoonTime));

        List<MoonDayItem> moonDays = moonData.items;

        // The first call attaches a layout manager and the adapter. Later calls swap in the list
        // and notify each row with a payload, so RecyclerView can rebind the rows in place.
        if (this.weekAdapter.items == null || this.weekAdapter.items.size() == 0) {
            this.weekAdapter.items = moonDays;
            RecyclerView recyclerView = (RecyclerView) binding.rvMoonInfo;
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            ((RecyclerView) binding.rvMoonInfo).setAdapter(this.weekAdapter);
        } else {
            this.weekAdapter.items = moonDays;
            for (int i = 0; i < moonDays.size(); i++) {
                this.weekAdapter.notifyItemChanged(i, 1);
            }
        }

        int phase = moonData.phase;
        // lastDay holds the last phase value, not a day. It starts at -1 so the first call always
        // sets the label, and later calls change the text only when the phase changes. The value
        // from MoonCalculator.phaseName goes to setText(int), so it is used as a string resource ID.
        if (lastDay != phase) {
            lastDay = phase;
            phase = MoonCalculator.phaseName(lastDay);
            ((AppCompatTextView) binding.tvMoonPhase).setText(phase);
        }
    }
}
