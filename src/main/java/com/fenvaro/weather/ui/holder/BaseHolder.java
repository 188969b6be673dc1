/*
 * Base view holder for the weather cards. Each constructor calls the subclass's initView while the
 * holder is still being built. Each card then gets its data through setWeatherData, and the type
 * tag tells card variants apart.
 */
package com.fenvaro.weather.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.model.WeatherBundle;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Defaults to 0. Only the two-argument constructor sets it.
     */
    public int mType = 0;
    public ViewGroup mRandomAdView;

    public abstract void initView(View itemView);

    public abstract void setWeatherData(WeatherBundle pack);

    /**
     * initView runs before the subclass's own field initializers. A subclass field with an
     * initializer would overwrite whatever initView assigned to it.
     */
    public BaseHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public BaseHolder(View itemView, int type) {
        super(itemView);
        mType = type;
        initView(itemView);
    }

    public void setTextTranslationY(TextView textView, String value,int targetY) {
        // Animates only on a real change. Setting "21°" twice slides the text in from targetY and
        // fades it in the first time only.
        if (TextUtils.isEmpty(textView.getText()) || !value.equals(textView.getText().toString())) {
            textView.setTranslationY(targetY);
            textView.setAlpha(0);
            textView.setText(value);
            textView.animate().translationY(0).alpha(1).setDuration(600).start();
        }
    }
}
