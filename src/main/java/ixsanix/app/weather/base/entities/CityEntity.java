/*
 * Represents one saved city as mutable public fields: its key and names, coordinates, region,
 * country and admin area, time zone details, display order, flags for a located city and a
 * placeholder, and one timestamp per kind of weather data. Instances cross Android components
 * through Parcelable, and the Parcel constructor must read values in exactly the order
 * writeToParcel writes them. A copy constructor duplicates every stored field, and getTimeZone
 * builds a fixed-offset java.util.TimeZone from timezoneGmtOffset on first use and caches it.
 * Identity for equals and hashCode rests on cityKey alone.
 */
package ixsanix.app.weather.base.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CityEntity implements Parcelable {

    /**
     * Numeric id stored next to cityKey; it plays no part in equals or hashCode.
     */
    public int cityId;
    public boolean isLocatedCity = false;
    public boolean isCityPlaceHolder = false;
    /**
     * New entities start with a display order of 100; the copy constructor and the Parcel round
     * trip both carry the current value.
     */
    public int sort = 100;

    /**
     * toString formats these timestamps with new Date(long), which reads them as milliseconds
     * since the epoch; a timestamp never set stays 0 and prints as the epoch instant.
     */
    public long lastUpdateTime;
    public String dataLang;
    public long lastUpdateCurrentWeatherTime;
    public long lastUpdateDailyWeatherTime;
    public long lastUpdateHourlyWeatherTime;
    public long lastUpdateAlertInfoTime;
    public long lastUpdateCloudMapTime;
    public long lastUpdateLifeIndexInfoTime;

    public String cityKey;
    public String cityLocalizedName;
    public String cityEnglishName;
    public double cityLatitude;
    public double cityLongitude;

    public String regionId;
    public String regionLocalizedName;
    public String regionEnglishName;

    public String countryId;
    public String countryLocalizedName;
    public String countryEnglishName;

    public String adminId;
    public String adminLocalizedName;
    public String adminEnglishName;

    public String timezoneCode;
    public String timezoneName;
    public double timezoneGmtOffset;
    public boolean timezoneIsDaylightSaving;
    public String timezoneNextOffsetChange;
    /**
     * Cache filled by getTimeZone. It is not parcelled, not copied by the copy constructor and not
     * printed by toString, so each copy or unparcelled instance rebuilds it on its first
     * getTimeZone call.
     */
    public TimeZone timeZone;

    @Override
    public String toString() {
        // Prints every stored field except the cached timeZone, turning each timestamp into a Date
        // string in the device's default time zone.
        return "CityEntity{" +
                "cityId=" + cityId +
                ", isLocatedCity=" + isLocatedCity +
                ", isCityPlaceHolder=" + isCityPlaceHolder +
                ", sort=" + sort +
                ", lastUpdateTime=" + new Date(lastUpdateTime).toString() +
                ", dataLang='" + dataLang + '\'' +
                ", lastUpdateCurrentWeatherTime=" + new Date(lastUpdateCurrentWeatherTime).toString() +
                ", lastUpdateDailyWeatherTime=" + new Date(lastUpdateDailyWeatherTime).toString() +
                ", lastUpdateHourlyWeatherTime=" + new Date(lastUpdateHourlyWeatherTime).toString() +
                ", lastUpdateAlertInfoTime=" + new Date(lastUpdateAlertInfoTime).toString() +
                ", lastUpdateCloudMapTime=" + new Date(lastUpdateCloudMapTime).toString() +
                ", lastUpdateLifeIndexInfoTime=" + new Date(lastUpdateLifeIndexInfoTime).toString() +
                ", cityKey='" + cityKey + '\'' +
                ", cityLocalizedName='" + cityLocalizedName + '\'' +
                ", cityEnglishName='" + cityEnglishName + '\'' +
                ", cityLatitude=" + cityLatitude +
                ", cityLongitude=" + cityLongitude +
                ", regionId='" + regionId + '\'' +
                ", regionLocalizedName='" + regionLocalizedName + '\'' +
                ", regionEnglishName='" + regionEnglishName + '\'' +
                ", countryId='" + countryId + '\'' +
                ", countryLocalizedName='" + countryLocalizedName + '\'' +
                ", countryEnglishName='" + countryEnglishName + '\'' +
                ", adminId='" + adminId + '\'' +
                ", adminLocalizedName='" + adminLocalizedName + '\'' +
                ", adminEnglishName='" + adminEnglishName + '\'' +
                ", timezoneCode='" + timezoneCode + '\'' +
                ", timezoneName='" + timezoneName + '\'' +
                ", timezoneGmtOffset=" + timezoneGmtOffset +
                ", timezoneIsDaylightSaving=" + timezoneIsDaylightSaving +
                ", timezoneNextOffsetChange='" + timezoneNextOffsetChange + '\'' +
                '}';
    }

    /**
     * Leaves every field at its declared default: flags false, sort 100, numbers 0 and strings
     * null.
     */
    public CityEntity() {
    }

    public CityEntity(CityEntity old) {
        // A null source yields the same state as the no-argument constructor instead of throwing.
        if (old == null) {
            return;
        }

        // Copies every stored field. String references are shared, which is harmless because
        // String is immutable, and timeZone stays null so the copy rebuilds it from the copied
        // offset.
        this.cityId = old.cityId;

        this.cityKey = old.cityKey;
        this.cityLocalizedName = old.cityLocalizedName;
        this.cityEnglishName = old.cityEnglishName;
        this.cityLatitude = old.cityLatitude;
        this.cityLongitude = old.cityLongitude;

        this.regionId = old.regionId;
        this.regionLocalizedName = old.regionLocalizedName;
        this.regionEnglishName = old.regionEnglishName;

        this.countryId = old.countryId;
        this.countryLocalizedName = old.countryLocalizedName;
        this.countryEnglishName = old.countryEnglishName;

        this.adminId = old.adminId;
        this.adminLocalizedName = old.adminLocalizedName;
        this.adminEnglishName = old.adminEnglishName;

        this.timezoneCode = old.timezoneCode;
        this.timezoneName = old.timezoneName;
        this.timezoneGmtOffset = old.timezoneGmtOffset;
        this.timezoneIsDaylightSaving = old.timezoneIsDaylightSaving;
        this.timezoneNextOffsetChange = old.timezoneNextOffsetChange;

        this.isLocatedCity = old.isLocatedCity;
        this.isCityPlaceHolder = old.isCityPlaceHolder;
        this.sort = old.sort;

        this.lastUpdateTime = old.lastUpdateTime;
        this.dataLang = old.dataLang;
        this.lastUpdateCurrentWeatherTime = old.lastUpdateCurrentWeatherTime;
        this.lastUpdateDailyWeatherTime = old.lastUpdateDailyWeatherTime;
        this.lastUpdateHourlyWeatherTime = old.lastUpdateHourlyWeatherTime;
        this.lastUpdateAlertInfoTime = old.lastUpdateAlertInfoTime;
        this.lastUpdateCloudMapTime = old.lastUpdateCloudMapTime;
        this.lastUpdateLifeIndexInfoTime = old.lastUpdateLifeIndexInfoTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order or the type
     * on either side alone shifts every later value into the wrong field.
     */
    public CityEntity(Parcel in) {
        cityId = in.readInt();
        // Booleans were written as byte 1 or 0, and any nonzero byte reads back as true.
        isLocatedCity = in.readByte() != 0;
        isCityPlaceHolder = in.readByte() != 0;
        sort = in.readInt();


        lastUpdateTime = in.readLong();

        dataLang = in.readString();
        lastUpdateCurrentWeatherTime = in.readLong();
        lastUpdateDailyWeatherTime = in.readLong();
        lastUpdateHourlyWeatherTime = in.readLong();
        lastUpdateAlertInfoTime = in.readLong();
        lastUpdateCloudMapTime = in.readLong();
        lastUpdateLifeIndexInfoTime = in.readLong();

        cityKey = in.readString();
        cityLocalizedName = in.readString();
        cityEnglishName = in.readString();
        cityLatitude = in.readDouble();
        cityLongitude = in.readDouble();

        regionId = in.readString();
        regionLocalizedName = in.readString();
        regionEnglishName = in.readString();

        countryId = in.readString();
        countryLocalizedName = in.readString();
        countryEnglishName = in.readString();

        adminId = in.readString();
        adminLocalizedName = in.readString();
        adminEnglishName = in.readString();

        timezoneCode = in.readString();
        timezoneName = in.readString();
        timezoneGmtOffset = in.readDouble();
        timezoneIsDaylightSaving = in.readByte() != 0;
        timezoneNextOffsetChange = in.readString();
    }

    /**
     * Android uses this public static final CREATOR to rebuild entities from a Parcel and to
     * allocate arrays of them.
     */
    public static final Creator<CityEntity> CREATOR = new Creator<CityEntity>() {
        @Override
        public CityEntity createFromParcel(Parcel in) {
            return new CityEntity(in);
        }

        @Override
        public CityEntity[] newArray(int size) {
            return new CityEntity[size];
        }
    };

    public String getRegionEnglishName() {
        return regionEnglishName;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionLocalizedName() {
        return regionLocalizedName;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Builds a zone ID from timezoneGmtOffset in hours: the whole part of the absolute value gives
     * the hours, and the fraction times 60 gives the minutes, both truncated toward zero. For
     * -3.5, off is 3.5, hour is 3, min is 30 and the ID is GMT-03:30; for 5.75 it is GMT+05:45;
     * for 0 it is GMT+00:00.
     */
    public TimeZone getTimeZone() {
        // Once built, the cached zone is returned as is on every later call.
        if (timeZone != null) {
            return timeZone;
        }

        double off = timezoneGmtOffset;

        // The code works on the absolute value so that hours and minutes both format as
        // non-negative two-digit numbers; the sign is added back once as a prefix, so -0.5 becomes
        // GMT-00:30 even though its hour part is 0.
        if (timezoneGmtOffset < 0) {
            off = -off;
        }

        int hour = (int) off;
        // Truncation drops partial minutes: for 5.999 the fraction times 60 is about 59.94, so the
        // minutes come out as 59.
        int min = (int) ((off - hour) * 60);

        // Locale.US keeps the digits as ASCII whatever the device locale is.
        String offset = String.format(Locale.US, "%02d:%02d", hour, min);

        offset = (timezoneGmtOffset >= 0 ? "+" : "-") + offset;

        // TimeZone reads a GMT+hh:mm ID as a custom fixed-offset zone with no daylight saving
        // rules, so timezoneIsDaylightSaving has no effect on the result.
        timeZone = TimeZone.getTimeZone("GMT" + offset);
        // For an ID it cannot parse, TimeZone.getTimeZone returns the GMT zone rather than null.
        return timeZone != null ? timeZone : (timeZone = TimeZone.getDefault());
    }

    public String getTimezoneCode() {
        return timezoneCode;
    }

    public double getTimezoneGmtOffset() {
        return timezoneGmtOffset;
    }

    public String getTimezoneName() {
        return timezoneName;
    }

    public String getTimezoneNextOffsetChange() {
        return timezoneNextOffsetChange;
    }

    public boolean isCityPlaceHolder() {
        return isCityPlaceHolder;
    }

    public boolean isLocatedCity() {
        return isLocatedCity;
    }

    public boolean isTimezoneDaylightSaving() {
        return timezoneIsDaylightSaving;
    }

    public void setAdminEnglishName(String adminEnglishName) {
        this.adminEnglishName = adminEnglishName;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setAdminLocalizedName(String adminLocalizedName) {
        this.adminLocalizedName = adminLocalizedName;
    }

    public void setCityEnglishName(String cityEnglishName) {
        this.cityEnglishName = cityEnglishName;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public void setCityLatitude(double cityLatitude) {
        this.cityLatitude = cityLatitude;
    }

    public void setCityLocalizedName(String cityLocalizedName) {
        this.cityLocalizedName = cityLocalizedName;
    }

    public void setCityLongitude(double cityLongitude) {
        this.cityLongitude = cityLongitude;
    }

    public void setCityPlaceHolder(boolean cityPlaceHolder) {
        isCityPlaceHolder = cityPlaceHolder;
    }

    public void setCountryEnglishName(String countryEnglishName) {
        this.countryEnglishName = countryEnglishName;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryLocalizedName(String countryLocalizedName) {
        this.countryLocalizedName = countryLocalizedName;
    }

    public void setDataLang(String dataLang) {
        this.dataLang = dataLang;
    }

    public void setLastUpdateAlertInfoTime(long lastUpdateAlertInfoTime) {
        this.lastUpdateAlertInfoTime = lastUpdateAlertInfoTime;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setLastUpdateCloudMapTime(long lastUpdateCloudMapTime) {
        this.lastUpdateCloudMapTime = lastUpdateCloudMapTime;
    }

    public String getAdminEnglishName() {
        return adminEnglishName;
    }

    public void setLastUpdateCurrentWeatherTime(long lastUpdateCurrentWeatherTime) {
        this.lastUpdateCurrentWeatherTime = lastUpdateCurrentWeatherTime;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setLastUpdateDailyWeatherTime(long lastUpdateDailyWeatherTime) {
        this.lastUpdateDailyWeatherTime = lastUpdateDailyWeatherTime;
    }

    public String getAdminLocalizedName() {
        return adminLocalizedName;
    }

    public void setLastUpdateHourlyWeatherTime(long lastUpdateHourlyWeatherTime) {
        this.lastUpdateHourlyWeatherTime = lastUpdateHourlyWeatherTime;
    }

    /**
     * Returns countryId, the same value as getCountryId.
     */
    public String getCountryCode() {
        return countryId;
    }

    public String getAdminDisplayName() {
        // Uses the localized name unless TextUtils.isEmpty finds it null or empty, then falls back
        // to the English name, which can itself be null or empty.
        return TextUtils.isEmpty(adminLocalizedName) ? adminEnglishName : adminLocalizedName;
    }

    public String getCityEnglishName() {
        return cityEnglishName;
    }

    public void setLastUpdateLifeIndexInfoTime(long lastUpdateLifeIndexInfoTime) {
        this.lastUpdateLifeIndexInfoTime = lastUpdateLifeIndexInfoTime;
    }

    public int getCityId() {
        return cityId;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCityKey() {
        return cityKey;
    }

    /**
     * Sets isLocatedCity, although the setter name differs from the field name.
     */
    public void setLocated(boolean located) {
        isLocatedCity = located;
    }

    public double getCityLatitude() {
        return cityLatitude;
    }

    public void setRegionEnglishName(String regionEnglishName) {
        this.regionEnglishName = regionEnglishName;
    }

    public String getCityLocalizedName() {
        return cityLocalizedName;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public double getCityLongitude() {
        return cityLongitude;
    }

    public void setRegionLocalizedName(String regionLocalizedName) {
        this.regionLocalizedName = regionLocalizedName;
    }

    public String getCityDisplayName() {
        // Applies the same localized-then-English fallback as getAdminDisplayName, here to the
        // city name.
        return TextUtils.isEmpty(cityLocalizedName) ? cityEnglishName : cityLocalizedName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCountryEnglishName() {
        return countryEnglishName;
    }

    public void setTimezoneCode(String timezoneCode) {
        this.timezoneCode = timezoneCode;
    }

    /**
     * Changing the offset after getTimeZone has run leaves the cached zone on the old offset,
     * because the cache is only filled while it is null.
     */
    public void setTimezoneGmtOffset(double timezoneGmtOffset) {
        this.timezoneGmtOffset = timezoneGmtOffset;
    }

    public void setTimezoneDaylightSaving(boolean timezoneIsDaylightSaving) {
        this.timezoneIsDaylightSaving = timezoneIsDaylightSaving;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryLocalizedName() {
        return countryLocalizedName;
    }

    public void setTimezoneName(String timezoneName) {
        this.timezoneName = timezoneName;
    }

    public String getCountryDisplayName() {
        // Applies the same localized-then-English fallback, here to the country name.
        return TextUtils.isEmpty(countryLocalizedName) ? countryEnglishName : countryLocalizedName;
    }

    public void setTimezoneNextOffsetChange(String timezoneNextOffsetChange) {
        this.timezoneNextOffsetChange = timezoneNextOffsetChange;
    }

    public String getDataLang() {
        return dataLang;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads back, so a new field
        // has to be added at the same position on both sides. flags is not consulted, and the
        // cached timeZone is not written.
        dest.writeInt(cityId);
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isLocatedCity ? 1 : 0));
        dest.writeByte((byte) (isCityPlaceHolder ? 1 : 0));
        dest.writeInt(sort);

        dest.writeLong(lastUpdateTime);

        dest.writeString(dataLang);
        dest.writeLong(lastUpdateCurrentWeatherTime);
        dest.writeLong(lastUpdateDailyWeatherTime);
        dest.writeLong(lastUpdateHourlyWeatherTime);
        dest.writeLong(lastUpdateAlertInfoTime);
        dest.writeLong(lastUpdateCloudMapTime);
        dest.writeLong(lastUpdateLifeIndexInfoTime);

        dest.writeString(cityKey);
        dest.writeString(cityLocalizedName);
        dest.writeString(cityEnglishName);
        dest.writeDouble(cityLatitude);
        dest.writeDouble(cityLongitude);

        dest.writeString(regionId);
        dest.writeString(regionLocalizedName);
        dest.writeString(regionEnglishName);

        dest.writeString(countryId);
        dest.writeString(countryLocalizedName);
        dest.writeString(countryEnglishName);

        dest.writeString(adminId);
        dest.writeString(adminLocalizedName);
        dest.writeString(adminEnglishName);

        dest.writeString(timezoneCode);
        dest.writeString(timezoneName);
        dest.writeDouble(timezoneGmtOffset);
        dest.writeByte((byte) (timezoneIsDaylightSaving ? 1 : 0));
        dest.writeString(timezoneNextOffsetChange);
    }

    public long getLastUpdateAlertInfoTime() {
        return lastUpdateAlertInfoTime;
    }

    public long getLastUpdateCloudMapTime() {
        return lastUpdateCloudMapTime;
    }

    public long getLastUpdateCurrentWeatherTime() {
        return lastUpdateCurrentWeatherTime;
    }

    public long getLastUpdateDailyWeatherTime() {
        return lastUpdateDailyWeatherTime;
    }

    public long getLastUpdateLifeIndexInfoTime() {
        return lastUpdateLifeIndexInfoTime;
    }

    public long getLastUpdateHourlyWeatherTime() {
        return lastUpdateHourlyWeatherTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entities are equal exactly when both have the same non-null cityKey, and every other
        // field, cityId included, is ignored. With a null cityKey an entity equals nothing, not
        // even itself. instanceof makes a null argument return false.
        if (!(obj instanceof CityEntity)) {
            return false;
        }
        return cityKey != null && cityKey.equals(((CityEntity) obj).cityKey);
    }

    @Override
    public int hashCode() {
        // Entities with a key hash by cityKey, so equal entities share a hash, while an entity
        // without a key falls back to the identity hash. Because cityKey is public and mutable,
        // changing it while the entity sits in a hash-based collection leaves the entity filed
        // under its old hash.
        return cityKey != null ? cityKey.hashCode() : super.hashCode();
    }
}
