/*
 * Holds a search word and whether it is marked hot, and is Parcelable so a list of them can pass
 * through fragment arguments.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchModel implements Parcelable{

    private String name;
    private boolean hot;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The hot word itself; the same text as getName.
     */
    public String getKeyword() {
        return name;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name then flag, and the Parcel constructor must read them back in this same
        // order.
        dest.writeString(this.name);
        dest.writeByte(this.hot ? (byte) 1 : (byte) 0);
    }

    public SearchModel() {
    }

    protected SearchModel(Parcel in) {
        this.name = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written above.
        this.hot = in.readByte() != 0;
    }

    public static final Creator<SearchModel> CREATOR = new Creator<SearchModel>() {
        @Override
        public SearchModel createFromParcel(Parcel source) {
            return new SearchModel(source);
        }

        @Override
        public SearchModel[] newArray(int size) {
            return new SearchModel[size];
        }
    };
}
