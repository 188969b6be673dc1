/*
 * A Parcelable value passed between the game list and GameActivity in intent extras. The list
 * page's bridge supplies the id and orientation, and GameListActivity sets url from the followed
 * link. The parcel constructor must read the fields in exactly the order writeToParcel writes
 * them.
 */
package com.fenvaro.promotiongame.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mini-game picked on the game list page: its id and orientation (1 for landscape) come from
 * the page, the address from the link that was followed.
 */
public class Game implements Parcelable {
    /**
     * id and orientation are fixed at construction; the string fields may stay null and are then
     * written as null strings.
     */
    private final int id;
    private final int orientation;
    private String title;
    private String iconUrl;
    private String adUrl;
    private String url;

    public Game(int id, int orientation) {
        this.id = id;
        this.orientation = orientation;
    }

    /**
     * Reads id, orientation, title, iconUrl, adUrl and url in that order; a change to
     * writeToParcel needs the same change here, or later fields pick up the wrong values.
     */
    protected Game(Parcel in) {
        id = in.readInt();
        orientation = in.readInt();
        title = in.readString();
        iconUrl = in.readString();
        adUrl = in.readString();
        url = in.readString();
    }

    public int getId() {
        return id;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(orientation);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(adUrl);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcelable contract requires this static field; Android looks it up by name when it
     * rebuilds a Game from a parcel.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
