package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import viewbinding.ViewBinding;

/**
 * Base of the other version's screens: the window is set up first, then the screen's binding is
 * created and shown, then the data and views are prepared in this order: prepareData, initView,
 * initData, initListener.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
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
}
