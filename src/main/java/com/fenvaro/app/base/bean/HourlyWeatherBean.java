package com.fenvaro.app.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

public class HourlyWeatherBean implements Parcelable {

    public HourlyWeatherEntity entity;
    public int position = 0;
    public int type;

    public HourlyWeatherBean(HourlyWeatherEntity entity) {
        this.entity = entity;
    }

    public HourlyWeatherEntity getEntity() {
        return entity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The read order has to match writeToParcel: a string, then position, then entity. type is
     * written as a string and parsed back to an int on read.
     */
    public HourlyWeatherBean(Parcel in) {
        // read the type written first by writeToParcel
        type = Integer.parseInt(in.readString());
        position = in.readInt();
        entity = in.readParcelable(HourlyWeatherEntity.class.getClassLoader());
    }

    public static final Creator<HourlyWeatherBean> CREATOR = new Creator<HourlyWeatherBean>() {
        @Override
        public HourlyWeatherBean createFromParcel(Parcel in) {
            return new HourlyWeatherBean(in);
        }

        @Override
        public HourlyWeatherBean[] newArray(int size) {
            return new HourlyWeatherBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written as a string so the fields line up with the constructor that reads them
        // back. Changing the order breaks unparceling.
        dest.writeString(String.valueOf(type));
        dest.writeInt(position);
        dest.writeParcelable(entity, flags);
    }
}
