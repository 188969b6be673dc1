/*
 * Holds one current-conditions snapshot for a city as public mutable fields, each also reachable
 * through a plain getter and setter, so both access paths share the same storage. The object moves
 * between Android components as a Parcel: writeToParcel flattens every field in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads the fields back in that same order.
 * Identity for equals and hashCode rests only on cityId and lastUpdateTime, so two snapshots with
 * the same pair compare equal even when every reading differs. toString prints every field, with
 * lastUpdateTime rendered as a date.
 */
package ixsanix.app.weather.base.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class CurrentWeatherEntity implements Parcelable {

    /**
     * Carried through the parcel and toString but ignored by equals and hashCode, so two instances
     * with different ids and the same cityId and lastUpdateTime count as the same entity.
     */
    public int currentWeatherId;
    public int cityId;
    /**
     * Stored independently of unixTimestamp; nothing in this class derives one from the other or
     * keeps them consistent.
     */
    public String localTimeText;
    public long unixTimestamp;

    public String weatherTextLocalized;
    public int weatherIconId;
    /**
     * Sent through the parcel as a single byte, 1 for true and 0 for false, because the class uses
     * writeByte and readByte rather than a boolean write.
     */
    public boolean isDayTime;

    public double temperatureC;
    public double realFeelTemperatureC;
    public double realFeelTemperatureShadeC;

    public double relativeHumidity;
    public double dewPointC;

    public double windDirectionDegrees;
    public String windDirectionTextLocalized;
    public String windDirectionTextEnglish;
    public double windSpeedKmh;
    public double windGustSpeedKmh;

    public int uvIndex;
    public String uvIndexTextLocalized;
    public double visibilityKm;

    public double cloudCoverRate;

    public double ceilingMeter;

    public double pressureMb;
    public String pressureTendencyTextLocalized;

    public double past24HourTemperatureDepartureC;

    public double apparentTemperatureC;
    public double windChillTemperatureC;
    public double wetBulbTemperatureC;



    public double precipitation1HrMm;

    /**
     * Still written and read at its own slot in the parcel, between precipitation1HrMm and
     * precipitationSummaryPastHourMm. Dropping the field means dropping both the read and the
     * write together, or every later value shifts.
     */
    @Deprecated public double precipitationSummaryPrecipitationMm;
    public double precipitationSummaryPastHourMm;
    public double precipitationSummaryPast3HoursMm;
    public double precipitationSummaryPast6HoursMm;
    public double precipitationSummaryPast9HoursMm;
    public double precipitationSummaryPast12HoursMm;
    public double precipitationSummaryPast18HoursMm;
    public double precipitationSummaryPast24HoursMm;

    public double temperatureSummaryPast6HourRangeMinimumC;
    public double temperatureSummaryPast6HourRangeMaximumC;
    public double temperatureSummaryPast12HourRangeMinimumC;
    public double temperatureSummaryPast12HourRangeMaximumC;
    public double temperatureSummaryPast24HourRangeMinimumC;
    public double temperatureSummaryPast24HourRangeMaximumC;

    public String webLink;
    public String webMobileLink;
    /**
     * One of the two fields that decide equality and the hash. toString passes it to
     * java.util.Date, which treats it as milliseconds since the epoch, so a value held in seconds
     * would print a date close to the epoch.
     */
    public long lastUpdateTime;
    public String dataLang;


    /**
     * Android's Parcelable contract looks up this static field to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<CurrentWeatherEntity> CREATOR = new Creator<CurrentWeatherEntity>() {
        @Override
        public CurrentWeatherEntity createFromParcel(Parcel in) {
            return new CurrentWeatherEntity(in);
        }

        @Override
        public CurrentWeatherEntity[] newArray(int size) {
            return new CurrentWeatherEntity[size];
        }
    };

    /**
     * Leaves numbers at zero, the boolean false and strings null, so the caller fills the entity
     * through the public fields or the setters.
     */
    public CurrentWeatherEntity() {

    }

    /**
     * Consumes values in exactly the order and with exactly the types that writeToParcel produced.
     * The parcel carries no field names, so reading a double where an int was written, or skipping
     * one read, misaligns every value after it. For example, if writeToParcel gained a double
     * after temperatureC but this constructor did not, realFeelTemperatureC would receive the new
     * value, and each later field would receive the value meant for the field before it.
     */
    public CurrentWeatherEntity(Parcel in) {
        currentWeatherId = in.readInt();
        cityId = in.readInt();
        localTimeText = in.readString();
        unixTimestamp = in.readLong();
        weatherTextLocalized = in.readString();
        weatherIconId = in.readInt();
        // Any non-zero byte becomes true, although writeToParcel only emits 1 or 0.
        isDayTime = in.readByte() != 0;
        temperatureC = in.readDouble();
        realFeelTemperatureC = in.readDouble();
        realFeelTemperatureShadeC = in.readDouble();
        relativeHumidity = in.readDouble();
        dewPointC = in.readDouble();
        windDirectionDegrees = in.readDouble();
        windDirectionTextLocalized = in.readString();
        windDirectionTextEnglish = in.readString();
        windSpeedKmh = in.readDouble();
        windGustSpeedKmh = in.readDouble();
        uvIndex = in.readInt();
        uvIndexTextLocalized = in.readString();
        visibilityKm = in.readDouble();
        cloudCoverRate = in.readDouble();
        ceilingMeter = in.readDouble();
        pressureMb = in.readDouble();
        pressureTendencyTextLocalized = in.readString();
        past24HourTemperatureDepartureC = in.readDouble();
        apparentTemperatureC = in.readDouble();
        windChillTemperatureC = in.readDouble();
        wetBulbTemperatureC = in.readDouble();
        precipitation1HrMm = in.readDouble();
        // Read even though the field is deprecated, because writeToParcel still writes it here and
        // every following read depends on this position.
        precipitationSummaryPrecipitationMm = in.readDouble();
        precipitationSummaryPastHourMm = in.readDouble();
        precipitationSummaryPast3HoursMm = in.readDouble();
        precipitationSummaryPast6HoursMm = in.readDouble();
        precipitationSummaryPast9HoursMm = in.readDouble();
        precipitationSummaryPast12HoursMm = in.readDouble();
        precipitationSummaryPast18HoursMm = in.readDouble();
        precipitationSummaryPast24HoursMm = in.readDouble();
        temperatureSummaryPast6HourRangeMinimumC = in.readDouble();
        temperatureSummaryPast6HourRangeMaximumC = in.readDouble();
        temperatureSummaryPast12HourRangeMinimumC = in.readDouble();
        temperatureSummaryPast12HourRangeMaximumC = in.readDouble();
        temperatureSummaryPast24HourRangeMinimumC = in.readDouble();
        temperatureSummaryPast24HourRangeMaximumC = in.readDouble();
        webLink = in.readString();
        webMobileLink = in.readString();
        lastUpdateTime = in.readLong();
        // Last value in the stream, matching the final write in writeToParcel.
        dataLang = in.readString();
    }

    public int getCurrentWeatherId() {
        return currentWeatherId;
    }

    public void setCurrentWeatherId(int currentWeatherId) {
        this.currentWeatherId = currentWeatherId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getLocalTimeText() {
        return localTimeText;
    }

    public void setLocalTimeText(String localTimeText) {
        this.localTimeText = localTimeText;
    }

    public long getUnixTimestamp() {
        return unixTimestamp;
    }

    public void setUnixTimestamp(long unixTimestamp) {
        this.unixTimestamp = unixTimestamp;
    }

    public String getWeatherTextLocalized() {
        return weatherTextLocalized;
    }

    public void setWeatherTextLocalized(String weatherTextLocalized) {
        this.weatherTextLocalized = weatherTextLocalized;
    }

    public int getWeatherIconId() {
        return weatherIconId;
    }

    public void setWeatherIconId(int weatherIconId) {
        this.weatherIconId = weatherIconId;
    }

    public boolean isDayTime() {
        return isDayTime;
    }

    /**
     * The getter isDayTime and this setter form the bean property dayTime, while the field itself
     * keeps the name isDayTime.
     */
    public void setDayTime(boolean dayTime) {
        isDayTime = dayTime;
    }

    public double getTemperatureC() {
        return temperatureC;
    }

    public void setTemperatureC(double temperatureC) {
        this.temperatureC = temperatureC;
    }

    public double getRealFeelTemperatureC() {
        return realFeelTemperatureC;
    }

    public void setRealFeelTemperatureC(double realFeelTemperatureC) {
        this.realFeelTemperatureC = realFeelTemperatureC;
    }

    public double getRealFeelTemperatureShadeC() {
        return realFeelTemperatureShadeC;
    }

    public void setRealFeelTemperatureShadeC(double realFeelTemperatureShadeC) {
        this.realFeelTemperatureShadeC = realFeelTemperatureShadeC;
    }

    public double getRelativeHumidity() {
        return relativeHumidity;
    }

    public void setRelativeHumidity(double relativeHumidity) {
        this.relativeHumidity = relativeHumidity;
    }

    public double getDewPointC() {
        return dewPointC;
    }

    public void setDewPointC(double dewPointC) {
        this.dewPointC = dewPointC;
    }

    public double getWindDirectionDegrees() {
        return windDirectionDegrees;
    }

    public void setWindDirectionDegrees(double windDirectionDegrees) {
        this.windDirectionDegrees = windDirectionDegrees;
    }

    public String getWindDirectionTextLocalized() {
        return windDirectionTextLocalized;
    }

    public void setWindDirectionTextLocalized(String windDirectionTextLocalized) {
        this.windDirectionTextLocalized = windDirectionTextLocalized;
    }

    public String getWindDirectionTextEnglish() {
        return windDirectionTextEnglish;
    }

    public void setWindDirectionTextEnglish(String windDirectionTextEnglish) {
        this.windDirectionTextEnglish = windDirectionTextEnglish;
    }

    public double getWindSpeedKmh() {
        return windSpeedKmh;
    }

    public void setWindSpeedKmh(double windSpeedKmh) {
        this.windSpeedKmh = windSpeedKmh;
    }

    public double getWindGustSpeedKmh() {
        return windGustSpeedKmh;
    }

    public void setWindGustSpeedKmh(double windGustSpeedKmh) {
        this.windGustSpeedKmh = windGustSpeedKmh;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getUvIndexTextLocalized() {
        return uvIndexTextLocalized;
    }

    public void setUvIndexTextLocalized(String uvIndexTextLocalized) {
        this.uvIndexTextLocalized = uvIndexTextLocalized;
    }

    public double getVisibilityKm() {
        return visibilityKm;
    }

    public void setVisibilityKm(double visibilityKm) {
        this.visibilityKm = visibilityKm;
    }

    public double getCloudCoverRate() {
        return cloudCoverRate;
    }

    public void setCloudCoverRate(double cloudCoverRate) {
        this.cloudCoverRate = cloudCoverRate;
    }

    public double getCeilingMeter() {
        return ceilingMeter;
    }

    public void setCeilingMeter(double ceilingMeter) {
        this.ceilingMeter = ceilingMeter;
    }

    public double getPressureMb() {
        return pressureMb;
    }

    public void setPressureMb(double pressureMb) {
        this.pressureMb = pressureMb;
    }




    public String getPressureTendencyTextLocalized() {
        return pressureTendencyTextLocalized;
    }

    public void setPressureTendencyTextLocalized(String pressureTendencyTextLocalized) {
        this.pressureTendencyTextLocalized = pressureTendencyTextLocalized;
    }

    public double getPast24HourTemperatureDepartureC() {
        return past24HourTemperatureDepartureC;
    }

    public void setPast24HourTemperatureDepartureC(double past24HourTemperatureDepartureC) {
        this.past24HourTemperatureDepartureC = past24HourTemperatureDepartureC;
    }

    public double getApparentTemperatureC() {
        return apparentTemperatureC;
    }

    public void setApparentTemperatureC(double apparentTemperatureC) {
        this.apparentTemperatureC = apparentTemperatureC;
    }

    public double getWindChillTemperatureC() {
        return windChillTemperatureC;
    }

    public void setWindChillTemperatureC(double windChillTemperatureC) {
        this.windChillTemperatureC = windChillTemperatureC;
    }

    public double getWetBulbTemperatureC() {
        return wetBulbTemperatureC;
    }

    public void setWetBulbTemperatureC(double wetBulbTemperatureC) {
        this.wetBulbTemperatureC = wetBulbTemperatureC;
    }

    public double getPrecipitation1HrMm() {
        return precipitation1HrMm;
    }

    public void setPrecipitation1HrMm(double precipitation1HrMm) {
        this.precipitation1HrMm = precipitation1HrMm;
    }

    @Deprecated
    public double getPrecipitationSummaryPrecipitationMm() {
        return precipitationSummaryPrecipitationMm;
    }

    @Deprecated
    public void setPrecipitationSummaryPrecipitationMm(double precipitationSummaryPrecipitationMm) {
        this.precipitationSummaryPrecipitationMm = precipitationSummaryPrecipitationMm;
    }

    /**
     * Accessors for the temperature range fields drop the temperatureSummary prefix. From here on,
     * getters and setters for the range and precipitation fields are interleaved rather than
     * paired, so search by field name when changing one.
     */
    public double getPast12HourRangeMaximumC() {
        return temperatureSummaryPast12HourRangeMaximumC;
    }

    public void setPast12HourRangeMaximumC(double temperatureSummaryPast12HourRangeMaximumC) {
        this.temperatureSummaryPast12HourRangeMaximumC = temperatureSummaryPast12HourRangeMaximumC;
    }

    public double getPast12HourRangeMinimumC() {
        return temperatureSummaryPast12HourRangeMinimumC;
    }

    public double getPast24HourRangeMaximumC() {
        return temperatureSummaryPast24HourRangeMaximumC;
    }

    public void setPast12HourRangeMinimumC(double temperatureSummaryPast12HourRangeMinimumC) {
        this.temperatureSummaryPast12HourRangeMinimumC = temperatureSummaryPast12HourRangeMinimumC;
    }

    public double getPast24HourRangeMinimumC() {
        return temperatureSummaryPast24HourRangeMinimumC;
    }

    public void setPast24HourRangeMaximumC(double temperatureSummaryPast24HourRangeMaximumC) {
        this.temperatureSummaryPast24HourRangeMaximumC = temperatureSummaryPast24HourRangeMaximumC;
    }

    public double getPast6HourRangeMaximumC() {
        return temperatureSummaryPast6HourRangeMaximumC;
    }

    public void setPast24HourRangeMinimumC(double temperatureSummaryPast24HourRangeMinimumC) {
        this.temperatureSummaryPast24HourRangeMinimumC = temperatureSummaryPast24HourRangeMinimumC;
    }

    public double getPast6HourRangeMinimumC() {
        return temperatureSummaryPast6HourRangeMinimumC;
    }

    public void setPast6HourRangeMaximumC(double temperatureSummaryPast6HourRangeMaximumC) {
        this.temperatureSummaryPast6HourRangeMaximumC = temperatureSummaryPast6HourRangeMaximumC;
    }

    public double getPrecipitationSummaryPastHourMm() {
        return precipitationSummaryPastHourMm;
    }

    public void setPast6HourRangeMinimumC(double temperatureSummaryPast6HourRangeMinimumC) {
        this.temperatureSummaryPast6HourRangeMinimumC = temperatureSummaryPast6HourRangeMinimumC;
    }

    public double getPrecipitationSummaryPast24HoursMm() {
        return precipitationSummaryPast24HoursMm;
    }

    public void setPrecipitationSummaryPastHourMm(double precipitationSummaryPastHourMm) {
        this.precipitationSummaryPastHourMm = precipitationSummaryPastHourMm;
    }

    public double getPrecipitationSummaryPast18HoursMm() {
        return precipitationSummaryPast18HoursMm;
    }

    public void setPrecipitationSummaryPast24HoursMm(double precipitationSummaryPast24HoursMm) {
        this.precipitationSummaryPast24HoursMm = precipitationSummaryPast24HoursMm;
    }

    public double getPrecipitationSummaryPast9HoursMm() {
        return precipitationSummaryPast9HoursMm;
    }

    public void setPrecipitationSummaryPast18HoursMm(double precipitationSummaryPast18HoursMm) {
        this.precipitationSummaryPast18HoursMm = precipitationSummaryPast18HoursMm;
    }

    public double getPrecipitationSummaryPast6HoursMm() {
        return precipitationSummaryPast6HoursMm;
    }

    public void setPrecipitationSummaryPast9HoursMm(double precipitationSummaryPast9HoursMm) {
        this.precipitationSummaryPast9HoursMm = precipitationSummaryPast9HoursMm;
    }

    public double getPrecipitationSummaryPast3HoursMm() {
        return precipitationSummaryPast3HoursMm;
    }

    public void setPrecipitationSummaryPast6HoursMm(double precipitationSummaryPast6HoursMm) {
        this.precipitationSummaryPast6HoursMm = precipitationSummaryPast6HoursMm;
    }

    public double getPrecipitationSummaryPast12HoursMm() {
        return precipitationSummaryPast12HoursMm;
    }

    public void setPrecipitationSummaryPast3HoursMm(double precipitationSummaryPast3HoursMm) {
        this.precipitationSummaryPast3HoursMm = precipitationSummaryPast3HoursMm;
    }

    public void setPrecipitationSummaryPast12HoursMm(double precipitationSummaryPast12HoursMm) {
        this.precipitationSummaryPast12HoursMm = precipitationSummaryPast12HoursMm;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getWebMobileLink() {
        return webMobileLink;
    }

    public void setWebMobileLink(String webMobileLink) {
        this.webMobileLink = webMobileLink;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getDataLang() {
        return dataLang;
    }

    public void setDataLang(String dataLang) {
        this.dataLang = dataLang;
    }

    /**
     * Compares only cityId and lastUpdateTime. instanceof is false for null, so a null argument
     * returns false without a separate check.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof CurrentWeatherEntity
                && cityId == ((CurrentWeatherEntity) obj).cityId
                && lastUpdateTime == ((CurrentWeatherEntity) obj).lastUpdateTime;
    }

    @Override
    public int hashCode() {
        // cityId is widened to long and folded like a long value
        long cityIdLong = cityId;
        // Starts from 31 plus the folded cityId, then multiplies by 31 and adds the folded
        // lastUpdateTime. It uses the same two fields as equals, so equal objects hash equally.
        // Example: cityId 5 and lastUpdateTime 0 give 31 + 5 = 36, then 31 * 36 + 0 = 1116. For a
        // negative cityId the sign-extended upper half is all ones, so a cityId of -1 folds to 0
        // rather than -1.
        int result = 31 + (int) (cityIdLong ^ (cityIdLong >>> 32));
        result = 31 * result + (int) (lastUpdateTime ^ (lastUpdateTime >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Quoted strings that are null print as null. dataLang is the one string left unquoted.
        // lastUpdateTime is shown as a Date string in the default time zone instead of its raw
        // number.
        return "CurrentWeatherEntity{" +
                "currentWeatherId=" + currentWeatherId +
                ", cityId=" + cityId +
                ", localTimeText='" + localTimeText + '\'' +
                ", unixTimestamp=" + unixTimestamp +
                ", weatherTextLocalized='" + weatherTextLocalized + '\'' +
                ", weatherIconId=" + weatherIconId +
                ", isDayTime=" + isDayTime +
                ", temperatureC=" + temperatureC +
                ", realFeelTemperatureC=" + realFeelTemperatureC +
                ", realFeelTemperatureShadeC=" + realFeelTemperatureShadeC +
                ", relativeHumidity=" + relativeHumidity +
                ", dewPointC=" + dewPointC +
                ", windDirectionDegrees=" + windDirectionDegrees +
                ", windDirectionTextLocalized='" + windDirectionTextLocalized + '\'' +
                ", windDirectionTextEnglish='" + windDirectionTextEnglish + '\'' +
                ", windSpeedKmh=" + windSpeedKmh +
                ", windGustSpeedKmh=" + windGustSpeedKmh +
                ", uvIndex=" + uvIndex +
                ", uvIndexTextLocalized='" + uvIndexTextLocalized + '\'' +
                ", visibilityKm=" + visibilityKm +
                ", cloudCoverRate=" + cloudCoverRate +
                ", ceilingMeter=" + ceilingMeter +
                ", pressureMb=" + pressureMb +
                ", pressureTendencyTextLocalized='" + pressureTendencyTextLocalized + '\'' +
                ", past24HourTemperatureDepartureC=" + past24HourTemperatureDepartureC +
                ", apparentTemperatureC=" + apparentTemperatureC +
                ", windChillTemperatureC=" + windChillTemperatureC +
                ", wetBulbTemperatureC=" + wetBulbTemperatureC +
                ", precipitation1HrMm=" + precipitation1HrMm +
                ", precipitationSummaryPrecipitationMm=" + precipitationSummaryPrecipitationMm +
                ", precipitationSummaryPastHourMm=" + precipitationSummaryPastHourMm +
                ", precipitationSummaryPast3HoursMm=" + precipitationSummaryPast3HoursMm +
                ", precipitationSummaryPast6HoursMm=" + precipitationSummaryPast6HoursMm +
                ", precipitationSummaryPast9HoursMm=" + precipitationSummaryPast9HoursMm +
                ", precipitationSummaryPast12HoursMm=" + precipitationSummaryPast12HoursMm +
                ", precipitationSummaryPast18HoursMm=" + precipitationSummaryPast18HoursMm +
                ", precipitationSummaryPast24HoursMm=" + precipitationSummaryPast24HoursMm +
                ", temperatureSummaryPast6HourRangeMinimumC=" + temperatureSummaryPast6HourRangeMinimumC +
                ", temperatureSummaryPast6HourRangeMaximumC=" + temperatureSummaryPast6HourRangeMaximumC +
                ", temperatureSummaryPast12HourRangeMinimumC=" + temperatureSummaryPast12HourRangeMinimumC +
                ", temperatureSummaryPast12HourRangeMaximumC=" + temperatureSummaryPast12HourRangeMaximumC +
                ", temperatureSummaryPast24HourRangeMinimumC=" + temperatureSummaryPast24HourRangeMinimumC +
                ", temperatureSummaryPast24HourRangeMaximumC=" + temperatureSummaryPast24HourRangeMaximumC +
                ", webLink='" + webLink + '\'' +
                ", webMobileLink='" + webMobileLink + '\'' +
                ", lastUpdateTime='" + new Date(lastUpdateTime).toString() + '\'' +
                ", dataLang=" + dataLang +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells the parcel framework that the contents include no file descriptors, which
        // holds here because every field is a primitive or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the wire layout that the Parcel constructor mirrors. Any field added, removed or
        // reordered here needs the same change there, and both ends of a parcel must agree on this
        // layout.
        dest.writeInt(currentWeatherId);
        dest.writeInt(cityId);
        // Parcel.writeString accepts null and readString returns it as null, so unset string
        // fields round-trip as null.
        dest.writeString(localTimeText);
        dest.writeLong(unixTimestamp);
        dest.writeString(weatherTextLocalized);
        dest.writeInt(weatherIconId);
        // The boolean is encoded as byte 1 or 0 and decoded on the other side by comparing with
        // zero.
        dest.writeByte((byte) (isDayTime ? 1 : 0));
        dest.writeDouble(temperatureC);
        dest.writeDouble(realFeelTemperatureC);
        dest.writeDouble(realFeelTemperatureShadeC);
        dest.writeDouble(relativeHumidity);
        dest.writeDouble(dewPointC);
        dest.writeDouble(windDirectionDegrees);
        dest.writeString(windDirectionTextLocalized);
        dest.writeString(windDirectionTextEnglish);
        dest.writeDouble(windSpeedKmh);
        dest.writeDouble(windGustSpeedKmh);
        dest.writeInt(uvIndex);
        dest.writeString(uvIndexTextLocalized);
        dest.writeDouble(visibilityKm);
        dest.writeDouble(cloudCoverRate);
        dest.writeDouble(ceilingMeter);
        dest.writeDouble(pressureMb);
        dest.writeString(pressureTendencyTextLocalized);
        dest.writeDouble(past24HourTemperatureDepartureC);
        dest.writeDouble(apparentTemperatureC);
        dest.writeDouble(windChillTemperatureC);
        dest.writeDouble(wetBulbTemperatureC);
        dest.writeDouble(precipitation1HrMm);
        // The deprecated value still occupies this slot, and the constructor reads it at the same
        // position.
        dest.writeDouble(precipitationSummaryPrecipitationMm);
        dest.writeDouble(precipitationSummaryPastHourMm);
        dest.writeDouble(precipitationSummaryPast3HoursMm);
        dest.writeDouble(precipitationSummaryPast6HoursMm);
        dest.writeDouble(precipitationSummaryPast9HoursMm);
        dest.writeDouble(precipitationSummaryPast12HoursMm);
        dest.writeDouble(precipitationSummaryPast18HoursMm);
        dest.writeDouble(precipitationSummaryPast24HoursMm);
        dest.writeDouble(temperatureSummaryPast6HourRangeMinimumC);
        dest.writeDouble(temperatureSummaryPast6HourRangeMaximumC);
        dest.writeDouble(temperatureSummaryPast12HourRangeMinimumC);
        dest.writeDouble(temperatureSummaryPast12HourRangeMaximumC);
        dest.writeDouble(temperatureSummaryPast24HourRangeMinimumC);
        dest.writeDouble(temperatureSummaryPast24HourRangeMaximumC);
        dest.writeString(webLink);
        dest.writeString(webMobileLink);
        dest.writeLong(lastUpdateTime);
        dest.writeString(dataLang);
    }
}
