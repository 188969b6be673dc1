/*
 * Holds a weather record keyed by a city id and a timestamp, with about thirty readings, texts and
 * links, as public fields with matching getters and setters, and moves it between Android
 * components through Parcelable. writeToParcel and the Parcel constructor stream the same 34
 * fields in the same fixed order, so any field added, removed or reordered must change in both,
 * and also in the copy constructor and toString. equals and hashCode rest on cityId and
 * unixTimestamp alone, so a refreshed record for the same city and time compares equal to the
 * older one. getWindDirectionText is the one accessor with logic, preferring localized text and
 * falling back to English.
 */
package ixsanix.app.weather.base.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Every field is public and every setter only assigns, so writing a field directly or through its
 * setter has the same effect; nothing here checks ranges or nulls.
 */
public class HourlyWeatherEntity implements Parcelable
{
	/**
	 * The row id is stored and parceled but plays no part in equals or hashCode, so two records
	 * with different ids but the same city and timestamp are equal.
	 */
	public int hourlyWeatherId;
	public int cityId;
	public long lastUpdateTime;

	public String dataLang;

	public String localTimeText;
	/**
	 * Together with cityId this forms the equality key; changing either after the object is placed
	 * in a HashSet or used as a HashMap key leaves it unfindable there.
	 */
	public long unixTimestamp;

	public int weatherIcon;
	public String iconPhraseLocalized;

	public boolean isDaylight;
	public double temperatureC;
	public double realFeelTemperatureC;
	public double wetBulbTemperatureC;
	public double dewPointC;
	public double windSpeedKmh;
	public double windDirectionDegrees;
	public String windDirectionTextLocalized;
	/**
	 * Fallback read by getWindDirectionText when the localized text is null or empty.
	 */
	public String windDirectionTextEnglish;
	public double windGustSpeedKmh;
	public double relativeHumidity;
	public double visibilityKm;
	public double ceilingM;
	public int uvIndex;
	public String uvIndexTextLocalized;

	public double precipitationProbability;
	public double rainProbability;
	public double snowProbability;
	public double iceProbability;
	public double totalLiquidMm;
	public double rainMm;
	public double snowCm;
	public double iceMm;
	public double cloudCover;

	public String webMobileLink;
	public String webLink;

	public int getWeatherIcon()
	{
		return weatherIcon;
	}
	public String getWebLink()
	{
		return webLink;
	}
	public String getWebMobileLink()
	{
		return webMobileLink;
	}
	public double getWetBulbTemperatureC() { return wetBulbTemperatureC; }
	public double getWindDirectionDegrees()
	{
		return windDirectionDegrees;
	}
	/**
	 * Display text for wind direction that prefers the localized field over the English one.
	 */
	public String getWindDirectionText()
	{
		// TextUtils.isEmpty is true for both null and a zero-length string, so either case sends
		// the caller to the English text; localized "" with English "NNE" yields "NNE". If both
		// are empty, the English value, possibly null, is returned unchanged.
		if (TextUtils.isEmpty(windDirectionTextLocalized)) { return windDirectionTextEnglish; }

		return windDirectionTextLocalized;
	}
	public String getWindDirectionTextEnglish()
	{
		return windDirectionTextEnglish;
	}
	public String getWindDirectionTextLocalized()
	{
		return windDirectionTextLocalized;
	}
	public double getWindGustSpeedKmh() { return windGustSpeedKmh; }
	public double getWindSpeedKmh() { return windSpeedKmh; }
	public boolean isDaylight()
	{
		return isDaylight;
	}

	public void setCeilingM(double ceilingM) { this.ceilingM = ceilingM; }
	public void setCityId(int cityId) {this.cityId = cityId;}
	public void setCloudCover(double cloudCover) { this.cloudCover = cloudCover; }
	public void setDataLang(String dataLang) { this.dataLang = dataLang; }
	public void setDaylight(boolean daylight) { isDaylight = daylight; }
	public void setDewPointC(double dewPointC) { this.dewPointC = dewPointC; }
	public void setHourlyWeatherId(int hourlyWeatherId) { this.hourlyWeatherId = hourlyWeatherId; }
	public void setIceMm(double iceMm) { this.iceMm = iceMm; }
	public void setIceProbability(double iceProbability) { this.iceProbability = iceProbability; }
	public void setIconPhraseLocalized(String iconPhraseLocalized) { this.iconPhraseLocalized = iconPhraseLocalized; }
	public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
	public void setLocalTimeText(String localTimeText) { this.localTimeText = localTimeText; }
	public void setPrecipitationProbability(double precipitationProbability) { this.precipitationProbability = precipitationProbability; }
	public void setRainMm(double rainMm) { this.rainMm = rainMm; }
	public void setRainProbability(double rainProbability) { this.rainProbability = rainProbability; }
	public double getCeilingM() { return ceilingM; }
	public void setRealFeelTemperatureC(double realFeelTemperatureC) { this.realFeelTemperatureC = realFeelTemperatureC; }
	public int getCityId() {return cityId;}
	public void setRelativeHumidity(double relativeHumidity) { this.relativeHumidity = relativeHumidity; }
	public double getCloudCover() { return cloudCover; }
	public void setSnowCm(double snowCm) { this.snowCm = snowCm; }
	public String getDataLang() { return dataLang; }
	public void setSnowProbability(double snowProbability) { this.snowProbability = snowProbability; }
	public double getDewPointC() { return dewPointC; }
	public int getHourlyWeatherId() { return hourlyWeatherId; }
	public void setTemperatureC(double temperatureC) { this.temperatureC = temperatureC; }

