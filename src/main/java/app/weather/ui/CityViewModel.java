/*
 * Keeps app-wide city weather state in static LiveData that every instance and caller shares: the
 * list of CityWeatherManager objects, the selected one, and position details. The static methods
 * post new values taken from CityWeatherManager's city registry and save the chosen city id
 * through AppSettings. postValue works from any thread, but a getValue read sees the new value
 * only after it has been delivered on the main thread. updateSelection matches the stored
 * notification and location city ids to a given list and prefers the located city.
 */
package app.weather.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ixsanix.app.weather.base.entities.CityEntity;
import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.weather.city.CityWeatherManager;
import app.weather.model.PositionHolder;

import java.util.List;

public class CityViewModel extends ViewModel {
    public static final MutableLiveData<CityWeatherManager> selectedCity = new MutableLiveData<>();
    public static final MutableLiveData<List<CityWeatherManager>> cityList = new MutableLiveData<>();
    public static final MutableLiveData<Object> signal = new MutableLiveData<>();
    public static final MutableLiveData<?> pendingSignal = new MutableLiveData<>();
    public static final MutableLiveData<PositionHolder> primaryDetail = new MutableLiveData<>();
    public static final MutableLiveData<PositionHolder> detailLive = new MutableLiveData<>();

    public static LiveData<PositionHolder> getDetailLive() {
        return detailLive;
    }

    /**
     * If several posts happen before the main thread delivers them, observers get only the last
     * one.
     */
    public static void setDetail(PositionHolder positionHolder) {
        detailLive.postValue(positionHolder);
    }

    /**
     * Returns the entity of the first entry marked as the located city, skipping null managers and
     * null entities; it returns null when the list is unset or empty or has no such city.
     */
    public static CityEntity findDefaultCity() {
        CityEntity defaultCity = null;

        if (cityList.getValue() == null || CollectionUtils.isEmpty(cityList.getValue())) {
        } else {
            for (CityWeatherManager cityWeatherManager : cityList.getValue()) {
                if (cityWeatherManager == null) {
                    continue;
                }

                CityEntity cityEntity = cityWeatherManager.getCityEntity();

                if (cityEntity == null || !cityEntity.isLocatedCity()) {
                    continue;
                }

                defaultCity = cityEntity;
                break;
            }
        }

        return defaultCity;
    }

    public static LiveData<CityWeatherManager> getSelectedCity() {
        return selectedCity;
    }

    public static LiveData<List<CityWeatherManager>> getCityList() {
        return cityList;
    }

    /**
     * Looks the id up in the registry; if found, it saves the city as current and posts it, and an
     * unknown id changes nothing. If anything throws, it posts instead the registry city whose id
     * matches the stored current id, if there is one.
     */
    public static void selectCity(int cityId) {
        try {
            CityWeatherManager cityWeatherMgr = CityWeatherManager.findByCityId(cityId);

            if (cityWeatherMgr == null) {
                return;
            }

            // A null entity throws here and sends control to the catch block, whose loop skips
            // null entities.
            AppSettings.setCurrentCityId(cityWeatherMgr.getCityEntity().getCityId());

            selectedCity.postValue(cityWeatherMgr);
        } catch (Exception e) {
            e.printStackTrace();

            for (CityWeatherManager cityWeatherMgr : CityWeatherManager.getCities()) {
                if (cityWeatherMgr == null || cityWeatherMgr.getCityEntity() == null) {
                    continue;
                }

                if (cityWeatherMgr.getCityEntity().getCityId() != AppSettings.getCurrentCityId()) {
                    continue;
                }

                selectedCity.postValue(cityWeatherMgr);

                break;
            }
        }
    }

