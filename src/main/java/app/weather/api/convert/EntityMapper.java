/*
 * Converts the weather service's parsed JSON beans into the app's entity objects. Each public
 * static method takes one bean, plus the city id where the entity needs one, and returns a new
 * entity or list; a null bean gives null. There are no fields, so calls share no state and may run
 * in any order. Nested values are read inside separate try blocks, so a missing branch leaves only
 * its own fields unset, while the city methods give up entirely when a required value fails. Epoch
 * seconds become milliseconds, "http:" becomes "https:" in links, and "w/" becomes "&" in icon
 * phrases.
 */
package app.weather.api.convert;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.weather.api.WeatherApi;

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

import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Holds only static methods and no instance state. Callers never need an instance, and each
 * conversion builds fresh entities that the caller then owns.
 */
public class EntityMapper {

    /**
     * Builds a city from a search-style bean with nested GeoPosition, TimeZone, Country, Region
     * and AdministrativeArea objects. The first try block acts as a gate: any exception there,
     * such as a NullPointerException from a missing GeoPosition or TimeZone, makes the whole
     * method return null, so a returned city always had its key, names, coordinates and time zone
     * data read without error. Country, region and administrative area are filled on a best-effort
     * basis afterwards.
     */
    @Nullable
    public static CityEntity toCityEntity(@Nullable _JsonCityBean bean) {
        if (bean == null) {
            return null;
        }

        // dataLang is set outside the try blocks, so it is present on every city this method
        // returns.
        CityEntity entity = new CityEntity();
        entity.setDataLang(bean.dataLang);

        // required properties
        try {
            entity.setCityKey(bean.Key);
            entity.setCityLocalizedName(bean.LocalizedName);
            entity.setCityEnglishName(bean.EnglishName);

            // GeoPosition and TimeZone are dereferenced directly, so a bean without either one
            // throws here and the catch below discards the partly built entity.
            entity.setCityLatitude(bean.GeoPosition.Latitude);
            entity.setCityLongitude(bean.GeoPosition.Longitude);

            entity.setTimezoneCode(bean.TimeZone.Code);
            entity.setTimezoneName(bean.TimeZone.Name);
            entity.setTimezoneGmtOffset(bean.TimeZone.GmtOffset);
            entity.setTimezoneDaylightSaving(bean.TimeZone.IsDaylightSaving);
            entity.setTimezoneNextOffsetChange(bean.TimeZone.NextOffsetChange);
        } catch (Exception e) {
            return null;
        }

        // optional properties
        try {
            // Each optional group has its own try, so a missing Country still lets Region and
            // AdministrativeArea be copied. Inside one group, setters that ran before a failure
            // keep their values.
            entity.setCountryId(bean.Country.ID);
            entity.setCountryLocalizedName(bean.Country.LocalizedName);
            entity.setCountryEnglishName(bean.Country.EnglishName);
        } catch (Exception e) {
        }

        try {
            entity.setRegionId(bean.Region.ID);
            entity.setRegionLocalizedName(bean.Region.LocalizedName);
            entity.setRegionEnglishName(bean.Region.EnglishName);
        } catch (Exception e) {
        }

        try {
            entity.setAdminId(bean.AdministrativeArea.ID);
            entity.setAdminLocalizedName(bean.AdministrativeArea.LocalizedName);
            entity.setAdminEnglishName(bean.AdministrativeArea.EnglishName);
        } catch (Exception e) {
        }

        // Reached only when the required block finished without an exception; optional groups may
        // have been skipped.
        return entity;
    }

    /**
     * Same shape and failure rules as toCityEntity, but the bean keeps every value in flat fields,
     * so no nested object can be null here. The required try block now returns null only if
     * something inside it throws, and the optional blocks swallow exceptions in the same way.
     */
    @Nullable
    public static CityEntity toLocalTopCityEntity(@Nullable _JsonLocalTopCityBean bean) {
        if (bean == null) {
            return null;
        }

        CityEntity entity = new CityEntity();
        entity.setDataLang(bean.dataLang);

        // required properties
        try {
            // Field names differ from the nested bean, but each maps to the same CityEntity setter
            // as in toCityEntity, so both sources give entities of identical shape.
            entity.setCityKey(bean.a1_cityKey);
            entity.setCityLocalizedName(bean.a2_cityLocalizedName);
            entity.setCityEnglishName(bean.a3_cityEnglishName);

            entity.setCityLatitude(bean.a4_cityLatitude);
            entity.setCityLongitude(bean.a5_cityLongitude);

            entity.setTimezoneCode(bean.timezoneCode);
            entity.setTimezoneName(bean.timezoneName);
            entity.setTimezoneGmtOffset(bean.timezoneGmtOffset);
            entity.setTimezoneDaylightSaving(bean.timezoneIsDaylightSaving);
            entity.setTimezoneNextOffsetChange(bean.timezoneNextOffsetChange);
        } catch (Exception e) {
            return null;
        }

        // optional properties
        try {
            entity.setCountryId(bean.countryId);
            entity.setCountryLocalizedName(bean.countryLocalizedName);
            entity.setCountryEnglishName(bean.countryEnglishName);
        } catch (Exception e) {
        }

        try {
            entity.setRegionId(bean.regionId);
            entity.setRegionLocalizedName(bean.regionLocalizedName);
            entity.setRegionEnglishName(bean.regionEnglishName);
        } catch (Exception e) {
        }

        try {
            entity.setAdminId(bean.adminId);
            entity.setAdminLocalizedName(bean.adminLocalizedName);
            entity.setAdminEnglishName(bean.adminEnglishName);
        } catch (Exception e) {
        }

        return entity;
    }

