/*
 * Wraps a list row and creates the card holder for it based on its adapter position, from 0 to 7.
 * Positions 3 and 7 both get ad holders, tagged with their position. initView must run once the
 * row has a position; setWeatherData before that, or for a position outside 0 to 7, does nothing
 * because no inner holder exists.
 */
package com.fenvaro.weather.ui.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import app.weather.model.WeatherBundle;

public class BaseStubHolder extends BaseViewHolder {
    private BaseHolder mHolder;

    public BaseStubHolder(View itemView) {
        super(itemView);
    }

    /**
     * The inner holder is created once. If this row is later rebound at another position, it keeps
     * the holder made for its first position. Creating a holder also runs that holder's initView
     * on the same itemView.
     */
    public void initView() {
        switch (getAdapterPosition()) {
            case 0:
                if (mHolder == null) {
                    mHolder = new TopHolder(itemView);
                }
                break;
            case 1:
                if (mHolder == null) {
                    mHolder = new DailyHolder(itemView);
                }
                break;
            case 2:
                if (mHolder == null) {
                    mHolder = new CurrentHolder(itemView);
                }
                break;
            case 3:
                if (mHolder == null) {
                    mHolder = new AdHolder(itemView,3);
                }
                break;
            case 4:
                if (mHolder == null) {
                    mHolder = new AqiHolder(itemView);
                }
                break;
            case 5:
                if (mHolder == null) {
                    mHolder = new RainProbHolder(itemView);
                }
                break;
            case 6:
                if (mHolder == null) {
                    mHolder = new RadarHolder(itemView);
                }
                break;
            case 7:
                if (mHolder == null) {
                    mHolder = new AdHolder(itemView,7);
                }
                break;
        }
    }

    /**
     * Forwards to the inner holder only. A null bundle is passed through, and each inner holder
     * handles it itself.
     */
    public void setWeatherData(WeatherBundle pack) {
        if (mHolder != null) {
            mHolder.setWeatherData(pack);
        }
    }
}
