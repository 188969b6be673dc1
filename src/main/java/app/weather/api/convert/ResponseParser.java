/*
 * Turns remote weather and city data into entities. Each method fetches raw beans through
 * WeatherFetcher, maps them with EntityMapper, and stamps every kept entity with one
 * System.currentTimeMillis value taken per call. A null fetch result always yields null. Handling
 * of empty or all-null results differs by method: current weather and alerts can return an empty
 * list, while hourly, indices, top cities and search return null. cityCode is not sent to the
 * fetcher; it is only passed to the mapper.
 */
package app.weather.api.convert;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ixsanix.app.weather.base.api.bean._Json10DayWeatherBean;
import ixsanix.app.weather.base.api.bean._JsonAlertBean;
import ixsanix.app.weather.base.api.bean._JsonCityBean;
import ixsanix.app.weather.base.api.bean._JsonCloudMapBean;
import ixsanix.app.weather.base.api.bean._JsonCurrentWeatherBean;
import ixsanix.app.weather.base.api.bean._JsonHourWeatherBean;
import ixsanix.app.weather.base.api.bean._JsonIndicesBean;
import ixsanix.app.weather.base.api.bean._JsonLocalTopCityBean;
import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.CloudMapEntity;
import ixsanix.app.weather.base.entities.CurrentWeatherEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.DailyWeatherHeadLineEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import ixsanix.app.weather.base.entities.LifeIndexEntity;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;

import java.util.ArrayList;
import java.util.List;

public class ResponseParser {

    /**
     * konghuaJiangshui is passed straight to the mapper. The timestamp is taken after the fetch
     * and before mapping.
     */
    public static List<CloudMapEntity> parseCloudMaps(
            int cityCode, double konghuaJiangshui,
            @NonNull String unit
    ) {
        @Nullable
        final _JsonCloudMapBean source = WeatherFetcher.fetchCloudMap(unit);
        if (source == null) {
            return null;
        }
        long lastUpdateTimeMillis = System.currentTimeMillis();
        final List<CloudMapEntity> convertResult =
                EntityMapper.toCloudMapEntities(cityCode, konghuaJiangshui, source);
        if (convertResult == null) {
            return null;
        }
        // 这里补一下时间戳
        for (CloudMapEntity entity : convertResult) {
            if (entity != null) {
                entity.setLastUpdateTime(lastUpdateTimeMillis);
            }
        }
        return convertResult;
    }

    /**
     * Returns an empty list when the fetch gives an empty list or when every bean maps to null.
     */
    public static List<CurrentWeatherEntity> parseCurrentWeather(
            int cityCode,
            @NonNull String language
    ) {
        @Nullable
        final List<_JsonCurrentWeatherBean> remoteBeanList =
                WeatherFetcher.fetchCurrentConditions(language);
        if (remoteBeanList == null) {
            return null;
        }
        final List<CurrentWeatherEntity> entityList =
                new ArrayList<>(remoteBeanList.size());
        long stampTime = System.currentTimeMillis();
        for (_JsonCurrentWeatherBean srcBean : remoteBeanList) {
            CurrentWeatherEntity entity = EntityMapper.toCurrentWeatherEntity(cityCode, srcBean);
            if (entity != null) {
                entity.setLastUpdateTime(stampTime);
                entityList.add(entity);
            }
        }
        return entityList;
    }

    /**
     * On success returns a two-element array. Index 0 is a one-item List of
     * DailyWeatherHeadLineEntity, and index 1 is a List of DailyWeatherEntity, so callers must
     * cast each element. Returns null when the fetch, the headline or the daily list fails.
     */
    public static Object[] parseDailyWeather(
            int cityCode,
            @NonNull String language
    ) {
        @Nullable
        final _Json10DayWeatherBean source =
                WeatherFetcher.fetch10DayWeather(language);
        if (source == null) {
            return null;
        }
        long stampTime = System.currentTimeMillis();
        // 转换头条
        DailyWeatherHeadLineEntity headline = EntityMapper.toDailyWeatherHeadLineEntity(cityCode, source);
        if (headline == null) {
            return null;
        }
        // The headline is stamped through setUnixTimestamp, not setLastUpdateTime.
        headline.setUnixTimestamp(stampTime);
        final List<DailyWeatherHeadLineEntity> headLineList = new ArrayList<>(1);
        headLineList.add(headline);
        List<DailyWeatherEntity> dailyList = EntityMapper.toDailyWeatherEntities(cityCode, source);
        // If every entry later proves null, the loop removes them all and index 1 holds an empty
        // list, not null.
        if (dailyList == null || dailyList.isEmpty()) {
            return null;
        }
        // 去掉空对象, 其余补时间戳
        for (int i = 0; i < dailyList.size(); ) {
            DailyWeatherEntity entity = dailyList.get(i);
            if (entity != null) {
                entity.setLastUpdateTime(stampTime);
                i++;
            } else {
                dailyList.remove(i);
            }
        }
        return new Object[]{headLineList, dailyList};
    }