    /**
     * Observers see the new list only after the main thread delivers it, so getCityAt called right
     * after this may still read the old list.
     */
    public static void refreshCityList() {
        try {
            cityList.postValue(CityWeatherManager.getCities());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative positions are clamped to 0, so getCityAt(-3) returns the first city; a position
     * past the end, or an unset or empty list, gives null.
     */
    public CityWeatherManager getCityAt(int position) {
        if (position < 0) {
            position = 0;
        }

        if (cityList.getValue() == null || CollectionUtils.isEmpty(cityList.getValue())) {
            return null;
        } else if (cityList.getValue().size() > position) {
            CityWeatherManager cityWeatherMgr = cityList.getValue().get(position);

            return cityWeatherMgr;
        } else {
            return null;
        }
    }

    public void updateSelection(List<CityWeatherManager> collection) {
        // 位置
        int notifyCityId = AppSettings.getNotifyCityId();

        // First pass: with no notification city stored (-1), the first located city becomes both
        // the notification and the location city.
        if (notifyCityId == -1) {
            for (CityWeatherManager cityWeatherMgr : collection) {
                if (cityWeatherMgr == null) {
                    continue;
                }

                CityEntity cityEntity = cityWeatherMgr.getCityEntity();

                if (cityEntity == null) {
                    continue;
                }

                if (!cityEntity.isLocatedCity()) {
                    continue;
                }

                AppSettings.setNotifyCityId(cityWeatherMgr.getCityEntity().getCityId());
                AppSettings.setLocationCityId(cityWeatherMgr.getCityEntity().getCityId());

                break;
            }
        }

        notifyCityId = AppSettings.getNotifyCityId();

        // Second pass: if still unset, the first non-null city with an entity becomes the
        // notification city.
        if (notifyCityId == -1) {
            for (CityWeatherManager cityWeatherMgr : collection) {
                if (cityWeatherMgr == null || cityWeatherMgr.getCityEntity() == null) {
                    continue;
                }

                AppSettings.setNotifyCityId(cityWeatherMgr.getCityEntity().getCityId());

                break;
            }
        } else {
            // A stored id that the registry no longer knows is replaced by the first list entry,
            // provided that entry is valid.
            CityWeatherManager findRet = CityWeatherManager.findByCityId(notifyCityId);

            if (findRet == null) {
                // Only the first city of the list is considered here
                for (CityWeatherManager cityWeatherMgr : collection) {
                    if (cityWeatherMgr != null && cityWeatherMgr.getCityEntity() != null) {
                        AppSettings.setNotifyCityId(cityWeatherMgr.getCityEntity().getCityId());
                    }

                    break;
                }
            }
        }

        // Third pass: the first located city sets the location name and id. The lookup below uses
        // the id read before the second pass. For example, if stored id 7 is missing from the
        // registry, the second pass sets the first city's id, and then the located city overwrites
        // it here.
        for (CityWeatherManager cityWeatherMgr : collection) {
            if (cityWeatherMgr == null || cityWeatherMgr.getCityEntity() == null) {
                continue;
            }

            if (!cityWeatherMgr.getCityEntity().isLocatedCity()) {
                continue;
            }

            CityWeatherManager findRet = CityWeatherManager.findByCityId(notifyCityId);

            if (findRet == null) {
                AppSettings.setNotifyCityId(cityWeatherMgr.getCityEntity().getCityId());
            }

            AppSettings.setLocationName4(cityWeatherMgr.getCityEntity().getCityDisplayName());
            AppSettings.setLocationCityId(cityWeatherMgr.getCityEntity().getCityId());

            break;
        }
    }

    /**
     * Clears signal by posting null, so observers receive null as its next value.
     */
    public static void resetSignal() {
        try {
            signal.postValue(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches CityWeatherManager's registry, not cityList, and returns the index of the first
     * manager with that id, or -1. For example, a registry with ids [5, 9] and cityId 9 gives 1.
     * Null managers are skipped but still count toward the index.
     */
    public static int findCityIndex(int cityId) {
        if (CollectionUtils.isEmpty(CityWeatherManager.getCities())) {
            return -1;
        }

        for (int i = 0; i < CityWeatherManager.getCities().size(); i++) {
            CityWeatherManager cityWeatherMgr = CityWeatherManager.getCities().get(i);

            if (cityWeatherMgr == null) {
                continue;
            }

            CityEntity cityEntity = cityWeatherMgr.getCityEntity();

            if (cityEntity.getCityId() != cityId) {
                continue;
            }

            return i;
        }

        return -1;
    }
}
