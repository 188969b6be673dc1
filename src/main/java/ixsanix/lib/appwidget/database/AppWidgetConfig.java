/*
 * Holds one widget configuration row (row id, component name, style, widget id, city id and nine
 * free text slots) and lets it travel between Android components as a Parcelable. The field set
 * mirrors the table columns of the database helper, which fills these fields from query results
 * and binds them into its insert and update statements. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and CREATOR is the entry point Android uses to rebuild
 * instances.
 */
package ixsanix.lib.appwidget.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc Design to save the config info about appwidget
 */
public class AppWidgetConfig implements Parcelable {

    /**
     * A value of 0 means the row is not stored yet: the helper's insert turns 0 into NULL so
     * SQLite assigns a new row id.
     */
    public int id;//row id
    public String componentName;//appWidgetComponent
    public int style;//appWidget style
    public int appWidgetId;//appWidgetId
    public int cityId;//cityId
    public String arg01;
    public String arg02;
    public String arg03;
    public String arg04;
    public String arg05;
    public String arg06;
    public String arg07;
    public String arg08;
    public String arg09;


    public AppWidgetConfig() {

    }


    @Override
    public String toString() {
        // Only three fields appear, so two configs that differ in id, cityId or the arg slots
        // print the same.
        return "AppWidgetConfig{" +
                "appWidgetId=" + appWidgetId +
                ", componentName='" + componentName + '\'' +
                ", style=" + style +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back in
        // exactly the same order.
        dest.writeInt(this.id);
        dest.writeString(this.componentName);
        dest.writeInt(this.style);
        dest.writeInt(this.appWidgetId);
        dest.writeInt(this.cityId);
        dest.writeString(this.arg01);
        dest.writeString(this.arg02);
        dest.writeString(this.arg03);
        dest.writeString(this.arg04);
        dest.writeString(this.arg05);
        dest.writeString(this.arg06);
        dest.writeString(this.arg07);
        dest.writeString(this.arg08);
        dest.writeString(this.arg09);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; adding a field means adding it
     * at the same position in both places, or every later field is read from the wrong slot.
     */
    public AppWidgetConfig(Parcel in) {
        this.id = in.readInt();
        this.componentName = in.readString();
        this.style = in.readInt();
        this.appWidgetId = in.readInt();
        this.cityId = in.readInt();
        this.arg01 = in.readString();
        this.arg02 = in.readString();
        this.arg03 = in.readString();
        this.arg04 = in.readString();
        this.arg05 = in.readString();
        this.arg06 = in.readString();
        this.arg07 = in.readString();
        this.arg08 = in.readString();
        this.arg09 = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
     * only allocates an empty array.
     */
    public static final Creator<AppWidgetConfig> CREATOR = new Creator<AppWidgetConfig>() {
        @Override
        public AppWidgetConfig createFromParcel(Parcel source) {
            return new AppWidgetConfig(source);
        }

        @Override
        public AppWidgetConfig[] newArray(int size) {
            return new AppWidgetConfig[size];
        }
    };
}
