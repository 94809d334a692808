/*
 * Reading statistics for the mine page, made Parcelable so an Android Parcel can carry it. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.alvalia.kt.ktandroid.task.my.newmine;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadModel implements Parcelable{

    public int readDays;
    public int readYears;
    public int readHours;
    public int readMinutes;
    public int readCount;
    public String shareUrl;
    public String codeUrl;

    public ReadModel(int readDays, int readYears, int readHours, int readMinutes, int readCount, String shareUrl, String codeUrl) {
        this.readDays = readDays;
        this.readYears = readYears;
        this.readHours = readHours;
        this.readMinutes = readMinutes;
        this.readCount = readCount;
        this.shareUrl = shareUrl;
        this.codeUrl = codeUrl;
    }

    /**
     * Reads five ints, then two Strings. If this order changes without the same change in
     * writeToParcel, every later value shifts; for example, swapping the first two reads puts
     * readDays into readYears.
     */
    public ReadModel(Parcel in) {
        readDays = in.readInt();
        readYears = in.readInt();
        readHours = in.readInt();
        readMinutes = in.readInt();
        readCount = in.readInt();
        shareUrl = in.readString();
        codeUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(readDays);
        dest.writeInt(readYears);
        dest.writeInt(readHours);
        dest.writeInt(readMinutes);
        dest.writeInt(readCount);
        dest.writeString(shareUrl);
        dest.writeString(codeUrl);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR field to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Creator<ReadModel> CREATOR = new Creator<ReadModel>() {
        @Override
        public ReadModel createFromParcel(Parcel in) {
            return new ReadModel(in);
        }

        @Override
        public ReadModel[] newArray(int size) {
            return new ReadModel[size];
        }
    };
}