    public static List<HourlyWeatherEntity> parseHourlyWeather(
            int cityCode,
            @NonNull String language
    ) {
        @Nullable
        List<_JsonHourWeatherBean> source =
                WeatherFetcher.fetch72HourWeather(language);
        // Unlike current weather, an empty fetch gives null here.
        if (source == null || source.isEmpty()) {
            return null;
        }
        final List<HourlyWeatherEntity> entityList =
                new ArrayList<>(source.size());
        final long stampTime = System.currentTimeMillis();
        for (_JsonHourWeatherBean bean : source) {
            HourlyWeatherEntity entity = EntityMapper.toHourlyWeatherEntity(cityCode, bean);
            if (entity != null) {
                entity.setLastUpdateTime(stampTime);
                entityList.add(entity);
            }
        }
        // Returns null, not an empty list, when every bean mapped to null.
        if (!entityList.isEmpty()) {
            return entityList;
        } else {
            return null;
        }
    }

    public static List<LifeIndexEntity> parseLifeIndices(
            int cityCode,
            @NonNull String language
    ) {
        @Nullable
        final List<_JsonIndicesBean> source =
                WeatherFetcher.fetchIndices(language);
        if (source == null) {
            return null;
        }
        final List<LifeIndexEntity> entityList =
                new ArrayList<>(source.size());
        long stamp = System.currentTimeMillis();
        for (_JsonIndicesBean srcBean : source) {
            LifeIndexEntity entity = EntityMapper.toLifeIndexEntity(cityCode, srcBean);
            if (entity != null) {
                entity.setLastUpdateTime(stamp);
                entityList.add(entity);
            }
        }
        if (!entityList.isEmpty()) {
            return entityList;
        } else {
            return null;
        }
    }

    /**
     * Top cities are marked as placeholders and not located, and they carry no cityCode.
     */
    public static List<CityEntity> parseLocalTopCities() {
        List<_JsonLocalTopCityBean> source =
                WeatherFetcher.fetchLocalTopCities();

        if (source == null || source.isEmpty()) {
            return null;
        }

        final List<CityEntity> entityList = new ArrayList<>(source.size());
        final long lastUpdateTimeStamp = System.currentTimeMillis();
        for (_JsonLocalTopCityBean bean : source) {
            @Nullable
            CityEntity entity = EntityMapper.toLocalTopCityEntity(bean);
            if (entity != null) {
                entity.setLastUpdateTime(lastUpdateTimeStamp);
                entity.setLocated(false);
                entity.setCityPlaceHolder(true);
                entityList.add(entity);
            }
        }

        if (!entityList.isEmpty()) {
            return entityList;
        } else {
            return null;
        }
    }

    /**
     * Marks the city as located and not a placeholder. A non-empty administrativeArea replaces the
     * mapped localized name. The query coordinates overwrite whatever coordinates the mapper set.
     */
    public static CityEntity parseCityByLocation(
            double latitude,
            double longitude,
            @Nullable String administrativeArea
    ) {
        @Nullable
        final _JsonCityBean source = WeatherFetcher.fetchCityByGeo(latitude, longitude);
        if (source == null) {
            return null;
        }
        final CityEntity entity = EntityMapper.toCityEntity(source);
        long updateTime = System.currentTimeMillis();
        if (entity == null) {
            return null;
        }
        entity.setLastUpdateTime(updateTime);
        entity.setLocated(true);
        entity.setCityPlaceHolder(false);
        if(!TextUtils.isEmpty(administrativeArea)){
            entity.setCityLocalizedName(administrativeArea);
        }
        entity.setCityLatitude(latitude);
        entity.setCityLongitude(longitude);
        return entity;
    }


    /**
     * Search results are neither located nor placeholders. Null or empty source and all-null
     * mapping both return null.
     */
    public static List<CityEntity> parseCities(String locationKeyword) {

        @Nullable
        List<_JsonCityBean> source =
                WeatherFetcher.searchCities(locationKeyword);

        if (source == null || source.isEmpty()) {
            return null;
        }

        final List<CityEntity> entityList = new ArrayList<>(source.size());
        long lastUpdateTimeStamp = System.currentTimeMillis();

        for (_JsonCityBean bean : source) {

            CityEntity entity = EntityMapper.toCityEntity(bean);
            if (entity != null) {
                entity.setLastUpdateTime(lastUpdateTimeStamp);
                entity.setLocated(false);
                entity.setCityPlaceHolder(false);
                entityList.add(entity);
            }
        }

        if (!entityList.isEmpty()) {
            return entityList;
        } else {
            return null;
        }
    }

    /**
     * Like current weather, this returns an empty list rather than null when nothing maps.
     */
    public static List<WeatherAlertEntity> parseAlerts(int cityCode,
                                                       @NonNull String language
    ) {
        @Nullable
        List<_JsonAlertBean> source = WeatherFetcher.fetchAlerts(language);
        if (source == null) {
            return null;
        }
        final List<WeatherAlertEntity> entityList = new ArrayList<>(source.size());
        long stampTime = System.currentTimeMillis();
        for (_JsonAlertBean srcItem : source) {
            WeatherAlertEntity entity = EntityMapper.toWeatherAlertEntity(cityCode, srcItem);
            if (entity != null) {
                entity.setLastUpdateTime(stampTime);
                entityList.add(entity);
            }
        }
        return entityList;
    }

}
