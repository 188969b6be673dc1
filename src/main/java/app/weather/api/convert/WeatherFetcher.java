/*
 * Fetches weather, alert, index, cloud-map and city data as JSON streams from ApiConfig, turns
 * them into bean objects with Gson, and loads a bundled top-city list from the app's assets. Each
 * remote fetch follows the same path: resolve the language through currentLanguage, ask ApiConfig
 * for a stream, parse it, stamp dataLang on the result, record usage events, and close the reader
 * in finally. In the remote fetches, any exception thrown while parsing gives a null return.
 * Syntax errors are also reported through EventCollector.collectError, while other exceptions are
 * only logged.
 */
package app.weather.api.convert;

import android.util.Log;

import app.weather.api.WeatherApi.EventCollector;
import app.weather.api.WeatherApi;

import ixsanix.app.weather.base.api.ApiConfig;
import ixsanix.app.weather.base.api.bean._Json10DayWeatherBean;
import ixsanix.app.weather.base.api.bean._JsonAlertBean;
import ixsanix.app.weather.base.api.bean._JsonCityBean;
import ixsanix.app.weather.base.api.bean._JsonCloudMapBean;
import ixsanix.app.weather.base.api.bean._JsonCurrentWeatherBean;
import ixsanix.app.weather.base.api.bean._JsonHourWeatherBean;
import ixsanix.app.weather.base.api.bean._JsonIndicesBean;
import ixsanix.app.weather.base.api.bean._JsonLocalTopCityBean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class WeatherFetcher {
    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = "c";

    /**
     * Returns the parsed 10-day forecast, or null when ApiConfig gives no stream or parsing
     * throws. The language is read once and used both for the request and for the dataLang stamp,
     * so the stamp matches what was requested even if the locale changes mid-call.
     */
    public static _Json10DayWeatherBean fetch10DayWeather(String cityKey) {
        _Json10DayWeatherBean dayWeatherBean = null;
        String lang = currentLanguage();

        // A null stream ends the call at once with no log and no event; no reader exists yet, so
        // nothing needs closing.
        InputStream is = ApiConfig.getUrl10DayForecasts(cityKey, lang);
        if (is == null) {
            return null;
        }

        // From here the JsonReader owns the stream: closing it in finally closes the
        // InputStreamReader and the stream beneath it. InputStreamReader uses the platform default
        // charset, which is UTF-8 on Android.
        JsonReader reader = new JsonReader(new InputStreamReader(is));
        try {
            // Gson returns null when the reader is already at end of input, as with an empty body,
            // hence the check before stamping.
            dayWeatherBean = new Gson().fromJson(reader, _Json10DayWeatherBean.class);

            if (dayWeatherBean != null) {
                dayWeatherBean.dataLang = lang;
            }

            // Events are recorded only after parsing finishes without throwing, which includes a
            // null result. The first call keys the event by city; the second counts the update
            // under the shared name "Update_Weather_Data" with the source and an operation label.
            EventCollector.collect("update_weather_get10DayWeatherByKey", "cityKey=" + cityKey);
            EventCollector.collectWithExtra("Update_Weather_Data", "AccuWeather", "get10DayWeatherByKey");

        } catch (JsonSyntaxException e) {
            // The syntax error is wrapped so the collected error carries the operation label, city
            // key and language. The label here is get10DayWeatherByKey, and logs and error reports
            // show that label rather than the Java method name.
            RuntimeException e2 = new JsonSyntaxException("get10DayWeatherByKey(), cityKey=" + cityKey + ", lang=" + lang, e);
            EventCollector.collectError(e2);
            Log.e(TAG, "get10DayWeatherByKey: ", e2);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "get10DayWeatherByKey: ", e);
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return dayWeatherBean;
    }


    /**
     * Same flow as fetch10DayWeather, but the body is a JSON array, so the TypeToken captures the
     * generic type List<_JsonHourWeatherBean>, which a plain class literal cannot express.
     */
    public static List<_JsonHourWeatherBean> fetch72HourWeather(String cityKey) {
        List<_JsonHourWeatherBean> beanList = null;
        String lang = currentLanguage();

        InputStream is = ApiConfig.getUrl72HourForecasts(cityKey, lang);
        if (is == null) {
            return null;
        }

        JsonReader reader = new JsonReader(new InputStreamReader(is));
        try {
            Type targetClass = new TypeToken<List<_JsonHourWeatherBean>>() {
            }.getType();
            beanList = new Gson().fromJson(reader, targetClass);

            // Both the list and its elements may be null: a JSON null entry in the array becomes a
            // null element, so each one is checked before stamping. An empty array gives an empty
            // list, which is returned as is.
            if (beanList != null) {
                for (_JsonHourWeatherBean bean : beanList) {
                    if (bean != null) {
                        bean.dataLang = lang;
                    }
                }
            }

            EventCollector.collect("update_weather_get72HourWeatherBean", "cityKey=" + cityKey);
            EventCollector.collectWithExtra("Update_Weather_Data", "AccuWeather", "get72HourWeatherBean");

        } catch (JsonSyntaxException e) {
            RuntimeException e2 = new JsonSyntaxException("get72HourWeatherBean(), cityKey=" + cityKey + ", lang=" + lang, e);
            EventCollector.collectError(e2);
            Log.e(TAG, "get72HourWeatherBean: ", e2);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "get72HourWeatherBean: ", e);
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return beanList;
    }


    /**
     * Same array flow as fetch72HourWeather. A caller can tell an empty alert array, which comes
     * back as an empty list, from a missing stream or failed parse, which both come back as null.
     */
    public static List<_JsonAlertBean> fetchAlerts(String cityKey) {
        List<_JsonAlertBean> beanList = null;
        String lang = currentLanguage();

        InputStream is = ApiConfig.getUrlAlerts(cityKey, lang);
        if (is == null) {
            return null;
        }

        JsonReader reader = new JsonReader(new InputStreamReader(is));
        try {
            Type targetClass = new TypeToken<List<_JsonAlertBean>>() {
            }.getType();
            beanList = new Gson().fromJson(reader, targetClass);

            if (beanList != null) {
                for (_JsonAlertBean bean : beanList) {
                    if (bean != null) {
                        bean.dataLang = lang;
                    }
                }
            }

            EventCollector.collect("update_weather_getAlerts", "cityKey=" + cityKey);
            EventCollector.collectWithExtra("Update_Weather_Data", "AccuWeather", "getAlerts");

        } catch (JsonSyntaxException e) {
            RuntimeException e2 = new JsonSyntaxException("getAlerts(), cityKey=" + cityKey + ", lang=" + lang, e);
            EventCollector.collectError(e2);
            Log.e(TAG, "getAlerts: ", e2);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "getAlerts: ", e);
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return beanList;
    }


    /**
     * Looks up one city from coordinates; the response is a single object, not a list. The doubles
     * pass unchanged into the request and the event text, so 51.5 and -0.12 are recorded as
     * "geo=51.5,-0.12".
     */
    public static _JsonCityBean fetchCityByGeo(double latitude, double longitude) {
        _JsonCityBean cityBean = null;
        String lang = currentLanguage();
        InputStream is = ApiConfig.getUrlLocateCity(latitude, longitude, lang);
        if (is == null) {
            return null;
        }

        JsonReader reader = new JsonReader(new InputStreamReader(is));
        try {
            cityBean = new Gson().fromJson(reader, _JsonCityBean.class);
            if (cityBean != null) {
                cityBean.dataLang = lang;
            }

            EventCollector.collect("update_weather_getCitiesByGeo", "geo=" + latitude + "," + longitude);
            EventCollector.collectWithExtra("Update_Weather_Data", "AccuWeather", "getCitiesByGeo");

        } catch (JsonSyntaxException e) {
            RuntimeException e2 = new JsonSyntaxException("getCitiesByGeo(), la=" + latitude + ", lo=" + longitude + ", lang=" + lang, e);
            EventCollector.collectError(e2);
            Log.e(TAG, "getCitiesByGeo: ", e2);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "getCitiesByGeo: ", e);
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return cityBean;
    }

    /**
     * keyword must not be null: replaceAll is called on it before any check, so null throws
     * NullPointerException to the caller instead of returning null.
     */
    public static List<_JsonCityBean> searchCities(String keyword) {
        List<_JsonCityBean> beanList = null;
        // All whitespace is removed, not just trimmed: "New York" becomes "NewYork", and that
        // stripped form is what is sent, logged and recorded.
        keyword = keyword.replaceAll("\\s", "");

        Log.d(TAG, "getCitiesByKeyword:keyword=" + keyword);
        String lang;
        // A keyword such as "NewYork" matches the pattern and is searched in English whatever the
        // locale. "München" does not match, and neither does an empty string, because the pattern
        // needs at least one character; both use the current language. The chosen lang is also the
        // one stamped on each result.
        if (keyword.matches("[a-zA-z]+")) {
            lang = "en";
        } else {
            lang = currentLanguage();
        }

        InputStream is = ApiConfig.getUrlKeywordCity(keyword, lang);
        if (is == null) {
            return null;
        }

        JsonReader reader = new JsonReader(new InputStreamReader(is));
        try {
            Type targetClass = new TypeToken<List<_JsonCityBean>>() {
            }.getType();
            beanList = new Gson().fromJson(reader, targetClass);

            if (beanList != null) {
                for (_JsonCityBean bean : beanList) {
                    if (bean != null) {
                        bean.dataLang = lang;
                    }
                }
            }

            EventCollector.collect("update_weather_getCitiesByKeyword", "keyword=" + keyword);
            EventCollector.collectWithExtra("Update_Weather_Data", "AccuWeather", "getCitiesByKeyword");

        } catch (JsonSyntaxException e) {
            RuntimeException e2 = new JsonSyntaxException("getCitiesByKeyword(), keyword=" + keyword + ", lang=" + lang, e);
            EventCollector.collectError(e2);
            Log.e(TAG, "getCitiesByKeyword: ", e2);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "getCitiesByKeyword: ", e);
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return beanList;
    }

    /**
     * Single-object form of the same flow, for a city's cloud map.
     */
    public static _JsonCloudMapBean fetchCloudMap(String cityKey) {
        _JsonCloudMapBean cloudMapBean = null;
        String lang = currentLanguage();

        InputStream is = ApiConfig.getUrlCloudMaps(cityKey, lang);
        if (is == null) {
            return null;
        }

        JsonReader reader = new JsonReader(new InputStreamReader(is));
        try {
            cloudMapBean = new Gson().fromJson(reader, _JsonCloudMapBean.class);

            if (cloudMapBean != null) {
                cloudMapBean.dataLang = lang;
            }

            EventCollector.collect("update_weather_getCloudMap", "cityKey=" + cityKey);
            EventCollector.collectWithExtra("Update_Weather_Data", "AccuWeather", "getCloudMap");

        } catch (JsonSyntaxException e) {
            RuntimeException e2 = new JsonSyntaxException("getCloudMap(), cityKey=" + cityKey + ", lang=" + lang, e);
            EventCollector.collectError(e2);
            Log.e(TAG, "getCloudMap: ", e2);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "getCloudMap: ", e);
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return cloudMapBean;
    }

    /**
     * Current conditions arrive as a list even for one city key, so callers read its elements;
     * logs and events use the label getCuWeatherByKey.
     */
    public static List<_JsonCurrentWeatherBean> fetchCurrentConditions(String cityKey) {
        List<_JsonCurrentWeatherBean> beanList = null;
        String lang = currentLanguage();

        InputStream is = ApiConfig.getUrlCurrentConditions(cityKey, lang);
        if (is == null) {
            return null;
        }

        JsonReader reader = new JsonReader(new InputStreamReader(is));
        try {
            Type targetClass = new TypeToken<List<_JsonCurrentWeatherBean>>() {
            }.getType();
            beanList = new Gson().fromJson(reader, targetClass);

            if (beanList != null) {
                for (_JsonCurrentWeatherBean bean : beanList) {
                    if (bean != null) {
                        bean.dataLang = lang;
                    }
                }
            }

            EventCollector.collect("update_weather_getCuWeatherByKey", "cityKey=" + cityKey);
            EventCollector.collectWithExtra("Update_Weather_Data", "AccuWeather", "getCuWeatherByKey");

        } catch (JsonSyntaxException e) {
            RuntimeException e2 = new JsonSyntaxException("getCuWeatherByKey(), cityKey=" + cityKey + ", lang=" + lang, e);
            EventCollector.collectError(e2);
            Log.e(TAG, "getCuWeatherByKey: ", e2);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "getCuWeatherByKey: ", e);
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return beanList;
    }


    /**
     * List flow with the same null handling for the list and its elements; the event calls run
     * right after stamping, still inside the try.
     */
    public static List<_JsonIndicesBean> fetchIndices(String cityKey) {
        List<_JsonIndicesBean> beanList = null;
        String lang = currentLanguage();

        InputStream is = ApiConfig.getUrlIndices(cityKey, lang);
        if (is == null) {
            return null;
        }

        JsonReader reader = new JsonReader(new InputStreamReader(is));
        try {
            Type targetClass = new TypeToken<List<_JsonIndicesBean>>() {
            }.getType();
            beanList = new Gson().fromJson(reader, targetClass);

            if (beanList != null) {
                for (_JsonIndicesBean bean : beanList) {
                    if (bean != null) {
                        bean.dataLang = lang;
                    }
                }
            }
            EventCollector.collect("update_weather_getIndices", "cityKey=" + cityKey);
            EventCollector.collectWithExtra("Update_Weather_Data", "AccuWeather", "getIndices");

        } catch (JsonSyntaxException e) {
            RuntimeException e2 = new JsonSyntaxException("getIndices(), cityKey=" + cityKey + ", lang=" + lang, e);
            EventCollector.collectError(e2);
            Log.e(TAG, "getIndices: ", e2);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "getIndices: ", e);
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return beanList;
    }

    /**
     * Every fetch reads the language through this one method, so requests and stamps follow
     * WeatherApi's locale resolver.
     */
    public static String currentLanguage() {
        return WeatherApi.sLocaleResolver.resolveLanguage();
    }


    /**
     * Reads the top-city list from the app's assets instead of the network and records no usage
     * events. Calls are serialized on the lock of a string literal; because literals are interned,
     * any other code that synchronizes on the same literal shares this lock.
     */
    public static List<_JsonLocalTopCityBean> fetchLocalTopCities() {
        synchronized ("getLocalTopCitiesLock") {
            // The asset name is built from this value: "fr" gives TopCityList-fr.json.
            String lang = currentLanguage();

            InputStream is = null;
            JsonReader reader = null;

            try {
                //如果截取的当前语言的文件存在则默认使用，不存在的时候抛异常卡后执行语言赋值为en的text文件
                try {
                    is = WeatherApi.sApplication.getAssets().open("TopCityList-" + lang + ".json");
                } catch (IOException e) {
                    is = WeatherApi.sApplication.getAssets().open("TopCityList-en.json");
                    // Reached only after the English file has opened; the IOException for the
                    // language-specific file is logged. If the English file is also missing, its
                    // IOException skips this line and goes to the outer IOException handler, which
                    // returns null.
                    Log.e(TAG, "getLocalTopCities: ", e);
                }

                reader = new JsonReader(new InputStreamReader(is));
                Type targetClass = new TypeToken<List<_JsonLocalTopCityBean>>() {
                }.getType();
                // Returns from inside the try, so finally still closes the reader; Gson can give
                // null here for an empty asset.
                return new Gson().fromJson(reader, targetClass);
            } catch (JsonSyntaxException e) {
                // Unlike the remote fetches, syntax errors here are wrapped in
                // IllegalStateException before being reported. Other runtime exceptions, such as
                // JsonIOException, are not caught and propagate to the caller after finally runs.
                RuntimeException e2 = new IllegalStateException("getLocalTopCities, lang=" + lang, e);
                EventCollector.collectError(e2);
                Log.e(TAG, "getLocalTopCities: ", e2);
            } catch (IOException e) {
                // Here an IOException means that no asset could be opened or that reading failed.
                // It is both logged and reported, whereas the remote fetches only log their
                // non-syntax exceptions.
                Log.e(TAG, "getLocalTopCities: ", e);
                EventCollector.collectError(e);
            } finally {
                try {
                    // Closing the reader also closes the stream it wraps. The stream is closed
                    // directly only when it was opened but the reader was never built, and close
                    // failures are silently ignored.
                    if (reader != null) {
                        reader.close();
                    } else if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
            // Reached only after a caught exception, because the successful path returns inside
            // the try.
            return null;
        }
    }

}
