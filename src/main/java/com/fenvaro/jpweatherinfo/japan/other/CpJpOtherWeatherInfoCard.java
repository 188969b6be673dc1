/*
 * Card that inflates a layout of five images and turns a tap on any of them into opening
 * JpWeatherInfoActivity. The constructor checks that all five required views exist, wraps them in
 * a SunRiseBinding and gives each image its own click listener class, and every one of those
 * listeners receives this card. notifyItemClick takes a card and a type. When the card has a
 * listener set through setOnItemClickListener, it starts the activity with that type.
 */
package com.fenvaro.jpweatherinfo.japan.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import cardbinding.SunRiseBinding;

import adapter.WeatherItemAdapter;

import com.fenvaro.weather.ui.activity.JpWeatherInfoActivity;

import jpres.R;

import jpinfo.EarthquakeClickListener;
import jpinfo.HimawariClickListener;
import jpinfo.TideClickListener;
import jpinfo.TyphoonClickListener;
import jpinfo.VolcanoClickListener;

public class CpJpOtherWeatherInfoCard extends LinearLayout {
    public SunRiseBinding binding;
    public OnItemClickListener listener;

    public CpJpOtherWeatherInfoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with attachToRoot set to false and added right after, so the
        // layout's root becomes a child of this card.
        View rootView = LayoutInflater.from(getContext()).inflate
                (R.layout.base_cp_other_weather_info_card, this, false);
        addView(rootView);
        // missingId always holds the id currently being looked up. When a lookup returns null,
        // control falls through to the throw with that id; for example, if iv_tide_height is
        // absent, the error names that resource.
        int missingId = R.id.iv_himawari;
        ImageView himawariView = ViewBindings.findChildViewById(rootView, missingId);
        if (himawariView != null) {
            missingId = R.id.iv_jp_earth_quake;
            ImageView earthquakeView = ViewBindings.findChildViewById(rootView, missingId);
            if (earthquakeView != null) {
                missingId = R.id.iv_tide_height;
                ImageView tideView = ViewBindings.findChildViewById(rootView, missingId);
                if (tideView != null) {
                    missingId = R.id.iv_typhoon;
                    ImageView typhoonView = ViewBindings.findChildViewById(rootView, missingId);
                    if (typhoonView != null) {
                        missingId = R.id.iv_volcano;
                        ImageView volcanoView = ViewBindings.findChildViewById(rootView, missingId);
                        if (volcanoView != null) {
                            // The inflated root must be a ConstraintLayout, or this cast throws.
                            binding = new SunRiseBinding((ConstraintLayout) rootView, himawariView, earthquakeView,
                                    tideView, typhoonView, volcanoView);
                            himawariView.setOnClickListener(new HimawariClickListener(CpJpOtherWeatherInfoCard.this));
                            ((ImageView) binding.earthquakeView).setOnClickListener(new EarthquakeClickListener(CpJpOtherWeatherInfoCard.this));
                            ((ImageView) binding.tideView).setOnClickListener(new TideClickListener(CpJpOtherWeatherInfoCard.this));
                            ((ImageView) binding.typhoonView).setOnClickListener(new TyphoonClickListener(CpJpOtherWeatherInfoCard.this));
                            ((ImageView) binding.volcanoView).setOnClickListener(new VolcanoClickListener(CpJpOtherWeatherInfoCard.this));
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static void notifyItemClick(CpJpOtherWeatherInfoCard card, int type) {
        OnItemClickListener clickListener = card.listener;
        if (clickListener != null) {
            // The listener must be a WeatherItemAdapter, or this cast throws. With no listener
            // set, a tap does nothing.
            WeatherItemAdapter adapter = (WeatherItemAdapter) clickListener;
            JpWeatherInfoActivity.start(adapter.holder.itemView.getContext(), adapter.holder.c(), type);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The interface has no methods; it only serves as the listener's type, and notifyItemClick
     * casts it back to WeatherItemAdapter.
     */
    public interface OnItemClickListener {
    }
}