    /**
     * Turns the satellite image list into one entity per readable image, tagged with the caller's
     * city id. Image dates are read as local time in a fixed-offset zone built from cityGmtOffset,
     * then stored as epoch milliseconds. The result is null only when the bean, its Satellite or
     * its Images list is null; otherwise it is a list, possibly empty if every image was null or
     * unreadable.
     */
    @Nullable
    public static List<CloudMapEntity> toCloudMapEntities(int cityId, double cityGmtOffset,
            @Nullable _JsonCloudMapBean bean) {
        if (bean == null) {
            return null;
        }

        // A missing Satellite or Images list is treated like a missing bean rather than as an
        // empty result, so callers can tell "no data" apart from "no usable images".
        if (bean.Satellite == null || bean.Satellite.Images == null) {
            return null;
        }

        // Capacity is the raw image count; skipped images only leave the list shorter, never
        // longer.
        final List<CloudMapEntity> lists = new ArrayList<>(bean.Satellite.Images.size());

        // The offset in hours is kept to the minute, so 5.5 is five and a half hours and -3.5
        // three and a half hours behind GMT.
        final TimeZone timezone = new SimpleTimeZone((int) Math.round(cityGmtOffset * 60) * 60000, "GMT");
        // The formatter is built for each call and used only inside it. The pattern has no zone
        // part, so every image date is read as local time in the city's zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" , Locale.getDefault());
        sdf.setTimeZone(timezone);

        // Entries run in the bean's order, so the output keeps the source ordering of images.
        for (final _JsonCloudMapBean.OImages bean_images : bean.Satellite.Images) {
            // A null entry is skipped quietly, without adding anything to the list.
            if (bean_images == null) {
                continue;
            }

            // an image whose url or date can't be read is skipped
            try {
                final CloudMapEntity entity = new CloudMapEntity();

                // required properties
                entity.setCityId(cityId);
                entity.setDataLang(bean.dataLang);
                entity.setImageUrl(bean_images.Url.replace("http:", "https:"));

                // An empty or null date still keeps the image, just without a last-update time.
                String image_date_text = bean_images.Date;
                if (!TextUtils.isEmpty(image_date_text)) {
                    // Only the first 19 characters, the length of "yyyy-MM-ddTHH:mm:ss", are
                    // parsed, so any trailing fraction or offset text is ignored. A text shorter
                    // than 19 characters throws StringIndexOutOfBoundsException, and unparseable
                    // text throws ParseException; either way the catch drops the image.
                    Date date = sdf.parse(image_date_text.substring(0, 19));
                    if (date != null) {
                        entity.setLastUpdateImageTime(date.getTime());
                    }
                }

                // Added only after every step above succeeded, so a half-filled entity never
                // reaches the list.
                lists.add(entity);
            } catch (Exception e) {
            }
        }

        // Never null at this point; it may be empty.
        return lists;
    }

