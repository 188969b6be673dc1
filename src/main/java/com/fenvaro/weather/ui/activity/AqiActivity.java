/*
 * Opens an AqiFragment for one city: the selected city, or else the first saved city. The screen
 * closes at once when there is no city. The city entity and the light-theme flag reach the
 * fragment as arguments.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.fragment.AqiFragment;

import java.util.List;

import app.settings.AppSettings;
import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;

/**
 * The air-quality screen of the selected city (the first city when none is selected); it hosts
 * {@link AqiFragment}.
 */
public class AqiActivity extends AppCompatActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AqiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        CityWeatherManager city = CityViewModel.getSelectedCity().getValue();
        List<CityWeatherManager> cities = CityWeatherManager.getCities();
        // An empty city list leaves city null, which ends the screen below.
        if (city == null && !cities.isEmpty()) {
            city = cities.get(0);
        }
        // Either no city at all or a city without its entity ends the screen.
        if (city == null || city.getCityEntity() == null) {
            finish();
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("cityEntity", city.getCityEntity());
        // The theme flag is copied into the arguments at this point, so the fragment gets the
        // value current at creation.
        args.putBoolean("isLight", AppSettings.isLightTheme());
        AqiFragment fragment = new AqiFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.aqi_fragment_container, fragment).commit();
    }
}
