/*
 * Holds one day of forecast data for one city as a flat record of public fields, each also
 * reachable through a getter and setter pair, and lets Android pass the whole record between
 * components as a Parcelable. writeToParcel and the Parcel constructor move all 97 fields in one
 * fixed order with matching types, so the two lists have to change together. Identity rests on
 * cityId plus unixTimestamp alone: equals and hashCode read only those two, so records that differ
 * in every other value still count as the same day. Two getters choose localized wind direction
 * text and fall back to the English text when it is null or empty.
 */
package ixsanix.app.weather.base.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Fields are public and also wrapped by getters and setters that read and write the same storage
 * with no checks, so either path gives the same result. The class converts no units and checks no
 * ranges; each value is kept exactly as the caller set it, and a default-constructed record holds
 * 0 in every number and null in every String.
 */
public class DailyWeatherEntity implements Parcelable {
	/**
	 * Not used by equals or hashCode, so two records with different dailyWeatherId but the same
	 * cityId and unixTimestamp compare equal and collapse to one entry in a HashSet or as a
	 * HashMap key.
	 */
	public int dailyWeatherId;
	/**
	 * First half of the identity key read by equals and hashCode; stays 0 after the no-argument
	 * constructor until a caller sets it.
	 */
	public int cityId;

	/**
	 * Carried through the Parcel and printed by toString but ignored by equals, so giving a record
	 * a newer lastUpdateTime does not change its identity or its hash.
	 */
	public long lastUpdateTime;

	/**
	 * Written and read as a String in the fourth Parcel slot, right after lastUpdateTime; null
	 * survives the round trip because Parcel.writeString accepts null and readString returns it.
	 */
	public String dataLang;

	/**
	 * Plain text that the class never parses or compares with unixTimestamp, so the two can
	 * disagree if a caller sets only one of them.
	 */
	public String localDateText;
	/**
	 * Second half of the identity key; equals compares it exactly, so the same calendar day stored
	 * with timestamps one second apart counts as two different records.
	 */
	public long unixTimestamp;

	/**
	 * Each sun and moon event is kept twice, as text and as a long timestamp, and the Parcel
	 * carries each text just before its timestamp; nothing here keeps the two halves of a pair in
	 * step.
	 */
	public String sunRiseTimeText;
	public long sunRiseTimestamp;

	public String sunSetTimeText;
	public long sunSetTimestamp;

	public String moonRiseTimeText;
	public long moonRiseTimestamp;

	public String moonSetTimeText;
	public long moonSetTimestamp;

	/**
	 * moonAge is an int and travels with writeInt and readInt, so a fractional age cannot be
	 * carried; the phase is kept only as the English text, with no localized field beside it.
	 */
	public String moonPhaseEnglish;
	public int moonAge;

	/**
	 * These values are plain doubles that start at 0.0, so an unset reading cannot be told apart
	 * from a real reading of zero.
	 */
	public double minTemperatureC;
	public double maxTemperatureC;
	public double minRealFeelTemperatureC;
	public double maxRealFeelTemperatureC;
	public double minRealFeelTemperatureShadeC;
	public double maxRealFeelTemperatureShadeC;
	public double hoursOfSun;
	public double heatingC;
	public double coolingC;
	/**
	 * Each index here (air quality, grass, tree, mold, ragweed, UV) is a triple of double value,
	 * localized category text and int category value, and both Parcel methods handle the triple in
	 * that value, text, int order.
	 */
	public double airQualityValue;
	public String airQualityCategoryTextLocalized;
	public int airQualityCategoryValue;
	public double grassValue;
	public String grassCategoryTextLocalized;
	public int grassCategoryValue;
	public double treeValue;
	public String treeCategoryTextLocalized;
	public int treeCategoryValue;
	public double moldValue;
	public String moldCategoryTextLocalized;
	public int moldCategoryValue;
	public double ragweedValue;
	public String ragweedCategoryTextLocalized;
	public int ragweedCategoryValue;
	public double uvIndexValue;
	public String uvIndexCategoryTextLocalized;
	public int uvIndexCategoryValue;

	/**
	 * The daytime block holds icon number, localized phrases, probabilities, wind, precipitation
	 * amounts, hours and cloud cover; the nighttime block below mirrors it field for field, and
	 * both Parcel methods walk the two blocks in the same internal order.
	 */
	public int daytimeIcon;
	public String daytimeIconPhraseLocalized;
	public String daytimeShortPhraseLocalized;
	public String daytimeLongPhraseLocalized;
	public double daytimePrecipitationProbability;
	public double daytimeThunderstormProbability;
	public double daytimeRainProbability;
	public double daytimeSnowProbability;
	public double daytimeIceProbability;
	public double daytimeWindSpeedKmh;
	public double daytimeWindDirectionDegrees;
	public String daytimeWindDirectionTextLocalized;
	public String daytimeWindDirectionTextEnglish;
	public double daytimeWindGustSpeedKmh;
	public double daytimeWindGustDirectionDegrees;
	public String daytimeWindGustDirectionTextLocalized;
	public String daytimeWindGustDirectionTextEnglish;
	public double daytimeTotalLiquidMm;
	public double daytimeRainMm;
	public double daytimeSnowCm;
	public double daytimeIceMm;
	public double daytimeHoursOfPrecipitation;
	public double daytimeHoursOfRain;
	public double daytimeHoursOfSnow;
	public double daytimeHoursOfIce;
	public double daytimeCloudCover;

	/**
	 * Same fields, types and Parcel order as the daytime block, so each nighttime slot sits at the
	 * same offset within its block as its daytime twin.
	 */
	public int nighttimeIcon;
	public String nighttimeIconPhraseLocalized;
	public String nighttimeShortPhraseLocalized;
	public String nighttimeLongPhraseLocalized;
	public double nighttimePrecipitationProbability;
	public double nighttimeThunderstormProbability;
	public double nighttimeRainProbability;
	public double nighttimeSnowProbability;
	public double nighttimeIceProbability;
	public double nighttimeWindSpeedKmh;
	public double nighttimeWindDirectionDegrees;
	public String nighttimeWindDirectionTextLocalized;
	public String nighttimeWindDirectionTextEnglish;
	public double nighttimeWindGustSpeedKmh;
	public double nighttimeWindGustDirectionDegrees;
	public String nighttimeWindGustDirectionTextLocalized;
	public String nighttimeWindGustDirectionTextEnglish;
	public double nighttimeTotalLiquidMm;
	public double nighttimeRainMm;
	public double nighttimeSnowCm;
	public double nighttimeIceMm;
	public double nighttimeHoursOfPrecipitation;
	public double nighttimeHoursOfRain;
	public double nighttimeHoursOfSnow;
	public double nighttimeHoursOfIce;
	public double nighttimeCloudCover;

	/**
	 * The last two Parcel slots; a field added after them has to be appended at the end of both
	 * writeToParcel and the Parcel constructor so that every earlier slot stays where it is.
	 */
	public String webMobileLink;
	public String webLink;