    /**
     * Maps a current-conditions bean to one entity for the given city. The identity and
     * observation fields are copied directly, and each metric value nested under a wrapper is read
     * in its own try, so a missing wrapper (such as no Ceiling or no PrecipitationSummary) leaves
     * only that field at the entity's default. All nested values are taken from the Metric branch,
     * matching the C, km, km/h, mm, m and mb suffixes of the setters.
     */
    @Nullable
    public static CurrentWeatherEntity toCurrentWeatherEntity(int cityId,
            @Nullable _JsonCurrentWeatherBean bean) {
        if (bean == null) {
            return null;
        }

        CurrentWeatherEntity entity = new CurrentWeatherEntity();
        entity.setDataLang(bean.dataLang);

        // required properties
        entity.setCityId(cityId);
        entity.setLocalTimeText(bean.LocalObservationDateTime);
        // Multiplying by 1000L does the product in long arithmetic, so seconds become milliseconds
        // without int overflow; for example 1,700,000,000 s becomes 1,700,000,000,000 ms. The same
        // conversion appears in every method below that copies an epoch value.
        entity.setUnixTimestamp(bean.EpochTime * 1000L);
        entity.setWeatherTextLocalized(bean.WeatherText);
        entity.setWeatherIconId(bean.WeatherIcon);
        entity.setDayTime(bean.IsDayTime);

        // optional properties
        try {
            // Each metric lookup sits in its own try because any link in the chain, for example
            // Temperature or Metric, may be null, and a NullPointerException should cost only this
            // one value.
            entity.setTemperatureC(bean.Temperature.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setRealFeelTemperatureC(bean.RealFeelTemperature.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setRealFeelTemperatureShadeC(bean.RealFeelTemperatureShade.Metric.Value);
        } catch (Exception e) {
        }

        // Copied without a guard because the value sits directly on the bean and needs no
        // dereference.
        entity.setRelativeHumidity(bean.RelativeHumidity);

        try {
            entity.setDewPointC(bean.DewPoint.Metric.Value);
        } catch (Exception e) {
        }

        try {
            // The three direction values share one try: if Wind or Direction is null, none are
            // set. Wind speed is read separately below, so it still survives a missing Direction.
            entity.setWindDirectionDegrees(bean.Wind.Direction.Degrees);
            entity.setWindDirectionTextEnglish(bean.Wind.Direction.English);
            entity.setWindDirectionTextLocalized(bean.Wind.Direction.Localized);
        } catch (Exception e) {
        }

        try {
            entity.setWindSpeedKmh(bean.Wind.Speed.Metric.Value);
        } catch (Exception e) {
        }

        try {
            // WindGust is a separate object from Wind, so a missing gust does not affect the wind
            // values above.
            entity.setWindGustSpeedKmh(bean.WindGust.Speed.Metric.Value);
        } catch (Exception e) {
        }

        entity.setUvIndex(bean.UVIndex);
        entity.setUvIndexTextLocalized(bean.UVIndexText);

        try {
            entity.setVisibilityKm(bean.Visibility.Metric.Value);
        } catch (Exception e) {
        }

        entity.setCloudCoverRate(bean.CloudCover);

        try {
            entity.setCeilingMeter(bean.Ceiling.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPressureMb(bean.Pressure.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPressureTendencyTextLocalized(bean.PressureTendency.LocalizedText);
        } catch (Exception e) {
        }

        try {
            entity.setPast24HourTemperatureDepartureC(
                    bean.Past24HourTemperatureDeparture.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setApparentTemperatureC(bean.ApparentTemperature.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setWindChillTemperatureC(bean.WindChillTemperature.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setWetBulbTemperatureC(bean.WetBulbTemperature.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPrecipitation1HrMm(bean.Precip1hr.Metric.Value);
        } catch (Exception e) {
        }

        try {
            // The precipitation summary windows are each read in their own try, so a summary that
            // lacks one window still yields the others.
            entity.setPrecipitationSummaryPrecipitationMm(
                    bean.PrecipitationSummary.Precipitation.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPrecipitationSummaryPastHourMm(
                    bean.PrecipitationSummary.PastHour.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPrecipitationSummaryPast3HoursMm(
                    bean.PrecipitationSummary.Past3Hours.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPrecipitationSummaryPast6HoursMm(
                    bean.PrecipitationSummary.Past6Hours.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPrecipitationSummaryPast9HoursMm(
                    bean.PrecipitationSummary.Past9Hours.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPrecipitationSummaryPast12HoursMm(
                    bean.PrecipitationSummary.Past12Hours.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPrecipitationSummaryPast18HoursMm(
                    bean.PrecipitationSummary.Past18Hours.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPrecipitationSummaryPast24HoursMm(
                    bean.PrecipitationSummary.Past24Hours.Metric.Value);
        } catch (Exception e) {
        }

        try {
            // Temperature ranges follow the same pattern: minimum and maximum of each window are
            // read separately, so one missing side does not drop the other.
            entity.setPast6HourRangeMinimumC(
                    bean.TemperatureSummary.Past6HourRange.Minimum.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPast6HourRangeMaximumC(
                    bean.TemperatureSummary.Past6HourRange.Maximum.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPast12HourRangeMinimumC(
                    bean.TemperatureSummary.Past12HourRange.Minimum.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPast12HourRangeMaximumC(
                    bean.TemperatureSummary.Past12HourRange.Maximum.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPast24HourRangeMinimumC(
                    bean.TemperatureSummary.Past24HourRange.Minimum.Metric.Value);
        } catch (Exception e) {
        }

        try {
            entity.setPast24HourRangeMaximumC(
                    bean.TemperatureSummary.Past24HourRange.Maximum.Metric.Value);
        } catch (Exception e) {
        }

        try {
            // Both links share one try and Link is read first, so a null Link leaves both unset,
            // while a null MobileLink still keeps the web link.
            entity.setWebLink(bean.Link.replace("http:", "https:"));
            entity.setWebMobileLink(bean.MobileLink.replace("http:", "https:"));
        } catch (Exception e) {
        }

        return entity;
    }

    /**
     * Maps one day of the 10-day forecast. dataLang is passed in because the item itself does not
     * carry it; toDailyWeatherEntities supplies the parent bean's value. Sun, Moon, Day and Night
     * sections are copied only when present, and air and pollen entries are routed by name into
     * fixed slots.
     */
    @Nullable
    public static DailyWeatherEntity toDailyWeatherEntity(int cityId, String dataLang,
            @Nullable _Json10DayWeatherBean.ODailyForecastsItem bean_dailyForecasts_item) {
        if (bean_dailyForecasts_item == null) {
            return null;
        }

        DailyWeatherEntity entity = new DailyWeatherEntity();
        // Taken from the argument, so every day built from one response shares the same language
        // tag.
        entity.setDataLang(dataLang);

        // required properties
        entity.setCityId(cityId);
        entity.setLocalDateText(bean_dailyForecasts_item.Date);
        // Seconds to milliseconds, as with every Epoch field in this method.
        entity.setUnixTimestamp(bean_dailyForecasts_item.EpochDate * 1000L);

        // Without a Sun object the rise and set fields keep the entity's defaults rather than
        // holding a bogus zero time derived here.
        if (bean_dailyForecasts_item.Sun != null) {
            entity.setSunRiseTimeText(bean_dailyForecasts_item.Sun.Rise);
            entity.setSunRiseTimestamp(bean_dailyForecasts_item.Sun.EpochRise * 1000L);

            entity.setSunSetTimeText(bean_dailyForecasts_item.Sun.Set);
            entity.setSunSetTimestamp(bean_dailyForecasts_item.Sun.EpochSet * 1000L);
        }

        // Moon age and phase are copied only together with the rise and set times, all under the
        // same null check.
        if (bean_dailyForecasts_item.Moon != null) {
            entity.setMoonRiseTimeText(bean_dailyForecasts_item.Moon.Rise);
            entity.setMoonRiseTimestamp(bean_dailyForecasts_item.Moon.EpochRise * 1000L);

            entity.setMoonSetTimeText(bean_dailyForecasts_item.Moon.Set);
            entity.setMoonSetTimestamp(bean_dailyForecasts_item.Moon.EpochSet * 1000L);

            entity.setMoonAge(bean_dailyForecasts_item.Moon.Age);
            entity.setMoonPhaseEnglish(bean_dailyForecasts_item.Moon.Phase);
        }

        // optional properties
        try {
            // Min and max share a try with Minimum read first, so a missing Maximum still keeps
            // the minimum, but a missing Minimum drops both.
            entity.setMinTemperatureC(bean_dailyForecasts_item.Temperature.Minimum.Value);
            entity.setMaxTemperatureC(bean_dailyForecasts_item.Temperature.Maximum.Value);
        } catch (Exception e) {
        }

        try {
            entity.setMinRealFeelTemperatureC(
                    bean_dailyForecasts_item.RealFeelTemperature.Minimum.Value);
            entity.setMaxRealFeelTemperatureC(
                    bean_dailyForecasts_item.RealFeelTemperature.Maximum.Value);
        } catch (Exception e) {
        }

        try {
            entity.setMinRealFeelTemperatureShadeC(
                    bean_dailyForecasts_item.RealFeelTemperatureShade.Minimum.Value);
            entity.setMaxRealFeelTemperatureShadeC(
                    bean_dailyForecasts_item.RealFeelTemperatureShade.Maximum.Value);
        } catch (Exception e) {
        }

        // HoursOfSun is a direct field, so it is copied without a guard.
        entity.setHoursOfSun(bean_dailyForecasts_item.HoursOfSun);

        try {
            // Heating is set before Cooling, so a missing Cooling keeps heating, while a missing
            // DegreeDaySummary or Heating drops both.
            entity.setHeatingC(bean_dailyForecasts_item.DegreeDaySummary.Heating.Value);
            entity.setCoolingC(bean_dailyForecasts_item.DegreeDaySummary.Cooling.Value);
        } catch (Exception e) {
        }

        // Each entry fills the slot named by its Name; entries with a null Name, or null entries,
        // are skipped. If a name repeats, the later entry overwrites the earlier one.
        if (bean_dailyForecasts_item.AirAndPollen != null) {
            for (_Json10DayWeatherBean.OAirAndPollenItem air_item : bean_dailyForecasts_item.AirAndPollen) {
                if (air_item == null || air_item.Name == null) {
                    continue;
                }

                // Switching on a String compares with equals, so matching is case-sensitive:
                // "airquality" would fall through to default.
                switch (air_item.Name) {
                    case "AirQuality":
                        entity.setAirQualityValue(air_item.Value);
                        entity.setAirQualityCategoryTextLocalized(air_item.Category);
                        entity.setAirQualityCategoryValue(air_item.CategoryValue);
                        break;
                    case "Grass":
                        entity.setGrassValue(air_item.Value);
                        entity.setGrassCategoryTextLocalized(air_item.Category);
                        entity.setGrassCategoryValue(air_item.CategoryValue);
                        break;
                    case "Mold":
                        entity.setMoldValue(air_item.Value);
                        entity.setMoldCategoryTextLocalized(air_item.Category);
                        entity.setMoldCategoryValue(air_item.CategoryValue);
                        break;
                    case "Ragweed":
                        entity.setRagweedValue(air_item.Value);
                        entity.setRagweedCategoryTextLocalized(air_item.Category);
                        entity.setRagweedCategoryValue(air_item.CategoryValue);
                        break;
                    case "Tree":
                        entity.setTreeValue(air_item.Value);
                        entity.setTreeCategoryTextLocalized(air_item.Category);
                        entity.setTreeCategoryValue(air_item.CategoryValue);
                        break;
                    case "UVIndex":
                        entity.setUvIndexValue(air_item.Value);
                        entity.setUvIndexCategoryTextLocalized(air_item.Category);
                        entity.setUvIndexCategoryValue(air_item.CategoryValue);
                        break;
                    // The entity is still returned after an unknown name is reported; only that
                    // entry's values are lost.
                    default:
                        // report an air and pollen type that isn't mapped yet
                        WeatherApi.EventCollector.collectError(
                                new JsonSyntaxException("new AirAndPollen.name has been found:" + air_item.Name));
                        break;
                }
            }
        }

        // Day and Night are mapped by parallel blocks, one onto the daytime setters and one onto
        // the nighttime setters; a change to one usually needs the same change to the other.
        if (bean_dailyForecasts_item.Day != null) {
            entity.setDaytimeIcon(bean_dailyForecasts_item.Day.Icon);
            // Turns "w/" into "&", so "Sun w/ clouds" becomes "Sun & clouds"; every occurrence is
            // replaced.
            entity.setDaytimeIconPhraseLocalized(
                    bean_dailyForecasts_item.Day.IconPhrase.replace("w/", "&"));
            entity.setDaytimeShortPhraseLocalized(bean_dailyForecasts_item.Day.ShortPhrase);
            entity.setDaytimeLongPhraseLocalized(bean_dailyForecasts_item.Day.LongPhrase);
            entity.setDaytimePrecipitationProbability(
                    bean_dailyForecasts_item.Day.PrecipitationProbability);
            entity.setDaytimeThunderstormProbability(
                    bean_dailyForecasts_item.Day.ThunderstormProbability);
            entity.setDaytimeRainProbability(bean_dailyForecasts_item.Day.RainProbability);
            entity.setDaytimeSnowProbability(bean_dailyForecasts_item.Day.SnowProbability);
            entity.setDaytimeIceProbability(bean_dailyForecasts_item.Day.IceProbability);
            // Wind speed is read before Direction, so a missing Direction keeps the speed, but a
            // missing Wind or Speed drops the whole group.
            try {
                entity.setDaytimeWindSpeedKmh(bean_dailyForecasts_item.Day.Wind.Speed.Value);
                entity.setDaytimeWindDirectionDegrees(
                        bean_dailyForecasts_item.Day.Wind.Direction.Degrees);
                entity.setDaytimeWindDirectionTextEnglish(
                        bean_dailyForecasts_item.Day.Wind.Direction.English);
                entity.setDaytimeWindDirectionTextLocalized(
                        bean_dailyForecasts_item.Day.Wind.Direction.Localized);
            } catch (Exception e) {
            }

            // Gust values are handled like the wind group, in their own try so a missing WindGust
            // leaves wind untouched.
            try {
                entity.setDaytimeWindGustSpeedKmh(bean_dailyForecasts_item.Day.WindGust.Speed.Value);
                entity.setDaytimeWindGustDirectionDegrees(
                        bean_dailyForecasts_item.Day.WindGust.Direction.Degrees);
                entity.setDaytimeWindGustDirectionTextEnglish(
                        bean_dailyForecasts_item.Day.WindGust.Direction.English);
                entity.setDaytimeWindGustDirectionTextLocalized(
                        bean_dailyForecasts_item.Day.WindGust.Direction.Localized);
            } catch (Exception e) {
            }

            // Each amount is guarded separately, since any of TotalLiquid, Rain, Snow or Ice may
            // be absent on its own.
            if (bean_dailyForecasts_item.Day.TotalLiquid != null) {
                entity.setDaytimeTotalLiquidMm(bean_dailyForecasts_item.Day.TotalLiquid.Value);
            }

            if (bean_dailyForecasts_item.Day.Rain != null) {
                entity.setDaytimeRainMm(bean_dailyForecasts_item.Day.Rain.Value);
            }

            if (bean_dailyForecasts_item.Day.Snow != null) {
                entity.setDaytimeSnowCm(bean_dailyForecasts_item.Day.Snow.Value);
            }

            if (bean_dailyForecasts_item.Day.Ice != null) {
                entity.setDaytimeIceMm(bean_dailyForecasts_item.Day.Ice.Value);
            }

            entity.setDaytimeHoursOfPrecipitation(
                    bean_dailyForecasts_item.Day.HoursOfPrecipitation);
            entity.setDaytimeHoursOfRain(bean_dailyForecasts_item.Day.HoursOfRain);
            entity.setDaytimeHoursOfSnow(bean_dailyForecasts_item.Day.HoursOfSnow);
            entity.setDaytimeHoursOfIce(bean_dailyForecasts_item.Day.HoursOfIce);
            entity.setDaytimeCloudCover(bean_dailyForecasts_item.Day.CloudCover);
        }

        // Night mirrors the Day block field by field, including the "w/" to "&" phrase change and
        // the separate wind and gust tries.
        if (bean_dailyForecasts_item.Night != null) {
            entity.setNighttimeIcon(bean_dailyForecasts_item.Night.Icon);
            entity.setNighttimeIconPhraseLocalized(
                    bean_dailyForecasts_item.Night.IconPhrase.replace("w/", "&"));
            entity.setNighttimeShortPhraseLocalized(bean_dailyForecasts_item.Night.ShortPhrase);
            entity.setNighttimeLongPhraseLocalized(bean_dailyForecasts_item.Night.LongPhrase);
            entity.setNighttimePrecipitationProbability(
                    bean_dailyForecasts_item.Night.PrecipitationProbability);
            entity.setNighttimeThunderstormProbability(
                    bean_dailyForecasts_item.Night.ThunderstormProbability);
            entity.setNighttimeRainProbability(bean_dailyForecasts_item.Night.RainProbability);
            entity.setNighttimeSnowProbability(bean_dailyForecasts_item.Night.SnowProbability);
            entity.setNighttimeIceProbability(bean_dailyForecasts_item.Night.IceProbability);
            try {
                entity.setNighttimeWindSpeedKmh(bean_dailyForecasts_item.Night.Wind.Speed.Value);
                entity.setNighttimeWindDirectionDegrees(
                        bean_dailyForecasts_item.Night.Wind.Direction.Degrees);
                entity.setNighttimeWindDirectionTextEnglish(
                        bean_dailyForecasts_item.Night.Wind.Direction.English);
                entity.setNighttimeWindDirectionTextLocalized(
                        bean_dailyForecasts_item.Night.Wind.Direction.Localized);
            } catch (Exception e) {
            }

            try {
                entity.setNighttimeWindGustSpeedKmh(
                        bean_dailyForecasts_item.Night.WindGust.Speed.Value);
                entity.setNighttimeWindGustDirectionDegrees(
                        bean_dailyForecasts_item.Night.WindGust.Direction.Degrees);
                entity.setNighttimeWindGustDirectionTextEnglish(
                        bean_dailyForecasts_item.Night.WindGust.Direction.English);
                entity.setNighttimeWindGustDirectionTextLocalized(
                        bean_dailyForecasts_item.Night.WindGust.Direction.Localized);
            } catch (Exception e) {
            }

            if (bean_dailyForecasts_item.Night.TotalLiquid != null) {
                entity.setNighttimeTotalLiquidMm(bean_dailyForecasts_item.Night.TotalLiquid.Value);
            }

            if (bean_dailyForecasts_item.Night.Rain != null) {
                entity.setNighttimeRainMm(bean_dailyForecasts_item.Night.Rain.Value);
            }

            if (bean_dailyForecasts_item.Night.Snow != null) {
                entity.setNighttimeSnowCm(bean_dailyForecasts_item.Night.Snow.Value);
            }

            if (bean_dailyForecasts_item.Night.Ice != null) {
                entity.setNighttimeIceMm(bean_dailyForecasts_item.Night.Ice.Value);
            }

            entity.setNighttimeHoursOfPrecipitation(
                    bean_dailyForecasts_item.Night.HoursOfPrecipitation);
            entity.setNighttimeHoursOfRain(bean_dailyForecasts_item.Night.HoursOfRain);
            entity.setNighttimeHoursOfSnow(bean_dailyForecasts_item.Night.HoursOfSnow);
            entity.setNighttimeHoursOfIce(bean_dailyForecasts_item.Night.HoursOfIce);
            entity.setNighttimeCloudCover(bean_dailyForecasts_item.Night.CloudCover);
        }

        // Link is read before MobileLink, so a null Link leaves both unset, while a null
        // MobileLink keeps the web link.
        try {
            entity.setWebLink(bean_dailyForecasts_item.Link.replace("http:", "https:"));
            entity.setWebMobileLink(bean_dailyForecasts_item.MobileLink.replace("http:", "https:"));
        } catch (Exception e) {
        }

        return entity;
    }

    /**
     * Maps every forecast day of the response. The result is null when the bean or its
     * DailyForecasts list is null, and otherwise a list in source order, possibly shorter than the
     * input.
     */
    @Nullable
    public static List<DailyWeatherEntity> toDailyWeatherEntities(int cityId,
            @Nullable _Json10DayWeatherBean bean) {
        if (bean == null) {
            return null;
        }

        // A null list is reported as null rather than as an empty list, matching
        // toCloudMapEntities.
        if (bean.DailyForecasts == null) {
            return null;
        }

        final List<DailyWeatherEntity> lists = new ArrayList<>(
                bean.DailyForecasts.size());

        for (final _Json10DayWeatherBean.ODailyForecastsItem item : bean.DailyForecasts) {
            // A null item makes toDailyWeatherEntity return null, and it is dropped here, so the
            // output has no null elements.
            DailyWeatherEntity entity = toDailyWeatherEntity(cityId, bean.dataLang, item);
            if (entity != null) {
                lists.add(entity);
            }
        }

        // Never null at this point; it may be empty if every item was null.
        return lists;
    }

    /**
     * Builds the single headline summary that accompanies a daily forecast response. It returns
     * null when there is no Headline, so the headline is independent of whether any daily entries
     * could be built from the same bean.
     */
    @Nullable
    public static DailyWeatherHeadLineEntity toDailyWeatherHeadLineEntity(int cityId,
            @Nullable _Json10DayWeatherBean bean) {

        if (bean == null) {
            return null;
        }

        // A response without a Headline yields no headline entity, even though its daily forecasts
        // may still map.
        if (bean.Headline == null) {
            return null;
        }

        DailyWeatherHeadLineEntity entity = new DailyWeatherHeadLineEntity();

        // required properties
        entity.setCityId(cityId);
        entity.setDataLang(bean.dataLang);
        entity.setEffectiveDateText(bean.Headline.EffectiveDate);
        // Both effective and end epochs are converted from seconds to milliseconds, e.g.
        // 1,700,000,000 becomes 1,700,000,000,000.
        entity.setEffectiveTimestamp(bean.Headline.EffectiveEpochDate * 1000L);
        entity.setSeverity(bean.Headline.Severity);
        entity.setHeadlineTextLocalized(bean.Headline.Text);
        entity.setEndDateText(bean.Headline.EndDate);
        entity.setEndTimestamp(bean.Headline.EndEpochDate * 1000L);

        // optional properties
        try {
            // MobileLink is read first here, so a null MobileLink leaves both links unset, while a
            // null Link keeps the mobile link; this is the reverse of the daily and current
            // mappings.
            entity.setWebMobileLink(bean.Headline.MobileLink.replace("http:", "https:"));
            entity.setWebLink(bean.Headline.Link.replace("http:", "https:"));
        } catch (Exception e) {
        }

        return entity;
    }

    /**
     * Maps one hourly forecast entry. Single-value wrappers such as Temperature and Rain are
     * guarded by null checks, while the nested wind chain is read inside a try.
     */
    @Nullable
    public static HourlyWeatherEntity toHourlyWeatherEntity(int cityId,
            @Nullable _JsonHourWeatherBean bean) {
        if (bean == null) {
            return null;
        }

        HourlyWeatherEntity entity = new HourlyWeatherEntity();

        // required properties
        entity.setCityId(cityId);
        entity.setDataLang(bean.dataLang);
        entity.setLocalTimeText(bean.DateTime);
        // Epoch seconds to milliseconds through long arithmetic, as in the other mappers.
        entity.setUnixTimestamp(bean.EpochDateTime * 1000L);
        entity.setWeatherIcon(bean.WeatherIcon);
        // Same "w/" to "&" phrase change as the daily mapping, so hourly and daily phrases read
        // alike.
        entity.setIconPhraseLocalized(bean.IconPhrase.replace("w/", "&"));
        entity.setDaylight(bean.IsDaylight);

        // optional properties
        if (bean.Temperature != null) {
            entity.setTemperatureC(bean.Temperature.Value);
        }

        if (bean.RealFeelTemperature != null) {
            entity.setRealFeelTemperatureC(bean.RealFeelTemperature.Value);
        }

        if (bean.WetBulbTemperature != null) {
            entity.setWetBulbTemperatureC(bean.WetBulbTemperature.Value);
        }

        if (bean.DewPoint != null) {
            entity.setDewPointC(bean.DewPoint.Value);
        }

       try {
            // All five wind values share one try in this order, so a missing WindGust keeps the
            // wind speed and direction already set, but a missing Wind also drops the gust speed.
            entity.setWindSpeedKmh(bean.Wind.Speed.Value);
            entity.setWindDirectionDegrees(bean.Wind.Direction.Degrees);
            entity.setWindDirectionTextLocalized(bean.Wind.Direction.Localized);
            entity.setWindDirectionTextEnglish(bean.Wind.Direction.English);
            entity.setWindGustSpeedKmh(bean.WindGust.Speed.Value);
        } catch (Exception e) {
        }

        // Direct fields such as humidity, UV index and the probabilities need no guard and are
        // always copied.
        entity.setRelativeHumidity(bean.RelativeHumidity);

        if (bean.Visibility != null) {
            entity.setVisibilityKm(bean.Visibility.Value);
        }

        if (bean.Ceiling != null) {
            entity.setCeilingM(bean.Ceiling.Value);
        }

        entity.setUvIndex(bean.UVIndex);
        entity.setUvIndexTextLocalized(bean.UVIndexText);
        entity.setPrecipitationProbability(bean.PrecipitationProbability);
        entity.setRainProbability(bean.RainProbability);
        entity.setSnowProbability(bean.SnowProbability);
        entity.setIceProbability(bean.IceProbability);

        if (bean.TotalLiquid != null) {
            entity.setTotalLiquidMm(bean.TotalLiquid.Value);
        }

        if (bean.Rain != null) {
            entity.setRainMm(bean.Rain.Value);
        }

        if (bean.Snow != null) {
            entity.setSnowCm(bean.Snow.Value);
        }

        if (bean.Ice != null) {
            entity.setIceMm(bean.Ice.Value);
        }

        entity.setCloudCover(bean.CloudCover);

        try {
            // MobileLink is read first, so a null MobileLink drops both links, while a null Link
            // keeps the mobile link.
            entity.setWebMobileLink(bean.MobileLink.replace("http:", "https:"));
            entity.setWebLink(bean.Link.replace("http:", "https:"));
        } catch (Exception e) {
        }

        return entity;
    }

    /**
     * Maps one life-index entry, such as a comfort or activity index, for the city. Everything is
     * a direct field except the two links, which are checked for null one at a time, so either can
     * be present without the other.
     */
    @Nullable
    public static LifeIndexEntity toLifeIndexEntity(int cityId, @Nullable _JsonIndicesBean bean) {
        if (bean == null) {
            return null;
        }

        LifeIndexEntity entity = new LifeIndexEntity();

        // required properties
        entity.setCityId(cityId);
        entity.setDataLang(bean.dataLang);
        entity.setNameTextLocalized(bean.Name);
        entity.setNameId(bean.ID);
        entity.setAscending(bean.Ascending);
        // Seconds to milliseconds, stored alongside the unconverted local date text.
        entity.setUnixTimestamp(bean.EpochDateTime * 1000L);
        entity.setLocalDateText(bean.LocalDateTime);
        entity.setValue(bean.Value);
        entity.setCategoryTextLocalized(bean.Category);
        entity.setCategoryIndex(bean.CategoryValue);
        entity.setTextLocalized(bean.Text);

        // optional properties
        if (bean.MobileLink != null) {
            // Null-checked rather than caught, so a missing mobile link never affects the web link
            // and the reverse.
            entity.setWebMobileLink(bean.MobileLink.replace("http:", "https:"));
        }

        if (bean.Link != null) {
            entity.setWebLink(bean.Link.replace("http:", "https:"));
        }

        return entity;
    }

    /**
     * Maps one weather alert for the city. Alert-wide values are copied directly, while
     * area-specific values (area name, time window, last action, text and summary) come from the
     * first Area entry only.
     */
    @Nullable
    public static WeatherAlertEntity toWeatherAlertEntity(int cityId,
            @Nullable _JsonAlertBean bean) {

        if (bean == null) {
            return null;
        }

        WeatherAlertEntity entity = new WeatherAlertEntity();

        // required properties
        entity.setCityId(cityId);
        entity.setDataLang(bean.dataLang);
        entity.setCountryCode(bean.CountryCode);
        entity.setWeatherAlertServerId(bean.AlertID);

        // Description and Color are optional wrappers; when either is null its fields keep the
        // entity's defaults.
        if (bean.Description != null) {
            entity.setDescriptionTextLocalized(bean.Description.Localized);
            entity.setDescriptionTextEnglish(bean.Description.English);
        }

        entity.setPriority(bean.Priority);
        entity.setClassText(bean.Class);
        entity.setLevelText(bean.Level);

        if (bean.Color != null) {
            entity.setColorHex(bean.Color.Hex);
        }

        entity.setSourceText(bean.Source);
        entity.setDisclaimer(bean.Disclaimer);

        // Only index 0 is read; any further areas in the list are ignored.
        if (bean.Area != null && !bean.Area.isEmpty()) {
            // A null first entry leaves every area field unset, while the alert-wide fields above
            // and below are still copied.
            if (bean.Area.get(0) != null) {
                entity.setAreaNameTextLocalized(bean.Area.get(0).Name);

                entity.setStartTimeText(bean.Area.get(0).StartTime);
                // Start and end epochs are converted from seconds to milliseconds, e.g.
                // 1,700,000,000 becomes 1,700,000,000,000.
                entity.setStartTimeTimestamp(bean.Area.get(0).EpochStartTime * 1000L);
                entity.setEndTimeText(bean.Area.get(0).EndTime);
                entity.setEndTimeTimestamp(bean.Area.get(0).EpochEndTime * 1000L);

                // LastAction is optional even when the area exists, so it has its own null check.
                if (bean.Area.get(0).LastAction != null) {
                    entity.setLastActionLocalized(bean.Area.get(0).LastAction.Localized);
                    entity.setLastActionEnglish(bean.Area.get(0).LastAction.English);
                }

                entity.setText(bean.Area.get(0).Text);
                entity.setSummaryTextLocalized(bean.Area.get(0).Summary);
            }
        }

        // Copied after the area block so it is set whether or not any area data was present.
        entity.setHaveReadyStatements(bean.HaveReadyStatements);

        // optional properties
        try {
            // MobileLink is read first, so a null MobileLink leaves both links unset, while a null
            // Link keeps the mobile link.
            entity.setWebMobileLink(bean.MobileLink.replace("http:", "https:"));
            entity.setWebLink(bean.Link.replace("http:", "https:"));
        } catch (Exception e) {
        }

        // Always non-null here; link fields may be unset if either link lookup failed.
        return entity;

    }

}
