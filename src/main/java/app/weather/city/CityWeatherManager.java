/*
 * Keeps an in-memory, sorted list of per-city weather managers, and for each city caches several
 * kinds of weather data that are refreshed on background executors. Static synchronized methods
 * load, add, remove, sort and persist the city list; saveCity inserts a city and calls fetchData,
 * which submits one task per requested bit to WeatherApi's executor. Each task other than
 * realtimeTask first fills a null cache from the database and skips the request while that cache
 * is still within its time window. Otherwise it fetches through ResponseParser, swaps the result
 * in, stamps the city's update time and queues a save on WeatherDatabase's executor. Completions
 * and failures are merged over a 300 ms window and delivered to listeners on the main thread,
 * while statusLiveData and completeStatus expose a short-lived loading state.
 */
package app.weather.city;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.aqi.model.CityAqi;
import app.net.AqiDataHelper;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.LockedTask;
import app.weather.api.WeatherApi;
import app.weather.api.WeatherApi.EventCollector;
import app.weather.api.convert.ResponseParser;
import app.weather.database.CityDao;
import app.weather.database.CloudMapDao;
import app.weather.database.CurrentWeatherDao;
import app.weather.database.DailyWeatherDao;
import app.weather.database.HourlyWeatherDao;
import app.weather.database.LifeIndexDao;
import app.weather.database.WeatherAlertDao;
import app.weather.database.WeatherDatabase;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.CloudMapEntity;
import ixsanix.app.weather.base.entities.CurrentWeatherEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.DailyWeatherHeadLineEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import ixsanix.app.weather.base.entities.LifeIndexEntity;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 城市天气管理
 */
@SuppressWarnings({"WeakerAccess", "Convert2Lambda"})
public class CityWeatherManager {
    // Log tag shared by the saveCity catch block and the debug lines in markDataLoaded.
    private static final String TAG = "b";

    // Process-wide list of managers; every static method that reads or changes it is synchronized
    // on the class, and getCities hands out copies so callers never iterate it directly.
    private static final List<CityWeatherManager> cityManagers = new ArrayList<>();

    // The entity whose last-update timestamps are stamped by the fetch tasks and written back
    // through CityDao by the save tasks.
    private final CityEntity city;
    // The cached lists below start as null, meaning not yet read from the database; the matching
    // task reads them on first run, and loadCities preloads only the hourly, daily and headline
    // lists.
    private List<CurrentWeatherEntity> currentWeather;
    private List<DailyWeatherEntity> dailyWeather;
    private List<DailyWeatherHeadLineEntity> dailyHeadlines;
    private List<HourlyWeatherEntity> hourlyWeather;
    private List<WeatherAlertEntity> alerts;
    private List<LifeIndexEntity> lifeIndexes;
    private List<CloudMapEntity> cloudMaps;
    // Latest air-quality result; null until realtimeTask succeeds, which makes isRealtimeValid
    // return false and forces a load.
    private CityAqi realtimeWeather;

    // A set, so adding the same listener twice keeps one entry; guarded by synchronizing on the
    // set itself, and notification iterates a copy so listeners may add or remove themselves
    // during a callback.
    private final HashSet<WeatherUpdateListener> updateListeners = new HashSet<>();

    //合并同时获取多个数据时的通知
    private final Object flagLock = new Object();
    // Only the thread that wins tryLock on this lock delivers success notifications; other
    // completing threads just OR their bits into pendingDataFlags and return.
    private final ReentrantLock flagPostLock = new ReentrantLock();
    // Bitmask of data kinds completed but not yet delivered; read and written only under flagLock.
    private int pendingDataFlags = 0;

    // Same single-deliverer role as flagPostLock, for failures.
    private final ReentrantLock errorPostLock = new ReentrantLock();
    // Bitmask of failed data kinds awaiting delivery; also guarded by flagLock, which both
    // notification paths share.
    private int pendingErrorFlags = 0;

    // Scheduled by setStatus to return the status to idle after a loading, success, failure or
    // still-valid state.
    private final Runnable refreshTimeout = new Runnable() {
        @Override
        public void run() {
            setStatus(0);
        }
    };

    // Posts listener callbacks and status changes onto the main thread, where LiveData.setValue is
    // allowed.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Status values as set by setStatus: 0 idle, 1 loading, 2 success, 3 failure, 4 data still
    // valid.
    private final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();

    //小时天气请求的完成状态，请求结束2.6秒后重置为0
    private final MutableLiveData<Integer> completeStatus = new MutableLiveData<>();
    // Run 2.6 s after hourlyTask finishes, so completeStatus falls back to 0.
    private final Runnable resetStatusTask = new Runnable() {
        @Override
        public void run() {
            completeStatus.postValue(0);
        }
    };
    // Separate handler for resetStatusTask, so its callbacks are removed independently of
    // refreshTimeout on mainHandler.
    private final Handler resetHandler = new Handler(Looper.getMainLooper());

