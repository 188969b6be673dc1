/*
 * Fetches air-quality feeds for numbered stations and keeps them in a CityAqiRepository cache and
 * a ForecastRepository. The requester and both repositories are created lazily from the static
 * appContext, so setAppContext must run first. fetchAqi reads the cached entry on a single-thread
 * executor and hands it to the listener on the main thread. When that entry is over twenty minutes
 * old, refreshAsync fetches by location on a fixed executor and reports again. fetchStation stores
 * a feed fetched by uid, with its forecasts. loadAqi and fetchLocationFeed block the caller, and
 * fetchMapBounds publishes through the shared mapBounds LiveData.
 */
package app.net;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.air.bean.CityFeed;
import com.fenvaro.air.bean.MapBounds;

import app.aqi.model.CityAqi;
import app.aqi.model.ForecastItem;
import app.aqi.repository.CityAqiRepository;
import app.aqi.repository.ForecastRepository;
import app.global.AppHolder;
import app.listener.ResultListener;
import app.repository.AirQualityRepository;
import app.util2.ExecutorManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AqiDataHelper {

    /** 缓存有效期 */
    private static final long CACHE_TTL_MS = 20 * 60 * 1000L;

    /** 单例实例 */
    public static AqiDataHelper instance;

    /** 应用上下文 */
    public static Application appContext;

    /** 空气质量数据请求器 */
    public AirQualityRepository requester;

    /** 空气质量缓存 */
    public CityAqiRepository cache;

    /** 预测数据库 */
    public ForecastRepository database;

    /** 地图边界数据 LiveData */
    public static final MutableLiveData<MapBounds> mapBounds = new MutableLiveData<>();

    /**
     * A null entry always counts as stale. With the 1,200,000 ms TTL, an entry stamped 19 minutes
     * ago is fresh and one stamped exactly 20 minutes ago is not.
     */
    public static boolean isFresh(CityAqi entity, long ttlMs) {
        if (entity == null) {
            return false;
        }
        long age = System.currentTimeMillis() - entity.getTimestamp();
        return age < ttlMs;
    }

    /**
     * Reports the cached value first, even when it is null or stale. radius and radius2 receive
     * the latitude and longitude from postCachedResult and serve as the refresh location, and the
     * refresh result can reach the same listener a second time.
     */
    private void notifyCallback(ResultListener listener, CityAqi aqi, boolean fresh, int stationIndex, String city, double radius, double radius2) {
        listener.onSuccess(aqi);
        if (!fresh) {
            refreshAsync(aqi, stationIndex, city, radius, radius2, listener);
        }
    }

    /**
     * Creates the helper on the first call and returns that same object afterwards.
     */
    public static AqiDataHelper getInstance() {
        if (instance == null) {
            instance = new AqiDataHelper();
        }
        return instance;
    }

    /**
     * Also copies the application into AppHolder; repositories created later receive this value,
     * so it must be set before any fetch or load.
     */
    public static void setAppContext(Application app) {
        appContext = app;
        AppHolder.application = app;
    }

    public static Application getApplication() {
        return appContext;
    }

    public AqiDataHelper() {
        super();
    }

    public MutableLiveData<MapBounds> getMapBoundsLive() {
        return mapBounds;
    }

    /**
     * A null or empty bounds string returns without a request and without a LiveData update.
     */
    public void fetchMapBounds(String bounds) {
        if (TextUtils.isEmpty(bounds)) {
            return;
        }
        if (requester == null) {
            requester = new AirQualityRepository();
        }
        Call<MapBounds> call = requester.fetchBounds(bounds);
        Executor executor = ExecutorManager.getInstance().getSingleExecutor();
        // The call runs synchronously on the single-thread executor, which is why postValue is
        // used rather than a main-thread set.
        executor.execute(() -> {
            try {
                Response<MapBounds> res = call.execute();
                if (res != null) {
                    // A successful response posts its body, which may be null; a non-success
                    // status posts nothing, so observers keep the previous value.
                    if (res.isSuccessful()) {
                        mapBounds.postValue(res.body());
                    }
                } else {
                    mapBounds.postValue(null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Cancel runs on every path, including after an IOException, which is only
                // printed.
                call.cancel();
            }
        });
    }

    /**
     * The requester is created even when uid is null, and then nothing is requested. Otherwise
     * fetchAndStore runs on the fixed executor and nothing is reported to the caller.
     */
    public void fetchStation(final int stationIndex, final String cityName, final String uid) {
        if (requester == null) {
            requester = new AirQualityRepository();
        }
        if (uid == null) {
            return;
        }
        Call<CityFeed> call = requester.fetchCityFeedByName(uid);
        Executor executor = ExecutorManager.getInstance().getFixedExecutor();
        executor.execute(() -> fetchAndStore(call, stationIndex, cityName));
    }

    /**
     * Blocks the calling thread on the request, so callers such as loadAqi must run off the main
     * thread. The new entry is returned only when the response succeeds and parses. A parse
     * failure or a non-success status writes oldCoty back and returns null; an IOException returns
     * null without writing.
     */
    public CityAqi fetchLocationFeed(CityAqi oldCoty, final int stationIndex, final String cityName, final double lat, final double lng) {
        if (requester == null) {
            requester = new AirQualityRepository();
        }
        Call<CityFeed> call = requester.fetchCityFeedByLocation(lat, lng);
        CityAqi cityAqi;
        try {
            Response<CityFeed> res = call.execute();
            if (cache == null) {
                cache = new CityAqiRepository(appContext);
            }
            if (res == null) {
                return null;
            }
            if (res.isSuccessful()) {
                cityAqi = CityAqi.fromFeed(res.body());
                if (cityAqi != null) {
                    cityAqi.setRank(stationIndex);
                    cityAqi.setCityName(cityName);
                    // isFresh measures against this timestamp, so the stored entry counts as fresh
                    // for the next twenty minutes.
                    cityAqi.setTimestamp(System.currentTimeMillis());
                    cache.insertCities(cityAqi);
                } else {
                    cache.insertCities(oldCoty);
                }
            } else {
                cache.insertCities(oldCoty);
                Log.d("AqiDataHelper", "requestLocationData: " + res.message());
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("AqiDataHelper", "catch requestLocationData: " + e.getMessage());
            return null;
        } finally {
            call.cancel();
        }
        return cityAqi;
    }

    /**
     * 根据位置请求数据
     */
    public void requestLocation(final int stationIndex, final String cityName, double lat, double lng) {
        if (requester == null) {
            requester = new AirQualityRepository();
        }
        // Asynchronous counterpart of fetchLocationFeed: the result goes only to the cache and the
        // caller is not told. Failures and non-success statuses leave the cache untouched.
        requester.fetchCityFeedByLocation(lat, lng).enqueue(new Callback<CityFeed>() {
            @Override
            public void onFailure(Call<CityFeed> call, Throwable t) {
                call.cancel();
            }

            @Override
            public void onResponse(Call<CityFeed> call, Response<CityFeed> res) {
                if (cache == null) {
                    cache = new CityAqiRepository(getAppContext());
                }
                if (res != null) {
                    if (res.isSuccessful()) {
                        CityAqi cityAqi = CityAqi.fromFeed(res.body());
                        if (cityAqi != null) {
                            cityAqi.setRank(stationIndex);
                            cityAqi.setCityName(cityName);
                            cityAqi.setTimestamp(System.currentTimeMillis());
                            cache.insertCities(cityAqi);
                        }
                    } else {
                        Log.d("AqiDataHelper", "requestLocationData: " + res.message());
                    }
                }
                call.cancel();
            }
        });
    }

    /**
     * Returns at once. The cache read happens on the single-thread executor, and the listener is
     * called later on the main thread: once with the cached entry and, if that was stale, possibly
     * again after the refresh.
     */
    public void fetchAqi(final int stationIndex,
                         final String cityName,
                         final double lat,
                         final double lng,
                         final ResultListener listener) {
        Executor executor = ExecutorManager.getInstance().getSingleExecutor();
        executor.execute(() -> postCachedResult(stationIndex, listener, cityName, lat, lng));
    }

    /**
     * Synchronous version of fetchAqi. A fresh cached entry is returned as is, and a stale or
     * missing one triggers fetchLocationFeed. If that yields null, the old cached value, possibly
     * null, is returned. Returns null when the repository has no DAO.
     */
    public CityAqi loadAqi(final int stationIndex, final String cityName, double lat, double lng) {
        if (cache == null) {
            cache = new CityAqiRepository(getAppContext());
        }
        if (cache != null && cache.getDao() != null) {
            CityAqi cityAqi = cache.getDao().getByCityId(stationIndex);
            boolean fresh = isFresh(cityAqi, CACHE_TTL_MS);
            if (!fresh) {
                CityAqi oldCoty = cityAqi;
                cityAqi = fetchLocationFeed(oldCoty, stationIndex, cityName, lat, lng);
                if (cityAqi == null) {
                    cityAqi = oldCoty;
                }
            }
            return cityAqi;
        }
        return null;
    }

    /**
     * If the DAO is null the listener is never called. aqi and fresh are computed here on the
     * executor thread, so the main-thread Handler only delivers ready values.
     */
    private void postCachedResult(int stationIndex, ResultListener listener, String cityName, double lat, double lng) {
        if (cache == null) {
            cache = new CityAqiRepository(getAppContext());
        }
        if (cache != null && cache.getDao() != null) {
            CityAqi aqi = cache.getDao().getByCityId(stationIndex);
            boolean fresh = isFresh(aqi, CACHE_TTL_MS);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> notifyCallback(listener, aqi, fresh, stationIndex, cityName, lat, lng));
        }

    }

    /**
     * old is carried through so that a non-success response can report it through onFailure.
     */
    public void refreshAsync(CityAqi old, final int stationIndex, final String cityName, double lat, double lng, final ResultListener listener) {
        if (requester == null) {
            requester = new AirQualityRepository();
        }
        Call<CityFeed> call = requester.fetchCityFeedByLocation(lat, lng);
        Executor executor = ExecutorManager.getInstance().getFixedExecutor();
        executor.execute(() -> fetchAndNotify(call, stationIndex, cityName, listener, old));
    }

    /**
     * Creates the forecast repository on demand and returns its LiveData for the index, without
     * any network request.
     */
    public LiveData<List<ForecastItem>> getHistory(int cityIndex) {
        if (database == null) {
            database = new ForecastRepository(getAppContext());
        }
        return database.getForecasts(cityIndex);
    }

    /**
     * Runs on the fixed executor, with both repositories created before the request is executed.
     */
    private void fetchAndStore(Call<CityFeed> call, final int stationIndex, final String cityName) {
        try {
            if (cache == null) {
                cache = new CityAqiRepository(getAppContext());
            }
            if (database == null) {
                database = new ForecastRepository(getAppContext());
            }
            Response<CityFeed> res = call.execute();
            if (res != null && res.isSuccessful()) {
                CityFeed feed = res.body();
                CityAqi aqi = CityAqi.fromFeed(feed);
                if (aqi != null) {
                    aqi.setRank(stationIndex);
                    aqi.setCityName(cityName);
                    aqi.setTimestamp(System.currentTimeMillis());
                    aqi.setExtraValue(System.currentTimeMillis());
                    // Forecasts for this station are deleted before the new list is saved, so they
                    // are replaced rather than accumulated. The city row is then written with
                    // updateCities, not the insertCities used by the location paths.
                    database.deleteForecasts(stationIndex);
                    List<ForecastItem> forecastList = ForecastItem.fromFeed(aqi, feed);
                    database.saveForecasts(forecastList);
                    cache.updateCities(aqi);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            call.cancel();
        }
    }

    /**
     * A null response or an IOException produces no listener call at all. The listener may then
     * get only the earlier cached result from notifyCallback.
     */
    private void fetchAndNotify(Call<CityFeed> call, final int stationIndex, final String cityName, final ResultListener listener, CityAqi cachedValue) {
        try {
            if (cache == null) {
                cache = new CityAqiRepository(getAppContext());
            }
            Response<CityFeed> res = call.execute();
            if (res != null) {
                if (res.isSuccessful()) {
                    CityAqi aqi = CityAqi.fromFeed(res.body());
                    if (aqi != null) {
                        aqi.setRank(stationIndex);
                        aqi.setCityName(cityName);
                        aqi.setTimestamp(System.currentTimeMillis());
                        cache.insertCities(aqi);
                    }
                    // A successful response is reported through onSuccess, carrying the new entry,
                    // which may be null.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> listener.onSuccess(aqi));
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // A non-success response reports the earlier cached value through onFailure.
                    handler.post(() -> listener.onFailure(cachedValue));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            call.cancel();
        }
    }

    /**
     * Touches only repositories already created, so calling this before any fetch or load does
     * nothing.
     */
    public void removeStation(int stationIndex) {
        if (cache != null) {
            cache.removeStation(stationIndex);
        }
        if (database != null) {
            database.deleteForecasts(stationIndex);
        }
    }

    public static Application getAppContext() {
        return appContext;
    }

    public static CityAqiRepository getCache(AqiDataHelper helper) {
        return helper.cache;
    }

    /**
     * Returns the repository it stored, so callers can assign and use it in one expression.
     */
    public static CityAqiRepository setCache(AqiDataHelper helper, CityAqiRepository repo) {
        helper.cache = repo;
        return repo;
    }
}
