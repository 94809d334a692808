/*
 * One playable audio item in the radio playlist, made Parcelable so it can be passed through
 * Android Parcels. Writing and both reading paths walk the same eight fields in the same order:
 * id, name, image URL, product id, play URL, liked flag, whaleId and shidianName.
 */
package com.alvalia.kt.ktandroid.task.radiostation;

import android.os.Parcel;
import android.os.Parcelable;

public class RadioChannelMusicItem implements Parcelable {
    public long musicId;
    public String musicName;
    public String musicImgUrl;
    public long productId;
    public String playUrl;
    public boolean isLiked;
    public String whaleId;
    public String shidianName;
    /**
     * Used by the platform to rebuild items from a Parcel through the protected Parcel
     * constructor, and to make typed arrays.
     */
    public static final Parcelable.Creator<RadioChannelMusicItem> CREATOR = new Parcelable.Creator<RadioChannelMusicItem>() {
        @Override
        public RadioChannelMusicItem createFromParcel(Parcel source) {
            return new RadioChannelMusicItem(source);
        }

        @Override
        public RadioChannelMusicItem[] newArray(int size) {
            return new RadioChannelMusicItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel and the Parcel constructor exactly. Parcel data
        // carries no field names, so reordering one side shifts every later value.
        dest.writeLong(this.musicId);
        dest.writeString(this.musicName);
        dest.writeString(this.musicImgUrl);
        dest.writeLong(this.productId);
        dest.writeString(this.playUrl);
        // The boolean is stored as one byte, 1 for true and 0 for false; readers treat any
        // non-zero byte as true.
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeString(this.whaleId);
        dest.writeString(shidianName);
    }

    /**
     * Refills an existing item from a Parcel positioned at its first field.
     */
    public void readFromParcel(Parcel source) {
        this.musicId = source.readLong();
        this.musicName = source.readString();
        this.musicImgUrl = source.readString();
        this.productId = source.readLong();
        this.playUrl = source.readString();
        this.isLiked = source.readByte() != 0;
        this.whaleId = source.readString();
        this.shidianName = source.readString();
    }

    public RadioChannelMusicItem() {
    }

    protected RadioChannelMusicItem(Parcel in) {
        this.musicId = in.readLong();
        this.musicName = in.readString();
        this.musicImgUrl = in.readString();
        this.productId = in.readLong();
        this.playUrl = in.readString();
        this.isLiked = in.readByte() != 0;
        this.whaleId = in.readString();
        this.shidianName = in.readString();
    }
}
