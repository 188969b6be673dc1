/*
 * Turns numeric codes from weather data into drawing resources. One method maps a life-index type
 * to a mipmap icon id. The other maps a weather condition key and a day/night flag to an
 * AnimationOptions that pairs a JSON animation asset name with a mipmap drawable. Both are static
 * lookups with no shared state, so they can be called from anywhere in any order.
 */
package com.fenvaro.weather.util;

import com.fenvaro.weather.R;

import app.weather.model.AnimationOptions;

public class UITools {
    // Maps a life index type to its icon, or -1 when the type has none.
    public static int getActivityWeatherIcon(int type) {
        // Each case returns at once, so there is no fall-through between types. Any type not
        // listed, for example 2, 7 or 11, leaves the switch and reaches the -1 below.
        switch (type) {
            // Negative types are valid keys too: -3, -10, -11 and -12 each have an icon.
            case -3:
                return R.mipmap.ic_life_index1_flight;
            case 1:
                return R.mipmap.ic_life_index2_running;
            case 3:
                return R.mipmap.ic_life_index57_hiking_forecast;
            case 4:
                return R.mipmap.ic_life_index3_bicycling;
            case 5:
                return R.mipmap.ic_life_index50_golf;
            case 6:
                return R.mipmap.ic_life_index73_tennis;
            case 20:
                return R.mipmap.ic_life_index58_hunting_forecast;
            case 21:
                return R.mipmap.ic_life_index13_arthritis;
            case 32:
                return R.mipmap.ic_life_index46_field_readiness;
            case 33:
                return R.mipmap.ic_life_index51_grass_growing;
            // Cases are not in numeric order and types above 100 are spread through the list. For
            // example, 101 returns the clothing-index icon and 140 the UV-index icon, so search by
            // value rather than position when adding one.
            case 100:
                return R.mipmap.ic_life_index64_morning_exercise;
            case 101:
                return R.mipmap.ic_life_index35_clothing_index;
            case -12:
                return R.mipmap.ic_life_index62_mold;
            case -11:
                return R.mipmap.ic_life_index52_grass_pollen;
            case -10:
                return R.mipmap.ic_life_index24_air_quality;
            case 8:
                return R.mipmap.ic_life_index38_outdoor_concert;
            case 9:
                return R.mipmap.ic_life_index60_kite_flying;
            case 10:
                return R.mipmap.ic_life_index4_pool;
            case 12:
                return R.mipmap.ic_life_index69_stargazing;
            case 13:
                return R.mipmap.ic_life_index6_fishing;
            case 14:
                return R.mipmap.ic_life_index39_construction;
            case 15:
                return R.mipmap.ic_life_index7_ski_weather;
            case 16:
                return R.mipmap.ic_life_index8_heart;
            case 17:
                return R.mipmap.ic_life_index9_mosquito;
            case 18:
                return R.mipmap.ic_life_index10_dander;
            case 23:
                return R.mipmap.ic_life_index27_asthma;
            case 24:
                return R.mipmap.ic_life_index30_outdoor_barbecue;
            case 25:
                return R.mipmap.ic_life_index14_common;
            case 26:
                return R.mipmap.ic_life_index47_flu_forecast;
            case 27:
                return R.mipmap.ic_life_index15_headache;
            case 103:
                return R.mipmap.ic_life_index36_comfort_index;
            case 104:
                return R.mipmap.ic_life_index33_car_washing;
            case 105:
                return R.mipmap.ic_life_index56_heat_stroke;
            case 108:
                return R.mipmap.ic_life_index23_air_pollution;
            case 109:
                return R.mipmap.ic_life_index74_tourism;
            case 110:
                return R.mipmap.ic_life_index22_conditioning;
            case 29:
                return R.mipmap.ic_life_index66_outdoor;
            case 42:
                return R.mipmap.ic_life_index53_hair_frizz;
            case 43:
                return R.mipmap.ic_life_index20_dog;
            case 140:
                return R.mipmap.ic_life_index77_uv_index;
            case 112:
                return R.mipmap.ic_life_index71_sun_protection;
            case 151:
                return R.mipmap.ic_life_index70_stroke;
            case 114:
                return R.mipmap.ic_life_index68_rowing;
            case 36:
                return R.mipmap.ic_life_index44_home_energy_efficiency;
            case 37:
                return R.mipmap.ic_life_index16_fuel;
            case 107:
                return R.mipmap.ic_life_index34_clothes_drying;
            case 39:
                return R.mipmap.ic_life_index17_shopping;
            case 134:
                return R.mipmap.ic_life_index26_apparent_temperature;
            case 44:
                return R.mipmap.ic_life_index40_copd_forecast;
            case 38:
                return R.mipmap.ic_life_index37_composting;
            case 129:
                return R.mipmap.ic_life_index72_sunglasses;
            case 116:
                return R.mipmap.ic_life_index67_road_conditions;
            case 123:
                return R.mipmap.ic_life_index78_wind_chill;
            case 40:
                return R.mipmap.ic_life_index18_thirst;
            case 115:
                return R.mipmap.ic_life_index75_traffic;
            case 117:
                return R.mipmap.ic_life_index76_umbrella;
            // Types 40 and 41 return two different drawables that both carry thirst in their
            // names.
            case 41:
                return R.mipmap.ic_life_index19_thirst;
            case 138:
                return R.mipmap.ic_life_index55_heat;
            case 120:
                return R.mipmap.ic_life_index32_beer_index;
            case 136:
                return R.mipmap.ic_life_index48_food_poisoning;
            case 132:
                return R.mipmap.ic_life_index59_hypertension;
            case 118:
                return R.mipmap.ic_life_index54_hairdressing;
            case 122:
                return R.mipmap.ic_life_index61_makeup;
            case 128:
                return R.mipmap.ic_life_index31_beach_index;
            case 119:
                return R.mipmap.ic_life_index65_nightlife;
            case 126:
                return R.mipmap.ic_life_index41_dating_index;
            case 133:
                return R.mipmap.ic_life_index43_dryness_index;
            case 141:
                return R.mipmap.ic_life_index49_pipe_freeze;
            case 124:
                return R.mipmap.ic_life_index63_mood;
            case 139:
                return R.mipmap.ic_life_index42_discomfort_index;
            case 142:
                return R.mipmap.ic_life_index29_atmospheric_dispersion;
            case 150:
                return R.mipmap.ic_life_index28_lung_disorder;
            case 125:
                return R.mipmap.ic_life_index45_exercise_index;
            case 127:
                return R.mipmap.ic_life_index25_allergy_index;

        }
        // -1 is not a usable resource id, so callers must test for it before handing the result to
        // an image view.
        return -1;
    }