	/**
	 * Android finds this public static field by the name CREATOR when rebuilding instances from a
	 * Parcel; createFromParcel hands the Parcel to the constructor that reads the fields back, and
	 * newArray only allocates an array.
	 */
	public static final Creator<DailyWeatherEntity> CREATOR = new Creator<DailyWeatherEntity>() {
		@Override
		public DailyWeatherEntity createFromParcel(Parcel source) {
			// Expects the Parcel positioned at the first value writeToParcel wrote for this
			// record; reading starts there and consumes exactly the 97 values that writeToParcel
			// put in.
			return new DailyWeatherEntity(source);
		}

		@Override
		public DailyWeatherEntity[] newArray(int size) {
			// Every slot of the returned array starts as null; this method creates no records
			// itself.
			return new DailyWeatherEntity[size];
		}
	};

	/**
	 * Leaves every int, long and double at 0 and every String at null; all such blank records are
	 * equal to each other, because equals sees cityId 0 and unixTimestamp 0 in each.
	 */
	public DailyWeatherEntity() {
	}

	/**
	 * Parcel values carry no names, only position and type, so this reads each field in exactly
	 * the order and with exactly the type writeToParcel used; one read out of turn or of the wrong
	 * type shifts every later field onto the wrong value.
	 */
	public DailyWeatherEntity(Parcel in) {
		// dailyWeatherId and cityId are the first two ints, matching the first two writeInt calls.
		this.dailyWeatherId = in.readInt();
		this.cityId = in.readInt();
		// Slot types alternate here, long then String then String then long; a readString put
		// where writeLong stored lastUpdateTime would misread that value and misalign everything
		// after it.
		this.lastUpdateTime = in.readLong();
		this.dataLang = in.readString();
		this.localDateText = in.readString();
		this.unixTimestamp = in.readLong();
		// Sun and moon events come back as text then timestamp, the same pairing writeToParcel
		// uses.
		this.sunRiseTimeText = in.readString();
		this.sunRiseTimestamp = in.readLong();
		this.sunSetTimeText = in.readString();
		this.sunSetTimestamp = in.readLong();
		this.moonRiseTimeText = in.readString();
		this.moonRiseTimestamp = in.readLong();
		this.moonSetTimeText = in.readString();
		this.moonSetTimestamp = in.readLong();
		this.moonPhaseEnglish = in.readString();
		// Read with readInt to match writeInt; turning moonAge into a double would need readDouble
		// and writeDouble changed in the same step.
		this.moonAge = in.readInt();
		// The nine values from minTemperatureC through coolingC are all doubles in a row, so
		// swapping two of them in only one method would raise no error but would quietly exchange
		// their values.
		this.minTemperatureC = in.readDouble();
		this.maxTemperatureC = in.readDouble();
		this.minRealFeelTemperatureC = in.readDouble();
		this.maxRealFeelTemperatureC = in.readDouble();
		this.minRealFeelTemperatureShadeC = in.readDouble();
		this.maxRealFeelTemperatureShadeC = in.readDouble();
		this.hoursOfSun = in.readDouble();
		this.heatingC = in.readDouble();
		this.coolingC = in.readDouble();
		// Each index group reads double, String, int; the pattern repeats six times, ending with
		// uvIndexCategoryValue.
		this.airQualityValue = in.readDouble();
		this.airQualityCategoryTextLocalized = in.readString();
		this.airQualityCategoryValue = in.readInt();
		this.grassValue = in.readDouble();
		this.grassCategoryTextLocalized = in.readString();
		this.grassCategoryValue = in.readInt();
		this.treeValue = in.readDouble();
		this.treeCategoryTextLocalized = in.readString();
		this.treeCategoryValue = in.readInt();
		this.moldValue = in.readDouble();
		this.moldCategoryTextLocalized = in.readString();
		this.moldCategoryValue = in.readInt();
		this.ragweedValue = in.readDouble();
		this.ragweedCategoryTextLocalized = in.readString();
		this.ragweedCategoryValue = in.readInt();
		this.uvIndexValue = in.readDouble();
		this.uvIndexCategoryTextLocalized = in.readString();
		this.uvIndexCategoryValue = in.readInt();
		// The daytime block starts here and runs through daytimeCloudCover in the same order
		// writeToParcel writes it.
		this.daytimeIcon = in.readInt();
		this.daytimeIconPhraseLocalized = in.readString();
		this.daytimeShortPhraseLocalized = in.readString();
		this.daytimeLongPhraseLocalized = in.readString();
		// Still read even though its getter is marked deprecated, because writeToParcel still
		// writes the value; taking it out of only one method would shift every slot after it.
		this.daytimePrecipitationProbability = in.readDouble();
		this.daytimeThunderstormProbability = in.readDouble();
		this.daytimeRainProbability = in.readDouble();
		this.daytimeSnowProbability = in.readDouble();
		this.daytimeIceProbability = in.readDouble();
		this.daytimeWindSpeedKmh = in.readDouble();
		this.daytimeWindDirectionDegrees = in.readDouble();
		// Localized text comes before English text, for both wind and gust direction, in both
		// Parcel methods.
		this.daytimeWindDirectionTextLocalized = in.readString();
		this.daytimeWindDirectionTextEnglish = in.readString();
		this.daytimeWindGustSpeedKmh = in.readDouble();
		this.daytimeWindGustDirectionDegrees = in.readDouble();
		this.daytimeWindGustDirectionTextLocalized = in.readString();
		this.daytimeWindGustDirectionTextEnglish = in.readString();
		this.daytimeTotalLiquidMm = in.readDouble();
		this.daytimeRainMm = in.readDouble();
		this.daytimeSnowCm = in.readDouble();
		this.daytimeIceMm = in.readDouble();
		this.daytimeHoursOfPrecipitation = in.readDouble();
		this.daytimeHoursOfRain = in.readDouble();
		this.daytimeHoursOfSnow = in.readDouble();
		this.daytimeHoursOfIce = in.readDouble();
		this.daytimeCloudCover = in.readDouble();
		// The nighttime block begins; its sequence of types is the same as the daytime block just
		// above.
		this.nighttimeIcon = in.readInt();
		this.nighttimeIconPhraseLocalized = in.readString();
		this.nighttimeShortPhraseLocalized = in.readString();
		this.nighttimeLongPhraseLocalized = in.readString();
		// Read for the same reason as its daytime twin: the write side still puts this value in
		// this slot.
		this.nighttimePrecipitationProbability = in.readDouble();
		this.nighttimeThunderstormProbability = in.readDouble();
		this.nighttimeRainProbability = in.readDouble();
		this.nighttimeSnowProbability = in.readDouble();
		this.nighttimeIceProbability = in.readDouble();
		this.nighttimeWindSpeedKmh = in.readDouble();
		this.nighttimeWindDirectionDegrees = in.readDouble();
		this.nighttimeWindDirectionTextLocalized = in.readString();
		this.nighttimeWindDirectionTextEnglish = in.readString();
		this.nighttimeWindGustSpeedKmh = in.readDouble();
		this.nighttimeWindGustDirectionDegrees = in.readDouble();
		this.nighttimeWindGustDirectionTextLocalized = in.readString();
		this.nighttimeWindGustDirectionTextEnglish = in.readString();
		this.nighttimeTotalLiquidMm = in.readDouble();
		this.nighttimeRainMm = in.readDouble();
		this.nighttimeSnowCm = in.readDouble();
		this.nighttimeIceMm = in.readDouble();
		this.nighttimeHoursOfPrecipitation = in.readDouble();
		this.nighttimeHoursOfRain = in.readDouble();
		this.nighttimeHoursOfSnow = in.readDouble();
		this.nighttimeHoursOfIce = in.readDouble();
		this.nighttimeCloudCover = in.readDouble();
		// The two link strings close the Parcel; nothing is read after them.
		this.webMobileLink = in.readString();
		this.webLink = in.readString();
	}

