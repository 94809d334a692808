/*
 * Holds one group of purchased items: a count, a type code matching the TYPE_ constants, and a
 * list of PurchaseModel entries. It implements Parcelable so it can be passed through a Parcel;
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.alvalia.kt.ktandroid.model.my;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PurchaseInfo implements Parcelable {
    /**
     * 课程类型
     */
    public static final int TYPE_LESSON = 1;

    /**
     * 有声书类型
     */
    public static final int TYPE_AUDIOBOOK = 2;

    /**
     * 电子书类型
     */
    public static final int TYPE_EBOOK = 3;

    public int overCount;
    public int type;//	类型: 1-课程 2-有声书 3-电子书
    /**
     * Starts empty, but the Parcel constructor replaces it with the list read back.
     */
    public List<PurchaseModel> list = new ArrayList<>();

    public PurchaseInfo() {

    }

    /**
     * Used by the Android runtime to rebuild instances and arrays when reading from a Parcel.
     */
    public static final Creator<PurchaseInfo> CREATOR = new Creator<PurchaseInfo>() {
        @Override
        public PurchaseInfo createFromParcel(Parcel in) {
            return new PurchaseInfo(in);
        }

        @Override
        public PurchaseInfo[] newArray(int size) {
            return new PurchaseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(overCount);
        dest.writeInt(type);
        // Writes each PurchaseModel through its own writeToParcel, so PurchaseModel's field order
        // decides what follows.
        dest.writeTypedList(list);
    }

    /**
     * Reads in write order: overCount, type, then the typed list; changing one side without the
     * other would shift every later value.
     */
    protected PurchaseInfo(Parcel in) {
        overCount = in.readInt();
        type = in.readInt();
        list = in.createTypedArrayList(PurchaseModel.CREATOR);
    }
}
