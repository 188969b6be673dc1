/*
 * Holds one index entry for a city, with a localized name, a numeric value, a category, a date and
 * links, as public fields with plain getters and setters, and parcels it for passing between
 * Android components. writeToParcel and the Parcel constructor must list the same 15 fields in the
 * same order, since Parcel reads values back purely by position. Neither equals nor hashCode is
 * overridden, so two instances compare equal only when they are the same object.
 */
package ixsanix.app.weather.base.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Setters only assign and nothing validates input; writing the public fields directly has the same
 * effect.
 */
public class LifeIndexEntity implements Parcelable
{
	public int lifeIndexId;
	public int cityId;
	public long lastUpdateTime;
	public String dataLang;

	public String nameTextLocalized;
	public int nameId;
	public boolean ascending;

	public String localDateText;
	public long unixTimestamp;

	public String categoryTextLocalized;
	/**
	 * value is a double and categoryIndex an int, and nothing in this class ties one to the other.
	 */
	public double value;
	public int categoryIndex;
	public String textLocalized;

	public String webMobileLink;
	public String webLink;

	public int getCategoryIndex()
	{
		return categoryIndex;
	}
	public String getCategoryTextLocalized()
	{
		return categoryTextLocalized;
	}
	public int getCityId()
	{
		return cityId;
	}
	public String getDataLang()
	{
		return dataLang;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}
	public long getLastUpdateTime()
	{
		return lastUpdateTime;
	}
	public int getLifeIndexId()
	{
		return lifeIndexId;
	}
	public String getLocalDateText()
	{
		return localDateText;
	}
	public int getNameId()
	{
		return nameId;
	}
	public String getNameTextLocalized()
	{
		return nameTextLocalized;
	}
	public String getTextLocalized()
	{
		return textLocalized;
	}
	public long getUnixTimestamp()
	{
		return unixTimestamp;
	}
	public double getValue()
	{
		return value;
	}
	public String getWebLink()
	{
		return webLink;
	}
	public String getWebMobileLink()
	{
		return webMobileLink;
	}
	public boolean isAscending()
	{
		return ascending;
	}

	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}
	public void setCategoryIndex(int categoryIndex)
	{
		this.categoryIndex = categoryIndex;
	}
	public void setCategoryTextLocalized(String categoryTextLocalized)
	{
		this.categoryTextLocalized = categoryTextLocalized;
	}
	public void setCityId(int cityId)
	{
		this.cityId = cityId;
	}
	public void setDataLang(String dataLang)
	{
		this.dataLang = dataLang;
	}
	public void setLastUpdateTime(long lastUpdateTime)
	{
		this.lastUpdateTime = lastUpdateTime;
	}
	public void setLifeIndexId(int lifeIndexId)
	{
		this.lifeIndexId = lifeIndexId;
	}
	public void setLocalDateText(String localDateText)
	{
		this.localDateText = localDateText;
	}
	public void setNameId(int nameId)
	{
		this.nameId = nameId;
	}

	public void setNameTextLocalized(String nameTextLocalized)
	{
		this.nameTextLocalized = nameTextLocalized;
	}
	public void setTextLocalized(String textLocalized)
	{
		this.textLocalized = textLocalized;
	}
	public void setUnixTimestamp(long unixTimestamp)
	{
		this.unixTimestamp = unixTimestamp;
	}
	public void setValue(double value)
	{
		this.value = value;
	}
	public void setWebMobileLink(String webMobileLink)
	{
		this.webMobileLink = webMobileLink;
	}
	public void setWebLink(String webLink)
	{
		this.webLink = webLink;
	}

	@Override
	public String toString()
	{
		return "LifeIndexEntity{" +
				"lifeIndexId=" + lifeIndexId +
				", cityId=" + cityId +
				", lastUpdateTime=" + lastUpdateTime +
				", dataLang='" + dataLang + '\'' +
				", nameTextLocalized='" + nameTextLocalized + '\'' +
				", nameId=" + nameId +
				", ascending=" + ascending +
				", localDateText='" + localDateText + '\'' +
				", unixTimestamp=" + unixTimestamp +
				", categoryTextLocalized='" + categoryTextLocalized + '\'' +
				", value=" + value +
				", categoryIndex=" + categoryIndex +
				", textLocalized='" + textLocalized + '\'' +
				", webMobileLink='" + webMobileLink + '\'' +
				", webLink='" + webLink + '\'' +
				'}';
	}

	/**
	 * Must stay public, static and named exactly CREATOR for Android to rebuild instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<LifeIndexEntity> CREATOR = new Parcelable.Creator<LifeIndexEntity>()
	{
		@Override
		public LifeIndexEntity createFromParcel(Parcel in)
		{
			return new LifeIndexEntity(in);
		}

		@Override
		public LifeIndexEntity[] newArray(int size)
		{
			// Returns an array of nulls of the requested size.
			return new LifeIndexEntity[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This field order defines the parcel layout; the Parcel constructor reads it back by
		// position, so a mismatch shifts every later field. The flags argument is not consulted.
		dest.writeInt(this.lifeIndexId);
		dest.writeInt(this.cityId);
		dest.writeLong(this.lastUpdateTime);
		dest.writeString(this.dataLang);

		dest.writeString(this.nameTextLocalized);
		dest.writeInt(this.nameId);
		// The boolean is sent as a byte of 1 or 0.
		dest.writeByte((byte)(this.ascending ? 1 : 0));

		dest.writeString(this.localDateText);
		dest.writeLong(this.unixTimestamp);

		dest.writeString(this.categoryTextLocalized);
		dest.writeDouble(this.value);
		dest.writeInt(this.categoryIndex);
		dest.writeString(this.textLocalized);

		dest.writeString(this.webMobileLink);
		dest.writeString(this.webLink);
	}

	/**
	 * Numbers start at 0, ascending at false and strings at null.
	 */
	public LifeIndexEntity() {}
	/**
	 * Mirrors writeToParcel read for read; strings written as null come back as null.
	 */
	public LifeIndexEntity(Parcel in)
	{
		this.lifeIndexId = in.readInt();
		this.cityId = in.readInt();
		this.lastUpdateTime = in.readLong();
		this.dataLang = in.readString();

		this.nameTextLocalized = in.readString();
		this.nameId = in.readInt();
		// Any nonzero byte decodes as true.
		this.ascending = in.readByte() != 0;

		this.localDateText = in.readString();
		this.unixTimestamp = in.readLong();

		this.categoryTextLocalized = in.readString();
		this.value = in.readDouble();
		this.categoryIndex = in.readInt();
		this.textLocalized = in.readString();

		this.webMobileLink = in.readString();
		this.webLink = in.readString();
	}
}
