/*
 * Holds a weather alert for a city, with local and server ids, a priority, texts in localized and
 * English forms, start and end times as text plus timestamps, a color as hex text, read and post
 * flags and links, as public fields with getters and setters. It is Parcelable: writeToParcel and
 * the Parcel constructor move the same 28 fields in the same order, so any change to the field
 * list has to be made in both, and in toString. getDescriptionText is the single accessor with a
 * rule, choosing the localized description and falling back to English. No equals or hashCode
 * override exists, so collections match alerts by object identity.
 */
package ixsanix.app.weather.base.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Setters only assign and no field is validated; writing the public fields directly has the same
 * effect.
 */
public class WeatherAlertEntity implements Parcelable
{
	/**
	 * Local row id, an int, kept apart from weatherAlertServerId, which is a long; both are
	 * parceled and neither decides equality.
	 */
	public int weatherAlertId;
	public int cityId;
	public long lastUpdateTime;
	/**
	 * read and post are plain flags with no logic in this class; each crosses the parcel as its
	 * own byte.
	 */
	public boolean read;
	public boolean post;

	public String dataLang;
	public String countryCode;

	public long weatherAlertServerId;
	public String descriptionTextLocalized;
	public String descriptionTextEnglish;
	public int priority;
	public String classText;
	public String levelText;
	/**
	 * Kept as text; nothing in this class parses or checks it as a color.
	 */
	public String colorHex;
	public String sourceText;
	public String disclaimer;

	public String areaNameTextLocalized;
	public String startTimeText;
	/**
	 * Each time is stored twice, as text and as a long timestamp, and the two are set
	 * independently, so nothing here keeps them in agreement.
	 */
	public long startTimeTimestamp;
	public String endTimeText;
	public long endTimeTimestamp;

	public String lastActionLocalized;
	public String lastActionEnglish;

	public String text;
	public String summaryTextLocalized;
	public boolean haveReadyStatements;

	public String webMobileLink;
	public String webLink;

	public String getWebLink()
	{
		return webLink;
	}
	public String getWebMobileLink()
	{
		return webMobileLink;
	}
	public boolean isHaveReadyStatements()
	{
		return haveReadyStatements;
	}
	public boolean isPost()
	{
		return post;
	}
	public boolean isRead()
	{
		return read;
	}
	public void setAreaNameTextLocalized(String areaNameTextLocalized)
	{
		this.areaNameTextLocalized = areaNameTextLocalized;
	}