	public int getDailyWeatherId() {
		return dailyWeatherId;
	}

	public void setDailyWeatherId(int dailyWeatherId) {
		this.dailyWeatherId = dailyWeatherId;
	}

	public int getCityId() {
		return cityId;
	}

	/**
	 * cityId feeds equals and hashCode, so changing it while the record sits in a HashSet or
	 * serves as a HashMap key leaves it filed under its old hash, where lookups with the new value
	 * will not find it.
	 */
	public void setCityId(int cityId) {
		this.cityId = cityId;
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

	public String getLocalDateText() {
		return localDateText;
	}

	public void setLocalDateText(String localDateText) {
		this.localDateText = localDateText;
	}

	public long getUnixTimestamp() {
		return unixTimestamp;
	}

	/**
	 * Same rule as for setCityId: unixTimestamp is part of the hash, so change it only while the
	 * record is outside hashed collections.
	 */
	public void setUnixTimestamp(long unixTimestamp) {
		this.unixTimestamp = unixTimestamp;
	}

	public String getSunRiseTimeText() {
		return sunRiseTimeText;
	}

	public void setSunRiseTimeText(String sunRiseTimeText) {
		this.sunRiseTimeText = sunRiseTimeText;
	}

	/**
	 * Returned as stored; the class never derives the timestamp from sunRiseTimeText or the
	 * reverse.
	 */
	public long getSunRiseTimestamp() {
		return sunRiseTimestamp;
	}

	public void setSunRiseTimestamp(long sunRiseTimestamp) {
		this.sunRiseTimestamp = sunRiseTimestamp;
	}

	public String getSunSetTimeText() {
		return sunSetTimeText;
	}

	public void setSunSetTimeText(String sunSetTimeText) {
		this.sunSetTimeText = sunSetTimeText;
	}

	public long getSunSetTimestamp() {
		return sunSetTimestamp;
	}

	public void setSunSetTimestamp(long sunSetTimestamp) {
		this.sunSetTimestamp = sunSetTimestamp;
	}

	public String getMoonRiseTimeText() {
		return moonRiseTimeText;
	}

	public void setMoonRiseTimeText(String moonRiseTimeText) {
		this.moonRiseTimeText = moonRiseTimeText;
	}

	public long getMoonRiseTimestamp() {
		return moonRiseTimestamp;
	}

	public void setMoonRiseTimestamp(long moonRiseTimestamp) {
		this.moonRiseTimestamp = moonRiseTimestamp;
	}

	public String getMoonSetTimeText() {
		return moonSetTimeText;
	}

	public void setMoonSetTimeText(String moonSetTimeText) {
		this.moonSetTimeText = moonSetTimeText;
	}

	public long getMoonSetTimestamp() {
		return moonSetTimestamp;
	}

	public void setMoonSetTimestamp(long moonSetTimestamp) {
		this.moonSetTimestamp = moonSetTimestamp;
	}

	public String getMoonPhaseEnglish() {
		return moonPhaseEnglish;
	}

	public void setMoonPhaseEnglish(String moonPhaseEnglish) {
		this.moonPhaseEnglish = moonPhaseEnglish;
	}

	public int getMoonAge() {
		return moonAge;
	}

	public void setMoonAge(int moonAge) {
		this.moonAge = moonAge;
	}

	public double getMinTemperatureC() {
		return minTemperatureC;
	}

	public void setMinTemperatureC(double minTemperatureC) {
		this.minTemperatureC = minTemperatureC;
	}

	public double getMaxTemperatureC() {
		return maxTemperatureC;
	}

	public void setMaxTemperatureC(double maxTemperatureC) {
		this.maxTemperatureC = maxTemperatureC;
	}

	public double getMinRealFeelTemperatureC() {
		return minRealFeelTemperatureC;
	}

	public void setMinRealFeelTemperatureC(double minRealFeelTemperatureC) {
		this.minRealFeelTemperatureC = minRealFeelTemperatureC;
	}

	public double getMaxRealFeelTemperatureC() {
		return maxRealFeelTemperatureC;
	}

	public void setMaxRealFeelTemperatureC(double maxRealFeelTemperatureC) {
		this.maxRealFeelTemperatureC = maxRealFeelTemperatureC;
	}

	public double getMinRealFeelTemperatureShadeC() {
		return minRealFeelTemperatureShadeC;
	}

	public void setMinRealFeelTemperatureShadeC(double minRealFeelTemperatureShadeC) {
		this.minRealFeelTemperatureShadeC = minRealFeelTemperatureShadeC;
	}

	public double getMaxRealFeelTemperatureShadeC() {
		return maxRealFeelTemperatureShadeC;
	}

	public void setMaxRealFeelTemperatureShadeC(double maxRealFeelTemperatureShadeC) {
		this.maxRealFeelTemperatureShadeC = maxRealFeelTemperatureShadeC;
	}

	public double getHoursOfSun() {
		return hoursOfSun;
	}

	public void setHoursOfSun(double hoursOfSun) {
		this.hoursOfSun = hoursOfSun;
	}

	public double getHeatingC() {
		return heatingC;
	}

	public void setHeatingC(double heatingC) {
		this.heatingC = heatingC;
	}

	public double getCoolingC() {
		return coolingC;
	}

	public void setCoolingC(double coolingC) {
		this.coolingC = coolingC;
	}

	public double getAirQualityValue() {
		return airQualityValue;
	}

	public void setAirQualityValue(double airQualityValue) {
		this.airQualityValue = airQualityValue;
	}

	public String getAirQualityCategoryTextLocalized() {
		return airQualityCategoryTextLocalized;
	}

	public void setAirQualityCategoryTextLocalized(String airQualityCategoryTextLocalized) {
		this.airQualityCategoryTextLocalized = airQualityCategoryTextLocalized;
	}

	public int getAirQualityCategoryValue() {
		return airQualityCategoryValue;
	}

	public void setAirQualityCategoryValue(int airQualityCategoryValue) {
		this.airQualityCategoryValue = airQualityCategoryValue;
	}

	public double getGrassValue() {
		return grassValue;
	}

	public void setGrassValue(double grassValue) {
		this.grassValue = grassValue;
	}

	public String getGrassCategoryTextLocalized() {
		return grassCategoryTextLocalized;
	}

	public void setGrassCategoryTextLocalized(String grassCategoryTextLocalized) {
		this.grassCategoryTextLocalized = grassCategoryTextLocalized;
	}

	public int getGrassCategoryValue() {
		return grassCategoryValue;
	}

	public void setGrassCategoryValue(int grassCategoryValue) {
		this.grassCategoryValue = grassCategoryValue;
	}

	public double getTreeValue() {
		return treeValue;
	}

	public void setTreeValue(double treeValue) {
		this.treeValue = treeValue;
	}

	public String getTreeCategoryTextLocalized() {
		return treeCategoryTextLocalized;
	}

	public void setTreeCategoryTextLocalized(String treeCategoryTextLocalized) {
		this.treeCategoryTextLocalized = treeCategoryTextLocalized;
	}

	public int getTreeCategoryValue() {
		return treeCategoryValue;
	}

	public void setTreeCategoryValue(int treeCategoryValue) {
		this.treeCategoryValue = treeCategoryValue;
	}

	public double getMoldValue() {
		return moldValue;
	}

	public void setMoldValue(double moldValue) {
		this.moldValue = moldValue;
	}

	public String getMoldCategoryTextLocalized() {
		return moldCategoryTextLocalized;
	}

	public void setMoldCategoryTextLocalized(String moldCategoryTextLocalized) {
		this.moldCategoryTextLocalized = moldCategoryTextLocalized;
	}

	public int getMoldCategoryValue() {
		return moldCategoryValue;
	}

	public void setMoldCategoryValue(int moldCategoryValue) {
		this.moldCategoryValue = moldCategoryValue;
	}

	public double getRagweedValue() {
		return ragweedValue;
	}

	public void setRagweedValue(double ragweedValue) {
		this.ragweedValue = ragweedValue;
	}

	public String getRagweedCategoryTextLocalized() {
		return ragweedCategoryTextLocalized;
	}

	public void setRagweedCategoryTextLocalized(String ragweedCategoryTextLocalized) {
		this.ragweedCategoryTextLocalized = ragweedCategoryTextLocalized;
	}

	public int getRagweedCategoryValue() {
		return ragweedCategoryValue;
	}

	public void setRagweedCategoryValue(int ragweedCategoryValue) {
		this.ragweedCategoryValue = ragweedCategoryValue;
	}

	public double getUvIndexValue() {
		return uvIndexValue;
	}

	public void setUvIndexValue(double uvIndexValue) {
		this.uvIndexValue = uvIndexValue;
	}

	public String getUvIndexCategoryTextLocalized() {
		return uvIndexCategoryTextLocalized;
	}

	public void setUvIndexCategoryTextLocalized(String uvIndexCategoryTextLocalized) {
		this.uvIndexCategoryTextLocalized = uvIndexCategoryTextLocalized;
	}

	public int getUvIndexCategoryValue() {
		return uvIndexCategoryValue;
	}

	public void setUvIndexCategoryValue(int uvIndexCategoryValue) {
		this.uvIndexCategoryValue = uvIndexCategoryValue;
	}

	public int getDaytimeIcon() {
		return daytimeIcon;
	}

	public void setDaytimeIcon(int daytimeIcon) {
		this.daytimeIcon = daytimeIcon;
	}

	public String getDaytimeIconPhraseLocalized() {
		return daytimeIconPhraseLocalized;
	}

	public void setDaytimeIconPhraseLocalized(String daytimeIconPhraseLocalized) {
		this.daytimeIconPhraseLocalized = daytimeIconPhraseLocalized;
	}

	public String getDaytimeShortPhraseLocalized() {
		return daytimeShortPhraseLocalized;
	}

	public void setDaytimeShortPhraseLocalized(String daytimeShortPhraseLocalized) {
		this.daytimeShortPhraseLocalized = daytimeShortPhraseLocalized;
	}

	public String getDaytimeLongPhraseLocalized() {
		return daytimeLongPhraseLocalized;
	}

	public void setDaytimeLongPhraseLocalized(String daytimeLongPhraseLocalized) {
		this.daytimeLongPhraseLocalized = daytimeLongPhraseLocalized;
	}

	/**
	 * The Deprecated mark only makes the compiler warn callers of this getter; the field is still
	 * set by its setter, written to and read from the Parcel, and printed by toString.
	 */
	@Deprecated
	public double getDaytimePrecipitationProbability() {
		return daytimePrecipitationProbability;
	}

	/**
	 * The setter carries no Deprecated mark, so the value can still be stored and carried through
	 * a Parcel.
	 */
	public void setDaytimePrecipitationProbability(double daytimePrecipitationProbability) {
		this.daytimePrecipitationProbability = daytimePrecipitationProbability;
	}

	public double getDaytimeThunderstormProbability() {
		return daytimeThunderstormProbability;
	}

	public void setDaytimeThunderstormProbability(double daytimeThunderstormProbability) {
		this.daytimeThunderstormProbability = daytimeThunderstormProbability;
	}

	public double getDaytimeRainProbability() {
		return daytimeRainProbability;
	}

	public void setDaytimeRainProbability(double daytimeRainProbability) {
		this.daytimeRainProbability = daytimeRainProbability;
	}

	public double getDaytimeSnowProbability() {
		return daytimeSnowProbability;
	}

	public void setDaytimeSnowProbability(double daytimeSnowProbability) {
		this.daytimeSnowProbability = daytimeSnowProbability;
	}

	public double getDaytimeIceProbability() {
		return daytimeIceProbability;
	}

	public void setDaytimeIceProbability(double daytimeIceProbability) {
		this.daytimeIceProbability = daytimeIceProbability;
	}

	public double getDaytimeWindSpeedKmh() {
		return daytimeWindSpeedKmh;
	}

	public void setDaytimeWindSpeedKmh(double daytimeWindSpeedKmh) {
		this.daytimeWindSpeedKmh = daytimeWindSpeedKmh;
	}

	public double getDaytimeWindDirectionDegrees() {
		return daytimeWindDirectionDegrees;
	}

	public void setDaytimeWindDirectionDegrees(double daytimeWindDirectionDegrees) {
		this.daytimeWindDirectionDegrees = daytimeWindDirectionDegrees;
	}

	/**
	 * Returns the raw field with no fallback, so the result may be null or empty even when English
	 * text is present; the combined getter below covers that case.
	 */
	public String getDaytimeWindDirectionTextLocalized() {
		return daytimeWindDirectionTextLocalized;
	}

	// Localized text if set, otherwise the English text
	public String getDaytimeWindDirectionText() {
		// TextUtils.isEmpty is true for both null and a zero-length string, so an empty localized
		// text counts as missing; for example localized "" with English "NW" returns "NW".
		if (!TextUtils.isEmpty(daytimeWindDirectionTextLocalized)) {
			return daytimeWindDirectionTextLocalized;
		}

		// Returned without its own check, so if neither text was set the caller gets null.
		return daytimeWindDirectionTextEnglish;
	}

	public void setDaytimeWindDirectionTextLocalized(String daytimeWindDirectionTextLocalized) {
		this.daytimeWindDirectionTextLocalized = daytimeWindDirectionTextLocalized;
	}

	public String getDaytimeWindDirectionTextEnglish() {
		return daytimeWindDirectionTextEnglish;
	}

	public void setDaytimeWindDirectionTextEnglish(String daytimeWindDirectionTextEnglish) {
		this.daytimeWindDirectionTextEnglish = daytimeWindDirectionTextEnglish;
	}

	public double getDaytimeWindGustSpeedKmh() {
		return daytimeWindGustSpeedKmh;
	}

	public void setDaytimeWindGustSpeedKmh(double daytimeWindGustSpeedKmh) {
		this.daytimeWindGustSpeedKmh = daytimeWindGustSpeedKmh;
	}

	public double getDaytimeWindGustDirectionDegrees() {
		return daytimeWindGustDirectionDegrees;
	}

	public void setDaytimeWindGustDirectionDegrees(double daytimeWindGustDirectionDegrees) {
		this.daytimeWindGustDirectionDegrees = daytimeWindGustDirectionDegrees;
	}

	/**
	 * Gust direction texts come back raw; no getter in this class falls back from localized to
	 * English gust text.
	 */
	public String getDaytimeWindGustDirectionTextLocalized() {
		return daytimeWindGustDirectionTextLocalized;
	}

	public void setDaytimeWindGustDirectionTextLocalized(String daytimeWindGustDirectionTextLocalized) {
		this.daytimeWindGustDirectionTextLocalized = daytimeWindGustDirectionTextLocalized;
	}

	public String getDaytimeWindGustDirectionTextEnglish() {
		return daytimeWindGustDirectionTextEnglish;
	}

	public void setDaytimeWindGustDirectionTextEnglish(String daytimeWindGustDirectionTextEnglish) {
		this.daytimeWindGustDirectionTextEnglish = daytimeWindGustDirectionTextEnglish;
	}

	public double getDaytimeTotalLiquidMm() {
		return daytimeTotalLiquidMm;
	}

	public void setDaytimeTotalLiquidMm(double daytimeTotalLiquidMm) {
		this.daytimeTotalLiquidMm = daytimeTotalLiquidMm;
	}

	public double getDaytimeRainMm() {
		return daytimeRainMm;
	}

	public void setDaytimeRainMm(double daytimeRainMm) {
		this.daytimeRainMm = daytimeRainMm;
	}

	public double getDaytimeSnowCm() {
		return daytimeSnowCm;
	}

	public void setDaytimeSnowCm(double daytimeSnowCm) {
		this.daytimeSnowCm = daytimeSnowCm;
	}

	public double getDaytimeIceMm() {
		return daytimeIceMm;
	}

	public void setDaytimeIceMm(double daytimeIceMm) {
		this.daytimeIceMm = daytimeIceMm;
	}

	public double getDaytimeHoursOfPrecipitation() {
		return daytimeHoursOfPrecipitation;
	}

	public void setDaytimeHoursOfPrecipitation(double daytimeHoursOfPrecipitation) {
		this.daytimeHoursOfPrecipitation = daytimeHoursOfPrecipitation;
	}

	public double getDaytimeHoursOfRain() {
		return daytimeHoursOfRain;
	}

	public void setDaytimeHoursOfRain(double daytimeHoursOfRain) {
		this.daytimeHoursOfRain = daytimeHoursOfRain;
	}

	public double getDaytimeHoursOfSnow() {
		return daytimeHoursOfSnow;
	}

	public void setDaytimeHoursOfSnow(double daytimeHoursOfSnow) {
		this.daytimeHoursOfSnow = daytimeHoursOfSnow;
	}

	public double getDaytimeHoursOfIce() {
		return daytimeHoursOfIce;
	}

	public void setDaytimeHoursOfIce(double daytimeHoursOfIce) {
		this.daytimeHoursOfIce = daytimeHoursOfIce;
	}

	public double getDaytimeCloudCover() {
		return daytimeCloudCover;
	}

	public void setDaytimeCloudCover(double daytimeCloudCover) {
		this.daytimeCloudCover = daytimeCloudCover;
	}

	public int getNighttimeIcon() {
		return nighttimeIcon;
	}

	public void setNighttimeIcon(int nighttimeIcon) {
		this.nighttimeIcon = nighttimeIcon;
	}

	public String getNighttimeIconPhraseLocalized() {
		return nighttimeIconPhraseLocalized;
	}

	public void setNighttimeIconPhraseLocalized(String nighttimeIconPhraseLocalized) {
		this.nighttimeIconPhraseLocalized = nighttimeIconPhraseLocalized;
	}

	public String getNighttimeShortPhraseLocalized() {
		return nighttimeShortPhraseLocalized;
	}

	public void setNighttimeShortPhraseLocalized(String nighttimeShortPhraseLocalized) {
		this.nighttimeShortPhraseLocalized = nighttimeShortPhraseLocalized;
	}

	public String getNighttimeLongPhraseLocalized() {
		return nighttimeLongPhraseLocalized;
	}

	public void setNighttimeLongPhraseLocalized(String nighttimeLongPhraseLocalized) {
		this.nighttimeLongPhraseLocalized = nighttimeLongPhraseLocalized;
	}

	/**
	 * Same as the daytime getter: the annotation only produces compiler warnings, and the field
	 * still travels through the Parcel and toString.
	 */
	@Deprecated
	public double getNighttimePrecipitationProbability() {
		return nighttimePrecipitationProbability;
	}

	public void setNighttimePrecipitationProbability(double nighttimePrecipitationProbability) {
		this.nighttimePrecipitationProbability = nighttimePrecipitationProbability;
	}

	public double getNighttimeThunderstormProbability() {
		return nighttimeThunderstormProbability;
	}

	public void setNighttimeThunderstormProbability(double nighttimeThunderstormProbability) {
		this.nighttimeThunderstormProbability = nighttimeThunderstormProbability;
	}

	public double getNighttimeRainProbability() {
		return nighttimeRainProbability;
	}

	public void setNighttimeRainProbability(double nighttimeRainProbability) {
		this.nighttimeRainProbability = nighttimeRainProbability;
	}

	public double getNighttimeSnowProbability() {
		return nighttimeSnowProbability;
	}

	public void setNighttimeSnowProbability(double nighttimeSnowProbability) {
		this.nighttimeSnowProbability = nighttimeSnowProbability;
	}

	public double getNighttimeIceProbability() {
		return nighttimeIceProbability;
	}

	public void setNighttimeIceProbability(double nighttimeIceProbability) {
		this.nighttimeIceProbability = nighttimeIceProbability;
	}

	public double getNighttimeWindSpeedKmh() {
		return nighttimeWindSpeedKmh;
	}

	public void setNighttimeWindSpeedKmh(double nighttimeWindSpeedKmh) {
		this.nighttimeWindSpeedKmh = nighttimeWindSpeedKmh;
	}

	public double getNighttimeWindDirectionDegrees() {
		return nighttimeWindDirectionDegrees;
	}

	public void setNighttimeWindDirectionDegrees(double nighttimeWindDirectionDegrees) {
		this.nighttimeWindDirectionDegrees = nighttimeWindDirectionDegrees;
	}

	/**
	 * Raw field, no fallback; may be null or empty while the English text is set.
	 */
	public String getNighttimeWindDirectionTextLocalized() {
		return nighttimeWindDirectionTextLocalized;
	}

	// Localized text if set, otherwise the English text
	public String getNighttimeWindDirectionText() {
		// Same rule as the daytime version: localized null with English "SE" returns "SE", and
		// localized "S" wins over any English text.
		if (!TextUtils.isEmpty(nighttimeWindDirectionTextLocalized)) {
			return nighttimeWindDirectionTextLocalized;
		}

		return nighttimeWindDirectionTextEnglish;
	}

	public void setNighttimeWindDirectionTextLocalized(String nighttimeWindDirectionTextLocalized) {
		this.nighttimeWindDirectionTextLocalized = nighttimeWindDirectionTextLocalized;
	}

	public String getNighttimeWindDirectionTextEnglish() {
		return nighttimeWindDirectionTextEnglish;
	}

	public void setNighttimeWindDirectionTextEnglish(String nighttimeWindDirectionTextEnglish) {
		this.nighttimeWindDirectionTextEnglish = nighttimeWindDirectionTextEnglish;
	}

	public double getNighttimeWindGustSpeedKmh() {
		return nighttimeWindGustSpeedKmh;
	}

	public void setNighttimeWindGustSpeedKmh(double nighttimeWindGustSpeedKmh) {
		this.nighttimeWindGustSpeedKmh = nighttimeWindGustSpeedKmh;
	}

	public double getNighttimeWindGustDirectionDegrees() {
		return nighttimeWindGustDirectionDegrees;
	}

	public void setNighttimeWindGustDirectionDegrees(double nighttimeWindGustDirectionDegrees) {
		this.nighttimeWindGustDirectionDegrees = nighttimeWindGustDirectionDegrees;
	}

	/**
	 * Returned raw, like the daytime gust texts; callers choose between localized and English
	 * themselves.
	 */
	public String getNighttimeWindGustDirectionTextLocalized() {
		return nighttimeWindGustDirectionTextLocalized;
	}

	public void setNighttimeWindGustDirectionTextLocalized(String nighttimeWindGustDirectionTextLocalized) {
		this.nighttimeWindGustDirectionTextLocalized = nighttimeWindGustDirectionTextLocalized;
	}

	public String getNighttimeWindGustDirectionTextEnglish() {
		return nighttimeWindGustDirectionTextEnglish;
	}

	public void setNighttimeWindGustDirectionTextEnglish(String nighttimeWindGustDirectionTextEnglish) {
		this.nighttimeWindGustDirectionTextEnglish = nighttimeWindGustDirectionTextEnglish;
	}

	public double getNighttimeTotalLiquidMm() {
		return nighttimeTotalLiquidMm;
	}

	public void setNighttimeTotalLiquidMm(double nighttimeTotalLiquidMm) {
		this.nighttimeTotalLiquidMm = nighttimeTotalLiquidMm;
	}

	public double getNighttimeRainMm() {
		return nighttimeRainMm;
	}

	public void setNighttimeRainMm(double nighttimeRainMm) {
		this.nighttimeRainMm = nighttimeRainMm;
	}

	public double getNighttimeSnowCm() {
		return nighttimeSnowCm;
	}

	public void setNighttimeSnowCm(double nighttimeSnowCm) {
		this.nighttimeSnowCm = nighttimeSnowCm;
	}

	public double getNighttimeIceMm() {
		return nighttimeIceMm;
	}

	public void setNighttimeIceMm(double nighttimeIceMm) {
		this.nighttimeIceMm = nighttimeIceMm;
	}

	public double getNighttimeHoursOfPrecipitation() {
		return nighttimeHoursOfPrecipitation;
	}

	public void setNighttimeHoursOfPrecipitation(double nighttimeHoursOfPrecipitation) {
		this.nighttimeHoursOfPrecipitation = nighttimeHoursOfPrecipitation;
	}

	public double getNighttimeHoursOfRain() {
		return nighttimeHoursOfRain;
	}

	public void setNighttimeHoursOfRain(double nighttimeHoursOfRain) {
		this.nighttimeHoursOfRain = nighttimeHoursOfRain;
	}

	public double getNighttimeHoursOfSnow() {
		return nighttimeHoursOfSnow;
	}

	public void setNighttimeHoursOfSnow(double nighttimeHoursOfSnow) {
		this.nighttimeHoursOfSnow = nighttimeHoursOfSnow;
	}

	public double getNighttimeHoursOfIce() {
		return nighttimeHoursOfIce;
	}

	public void setNighttimeHoursOfIce(double nighttimeHoursOfIce) {
		this.nighttimeHoursOfIce = nighttimeHoursOfIce;
	}

	public double getNighttimeCloudCover() {
		return nighttimeCloudCover;
	}

	public void setNighttimeCloudCover(double nighttimeCloudCover) {
		this.nighttimeCloudCover = nighttimeCloudCover;
	}

	/**
	 * Both links are returned exactly as stored; the class never checks that either one is a
	 * well-formed URL.
	 */
	public String getWebMobileLink() {
		return webMobileLink;
	}

	public void setWebMobileLink(String webMobileLink) {
		this.webMobileLink = webMobileLink;
	}

	public String getWebLink() {
		return webLink;
	}

	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}

