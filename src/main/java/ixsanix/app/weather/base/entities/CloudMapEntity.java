/*
 * Holds one cloud map image for a city: its place in the sequence, source URL and date, two update
 * times, and optional image bytes, file name and data language. Parcelable carries only the ids,
 * the URL, the date and the two update times, so imageData, imageName and dataLang are null on an
 * instance rebuilt from a Parcel.
 */
package ixsanix.app.weather.base.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudMapEntity implements Parcelable {

    public int cityId;
    public int sortIndex;
    public String imageUrl;
    public String imageDate;
    public long lastUpdateTime;
    public long lastUpdateImageTime;

    /**
     * The image bytes are held by reference: getImageData returns this same array and setImageData
     * stores the caller's array without copying, so a change made through one holder shows in the
     * other.
     */
    public byte[] imageData;
    public String imageName;
    public String dataLang;

    public CloudMapEntity() {

    }

    /**
     * Reads cityId, sortIndex, lastUpdateTime, imageUrl, imageDate and lastUpdateImageTime in
     * writeToParcel's order; lastUpdateTime comes before the two strings here, unlike the field
     * declaration order.
     */
    public CloudMapEntity(Parcel in) {
        cityId = in.readInt();
        sortIndex = in.readInt();
        lastUpdateTime = in.readLong();
        imageUrl = in.readString();
        imageDate = in.readString();
        lastUpdateImageTime = in.readLong();
    }

    /**
     * Android uses this Creator to rebuild instances from a Parcel; each rebuilt instance has only
     * the parcelled fields set.
     */
    public static final Creator<CloudMapEntity> CREATOR = new Creator<CloudMapEntity>() {
        @Override
        public CloudMapEntity createFromParcel(Parcel in) {
            return new CloudMapEntity(in);
        }

        @Override
        public CloudMapEntity[] newArray(int size) {
            return new CloudMapEntity[size];
        }
    };


    public byte[] getImageData() {
        return imageData;
    }

    public String getImageName() {
        return imageName;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageDate() {
        return imageDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getLastUpdateImageTime() {
        return lastUpdateImageTime;
    }


    public String getDataLang() {
        return dataLang;
    }

    public void setDataLang(String dataLang) {
        this.dataLang = dataLang;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setImageDate(String imageDate) {
        this.imageDate = imageDate;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLastUpdateImageTime(long lastUpdateImageTime) {
        this.lastUpdateImageTime = lastUpdateImageTime;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor; flags is not consulted.
        dest.writeInt(cityId);
        dest.writeInt(sortIndex);
        dest.writeLong(lastUpdateTime);
        dest.writeString(imageUrl);
        dest.writeString(imageDate);
        dest.writeLong(lastUpdateImageTime);
    }
}
