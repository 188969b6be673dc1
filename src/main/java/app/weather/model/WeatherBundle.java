/*
 * Groups one city manager with its daily and hourly weather lists, which are set after
 * construction. The lists stay null until their setters run.
 */
package app.weather.model;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import app.weather.city.CityWeatherManager;

import com.fenvaro.app.base.bean.HourlyWeatherBean;

import java.util.List;

public class WeatherBundle {
    public CityWeatherManager place;
    public List<DailyWeatherEntity> daily;
    public List<HourlyWeatherEntity> hourly;
    /**
     * hourlyBeans has a setter but no getter and is reached through the public field.
     */
    public List<HourlyWeatherBean> hourlyBeans;

    public WeatherBundle(CityWeatherManager place) {
        this.place = place;
    }

    public List<DailyWeatherEntity> getDaily() {
        return daily;
    }

    public List<HourlyWeatherEntity> getHourly() {
        return hourly;
    }

    public CityWeatherManager getPlace() {
        return place;
    }

    public void setDaily(List<DailyWeatherEntity> daily) {
        this.daily = daily;
    }

    public void setHourlyBeans(List<HourlyWeatherBean> hourlyBeans) {
        this.hourlyBeans = hourlyBeans;
    }

    public void setHourly(List<HourlyWeatherEntity> hourly) {
        this.hourly = hourly;
    }

}