	/**
	 * Two records are equal when cityId and unixTimestamp match; dailyWeatherId, lastUpdateTime
	 * and every weather value are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		// A null argument fails instanceof and returns false, so no separate null check is needed;
		// instances of a subclass also pass this test.
		if (!(o instanceof DailyWeatherEntity)) {
			return false;
		}

		// For example records with cityId 7 and unixTimestamp 100 are equal even if their
		// temperatures differ, while cityId 7 with unixTimestamp 101 is a different record.
		return cityId == ((DailyWeatherEntity) o).cityId && unixTimestamp == ((DailyWeatherEntity) o).unixTimestamp;
	}

	/**
	 * Reads the same two fields as equals, so equal records always get equal hashes.
	 */
	@Override
	public int hashCode() {
		// Widening to long lets cityId go through the same fold as the timestamp; for a
		// non-negative id the upper 32 bits are zero, so the fold yields cityId itself, while -1
		// sign-extends to all ones and folds to 0.
		long cityIdLong = cityId;
		// 31 plus h is 31 times a start value of 1 plus h; for cityId 7 this gives 38.
		int result = 31 + (int) (cityIdLong ^ (cityIdLong >>> 32));
		// Folding the high 32 bits into the low ones before truncating lets timestamps that differ
		// only above bit 31 still change the hash. Continuing the example, unixTimestamp 100 gives
		// 31 * 38 + 100 = 1278, and 4294967296 folds to 1, giving 1179; any int overflow simply
		// wraps.
		result = 31 * result + (int) (unixTimestamp ^ (unixTimestamp >>> 32));
		return result;
	}

