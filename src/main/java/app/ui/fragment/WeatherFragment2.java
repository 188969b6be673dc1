/*
 * Adds per-page weather fields and an isRtl flag to BaseFragment; the flag is computed once, when
 * the fragment attaches, and view creation is left to BaseFragment.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import app.weather.ui.CityViewModel;
import app.weather.city.CityWeatherManager;

import java.util.Locale;

public abstract class WeatherFragment2 extends BaseFragment {

    public CityWeatherManager mWeatherData;
    /**
     * Hides BaseFragment's field of the same name; both are set in onAttach from the same
     * fragment-scoped provider, which returns one instance for both.
     */
    public CityViewModel mWeatherViewModel;
    public int mPosition;
    public boolean isRtl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mWeatherViewModel = ViewModelProviders.of(this).get(CityViewModel.class);
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