	/**
	 * Returns 0 because no field holds a file descriptor, so the parcel carries no
	 * CONTENTS_FILE_DESCRIPTOR flag.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}
	public double getIceMm() { return iceMm; }
	public void setTotalLiquidMm(double totalLiquidMm) { this.totalLiquidMm = totalLiquidMm; }
	public double getIceProbability() { return iceProbability; }
	public void setUnixTimestamp(long unixTimestamp) { this.unixTimestamp = unixTimestamp; }

	@Override
	public boolean equals(Object o)
	{
		// instanceof is false for null, so equals(null) returns false without a separate null
		// check; instances of subclasses also pass this test.
		if (o instanceof HourlyWeatherEntity)
		{
			// Only city and timestamp are compared; temperatures, texts, links and every other
			// field are ignored, so an updated record for the same hour matches an older one in
			// hash-based collections.
			return this.cityId == ((HourlyWeatherEntity)o).cityId && this.unixTimestamp == ((HourlyWeatherEntity)o).unixTimestamp;
		}

		return false;
	}
	public void setUvIndex(int uvIndex) { this.uvIndex = uvIndex; }

	@Override
	public int hashCode()
	{
		// Mixes the same two fields that equals compares, which keeps the equals and hashCode
		// contract. cityId is widened to long and folded like Long.hashCode; for a non-negative
		// int the high half is 0, so cityId 5 folds to 5 and result becomes 31 + 5 = 36.
		int result = 31 + (int)((long)this.cityId ^ ((long)this.cityId >>> 32));
		// The timestamp's high and low 32 bits are XORed before the int cast; continuing with
		// cityId 5 and unixTimestamp 1000 gives 36 * 31 + 1000 = 2116.
		return result * 31 + (int)(this.unixTimestamp ^ (this.unixTimestamp >>> 32));
	}
	public String getIconPhraseLocalized() { return iconPhraseLocalized; }
	public void setUvIndexTextLocalized(String uvIndexTextLocalized) { this.uvIndexTextLocalized = uvIndexTextLocalized; }
	public long getLastUpdateTime() { return lastUpdateTime; }
	public void setVisibilityKm(double visibilityKm) { this.visibilityKm = visibilityKm; }
	public String getLocalTimeText() { return localTimeText; }
	public void setWeatherIcon(int weatherIcon) {this.weatherIcon = weatherIcon;}
	public double getPrecipitationProbability() { return precipitationProbability; }
	public double getRainMm() { return rainMm; }
	public void setWebLink(String webLink) { this.webLink = webLink; }
	public double getRainProbability() { return rainProbability; }
	public void setWebMobileLink(String webMobileLink) { this.webMobileLink = webMobileLink; }
	public void setWetBulbTemperatureC(double wetBulbTemperatureC) { this.wetBulbTemperatureC = wetBulbTemperatureC; }
	public double getRealFeelTemperatureC() { return realFeelTemperatureC; }
	public void setWindDirectionDegrees(double windDirectionDegrees) { this.windDirectionDegrees = windDirectionDegrees; }
	public double getRelativeHumidity() { return relativeHumidity; }
	public void setWindDirectionTextEnglish(String windDirectionTextEnglish) { this.windDirectionTextEnglish = windDirectionTextEnglish; }
	public double getSnowCm() { return snowCm; }
	public double getSnowProbability() { return snowProbability; }
	public void setWindDirectionTextLocalized(String windDirectionTextLocalized) { this.windDirectionTextLocalized = windDirectionTextLocalized; }
	public double getTemperatureC() { return temperatureC; }
	public void setWindGustSpeedKmh(double windGustSpeedKmh) { this.windGustSpeedKmh = windGustSpeedKmh; }
	public double getTotalLiquidMm() { return totalLiquidMm; }
	public long getUnixTimestamp() { return unixTimestamp; }
	public void setWindSpeedKmh(double windSpeedKmh) { this.windSpeedKmh = windSpeedKmh; }

	@Override
	public String toString()
	{
		// Prints every field, with string values inside single quotes; a null string prints as
		// 'null'.
		return "HourlyWeatherEntity{" +
				"hourlyWeatherId=" + hourlyWeatherId +
				", cityId=" + cityId +
				", lastUpdateTime=" + lastUpdateTime +
				", dataLang='" + dataLang + '\'' +
				", localTimeText='" + localTimeText + '\'' +
				", unixTimestamp=" + unixTimestamp +
				", weatherIcon=" + weatherIcon +
				", iconPhraseLocalized='" + iconPhraseLocalized + '\'' +
				", isDaylight=" + isDaylight +
				", temperatureC=" + temperatureC +
				", realFeelTemperatureC=" + realFeelTemperatureC +
				", wetBulbTemperatureC=" + wetBulbTemperatureC +
				", dewPointC=" + dewPointC +
				", windSpeedKmh=" + windSpeedKmh +
				", windDirectionDegrees=" + windDirectionDegrees +
				", windDirectionTextLocalized='" + windDirectionTextLocalized + '\'' +
				", windDirectionTextEnglish='" + windDirectionTextEnglish + '\'' +
				", windGustSpeedKmh=" + windGustSpeedKmh +
				", relativeHumidity=" + relativeHumidity +
				", visibilityKm=" + visibilityKm +
				", CeilingM=" + ceilingM +
				", uvIndex=" + uvIndex +
				", uvIndexTextLocalized='" + uvIndexTextLocalized + '\'' +
				", precipitationProbability=" + precipitationProbability +
				", rainProbability=" + rainProbability +
				", snowProbability=" + snowProbability +
				", iceProbability=" + iceProbability +
				", totalLiquidMm=" + totalLiquidMm +
				", rainMm=" + rainMm +
				", snowCm=" + snowCm +
				", iceMm=" + iceMm +
				", cloudCover=" + cloudCover +
				", webMobileLink='" + webMobileLink + '\'' +
				", webLink='" + webLink + '\'' +
				'}';
	}
	public int getUvIndex() { return uvIndex; }
	public String getUvIndexTextLocalized() { return uvIndexTextLocalized; }
	public double getVisibilityKm() { return visibilityKm; }
	/**
	 * Android's Parcel machinery finds this public static field by the exact name CREATOR when
	 * unparceling, so its name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<HourlyWeatherEntity> CREATOR = new Parcelable.Creator<HourlyWeatherEntity>()
	{
		@Override
		public HourlyWeatherEntity createFromParcel(Parcel in)
		{
			return new HourlyWeatherEntity(in);
		}

		@Override
		public HourlyWeatherEntity[] newArray(int size)
		{
			// Returns an array of nulls of the requested size for the framework to fill.
			return new HourlyWeatherEntity[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Parcel stores values without names or tags, so this write sequence is the format: the
		// Parcel constructor must read the same types in exactly this order, or every later field
		// is read from the wrong position. The flags argument is not consulted.
		dest.writeInt(this.hourlyWeatherId);
		dest.writeInt(this.cityId);
		dest.writeLong(this.lastUpdateTime);
		// writeString accepts null and readString returns null for it, so null strings survive the
		// round trip.
		dest.writeString(this.dataLang);

		dest.writeString(this.localTimeText);
		dest.writeLong(this.unixTimestamp);

		dest.writeInt(this.weatherIcon);
		dest.writeString(this.iconPhraseLocalized);
		// The flag travels as one byte, 1 for true and 0 for false, and the Parcel constructor
		// decodes it by comparing with 0.
		dest.writeByte((byte)(this.isDaylight ? 1 : 0));

		dest.writeDouble(this.temperatureC);
		dest.writeDouble(this.realFeelTemperatureC);
		dest.writeDouble(this.wetBulbTemperatureC);
		dest.writeDouble(this.dewPointC);

		dest.writeDouble(this.windSpeedKmh);
		dest.writeDouble(this.windDirectionDegrees);

		dest.writeString(this.windDirectionTextLocalized);
		dest.writeString(this.windDirectionTextEnglish);

		dest.writeDouble(this.windGustSpeedKmh);
		dest.writeDouble(this.relativeHumidity);

		dest.writeDouble(this.visibilityKm);
		dest.writeDouble(this.ceilingM);
		dest.writeInt(this.uvIndex);
		dest.writeString(this.uvIndexTextLocalized);

		dest.writeDouble(this.precipitationProbability);
		dest.writeDouble(this.rainProbability);
		dest.writeDouble(this.snowProbability);
		dest.writeDouble(this.iceProbability);
		dest.writeDouble(this.totalLiquidMm);
		dest.writeDouble(this.rainMm);
		dest.writeDouble(this.snowCm);
		dest.writeDouble(this.iceMm);
		dest.writeDouble(this.cloudCover);

		dest.writeString(this.webMobileLink);
		dest.writeString(this.webLink);
	}

	/**
	 * Leaves every number at 0, isDaylight false and every string null; callers fill fields
	 * through setters or directly.
	 */
	public HourlyWeatherEntity() {}
	/**
	 * Reads the fields back in the exact order writeToParcel wrote them; each read call must match
	 * the type written at the same position.
	 */
	public HourlyWeatherEntity(Parcel in)
	{
		this.hourlyWeatherId = in.readInt();
		this.cityId = in.readInt();
		this.lastUpdateTime = in.readLong();
		this.dataLang = in.readString();

		this.localTimeText = in.readString();
		this.unixTimestamp = in.readLong();

		this.weatherIcon = in.readInt();
		this.iconPhraseLocalized = in.readString();
		// Any nonzero byte is taken as true, which matches the 1 written for true.
		this.isDaylight = in.readByte() != 0;

		this.temperatureC = in.readDouble();
		this.realFeelTemperatureC = in.readDouble();
		this.wetBulbTemperatureC = in.readDouble();
		this.dewPointC = in.readDouble();

		this.windSpeedKmh = in.readDouble();
		this.windDirectionDegrees = in.readDouble();

		this.windDirectionTextLocalized = in.readString();
		this.windDirectionTextEnglish = in.readString();

		this.windGustSpeedKmh = in.readDouble();
		this.relativeHumidity = in.readDouble();

		this.visibilityKm = in.readDouble();
		this.ceilingM = in.readDouble();
		this.uvIndex = in.readInt();
		this.uvIndexTextLocalized = in.readString();

		this.precipitationProbability = in.readDouble();
		this.rainProbability = in.readDouble();
		this.snowProbability = in.readDouble();
		this.iceProbability = in.readDouble();
		this.totalLiquidMm = in.readDouble();
		this.rainMm = in.readDouble();
		this.snowCm = in.readDouble();
		this.iceMm = in.readDouble();
		this.cloudCover = in.readDouble();

		this.webMobileLink = in.readString();
		this.webLink = in.readString();
	}

