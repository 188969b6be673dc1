/*
 * Template for view-binding screens: onCreate calls the hook methods in a fixed order, and every
 * hook is empty by default, so a subclass overrides only the ones it needs. createBinding is the
 * one required method, and its root becomes the content view before any init hook runs.
 * getCityWeather resolves which city a screen shows, and DayNightObserver keeps the shared
 * DebugFlags.isDay in step with the observed value.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import java.util.List;

import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import v9.DebugFlags;
import viewbinding.ViewBinding;

/**
 * Base of the other version's screens: the window is set up first, then the screen's binding is
 * created and shown, then the data and views are prepared in this order: prepareData, initView,
 * initData, initListener.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    /**
     * Stays null during setupWindow, because createBinding runs after it.
     */
    public T binding;

    public abstract T createBinding();

    public void setupWindow() {
    }

    public void prepareData() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * The city of the "position" extra (an index into the city list), else the selected city.
     */
    public CityWeatherManager getCityWeather() {
        List<CityWeatherManager> cities = CityWeatherManager.getCities();
        // The -1 default sends an absent extra to the selected city; an index past the end, such
        // as 3 with only 2 cities, falls through the same way.
        int position = getIntent().getIntExtra("position", -1);
        if (position >= 0 && position < cities.size()) {
            return cities.get(position);
        }
        return CityViewModel.getSelectedCity().getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        binding = createBinding();
        setContentView(binding.getRoot());
        prepareData();
        initView();
        initData();
        initListener();
    }

    /**
     * Follows the day/night state of the main screen's background: a screen is recreated when the
     * state changes, so it is drawn again for the new state.
     */
    public static class DayNightObserver implements Observer<Boolean> {
        public final BaseActivity<?> activity;

        public DayNightObserver(BaseActivity<?> activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(Boolean isDay) {
            // Null and unchanged values are ignored, so only a real flip recreates the screen.
            // Because the shared flag is updated before recreate, the new instance sees the same
            // value and does not recreate again.
            if (isDay != null && isDay != DebugFlags.isDay) {
                DebugFlags.isDay = isDay;
                activity.recreate();
            }
        }
    }
}