	/**
	 * Lists every field in declaration order as name=value; String values are wrapped in single
	 * quotes, so a null dataLang prints as dataLang='null' and an empty one as dataLang=''.
	 */
	@Override
	public String toString() {
		// Built by plain concatenation each time it is called, so every call pays for a full build
		// of all 97 name and value pairs.
		return "DailyWeatherEntity{" +
			"dailyWeatherId=" + dailyWeatherId +
			", cityId=" + cityId +
			", lastUpdateTime=" + lastUpdateTime +
			", dataLang='" + dataLang + '\'' +
			", localDateText='" + localDateText + '\'' +
			", unixTimestamp=" + unixTimestamp +
			", sunRiseTimeText='" + sunRiseTimeText + '\'' +
			", sunRiseTimestamp=" + sunRiseTimestamp +
			", sunSetTimeText='" + sunSetTimeText + '\'' +
			", sunSetTimestamp=" + sunSetTimestamp +
			", moonRiseTimeText='" + moonRiseTimeText + '\'' +
			", moonRiseTimestamp=" + moonRiseTimestamp +
			", moonSetTimeText='" + moonSetTimeText + '\'' +
			", moonSetTimestamp=" + moonSetTimestamp +
			", moonPhaseEnglish='" + moonPhaseEnglish + '\'' +
			", moonAge=" + moonAge +
			", minTemperatureC=" + minTemperatureC +
			", maxTemperatureC=" + maxTemperatureC +
			", minRealFeelTemperatureC=" + minRealFeelTemperatureC +
			", maxRealFeelTemperatureC=" + maxRealFeelTemperatureC +
			", minRealFeelTemperatureShadeC=" + minRealFeelTemperatureShadeC +
			", maxRealFeelTemperatureShadeC=" + maxRealFeelTemperatureShadeC +
			", hoursOfSun=" + hoursOfSun +
			", heatingC=" + heatingC +
			", coolingC=" + coolingC +
			", airQualityValue=" + airQualityValue +
			", airQualityCategoryTextLocalized='" + airQualityCategoryTextLocalized + '\'' +
			", airQualityCategoryValue=" + airQualityCategoryValue +
			", grassValue=" + grassValue +
			", grassCategoryTextLocalized='" + grassCategoryTextLocalized + '\'' +
			", grassCategoryValue=" + grassCategoryValue +
			", treeValue=" + treeValue +
			", treeCategoryTextLocalized='" + treeCategoryTextLocalized + '\'' +
			", treeCategoryValue=" + treeCategoryValue +
			", moldValue=" + moldValue +
			", moldCategoryTextLocalized='" + moldCategoryTextLocalized + '\'' +
			", moldCategoryValue=" + moldCategoryValue +
			", ragweedValue=" + ragweedValue +
			", ragweedCategoryTextLocalized='" + ragweedCategoryTextLocalized + '\'' +
			", ragweedCategoryValue=" + ragweedCategoryValue +
			", uvIndexValue=" + uvIndexValue +
			", uvIndexCategoryTextLocalized='" + uvIndexCategoryTextLocalized + '\'' +
			", uvIndexCategoryValue=" + uvIndexCategoryValue +
			", daytimeIcon=" + daytimeIcon +
			", daytimeIconPhraseLocalized='" + daytimeIconPhraseLocalized + '\'' +
			", daytimeShortPhraseLocalized='" + daytimeShortPhraseLocalized + '\'' +
			", daytimeLongPhraseLocalized='" + daytimeLongPhraseLocalized + '\'' +
			", daytimePrecipitationProbability=" + daytimePrecipitationProbability +
			", daytimeThunderstormProbability=" + daytimeThunderstormProbability +
			", daytimeRainProbability=" + daytimeRainProbability +
			", daytimeSnowProbability=" + daytimeSnowProbability +
			", daytimeIceProbability=" + daytimeIceProbability +
			", daytimeWindSpeedKmh=" + daytimeWindSpeedKmh +
			", daytimeWindDirectionDegrees=" + daytimeWindDirectionDegrees +
			", daytimeWindDirectionTextLocalized='" + daytimeWindDirectionTextLocalized + '\'' +
			", daytimeWindDirectionTextEnglish='" + daytimeWindDirectionTextEnglish + '\'' +
			", daytimeWindGustSpeedKmh=" + daytimeWindGustSpeedKmh +
			", daytimeWindGustDirectionDegrees=" + daytimeWindGustDirectionDegrees +
			", daytimeWindGustDirectionTextLocalized='" + daytimeWindGustDirectionTextLocalized + '\'' +
			", daytimeWindGustDirectionTextEnglish='" + daytimeWindGustDirectionTextEnglish + '\'' +
			", daytimeTotalLiquidMm=" + daytimeTotalLiquidMm +
			", daytimeRainMm=" + daytimeRainMm +
			", daytimeSnowCm=" + daytimeSnowCm +
			", daytimeIceMm=" + daytimeIceMm +
			", daytimeHoursOfPrecipitation=" + daytimeHoursOfPrecipitation +
			", daytimeHoursOfRain=" + daytimeHoursOfRain +
			", daytimeHoursOfSnow=" + daytimeHoursOfSnow +
			", daytimeHoursOfIce=" + daytimeHoursOfIce +
			", daytimeCloudCover=" + daytimeCloudCover +
			", nighttimeIcon=" + nighttimeIcon +
			", nighttimeIconPhraseLocalized='" + nighttimeIconPhraseLocalized + '\'' +
			", nighttimeShortPhraseLocalized='" + nighttimeShortPhraseLocalized + '\'' +
			", nighttimeLongPhraseLocalized='" + nighttimeLongPhraseLocalized + '\'' +
			", nighttimePrecipitationProbability=" + nighttimePrecipitationProbability +
			", nighttimeThunderstormProbability=" + nighttimeThunderstormProbability +
			", nighttimeRainProbability=" + nighttimeRainProbability +
			", nighttimeSnowProbability=" + nighttimeSnowProbability +
			", nighttimeIceProbability=" + nighttimeIceProbability +
			", nighttimeWindSpeedKmh=" + nighttimeWindSpeedKmh +
			", nighttimeWindDirectionDegrees=" + nighttimeWindDirectionDegrees +
			", nighttimeWindDirectionTextLocalized='" + nighttimeWindDirectionTextLocalized + '\'' +
			", nighttimeWindDirectionTextEnglish='" + nighttimeWindDirectionTextEnglish + '\'' +
			", nighttimeWindGustSpeedKmh=" + nighttimeWindGustSpeedKmh +
			", nighttimeWindGustDirectionDegrees=" + nighttimeWindGustDirectionDegrees +
			", nighttimeWindGustDirectionTextLocalized='" + nighttimeWindGustDirectionTextLocalized + '\'' +
			", nighttimeWindGustDirectionTextEnglish='" + nighttimeWindGustDirectionTextEnglish + '\'' +
			", nighttimeTotalLiquidMm=" + nighttimeTotalLiquidMm +
			", nighttimeRainMm=" + nighttimeRainMm +
			", nighttimeSnowCm=" + nighttimeSnowCm +
			", nighttimeIceMm=" + nighttimeIceMm +
			", nighttimeHoursOfPrecipitation=" + nighttimeHoursOfPrecipitation +
			", nighttimeHoursOfRain=" + nighttimeHoursOfRain +
			", nighttimeHoursOfSnow=" + nighttimeHoursOfSnow +
			", nighttimeHoursOfIce=" + nighttimeHoursOfIce +
			", nighttimeCloudCover=" + nighttimeCloudCover +
			", webMobileLink='" + webMobileLink + '\'' +
			", webLink='" + webLink + '\'' +
			'}';
	}

