/*
 * Parcelable pair of strings, channelType and typeName; AudioBookTypePopWindow shows and compares
 * entries by typeName.
 */
package com.alvalia.kt.ktandroid.widget.audiobook;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelType implements Parcelable {

    private String channelType;
    private String typeName;


    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes channelType, then typeName. The Parcel constructor must read them back in this same
     * order, or the two fields swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelType);
        dest.writeString(this.typeName);
    }

    public ChannelType() {
    }

    protected ChannelType(Parcel in) {
        this.channelType = in.readString();
        this.typeName = in.readString();
    }

    /**
     * Parcelable requires this field to rebuild instances; createFromParcel delegates to the
     * Parcel constructor, and newArray allocates an empty typed array.
     */
    public static final Creator<ChannelType> CREATOR = new Creator<ChannelType>() {
        @Override
        public ChannelType createFromParcel(Parcel source) {
            return new ChannelType(source);
        }

        @Override
        public ChannelType[] newArray(int size) {
            return new ChannelType[size];
        }
    };
}