    /**
     * Constructor.
     *
     * @param city the city entity
     */
    public CityWeatherManager(CityEntity city) {
        this.city = city;
        // LiveData.setValue may only be called on the main thread, so a manager built on a worker
        // thread, as loadCities or saveCity may be, uses postValue instead.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            this.statusLiveData.postValue(0);
        } else {
            this.statusLiveData.setValue(0);
        }
    }

    /**
     * 删除指定的城市记录.
     *
     * @param cityId 指定cityId
     * @return true 删除成功
     */
    public static synchronized boolean removeCity(final int cityId) {

        // If no manager has this id, matchedCity is null and remove returns false, yet the
        // database deletion below still runs; the result reflects only the in-memory list.
        final CityWeatherManager matchedCity = findByCityId(cityId);
        boolean retVal = cityManagers.remove(matchedCity);
        // The database delete runs later on WeatherDatabase's executor, after an 8 ms pause, so
        // this method returns before the row is gone.
        WeatherDatabase.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                pause();
                CityDao.deleteCityEntity(cityId);
            }
        });

        return retVal;
    }

    // Linear scan returning the first manager whose entity has the given id, or null when none
    // matches.
    public static synchronized CityWeatherManager findByCityId(int cityId) {

        for (CityWeatherManager city : cityManagers) {
            if (city.city.getCityId() == cityId) {
                return city;
            }
        }

        return null;
    }

    // Returns a snapshot copy; later additions, removals or sorting do not affect it, though the
    // managers themselves are shared.
    public static synchronized List<CityWeatherManager> getCities() {
        return new ArrayList<>(cityManagers);
    }

    /**
     * Load the city list.
     * <p>
     * 通过该方法来加载城市列表，并从数据库读取小时及每日天气缓存。
     */
    public static synchronized void loadCities() {

        // The list is emptied first, so a failed query below leaves no cities at all rather than
        // the old list.
        cityManagers.clear();
        List<CityEntity> cityEntities = null;
        //读取城市信息
        try {
            // Any failure of the query is handed to EventCollector and leaves cityEntities null,
            // which skips the loop.
            cityEntities = CityDao.queryCityEntities();
        } catch (Throwable error) {
            EventCollector.collectError(error);
        }

        if (cityEntities != null) {

            //只加载城市列表及小时、每日天气缓存
            for (CityEntity tmpCityEntity : cityEntities) {
                final CityWeatherManager tmpCityWeatherManager = new CityWeatherManager(tmpCityEntity);
                // Only hourly, daily and headline caches are read here; current, alert, life
                // index, cloud and air-quality caches stay null until their tasks run.
                tmpCityWeatherManager.hourlyWeather = HourlyWeatherDao.queryHourlyWeatherEntity(tmpCityEntity.getCityId());
                tmpCityWeatherManager.dailyWeather = DailyWeatherDao.queryDailyWeather(tmpCityEntity.getCityId());
                tmpCityWeatherManager.dailyHeadlines = DailyWeatherDao.queryDailyHeadlines(tmpCityEntity.getCityId());
                cityManagers.add(tmpCityWeatherManager);
            }

            // Puts the located city first and then orders by the entity sort value.
            sortCities();
        }
    }

    // Called at the start of every background database task to delay it by about 8 ms.
    public static void pause() {
        sleepBriefly();
    }

    public static synchronized CityWeatherManager saveCity(CityEntity city, boolean isLocatedCity, int... dataFlags) {

        // Combines the varargs into one mask, e.g. saveCity(c, false, 4, 8, 0x10) yields 0x1C,
        // which fetchData turns into hourly, daily and current requests; no flags gives 0 and no
        // fetch.
        int aggregate = 0;
        if (dataFlags != null && dataFlags.length > 0) {
            for (int f : dataFlags) {
                aggregate = aggregate | f;
            }
        }

        // For a located city, only the first located manager in the list is examined: a match on
        // both key and display name refreshes it and returns it without inserting anything.
        if (isLocatedCity) {

            //检查第一个已有的定位城市是否相符，相符则仅刷新其数据
            for (CityWeatherManager cityWeather : cityManagers) {
                CityEntity tmpCity = cityWeather.city;
                if (tmpCity.isLocatedCity()) {
                    try {
                        // A null key or display name on the existing city throws here, which is
                        // logged and then treated as a mismatch.
                        if (tmpCity.getCityKey().equals(city.getCityKey())
                                && tmpCity.getCityDisplayName().equals(city.getCityDisplayName())) {
                            //合格的已定位城市不存在变更，仅仅刷新数据
                            cityWeather.fetchData(aggregate);
                            return cityWeather;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "saveItem: ", e);
                    }
                    // Stops after the first located city whether or not it matched, so any later
                    // located entries are never compared.
                    break;
                }
            }

        }
        //处理新城市
        CityEntity newCity = new CityEntity(city);
        // The copy gets id 0, no placeholder flag and the requested located flag before insertion;
        // the caller's entity is left unchanged.
        newCity.setCityId(0);
        newCity.setCityPlaceHolder(false);
        newCity.setLocated(isLocatedCity);

        boolean isSuccess = false;
        try {
            //保存城市
            isSuccess = CityDao.insertCityEntity(newCity);
        } catch (Throwable error) {
            EventCollector.collectError(error);
        }

        // Built before the insert result is checked, but only added to the list and fetched when
        // the insert succeeded.
        final CityWeatherManager returnValue = new CityWeatherManager(newCity);
        if (isSuccess) {

            if (isLocatedCity) {
                //如果是定位城市，从列表移除其余的已有定位城市，并在数据库中删除
                int cursor = 0;
                // Removes every located manager already in the list before the new one is added,
                // so the new city ends up as the only located entry.
                while (cursor < cityManagers.size()) {
                    CityWeatherManager tmpCity = cityManagers.get(cursor);
                    if (tmpCity.city.isLocatedCity()) {
                        cityManagers.remove(tmpCity);
                        // Stepping back keeps the index on the element that slid into the removed
                        // slot, e.g. [L1, L2, A] removes L1 at 0, rechecks index 0 and removes L2,
                        // leaving [A].
                        cursor--;
                    }
                    cursor++;
                }

                // Passes the new city's id to CityDao.deleteCitiesExcept on the database executor;
                // it runs after this method returns.
                WeatherDatabase.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        pause();
                        CityDao.deleteCitiesExcept(returnValue.city.getCityId());
                    }
                });
            }

            // Added before sorting, so a located city moves to the front and others fall into
            // place by their sort value.
            cityManagers.add(returnValue);

            sortCities();
            // Starts the requested background fetches; status becomes loading only if at least one
            // known bit was set.
            returnValue.fetchData(aggregate);

            return returnValue;
        }

        // Null means the insert failed or threw; the list is unchanged and no fetch was started.
        return null;
    }

    /**
     * 持久化城市对象列表。
     * <p>
     * 注意：数据库操作将另开一个线程做异步处理。
     */
    public static synchronized void persistCities() {

        // Sorting first makes the entity order handed to CityDao match the displayed order.
        sortCities();

        // Snapshot of the entities taken under the class lock, so the background task is
        // unaffected by later list changes; the entities themselves are shared.
        final List<CityEntity> cities = new ArrayList<>();
        for (int index = 0; index < cityManagers.size(); index++) {
            CityWeatherManager tmpCityWeatherManager = cityManagers.get(index);
            cities.add(tmpCityWeatherManager.city);
        }

        // CityDao.sortCityEntities runs on WeatherDatabase's executor after an 8 ms pause, not
        // before this method returns.
        WeatherDatabase.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                pause();
                CityDao.sortCityEntities(cities);
            }
        });


    }

    // An interrupt ends the sleep early and is swallowed without restoring the thread's interrupt
    // flag.
    private static void sleepBriefly() {
        try {
            Thread.sleep(8);
        } catch (InterruptedException ignored) {

        }
    }

    // Lists of zero or one element are left as they are.
    public static synchronized void sortCities() {

        if (cityManagers.size() < 2) {
            return;
        }
        //排序，定位城市总在第一位
        Collections.sort(cityManagers, new Comparator<CityWeatherManager>() {
            @Override
            public int compare(CityWeatherManager lhs, CityWeatherManager rhs) {

                //一个为定位城市，一个不是，前面的优先
                if (lhs.city.isLocatedCity() != rhs.city.isLocatedCity()) {
                    return lhs.city.isLocatedCity() ? -1 : 1;
                }

                // Among cities with the same located flag, smaller sort values come first, e.g.
                // sorts 3 and 1 give 3 - 1 = 2, so the sort-1 city goes ahead.
                return lhs.city.getSort() - rhs.city.getSort();
            }
        });


    }

    /**
     * 添加一个数据更新监听器。
     * <p>
     * 注意：必须在 Activity/Fragment onResume、onPause方法中添加/删除，
     * 以确保对象释放而不是造成内存泄漏。
     *
     * @param l 监听器，为null时忽略
     */
    public void addUpdateListener(WeatherUpdateListener l) {
        // Null is ignored; with a HashSet, adding a listener already present has no effect.
        if (l != null) {
            synchronized (updateListeners) {
                updateListeners.add(l);
            }
        }
    }

    /**
     * Returns the city entity managed by this {@link CityWeatherManager}.
     *
     * @return valid CityEntity
     */
    public CityEntity getCityEntity() {
        return city;
    }

    // Each list getter returns a new list: a copy of the cache, or an empty list when the cache is
    // null or empty, so callers can modify the result without touching the cache.
    public List<DailyWeatherEntity> getDailyWeatherList() {
        if (dailyWeather != null && !dailyWeather.isEmpty()) {
            return new ArrayList<>(dailyWeather);
        } else {
            return new ArrayList<>(0);
        }
    }

    public List<DailyWeatherHeadLineEntity> getDailyHeadlineList() {
        if (dailyHeadlines != null && !dailyHeadlines.isEmpty()) {
            return new ArrayList<>(dailyHeadlines);
        } else {
            return new ArrayList<>(0);
        }
    }

    public List<HourlyWeatherEntity> getHourlyWeatherList() {
        if (hourlyWeather != null && !hourlyWeather.isEmpty()) {
            return new ArrayList<>(hourlyWeather);
        } else {
            return new ArrayList<>(0);
        }
    }

    public List<LifeIndexEntity> getLifeIndexList() {
        if (lifeIndexes != null && !lifeIndexes.isEmpty()) {
            return new ArrayList<>(lifeIndexes);
        } else {
            return new ArrayList<>(0);
        }
    }

    public List<CloudMapEntity> getCloudMapList() {
        if (cloudMaps != null && !cloudMaps.isEmpty()) {
            return new ArrayList<>(cloudMaps);
        } else {
            return new ArrayList<>(0);
        }
    }

    public List<WeatherAlertEntity> getAlertList() {
        if (alerts != null && !alerts.isEmpty()) {
            return new ArrayList<>(alerts);
        } else {
            return new ArrayList<>(0);
        }
    }

    /// <summary>
    /// 返回一个mask，指示请求的数据中哪些需要刷新。
    /// </summary>
    public int getMissingFlags(int dataFlag) {

        // Each helper below returns true while its cache is within its time window; a bit from
        // dataFlag is copied into the result only when that helper returns false. E.g. dataFlag
        // 0x0C with fresh hourly data and stale daily data returns 8, and a null or empty cache
        // always keeps its bit.
        int aggregrate = 0;
        //小时天气
        if ((dataFlag & 4) == 4 && !isHourlyStale()) {
            aggregrate = aggregrate | 4;
        }

        //每日天气
        if ((dataFlag & 8) == 8 && !isDailyStale()) {
            aggregrate = aggregrate | 8;
        }

        //天气提醒
        if ((dataFlag & 0x40) == 0x40 && !isAlertStale()) {
            aggregrate = aggregrate | 0x40;
        }

        //当前天气
        if ((dataFlag & 0x10) == 0x10 && !isCurrentStale()) {
            aggregrate = aggregrate | 0x10;
        }

        //生活指数
        if ((dataFlag & 0x80) == 0x80 && !isLifeIndexStale()) {
            aggregrate = aggregrate | 0x80;
        }

        //天气云图
        if ((dataFlag & 0x20) == 0x20 && !isCloudStale()) {
            aggregrate = aggregrate | 0x20;
        }

        //实时空气质量
        if ((dataFlag & 0x100) == 0x100 && !isRealtimeValid()) {
            aggregrate = aggregrate | 0x100;
        }

        // Bits outside 4, 8, 0x10, 0x20, 0x40, 0x80 and 0x100 are dropped from the result.
        return aggregrate;
    }

    // True when an air-quality result exists and AqiDataHelper.isFresh accepts it within a
    // four-hour window; false when nothing has been loaded yet.
    private boolean isRealtimeValid() {

        if (realtimeWeather == null) {
            return false;
        }
        //最长4个小时
        return AqiDataHelper.isFresh(realtimeWeather, 1000 * 60 * 60 * 4L);
    }

    // Returns true while alerts count as current and false when they must be fetched; a null list
    // or an update time in the future also returns false, which forces a fetch.
    private boolean isAlertStale() {

        if (alerts == null) {
            return false;
        }

        long lastUpdateTime = city.getLastUpdateAlertInfoTime();
        long now = System.currentTimeMillis();

        if (lastUpdateTime > now) {
            return false;
        }

        boolean isFresh;
        if (!alerts.isEmpty()) {
            // The window depends on content: three hours when there are alerts, twelve hours when
            // the last result was empty, checked by DateUtils.isWithinHours in the city's time
            // zone.
            isFresh = DateUtils.isWithinHours(lastUpdateTime, now, city.getTimeZone(), 3);
        } else {
            isFresh = DateUtils.isWithinHours(lastUpdateTime, now, city.getTimeZone(), 12);
        }

        // Anything updated less than an hour ago counts as current regardless, e.g. 50 minutes
        // elapsed is current even if the hour-window check above said no.
        isFresh = isFresh || (System.currentTimeMillis() - city.getLastUpdateAlertInfoTime() < 1000 * 60 * 60);

        return isFresh;
    }

    // True while the cloud-map data is within DateUtils.isWithinHours' eight-hour window in the
    // city's time zone; a null list or a future timestamp returns false.
    private boolean isCloudStale() {

        if (cloudMaps == null) {
            return false;
        }

        if (city.getLastUpdateCloudMapTime() > System.currentTimeMillis()) {
            return false;
        }

        return DateUtils.isWithinHours(city.getLastUpdateCloudMapTime(), System.currentTimeMillis(), city.getTimeZone(), 8);
    }

    // True while current weather is within a twelve-hour window in the city's time zone; an empty
    // or unloaded list, or a future timestamp, returns false.
    private boolean isCurrentStale() {
        if (currentWeather == null || currentWeather.isEmpty()) {
            return false;
        }

        long then = city.getLastUpdateCurrentWeatherTime();
        long now = System.currentTimeMillis();

        if (then > now) {
            return false;

        } else {
            return DateUtils.isWithinHours(then, now, city.getTimeZone(), 12);
        }
    }

    /// <summary>
    /// 每日天气过期判定
    /// </summary>
    private boolean isDailyStale() {

        // True while the daily forecast is current; empty or unloaded data, or an update time in
        // the future, returns false so the task fetches.
        if (dailyWeather == null || dailyWeather.isEmpty()) {
            return false;
        }

        long now = System.currentTimeMillis();
        if (city.getLastUpdateDailyWeatherTime() > now) {
            return false;
        }

        // 27,000,000 ms is 7.5 hours; shifting both instants back by it makes the day boundary
        // fall at 07:30 local time instead of midnight.
        long offset = 27000000L;//减去7.5小时后按是否同一天判定
        // E.g. updated at 08:00 and now 23:00 the same day become 00:30 and 15:30, the same
        // shifted day, so the data is current; updated at 07:00 and now 08:00 become 23:30 of the
        // previous day and 00:30, so different days.
        boolean isFresh = DateUtils.isSameDay(city.getLastUpdateDailyWeatherTime() - (long) offset, now - (long) offset, city.getTimeZone());
        // A second rule keeps data current for 7 hours after an update, so the 07:00/08:00 case
        // above is still current because only one hour passed.
        isFresh = isFresh || (now - city.getLastUpdateDailyWeatherTime() < 1000 * 60 * 60 * 7);

        return isFresh;
    }

    /// <summary>
    /// 每小时天气过期判定
    /// </summary>
    private boolean isHourlyStale() {

        // True while hourly data falls within DateUtils.isWithinHours' two-hour window in the
        // city's time zone, or was updated less than 15 minutes ago.
        if (hourlyWeather == null || hourlyWeather.isEmpty()) {
            //小时天气保存在db，首次加载不做判定
            return false;
        }

        long now = System.currentTimeMillis();
        if (city.getLastUpdateHourlyWeatherTime() > now) {
            return false;
        }
        // A future update time has already returned false above, so here lastUpdate is at most
        // now.
        boolean isFresh = DateUtils.isWithinHours(city.getLastUpdateHourlyWeatherTime(), now, city.getTimeZone(), 2);
        isFresh = isFresh || (now - city.getLastUpdateHourlyWeatherTime() < 1000 * 60 * 15);

        return isFresh;
    }

    private boolean isLifeIndexStale() {

        // True while life-index data is within DateUtils.isWithinDays' nine-day window in the
        // city's time zone; empty or unloaded data, or a future timestamp, returns false.
        if (lifeIndexes == null || lifeIndexes.isEmpty()) {
            //db里没有生活指数的话，不做过期判定
            return false;
        }

        if (city.getLastUpdateLifeIndexInfoTime() > System.currentTimeMillis()) {
            return false;
        }
        return DateUtils.isWithinDays(city.getLastUpdateLifeIndexInfoTime(), System.currentTimeMillis(), city.getTimeZone(), 9);
    }

    /**
     * Called to post that a data load was completed.
     */
    private void markDataLoaded(final int dataFlag) {

        // ORs this completion into the pending mask under flagLock before competing for delivery,
        // so no completed bit is dropped even when another thread ends up delivering it.
        synchronized (flagLock) {
            Log.d(TAG, "onComplete:dataFlag=" + dataFlag);
            pendingDataFlags = pendingDataFlags | dataFlag;
        }

        //仅有一个线程执行通知
        if (flagPostLock.tryLock()) {

            // The delivering thread waits 300 ms on its worker thread so completions from other
            // tasks arriving meanwhile are merged into one callback; e.g. hourly (4) and daily (8)
            // finishing within the window deliver 0x0C once.
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Taking the snapshot, clearing the mask and unlocking flagPostLock all happen under
            // flagLock, so a thread that adds bits after the snapshot finds flagPostLock free and
            // delivers them itself.
            synchronized (flagLock) {
                //可能在阻塞的时候与新数据叠加，强行获取未处理的flags
                final int postDataFlag = pendingDataFlags;
                pendingDataFlags = 0;
                Log.d(TAG, "onComplete:postDataFlag=" + postDataFlag);

                // A zero mask posts nothing, so neither listeners nor status change.
                if (postDataFlag > 0) {
                    // Listeners are called on the main thread with the merged mask, and the status
                    // then moves to success.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //复制副本后遍历
                            ArrayList<WeatherUpdateListener> listeners = null;
                            synchronized (updateListeners) {
                                listeners = new ArrayList<>(updateListeners);
                            }
                            for (WeatherUpdateListener l : listeners) {
                                l.updateDataSuccess(postDataFlag);
                            }
                            setStatus(2);
                        }
                    });
                }

                // The unlock happens only on the tryLock winner's path, which is the thread that
                // holds the lock.
                flagPostLock.unlock();
            }
        }

    }

    /**
     * Called to post that a data load failed.
     */
    private void reportError(final int errorFlag) {

        // Mirrors markDataLoaded for failures, sharing flagLock but using errorPostLock and
        // pendingErrorFlags, so success and failure deliveries run independently.
        synchronized (flagLock) {
            pendingErrorFlags = pendingErrorFlags | errorFlag;
        }

        //仅有一个线程执行通知
        if (errorPostLock.tryLock()) {

            // Same 300 ms merge window as for successes; failures from several tasks in that
            // window reach listeners as one mask.
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            synchronized (flagLock) {
                //可能在阻塞的时候与新数据叠加，强行获取未处理的flags
                final int postErrorFlag = pendingErrorFlags;
                pendingErrorFlags = 0;

                // Zero means another deliverer already took the bits, so nothing is posted.
                if (postErrorFlag > 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //复制副本后遍历
                            ArrayList<WeatherUpdateListener> listeners = null;
                            synchronized (updateListeners) {
                                listeners = new ArrayList<>(updateListeners);
                            }
                            for (WeatherUpdateListener l : listeners) {
                                l.updateDataError(postErrorFlag);
                            }

                            // Status 3 is only applied by setStatus when the current status is
                            // loading.
                            setStatus(3);
                        }
                    });
                }

                // Released inside the flagLock block, for the same reason as in markDataLoaded.
                errorPostLock.unlock();
            }
        }

    }

    /**
     * Removes an update listener.
     */
    public void removeUpdateListener(WeatherUpdateListener l) {
        // Null is ignored; removing a listener that was never added has no effect.
        if (l != null) {
            synchronized (updateListeners) {
                updateListeners.remove(l);
            }

        }
    }

    // Updates statusLiveData and schedules refreshTimeout; callers on any thread are redirected to
    // the main thread by re-posting this same call.
    private void setStatus(final int status) {

        // Off the main thread the call is re-posted through mainHandler, because LiveData.setValue
        // and the reads below must happen on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setStatus(status);
                }
            });
        } else {

            // A status never set is treated as 0, so a request for 0 then does nothing.
            Integer currStat = statusLiveData.getValue();
            if (currStat == null) {
                currStat = 0;
            }

            // Repeating the current status changes nothing and does not restart its timeout.
            if (currStat == status) {
                //状态不变化，跳过
                return;
            }
            
            switch (status) {
                case 0:
                    //空闲
                    statusLiveData.setValue(0);
                    break;
                // Loading returns to idle after 10.4 s unless success, failure or another status
                // replaces the pending timeout first.
                case 1:
                    //加载中，10.4秒后自动归零状态
                    mainHandler.removeCallbacks(refreshTimeout);
                    statusLiveData.setValue(1);
                    // The second removal is redundant with the first but harmless; only one
                    // refreshTimeout stays scheduled.
                    mainHandler.removeCallbacks(refreshTimeout);
                    mainHandler.postDelayed(refreshTimeout, 10400);
                    break;
                // Success shows for 2.6 s and then refreshTimeout returns the status to idle.
                case 2:
                    //加载成功
                    statusLiveData.setValue(2);
                    mainHandler.removeCallbacks(refreshTimeout);
                    mainHandler.postDelayed(refreshTimeout, 2600);
                    break;
                case 3:
                    //加载失败，仅在加载中时生效
                    if (currStat == 1) {
                        // Failure is shown only while loading, e.g. a failure arriving after
                        // success or idle is ignored; it then clears back to idle after 2.6 s.
                        statusLiveData.setValue(3);
                        mainHandler.removeCallbacks(refreshTimeout);
                        mainHandler.postDelayed(refreshTimeout, 2600);
                    }
                    break;
                // The still-valid state is applied only from idle and, like success and failure,
                // clears after 2.6 s.
                case 4:
                    //数据仍有效，仅在空闲状态执行
                    if (currStat == 0) {
                        statusLiveData.setValue(4);
                        mainHandler.removeCallbacks(refreshTimeout);
                        mainHandler.postDelayed(refreshTimeout, 2600);
                    }
                    break;
            }

        }

    }

    /**
     * Sets alert id as be already reported to the user.
     */
    public void markAlertRead(int alertId) {
        // Sets the post flag in memory on every alert with a matching id and saves each change
        // through WeatherAlertDao on the database executor; an empty or unloaded list does
        // nothing.
        if (alerts != null && !alerts.isEmpty()) {

            // Iterates a copy, so a concurrent replacement of the field by alertTask does not
            // disturb this loop; alerts set on the old list are not carried to a list already
            // replaced.
            for (final WeatherAlertEntity alert : new ArrayList<>(alerts)) {
                if (alert.getWeatherAlertId() == alertId) {
                    alert.setPost(true);
                    // The task captures the alert entity itself, so the city and alert ids come
                    // from the entity rather than from this manager.
                    WeatherDatabase.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            pause();
                            WeatherAlertDao.markPosted(alert.getCityId(), alert.getWeatherAlertId());
                        }
                    });
                }
            }

        }
    }

    /**
     * 在后台线程按数据标志刷新天气数据。
     */
    public void fetchData(int dataFlag) {

        // Each known bit submits its task to WeatherApi's executor; several bits start their tasks
        // concurrently and their completions are merged by markDataLoaded.
        boolean isFetching = false;//是否已标志加载状态

        // The task objects are fields created once per manager, so a second request for the same
        // bit resubmits the same instance.
        if ((dataFlag & 4) == 4) {
            WeatherApi.getExecutor().execute(hourlyTask);
            isFetching = true;
        }

        if ((dataFlag & 8) == 8) {
            WeatherApi.getExecutor().execute(dailyTask);
            isFetching = true;
        }

        if ((dataFlag & 0x40) == 0x40) {
            WeatherApi.getExecutor().execute(alertTask);
            isFetching = true;
        }

        if ((dataFlag & 0x10) == 0x10) {
            WeatherApi.getExecutor().execute(currentTask);
            isFetching = true;
        }

        if ((dataFlag & 0x80) == 0x80) {
            WeatherApi.getExecutor().execute(lifeIndexTask);
            isFetching = true;
        }

        if ((dataFlag & 0x20) == 0x20) {
            WeatherApi.getExecutor().execute(cloudTask);
            isFetching = true;
        }

        if ((dataFlag & 0x100) == 0x100) {
            WeatherApi.getExecutor().execute(realtimeTask);
            isFetching = true;
        }

        // Loading is shown only when at least one task was submitted, e.g. fetchData(0) or
        // fetchData(1) leaves the status unchanged.
        if (isFetching) {
            setStatus(1);
        }
    }

    ///--------------------------------------实时空气质量任务

    private final Runnable realtimeTask = new LockedTask() {
        // Air-quality task: reports success without a request while the last result is within four
        // hours, otherwise loads through AqiDataHelper using the city's id, name and coordinates.
        @Override
        public void doWork() {
            if (isRealtimeValid()) {
                markDataLoaded(0x100);
            } else {

                // A null result is reported as failure and keeps the previous result, which may
                // still be null.
                CityAqi result = AqiDataHelper.getInstance().loadAqi(city.getCityId(),
                        city.getCityDisplayName(),
                        city.getCityLatitude(),
                        city.getCityLongitude());

                if (result == null) {
                    reportError(0x100);
                } else {
                    realtimeWeather = result;
                    markDataLoaded(0x100);
                }
            }
        }
    };

    ///--------------------------------------天气提醒任务

    private final Runnable alertTask = new LockedTask() {
        // Alert task; its doWork is synchronized on the task object, so overlapping submissions
        // run one after another rather than interleaving.
        @Override
        public synchronized void doWork() {


            // The first run reads cached alerts from the database so isAlertStale can judge them.
            if (alerts == null) {
                alerts = WeatherAlertDao.queryWeatherAlerts(city.getCityId());
            }
            // Cached alerts within their window are reported as loaded with no request.
            if (isAlertStale()) {
                markDataLoaded(0x40);
                return;
            }

            //同步执行网络请求
            List<WeatherAlertEntity> alerts = ResponseParser.parseAlerts(city.getCityId(), city.getCityKey());
            // A null parse result is a failure; an empty list is accepted and means no alerts.
            if (alerts == null) {
                reportError(0x40);
                return;
            }

            //沿用已有天气提醒项目的已读、已推送标志
            if (CityWeatherManager.this.alerts != null) {
                for (WeatherAlertEntity newAlert : alerts) {
                    for (WeatherAlertEntity oldAlert : CityWeatherManager.this.alerts) {
                        //serverId相同或开始时间相同即视为同一提醒
                        boolean isSameAlert = newAlert.getWeatherAlertServerId() == oldAlert.getWeatherAlertServerId()
                                || (newAlert.getStartTimeText() != null && newAlert.getStartTimeText().equals(oldAlert.getStartTimeText()));
                        // Every old alert matching by server id or by identical start text passes
                        // its flags, so with several matches the last match in the old list wins.
                        if (isSameAlert) {
                            newAlert.setRead(oldAlert.isRead());
                            newAlert.setPost(oldAlert.isPost());
                        }
                    }
                }
            }

            //依据优先级升序排序
            Collections.sort(alerts, new Comparator<WeatherAlertEntity>() {
                // Ascending priority values, e.g. priorities 2 and 1 give 2 - 1 = 1, so the
                // priority-1 alert comes first.
                @Override
                public int compare(WeatherAlertEntity lhs, WeatherAlertEntity rhs) {
                    return lhs.getPriority() - rhs.getPriority();
                }
            });

            CityWeatherManager.this.alerts = alerts;
            // The stamp comes from the first alert after sorting, or the current time when the
            // list is empty, since there is no alert to take it from.
            if (alerts.isEmpty()) {
                city.setLastUpdateAlertInfoTime(System.currentTimeMillis());
            } else {
                city.setLastUpdateAlertInfoTime(alerts.get(0).getLastUpdateTime());
            }
            markDataLoaded(0x40);
            // The save task runs later on the database executor and copies the list before handing
            // it to WeatherAlertDao.
            WeatherDatabase.getExecutor().execute(alertNotifyTask);
        }
    };

    // Saves the current alert list for this city and, if that succeeds, stores the alert update
    // time in the city row; synchronized so two queued saves do not overlap.
    private final Runnable alertNotifyTask = new Runnable() {
        @Override
        public synchronized void run() {
            if (alerts == null) {
                return;
            }
            pause();
            if (WeatherAlertDao.saveWeatherAlerts(city.getCityId(), new ArrayList<>(alerts))) {
                CityDao.saveLastUpdateAlertInfoTime(city);
            }
        }
    };

    ///--------------------------------------当前天气任务

    private final Runnable currentTask = new LockedTask() {
        // Current-weather task: fills the cache from the database on first run, skips the request
        // while isCurrentStale accepts it, and treats a null or empty result as failure.
        @Override
        public synchronized void doWork() {

            if (currentWeather == null) {
                currentWeather = CurrentWeatherDao.queryByCityId(city.getCityId());
            }
            if (isCurrentStale()) {
                markDataLoaded(0x10);
                return;
            }

            //同步执行网络请求
            List<CurrentWeatherEntity> currentWeather = ResponseParser.parseCurrentWeather(city.getCityId(), city.getCityKey());
            if (currentWeather == null || currentWeather.isEmpty()) {
                reportError(0x10);
                return;
            }

            CityWeatherManager.this.currentWeather = currentWeather;

            // The city's update time comes from the first entry of the new list, which the check
            // above guarantees exists.
            city.setLastUpdateCurrentWeatherTime(currentWeather.get(0).getLastUpdateTime());
            markDataLoaded(0x10);
            //延迟保存到db
            WeatherDatabase.getExecutor().execute(currentNotifyTask);
        }
    };

    // Saves a copy of the current-weather list and stores the timestamp in the city row only when
    // CurrentWeatherDao.saveAll succeeds.
    private final Runnable currentNotifyTask = new Runnable() {
        @Override
        public synchronized void run() {
            if (currentWeather == null) {
                return;
            }
            pause();
            // Copying means later replacement of the field during the save cannot change what is
            // written.
            if (CurrentWeatherDao.saveAll(new ArrayList<>(currentWeather))) {
                CityDao.saveLastUpdateCurrentWeatherTime(city);
            }
        }
    };

    ///--------------------------------------生活指数任务

    private final Runnable lifeIndexTask = new LockedTask() {
        // Life-index task following the same cache-check-fetch-save order; a null or empty result
        // is a failure and keeps the old data.
        @Override
        public synchronized void doWork() {

            if (lifeIndexes == null) {

                lifeIndexes = LifeIndexDao.queryLifeIndexEntity(city.getCityId());
            }
            if (isLifeIndexStale()) {
                markDataLoaded(0x80);
                return;
            }

            //同步执行网络请求
            List<LifeIndexEntity> lists = ResponseParser.parseLifeIndices(city.getCityId(), city.getCityKey());
            if (lists == null || lists.isEmpty()) {
                reportError(0x80);
                return;
            }

            lifeIndexes = lists;

            // The stamp is the first new entry's update time, which the check above guarantees
            // exists.
            city.setLastUpdateLifeIndexInfoTime(lifeIndexes.get(0).getLastUpdateTime());
            markDataLoaded(0x80);
            WeatherDatabase.getExecutor().execute(lifeIndexNotifyTask);
        }
    };

    // Saves a copy of the life-index list and stores the city's life-index time only after a
    // successful save.
    private final Runnable lifeIndexNotifyTask = new Runnable() {
        @Override
        public synchronized void run() {
            if (lifeIndexes == null) {
                return;
            }
            pause();
            if (LifeIndexDao.saveLifeIndexEntity(new ArrayList<>(lifeIndexes))) {
                CityDao.saveLastUpdateLifeIndexInfoTime(city);
            }
        }
    };

    ///--------------------------------------天气云图任务

    private final Runnable cloudTask = new LockedTask() {
        // Cloud-map task: after the cache check it parses entries, downloads every image into the
        // app cache, and swaps the list in only if every download succeeded.
        @Override
        public synchronized void doWork() {

            if (cloudMaps == null) {
                cloudMaps = CloudMapDao.queryCloudMapEntities(city.getCityId());
            }
            if (isCloudStale()) {
                markDataLoaded(0x20);
                return;
            }

            //同步执行网络请求
            List<CloudMapEntity> cloudMaps = ResponseParser.parseCloudMaps(city.getCityId(), city.getTimezoneGmtOffset(), city.getCityKey());
            // A null parse result is a failure; an empty list passes through with no downloads.
            if (cloudMaps == null) {
                reportError(0x20);
                return;
            }

            // One timestamp per batch keeps file names unique between runs, and the index keeps
            // them unique within a run.
            long timeFlag = System.currentTimeMillis();
            boolean dwSuccess = true;
            for (int i = 0; i < cloudMaps.size(); i++) {
                CloudMapEntity tmp = cloudMaps.get(i);
                String srcUri = tmp.getImageUrl();
                // Path form is cacheDir/weather_cloud_map/cme_<cityId>_<time>_<index>; each
                // entity's image name is set to this local path after its download.
                String localPath = WeatherApi.sApplication.getCacheDir().getPath() + "/weather_cloud_map/cme_"
                        + city.getCityId() + "_" + timeFlag + "_" + i;
                boolean result = FileUtils.download(srcUri, localPath, "download cloud map, cityId=" + city.getCityId());
                if (result) {
                    tmp.setImageName(localPath);
                } else {
                    // The first failed download stops the loop, and the whole batch is reported as
                    // failed with the old list kept.
                    dwSuccess = false;
                    break;
                }
            }
            // Old image files are deleted only after the whole new batch is downloaded, so the
            // previous maps stay usable if this run fails.
            if (dwSuccess) {

                if (CityWeatherManager.this.cloudMaps != null) {
                    //删除先前的数据
                    for (CloudMapEntity oldItem : CityWeatherManager.this.cloudMaps) {
                        FileUtils.deleteFile(oldItem.getImageName());
                    }
                }
                //数据及文件全部获取成功
                CityWeatherManager.this.cloudMaps = cloudMaps;

                // An empty list is stamped with the current time, since there is no first entry to
                // read a timestamp from.
                if (CityWeatherManager.this.cloudMaps.isEmpty()) {
                    city.setLastUpdateCloudMapTime(System.currentTimeMillis());
                } else {
                    city.setLastUpdateCloudMapTime(CityWeatherManager.this.cloudMaps.get(0).getLastUpdateTime());
                }
                markDataLoaded(0x20);
                WeatherDatabase.getExecutor().execute(cloudNotifyTask);

            } else {
                reportError(0x20);
            }
        }
    };

    // Saves a copy of the cloud-map list for this city and stores its update time only when the
    // save succeeds.
    private final Runnable cloudNotifyTask = new Runnable() {
        @Override
        public synchronized void run() {
            if (cloudMaps == null) {
                return;
            }
            pause();
            if (CloudMapDao.saveCloudMapEntities(city.getCityId(), new ArrayList<>(cloudMaps))) {
                CityDao.saveLastUpdateCloudMapTime(city);
            }
        }
    };

    ///--------------------------------------每日天气任务

    private final Runnable dailyTask = new LockedTask() {

        // Daily task: fills both daily caches from the database on first run, then either reports
        // them as current or parses a new pair.
        @Override
        public synchronized void doWork() {

            if (dailyWeather == null) {
                dailyWeather = DailyWeatherDao.queryDailyWeather(city.getCityId());
            }
            if (dailyHeadlines == null) {
                dailyHeadlines = DailyWeatherDao.queryDailyHeadlines(city.getCityId());
            }
            if (isDailyStale()) {
                markDataLoaded(8);
                return;
            }

            //同步执行网络请求
            Object[] dailyList = ResponseParser.parseDailyWeather(city.getCityId(), city.getCityKey());
            // A null result is a failure and leaves both cached lists as they were.
            if (dailyList == null) {
                reportError(8);
            } else {
                //成功获取到数据
                List<DailyWeatherHeadLineEntity> headLines = (List<DailyWeatherHeadLineEntity>) dailyList[0];
                // The parser returns a pair: index 0 holds the headlines and index 1 the daily
                // entries.
                List<DailyWeatherEntity> headlineWeathers = (List<DailyWeatherEntity>) dailyList[1];

                dailyHeadlines = headLines;
                dailyWeather = headlineWeathers;

                // The daily update time is taken from the first headline's Unix timestamp rather
                // than from a separate update field.
                city.setLastUpdateDailyWeatherTime(dailyHeadlines.get(0).getUnixTimestamp());
                markDataLoaded(8);

                //延迟保存到db
                WeatherDatabase.getExecutor().execute(dailyNotifyTask);
            }
        }
    };

    // Saves headlines and daily entries together, then the city's daily update time; it returns
    // early if either list is missing or empty.
    private final Runnable dailyNotifyTask = new Runnable() {

        @Override
        public synchronized void run() {
            if (dailyHeadlines == null || dailyWeather == null) {
                return;
            }

            // Both lists are copied before the emptiness check so the check and the save see the
            // same data.
            List<DailyWeatherHeadLineEntity> localHeadlines = new ArrayList<>(dailyHeadlines);
            List<DailyWeatherEntity> localDaily = new ArrayList<>(dailyWeather);
            if (localHeadlines.isEmpty() || localDaily.isEmpty()) {
                return;
            }

            pause();
            if (DailyWeatherDao.saveDailyWeatherAndHeadlines(localHeadlines, localDaily)) {
                CityDao.saveLastUpdateDailyWeatherTime(city);
            }
        }
    };

    ///--------------------------------------每小时天气任务

    private final Runnable hourlyTask = new LockedTask() {


        // Hourly task; besides the usual flow it drives completeStatus: 1 at start, then 4 when
        // cached data is current, 3 on failure or 2 on success, and back to 0 after 2.6 s.
        @Override
        public synchronized void doWork() {

            //清除状态重置任务
            resetHandler.removeCallbacks(resetStatusTask);
            // Cancelling the pending reset first keeps an earlier run's reset from clearing this
            // run's status too early.
            completeStatus.postValue(1);

            // The first run reads cached hourly data from the database so freshness can be judged.
            if (hourlyWeather == null) {
                hourlyWeather = HourlyWeatherDao.queryHourlyWeatherEntity(city.getCityId());
            }

            // Fixed 0.5 s wait before either outcome; together with the 2.6 s reset it sets how
            // long the completion state lasts.
            try {
                //固定延迟0.5秒
                Thread.sleep(500);
            } catch (InterruptedException ignored) {

            }

            if (isHourlyStale()) {
                markDataLoaded(4);
                completeStatus.postValue(4);
            } else {

                //同步执行网络请求
                List<HourlyWeatherEntity> weatherList = ResponseParser.parseHourlyWeather(city.getCityId(), city.getCityKey());
                // Only null counts as failure here; the success path reads the first element.
                if (weatherList == null) {
                    reportError(4);
                    completeStatus.postValue(3);
                } else {
                    //成功获取
                    HourlyWeatherEntity tmpFirst = weatherList.get(0);
                    // Looks in the old list for the entry exactly one hour (3,600,000 ms) before
                    // the new first entry, e.g. new data starting at 10:00 matches an old 09:00
                    // entry.
                    HourlyWeatherEntity oldFirst = null;

                    // The matched old entry receives the new first entry's update time before it
                    // is copied.
                    if (CityWeatherManager.this.hourlyWeather != null) {
                        for (HourlyWeatherEntity weather : CityWeatherManager.this.hourlyWeather) {
                            //旧数据中比新数据第一项早一小时的项
                            if (weather.getUnixTimestamp() + 3600000L == tmpFirst.getUnixTimestamp()) {
                                //更新当前小时的信息，以保存到db
                                weather.setLastUpdateTime(tmpFirst.getLastUpdateTime());
                                oldFirst = weather;
                                break;
                            }
                        }
                    }

                    hourlyWeather = weatherList;
                    if (oldFirst != null) {
                        //压入上一小时的
                        HourlyWeatherEntity previousHourly = new HourlyWeatherEntity(oldFirst);
                        // A copy of that previous-hour entry is put at index 0, so the list now
                        // begins one hour earlier, e.g. 09:00, 10:00, 11:00.
                        hourlyWeather.add(0, previousHourly);
                    }

                    // Index 0 is either the new first entry or the copy carrying the same update
                    // time, so either way the stamp equals the new first entry's update time.
                    city.setLastUpdateHourlyWeatherTime(hourlyWeather.get(0).getLastUpdateTime());

                    markDataLoaded(4);
                    completeStatus.postValue(2);

                    //延迟保存到db
                    WeatherDatabase.getExecutor().execute(hourlyNotifyTask);
                }
            }

            // Posted on every path, success, failure or current data, so completeStatus always
            // falls back to 0.
            resetHandler.postDelayed(resetStatusTask, 2600);//注意：总时长不要改
        }
    };

    // Saves a copy of the hourly list and then the city's hourly update time; an empty or unloaded
    // list saves nothing.
    private final Runnable hourlyNotifyTask = new Runnable() {

        @Override
        public synchronized void run() {
            if (hourlyWeather == null) {
                return;
            }

            // The copy is taken before the pause, so the saved data is the list as it stood when
            // this task started.
            List<HourlyWeatherEntity> localHourly = new ArrayList<>(hourlyWeather);
            if (localHourly.isEmpty()) {
                return;
            }

            pause();
            if (HourlyWeatherDao.saveHourlyWeatherEntity(localHourly)) {
                CityDao.saveLastUpdateHourlyWeatherTime(city);
            }
        }
    };

    // Callbacks run on the main thread through mainHandler and carry a merged bitmask that may
    // combine several data kinds.
    public interface WeatherUpdateListener {

        /**
         * Receives every bit delivered by markDataLoaded, including tasks that found their cache
         * still current and made no request.
         */
        void updateDataSuccess(int dataFlag);

        /**
         * Receives the merged bits of failed tasks; the previous cached data for those kinds is
         * left in place.
         */
        void updateDataError(int dataFlag);
    }

}