	public void setCityId(int cityId)
	{
		this.cityId = cityId;
	}
	public void setClassText(String classText)
	{
		this.classText = classText;
	}
	public void setColorHex(String colorHex)
	{
		this.colorHex = colorHex;
	}
	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}
	public void setDataLang(String dataLang)
	{
		this.dataLang = dataLang;
	}
	public void setDescriptionTextEnglish(String descriptionTextEnglish)
	{
		this.descriptionTextEnglish = descriptionTextEnglish;
	}
	public void setDescriptionTextLocalized(String descriptionTextLocalized)
	{
		this.descriptionTextLocalized = descriptionTextLocalized;
	}
	public void setDisclaimer(String disclaimer)
	{
		this.disclaimer = disclaimer;
	}
	public void setEndTimeText(String endTimeText)
	{
		this.endTimeText = endTimeText;
	}
	public void setEndTimeTimestamp(long endTimeTimestamp)
	{
		this.endTimeTimestamp = endTimeTimestamp;
	}

	public void setHaveReadyStatements(boolean haveReadyStatements)
	{
		this.haveReadyStatements = haveReadyStatements;
	}
	public void setLastActionEnglish(String lastActionEnglish)
	{
		this.lastActionEnglish = lastActionEnglish;
	}
	public void setLastActionLocalized(String lastActionLocalized)
	{
		this.lastActionLocalized = lastActionLocalized;
	}
	public void setLastUpdateTime(long lastUpdateTime)
	{
		this.lastUpdateTime = lastUpdateTime;
	}
	public void setLevelText(String levelText) {this.levelText = levelText;}
	public void setPost(boolean post)
	{
		this.post = post;
	}
	public void setPriority(int priority)
	{
		this.priority = priority;
	}
	public void setRead(boolean read)
	{
		this.read = read;
	}
	public void setSourceText(String sourceText) {this.sourceText = sourceText;}
	public void setStartTimeText(String startTimeText)
	{
		this.startTimeText = startTimeText;
	}
	public void setStartTimeTimestamp(long startTimeTimestamp)
	{
		this.startTimeTimestamp = startTimeTimestamp;
	}
	public void setSummaryTextLocalized(String summaryTextLocalized) { this.summaryTextLocalized = summaryTextLocalized; }
	public void setText(String text) { this.text = text; }
	public void setWeatherAlertId(int weatherAlertId) { this.weatherAlertId = weatherAlertId;}
	public void setWeatherAlertServerId(long weatherAlertServerId)
	{
		this.weatherAlertServerId = weatherAlertServerId;
	}
	public void setWebLink(String webLink) { this.webLink = webLink; }
	public void setWebMobileLink(String webMobileLink) { this.webMobileLink = webMobileLink; }

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}
	public String getAreaNameTextLocalized() { return areaNameTextLocalized;}
	public int getCityId()
	{
		return cityId;
	}
	public String getClassText()
	{
		return classText;
	}
	public String getColorHex()
	{
		return colorHex;
	}
	public String getCountryCode()
	{
		return countryCode;
	}
	public String getDataLang()
	{
		return dataLang;
	}
	public String getDescriptionTextEnglish() { return descriptionTextEnglish; }
	public String getDescriptionTextLocalized() { return descriptionTextLocalized; }
	public String getDisclaimer() { return disclaimer; }
	public String getEndTimeText()
	{
		return endTimeText;
	}
	public long getEndTimeTimestamp() { return endTimeTimestamp; }
	public String getLastActionEnglish()
	{
		return lastActionEnglish;
	}
	public String getLastActionLocalized()
	{
		return lastActionLocalized;
	}
	public long getLastUpdateTime()
	{
		return lastUpdateTime;
	}
	public String getLevelText()
	{
		return levelText;
	}
	public int getPriority()
	{
		return priority;
	}
	public String getSourceText()
	{
		return sourceText;
	}
	public String getStartTimeText()
	{
		return startTimeText;
	}
	public long getStartTimeTimestamp()
	{
		return startTimeTimestamp;
	}
	public String getSummaryTextLocalized()
	{
		return summaryTextLocalized;
	}
	public String getText()
	{
		return text;
	}

	/**
	 * Prefers the localized description and uses the English one when the localized text is null
	 * or zero-length, as TextUtils.isEmpty reports.
	 */
	public String getDescriptionText()
	{
		// With localized null and English "Flood watch" this returns "Flood watch"; with localized
		// "Avis" it returns "Avis" whatever the English value. When both are missing, the English
		// value, possibly null, comes back unchanged.
		if (TextUtils.isEmpty(descriptionTextLocalized)) { return descriptionTextEnglish; }
		else
		{
			return descriptionTextLocalized;
		}
	}

	public int getWeatherAlertId()
	{
		return weatherAlertId;
	}

	public long getWeatherAlertServerId()
	{
		return weatherAlertServerId;
	}

	@Override
	public String toString()
	{
		return "WeatherAlertEntity{" +
				"weatherAlertId=" + weatherAlertId +
				", cityId=" + cityId +
				", lastUpdateTime=" + lastUpdateTime +
				", read=" + read +
				", post=" + post +
				", dataLang='" + dataLang + '\'' +
				", countryCode='" + countryCode + '\'' +
				", weatherAlertServerId=" + weatherAlertServerId +
				", descriptionTextLocalized='" + descriptionTextLocalized + '\'' +
				", descriptionTextEnglish='" + descriptionTextEnglish + '\'' +
				", priority=" + priority +
				", classText='" + classText + '\'' +
				", levelText='" + levelText + '\'' +
				", colorHex='" + colorHex + '\'' +
				", sourceText='" + sourceText + '\'' +
				", disclaimer='" + disclaimer + '\'' +
				", areaNameTextLocalized='" + areaNameTextLocalized + '\'' +
				", startTimeText='" + startTimeText + '\'' +
				", startTimeTimestamp=" + startTimeTimestamp +
				", endTimeText='" + endTimeText + '\'' +
				", endTimeTimestamp=" + endTimeTimestamp +
				", lastActionLocalized='" + lastActionLocalized + '\'' +
				", lastActionEnglish='" + lastActionEnglish + '\'' +
				", text='" + text + '\'' +
				", summaryTextLocalized='" + summaryTextLocalized + '\'' +
				", haveReadyStatements=" + haveReadyStatements +
				", webMobileLink='" + webMobileLink + '\'' +
				", webLink='" + webLink + '\'' +
				'}';
	}

	/**
	 * Must stay public, static and named exactly CREATOR for Android to rebuild alerts from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<WeatherAlertEntity> CREATOR = new Parcelable.Creator<WeatherAlertEntity>()
	{
		@Override
		public WeatherAlertEntity createFromParcel(Parcel in)
		{
			return new WeatherAlertEntity(in);
		}

		@Override
		public WeatherAlertEntity[] newArray(int size)
		{
			// Returns an array of nulls of the requested size.
			return new WeatherAlertEntity[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Write order is the parcel format and the Parcel constructor reads it back by position.
		// The three booleans read, post and haveReadyStatements go out as single bytes at their
		// own spots, and a byte must be read at each same spot. The flags argument is not
		// consulted.
		dest.writeInt(this.weatherAlertId);
		dest.writeInt(this.cityId);
		dest.writeLong(this.lastUpdateTime);
		// 1 for true and 0 for false, decoded later by comparing with 0.
		dest.writeByte((byte)(this.read ? 1 : 0));
		dest.writeByte((byte)(this.post ? 1 : 0));

		dest.writeString(this.dataLang);
		dest.writeString(this.countryCode);

		// The server id is a long, so it must be read back with readLong, unlike the int ids
		// written before it.
		dest.writeLong(this.weatherAlertServerId);
		dest.writeString(this.descriptionTextLocalized);
		dest.writeString(this.descriptionTextEnglish);
		dest.writeInt(this.priority);
		dest.writeString(this.classText);
		dest.writeString(this.levelText);
		dest.writeString(this.colorHex);
		dest.writeString(this.sourceText);
		dest.writeString(this.disclaimer);

		dest.writeString(this.areaNameTextLocalized);
		dest.writeString(this.startTimeText);
		dest.writeLong(this.startTimeTimestamp);
		dest.writeString(this.endTimeText);
		dest.writeLong(this.endTimeTimestamp);

		dest.writeString(this.lastActionLocalized);
		dest.writeString(this.lastActionEnglish);

		dest.writeString(this.text);
		dest.writeString(this.summaryTextLocalized);
		dest.writeByte((byte)(this.haveReadyStatements ? 1 : 0));

		dest.writeString(this.webMobileLink);
		dest.writeString(this.webLink);
	}

	/**
	 * Numbers start at 0, all three flags at false and strings at null.
	 */
	public WeatherAlertEntity() {}
	/**
	 * Mirrors writeToParcel read for read; strings written as null come back as null.
	 */
	public WeatherAlertEntity(Parcel in)
	{
		this.weatherAlertId = in.readInt();
		this.cityId = in.readInt();
		this.lastUpdateTime = in.readLong();
		// Any nonzero byte decodes as true, here and for the other two flags.
		this.read = in.readByte() != 0;
		this.post = in.readByte() != 0;

		this.dataLang = in.readString();
		this.countryCode = in.readString();

		this.weatherAlertServerId = in.readLong();
		this.descriptionTextLocalized = in.readString();
		this.descriptionTextEnglish = in.readString();
		this.priority = in.readInt();
		this.classText = in.readString();
		this.levelText = in.readString();
		this.colorHex = in.readString();
		this.sourceText = in.readString();
		this.disclaimer = in.readString();

		this.areaNameTextLocalized = in.readString();
		this.startTimeText = in.readString();
		this.startTimeTimestamp = in.readLong();
		this.endTimeText = in.readString();
		this.endTimeTimestamp = in.readLong();

		this.lastActionLocalized = in.readString();
		this.lastActionEnglish = in.readString();

		this.text = in.readString();
		this.summaryTextLocalized = in.readString();
		this.haveReadyStatements = in.readByte() != 0;

		this.webMobileLink = in.readString();
		this.webLink = in.readString();
	}
}