	/**
	 * Copies all 34 fields one by one; Strings are immutable, so sharing their references with src
	 * is harmless, and later changes to the copy's fields do not reach src. A null src throws
	 * NullPointerException on the first read.
	 */
	public HourlyWeatherEntity(HourlyWeatherEntity src)
	{
		this.hourlyWeatherId = src.hourlyWeatherId;
		this.cityId = src.cityId;
		this.lastUpdateTime = src.lastUpdateTime;
		this.dataLang = src.dataLang;

		this.localTimeText = src.localTimeText;
		this.unixTimestamp = src.unixTimestamp;

		this.weatherIcon = src.weatherIcon;
		this.iconPhraseLocalized = src.iconPhraseLocalized;
		this.isDaylight = src.isDaylight;

		this.temperatureC = src.temperatureC;
		this.realFeelTemperatureC = src.realFeelTemperatureC;
		this.wetBulbTemperatureC = src.wetBulbTemperatureC;
		this.dewPointC = src.dewPointC;

		this.windSpeedKmh = src.windSpeedKmh;
		this.windDirectionDegrees = src.windDirectionDegrees;

		this.windDirectionTextLocalized = src.windDirectionTextLocalized;
		this.windDirectionTextEnglish = src.windDirectionTextEnglish;

		this.windGustSpeedKmh = src.windGustSpeedKmh;
		this.relativeHumidity = src.relativeHumidity;

		this.visibilityKm = src.visibilityKm;
		this.ceilingM = src.ceilingM;
		this.uvIndex = src.uvIndex;
		this.uvIndexTextLocalized = src.uvIndexTextLocalized;

		this.precipitationProbability = src.precipitationProbability;
		this.rainProbability = src.rainProbability;
		this.snowProbability = src.snowProbability;
		this.iceProbability = src.iceProbability;
		this.totalLiquidMm = src.totalLiquidMm;
		this.rainMm = src.rainMm;
		this.snowCm = src.snowCm;
		this.iceMm = src.iceMm;
		this.cloudCover = src.cloudCover;

		this.webMobileLink = src.webMobileLink;
		this.webLink = src.webLink;
	}
}
