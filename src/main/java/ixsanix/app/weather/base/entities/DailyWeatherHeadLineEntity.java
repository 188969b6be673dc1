/*
 * Holds one daily headline for a city as public mutable fields with matching getters and setters:
 * headline and summary text in plain and localized forms, details, validity timestamps, severity
 * and links. It crosses Android component boundaries as a Parcel. writeToParcel writes twenty
 * values in a fixed order that differs from the field declarations, and the Parcel constructor,
 * reached through CREATOR, reads them back in that order. equals and hashCode key an instance by
 * cityId and unixTimestamp only, so lastUpdateTime and every text field are ignored when
 * comparing.
 */
package ixsanix.app.weather.base.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyWeatherHeadLineEntity implements Parcelable {

    /**
     * Parcelled like every other field, but not part of equality, unlike cityId and unixTimestamp.
     */
    public int dailyWeatherId;
    public int cityId;

    /**
     * Together with cityId, this is the whole identity of a headline. Two entries for the same
     * city and timestamp collapse into one in hash-based collections even if their text differs.
     */
    public long unixTimestamp;
    public String localDateText;

    public String headlineText;
    public String headlineTextLocalized;

    public String summaryText;
    public String summaryTextLocalized;

    public String detailsText;

    public long expiresTimestamp;
    public int weatherIconId;
    public String webLink;
    /**
     * Stored and parcelled but not used in equals or hashCode, so a refreshed copy of the same
     * headline still compares equal to the older one.
     */
    public long lastUpdateTime;

    public String dataLang;
    public String effectiveDateText;
    public long effectiveTimestamp;
    /**
     * Kept as a raw int; this class attaches no meaning or range to it.
     */
    public int severity;
    public String endDateText;
    public long endTimestamp;
    public String webMobileLink;

    /**
     * Looked up by the Parcelable machinery to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray returns a null-filled array of the requested size.
     */
    public static final Creator<DailyWeatherHeadLineEntity> CREATOR = new Creator<DailyWeatherHeadLineEntity>() {
        @Override
        public DailyWeatherHeadLineEntity createFromParcel(Parcel in) {
            return new DailyWeatherHeadLineEntity(in);
        }

        @Override
        public DailyWeatherHeadLineEntity[] newArray(int size) {
            return new DailyWeatherHeadLineEntity[size];
        }
    };

    /**
     * Leaves numbers at zero and strings null for callers that fill the fields or use the setters.
     */
    public DailyWeatherHeadLineEntity() {

    }

    /**
     * Read order differs from the field declaration order and must match writeToParcel exactly,
     * for example expiresTimestamp comes right after headlineText and summaryText comes before dataLang.
     * Follow the write method rather than the field list when adding a field.
     */
    public DailyWeatherHeadLineEntity(Parcel in) {
        dailyWeatherId = in.readInt();
        cityId = in.readInt();
        unixTimestamp = in.readLong();
        localDateText = in.readString();
        headlineText = in.readString();
        expiresTimestamp = in.readLong();
        weatherIconId = in.readInt();
        headlineTextLocalized = in.readString();
        detailsText = in.readString();
        webLink = in.readString();
        lastUpdateTime = in.readLong();
        summaryTextLocalized = in.readString();
        summaryText = in.readString();
        dataLang = in.readString();
        effectiveDateText = in.readString();
        effectiveTimestamp = in.readLong();
        severity = in.readInt();
        endDateText = in.readString();
        endTimestamp = in.readLong();
        webMobileLink = in.readString();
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

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getUnixTimestamp() {
        return unixTimestamp;
    }

    public void setUnixTimestamp(long unixTimestamp) {
        this.unixTimestamp = unixTimestamp;
    }

    public String getLocalDateText() {
        return localDateText;
    }

    public void setLocalDateText(String localDateText) {
        this.localDateText = localDateText;
    }

    public String getHeadlineText() {
        return headlineText;
    }

    public void setHeadlineText(String headlineText) {
        this.headlineText = headlineText;
    }

    public String getHeadlineTextLocalized() {
        return headlineTextLocalized;
    }

    public void setHeadlineTextLocalized(String headlineTextLocalized) {
        this.headlineTextLocalized = headlineTextLocalized;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public String getSummaryTextLocalized() {
        return summaryTextLocalized;
    }

    public void setSummaryTextLocalized(String summaryTextLocalized) {
        this.summaryTextLocalized = summaryTextLocalized;
    }

    public String getDetailsText() {
        return detailsText;
    }

    public void setDetailsText(String detailsText) {
        this.detailsText = detailsText;
    }

    public long getExpiresTimestamp() {
        return expiresTimestamp;
    }

    public void setExpiresTimestamp(long expiresTimestamp) {
        this.expiresTimestamp = expiresTimestamp;
    }

    public int getWeatherIconId() {
        return weatherIconId;
    }

    public void setWeatherIconId(int weatherIconId) {
        this.weatherIconId = weatherIconId;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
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

    public String getEffectiveDateText() {
        return effectiveDateText;
    }

    public void setEffectiveDateText(String effectiveDateText) {
        this.effectiveDateText = effectiveDateText;
    }

    public long getEffectiveTimestamp() {
        return effectiveTimestamp;
    }

    public void setEffectiveTimestamp(long effectiveTimestamp) {
        this.effectiveTimestamp = effectiveTimestamp;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public String getEndDateText() {
        return endDateText;
    }

    public void setEndDateText(String endDateText) {
        this.endDateText = endDateText;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getWebMobileLink() {
        return webMobileLink;
    }

    public void setWebMobileLink(String webMobileLink) {
        this.webMobileLink = webMobileLink;
    }

    /**
     * Equal only when the argument is the same type and has the same cityId and unixTimestamp. A
     * null argument fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof DailyWeatherHeadLineEntity
                && cityId == (((DailyWeatherHeadLineEntity) obj).cityId)
                && unixTimestamp == (((DailyWeatherHeadLineEntity) obj).unixTimestamp);
    }

    @Override
    public int hashCode() {
        // cityId is widened to long and folded like a long value
        long cityIdLong = cityId;
        // Combines the folded cityId and unixTimestamp with multiplier 31, matching the fields
        // used by equals. Example: cityId 7 and unixTimestamp 1 give 31 + 7 = 38, then 31 * 38 + 1
        // = 1179.
        int result = 31 + (int) (cityIdLong ^ (cityIdLong >>> 32));
        result = 31 * result + (int) (unixTimestamp ^ (unixTimestamp >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are among the contents, since every field is a
        // primitive or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the layout the Parcel constructor must mirror type for type. Adding a
        // new field at the end of both methods is the least error-prone change, because the
        // interleaved order here does not follow the field declarations.
        dest.writeInt(dailyWeatherId);
        dest.writeInt(cityId);
        dest.writeLong(unixTimestamp);
        dest.writeString(localDateText);
        dest.writeString(headlineText);
        dest.writeLong(expiresTimestamp);
        dest.writeInt(weatherIconId);
        dest.writeString(headlineTextLocalized);
        dest.writeString(detailsText);
        dest.writeString(webLink);
        dest.writeLong(lastUpdateTime);
        dest.writeString(summaryTextLocalized);
        dest.writeString(summaryText);
        dest.writeString(dataLang);
        dest.writeString(effectiveDateText);
        dest.writeLong(effectiveTimestamp);
        dest.writeInt(severity);
        dest.writeString(endDateText);
        dest.writeLong(endTimestamp);
        dest.writeString(webMobileLink);
    }
}