	/**
	 * Returns 0 because no field is a file descriptor; the record holds only primitives and
	 * Strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here defines the Parcel layout the constructor reads back; flags is never
	 * consulted, so the output is the same whatever flags the caller passes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The first two ints and the lastUpdateTime long line up with the first three reads in the
		// constructor.
		dest.writeInt(this.dailyWeatherId);
		dest.writeInt(this.cityId);
		dest.writeLong(this.lastUpdateTime);
		// writeString accepts null, so unset strings travel as null and come back as null.
		dest.writeString(this.dataLang);
		dest.writeString(this.localDateText);
		// unixTimestamp and cityId both survive the round trip, so a record written here and read
		// back is equal to the original under equals.
		dest.writeLong(this.unixTimestamp);
		dest.writeString(this.sunRiseTimeText);
		dest.writeLong(this.sunRiseTimestamp);
		dest.writeString(this.sunSetTimeText);
		dest.writeLong(this.sunSetTimestamp);
		dest.writeString(this.moonRiseTimeText);
		dest.writeLong(this.moonRiseTimestamp);
		dest.writeString(this.moonSetTimeText);
		dest.writeLong(this.moonSetTimestamp);
		dest.writeString(this.moonPhaseEnglish);
		dest.writeInt(this.moonAge);
		// Doubles are written at full precision, and NaN or infinite values pass through
		// unchanged.
		dest.writeDouble(this.minTemperatureC);
		dest.writeDouble(this.maxTemperatureC);
		dest.writeDouble(this.minRealFeelTemperatureC);
		dest.writeDouble(this.maxRealFeelTemperatureC);
		dest.writeDouble(this.minRealFeelTemperatureShadeC);
		dest.writeDouble(this.maxRealFeelTemperatureShadeC);
		dest.writeDouble(this.hoursOfSun);
		dest.writeDouble(this.heatingC);
		dest.writeDouble(this.coolingC);
		dest.writeDouble(this.airQualityValue);
		// Index groups are written value, text, int, the same order the constructor reads them.
		dest.writeString(this.airQualityCategoryTextLocalized);
		dest.writeInt(this.airQualityCategoryValue);
		dest.writeDouble(this.grassValue);
		dest.writeString(this.grassCategoryTextLocalized);
		dest.writeInt(this.grassCategoryValue);
		dest.writeDouble(this.treeValue);
		dest.writeString(this.treeCategoryTextLocalized);
		dest.writeInt(this.treeCategoryValue);
		dest.writeDouble(this.moldValue);
		dest.writeString(this.moldCategoryTextLocalized);
		dest.writeInt(this.moldCategoryValue);
		dest.writeDouble(this.ragweedValue);
		dest.writeString(this.ragweedCategoryTextLocalized);
		dest.writeInt(this.ragweedCategoryValue);
		dest.writeDouble(this.uvIndexValue);
		dest.writeString(this.uvIndexCategoryTextLocalized);
		dest.writeInt(this.uvIndexCategoryValue);
		// The daytime block starts here; its order has to match the constructor's daytime reads
		// one for one.
		dest.writeInt(this.daytimeIcon);
		dest.writeString(this.daytimeIconPhraseLocalized);
		dest.writeString(this.daytimeShortPhraseLocalized);
		dest.writeString(this.daytimeLongPhraseLocalized);
		// Still written even though its getter is deprecated, because the constructor reads a
		// double in this slot.
		dest.writeDouble(this.daytimePrecipitationProbability);
		dest.writeDouble(this.daytimeThunderstormProbability);
		dest.writeDouble(this.daytimeRainProbability);
		dest.writeDouble(this.daytimeSnowProbability);
		dest.writeDouble(this.daytimeIceProbability);
		dest.writeDouble(this.daytimeWindSpeedKmh);
		dest.writeDouble(this.daytimeWindDirectionDegrees);
		// Localized text first, then English, matching the constructor.
		dest.writeString(this.daytimeWindDirectionTextLocalized);
		dest.writeString(this.daytimeWindDirectionTextEnglish);
		dest.writeDouble(this.daytimeWindGustSpeedKmh);
		dest.writeDouble(this.daytimeWindGustDirectionDegrees);
		dest.writeString(this.daytimeWindGustDirectionTextLocalized);
		dest.writeString(this.daytimeWindGustDirectionTextEnglish);
		dest.writeDouble(this.daytimeTotalLiquidMm);
		dest.writeDouble(this.daytimeRainMm);
		dest.writeDouble(this.daytimeSnowCm);
		dest.writeDouble(this.daytimeIceMm);
		dest.writeDouble(this.daytimeHoursOfPrecipitation);
		dest.writeDouble(this.daytimeHoursOfRain);
		dest.writeDouble(this.daytimeHoursOfSnow);
		dest.writeDouble(this.daytimeHoursOfIce);
		dest.writeDouble(this.daytimeCloudCover);
		// The nighttime block repeats the daytime sequence of types and fields.
		dest.writeInt(this.nighttimeIcon);
		dest.writeString(this.nighttimeIconPhraseLocalized);
		dest.writeString(this.nighttimeShortPhraseLocalized);
		dest.writeString(this.nighttimeLongPhraseLocalized);
		dest.writeDouble(this.nighttimePrecipitationProbability);
		dest.writeDouble(this.nighttimeThunderstormProbability);
		dest.writeDouble(this.nighttimeRainProbability);
		dest.writeDouble(this.nighttimeSnowProbability);
		dest.writeDouble(this.nighttimeIceProbability);
		dest.writeDouble(this.nighttimeWindSpeedKmh);
		dest.writeDouble(this.nighttimeWindDirectionDegrees);
		dest.writeString(this.nighttimeWindDirectionTextLocalized);
		dest.writeString(this.nighttimeWindDirectionTextEnglish);
		dest.writeDouble(this.nighttimeWindGustSpeedKmh);
		dest.writeDouble(this.nighttimeWindGustDirectionDegrees);
		dest.writeString(this.nighttimeWindGustDirectionTextLocalized);
		dest.writeString(this.nighttimeWindGustDirectionTextEnglish);
		dest.writeDouble(this.nighttimeTotalLiquidMm);
		dest.writeDouble(this.nighttimeRainMm);
		dest.writeDouble(this.nighttimeSnowCm);
		dest.writeDouble(this.nighttimeIceMm);
		dest.writeDouble(this.nighttimeHoursOfPrecipitation);
		dest.writeDouble(this.nighttimeHoursOfRain);
		dest.writeDouble(this.nighttimeHoursOfSnow);
		dest.writeDouble(this.nighttimeHoursOfIce);
		dest.writeDouble(this.nighttimeCloudCover);
		// The final two strings; a new field appended after them and read last in the constructor
		// leaves every earlier slot unchanged.
		dest.writeString(this.webMobileLink);
		dest.writeString(this.webLink);
	}
}