    /**
     * Builds a new AnimationOptions on each call, pairing a JSON asset name with a mipmap drawable
     * for a weather key. isDay changes the result only for keys whose branch tests it; every other
     * branch ignores the flag.
     */
    public static AnimationOptions getWeatherJsonIcon(
            int key, boolean isDay) {
        AnimationOptions options;
        // default shares the branch of keys 1 to 3, and its place in the switch does not matter.
        // Any unlisted key, such as 0, 9, 10, 27 or 28, gets the sunny animation by day and the
        // clear one by night.
        switch (key) {
            case 1:
            case 2:
            case 3:
            default:
                // Example: key 2 with isDay false lands here and returns the clear-night asset
                // with its matching mipmap.
                if (isDay) {
                    options = new AnimationOptions("",
                            "ic_weather01_sunny.json", R.mipmap.ic_weather01_sunny);
                } else {
                    options = new AnimationOptions("",
                            "ic_weather18_clear.json", R.mipmap.ic_weather18_clear);
                }
                break;
            // Keys 4 to 6, and 7 and 8 below, ignore isDay and always return the cloudy or
            // overcast asset.
            case 4:
            case 5:
            case 6:
                options = new AnimationOptions("",
                        "ic_weather02_cloudy.json", R.mipmap.ic_weather02_cloudy);
                break;
            case 7:
            case 8:
                options = new AnimationOptions("",
                        "ic_weather03_overcast.json", R.mipmap.ic_weather03_overcast);
                break;
            // Only key 11 maps to fog; neighbouring keys 9 and 10 fall to the default sunny or
            // clear branch.
            case 11:
                options = new AnimationOptions("",
                        "ic_weather04_fog.json", R.mipmap.ic_weather04_fog);
                break;
            case 13:
            case 14:
                // For keys 13 and 14 the flag chooses the day or night shower asset and its
                // matching mipmap.
                if (isDay) {
                    options = new AnimationOptions("",
                            "ic_weather05_day_shower.json", R.mipmap.ic_weather05_day_shower);
                } else {
                    options = new AnimationOptions("",
                            "ic_weather05_night_shower.json", R.mipmap.ic_weather05_night_shower);
                }
                break;
            // Keys 39 and 40 return the night shower asset whatever isDay is, so they look like
            // key 13 or 14 at night.
            case 39:
            case 40:
                options = new AnimationOptions("",
                        "ic_weather05_night_shower.json", R.mipmap.ic_weather05_night_shower);
                break;
            // Keys 12, 18 and 26 share the plain rain asset regardless of time of day.
            case 12:
            case 18:
            case 26:
                options = new AnimationOptions("",
                        "ic_weather06_rain.json", R.mipmap.ic_weather06_rain);
                break;
            // Keys 15, 17, 41 and 42 share the rain-storm asset and mipmap.
            case 15:
            case 17:
            case 41:
            case 42:
                options = new AnimationOptions("",
                        "ic_weather07_rain_storm.json", R.mipmap.ic_weather07_rain_storm);
                break;
            case 16:
                // Key 16 chooses its JSON by isDay, but both branches use the same rain-storm
                // mipmap.
                if (isDay) {
                    options = new AnimationOptions("",
                            "ic_weather16_mostly_day_cloudy_storms.json", R.mipmap.ic_weather07_rain_storm);

                } else {
                    options = new AnimationOptions("",
                            "ic_weather16_mostly_night_cloudy_storms.json", R.mipmap.ic_weather07_rain_storm);

                }
                break;
            // Keys 19 to 22 split into light snow and snow shower with no day/night variant.
            case 19:
            case 22:
                options = new AnimationOptions("",
                        "ic_weather08_light_snow.json", R.mipmap.ic_weather08_light_snow);
                break;
            case 20:
            case 21:
                options = new AnimationOptions("",
                        "ic_weather11_snow_shower.json", R.mipmap.ic_weather11_snow_shower);
                break;

            // Keys 23, 43 and 44 pick the day or night snow asset by the flag.
            case 23:
            case 43:
            case 44:
                if (isDay) {
                    options = new AnimationOptions("",
                            "ic_weather12_day_snow.json", R.mipmap.ic_weather12_day_snow);
                } else {
                    options = new AnimationOptions("",
                            "ic_weather12_night_snow.json", R.mipmap.ic_weather12_night_snow);
                }
                break;
            // Keys 24, 25 and 29 share the sleet asset; keys 27 and 28 between them fall to the
            // default branch.
            case 24:
            case 25:
            case 29:
                options = new AnimationOptions("",
                        "ic_weather14_sleet.json", R.mipmap.ic_weather14_sleet);
                break;
            // Keys 30, 31 and 32 each map to a single temperature or wind asset and ignore isDay.
            case 30:
                options = new AnimationOptions("",
                        "ic_weather15_hot.json", R.mipmap.ic_weather15_hot);
                break;
            case 31:
                options = new AnimationOptions("",
                        "ic_weather16_cold.json", R.mipmap.ic_weather16_cold);

                break;
            case 32:
                options = new AnimationOptions("",
                        "ic_weather32_windy.json", R.mipmap.ic_weather32_windy);
                break;
            // Keys 33 and 34 always return the clear-night asset, the same one the default branch
            // uses when isDay is false.
            case 33:
            case 34:
                options = new AnimationOptions("",
                        "ic_weather18_clear.json", R.mipmap.ic_weather18_clear);
                break;

            case 35:
            // Keys 35 to 38 pair the moon-light animation with the cloudy-night mipmap whatever
            // the flag says.
            case 36:
            case 37:
            case 38:
                options = new AnimationOptions("",
                        "ic_weather19_moon_light.json", R.mipmap.ic_weather19_cloud_night);
                break;
            // Keys 45 and 46 each get their own JSON asset regardless of isDay.
            case 45:
                options = new AnimationOptions("",
                        "ic_weather46_sunset.json", R.mipmap.ic_weather05_night_shower);
                break;
            case 46:
                options = new AnimationOptions("",
                        "ic_weather45_sunrise.json", R.mipmap.ic_weather05_night_shower);
                break;
        }
        // Every branch, default included, assigns options, so the returned value is never null.
        return options;
    }
}
