/*
 * Carries an id string, two string lists, free and free-trial flags and an int play type, and
 * copies incoming lists instead of keeping the caller's. Both copying constructors take a list
 * only when it is non-empty, putting its items into a new ArrayList, so later changes to the
 * source list don't reach this object. Instances are parceled field by field, and toString prints
 * a short summary.
 */
package com.alvalia.kt.ktandroid.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShenceDataInfo implements Parcelable {
    public String whaleId;
    public List<String> secondTagNames;
    public boolean isFree;
    public boolean isFreeTry;
    /**
     * Starts as an empty list, which both copying constructors leave in place when the source list
     * is null or empty.
     */
    public List<String> vipTypeNamesOfFree = new ArrayList<>();
    public int playType;

    public ShenceDataInfo() {
    }

    /**
     * A null info leaves every field at its default: whaleId and secondTagNames null, both flags
     * false, playType 0 and vipTypeNamesOfFree empty. An empty secondTagNames in info also stays
     * null here rather than becoming an empty list.
     */
    public ShenceDataInfo(ShenceDataInfo info) {
        if (info == null) {
            return;
        }
        this.whaleId = info.whaleId;
        this.isFree = info.isFree;
        this.isFreeTry = info.isFreeTry;
        this.playType = info.playType;
        if (info.secondTagNames != null && info.secondTagNames.size() > 0) {
            this.secondTagNames = new ArrayList<>();
            this.secondTagNames.addAll(info.secondTagNames);
        }
        if (info.vipTypeNamesOfFree != null && info.vipTypeNamesOfFree.size() > 0) {
            this.vipTypeNamesOfFree = new ArrayList<>();
            this.vipTypeNamesOfFree.addAll(info.vipTypeNamesOfFree);
        }
    }

    public ShenceDataInfo(String whaleId, List<String> secondTagNames, boolean isFree, boolean isFreeTry, List<String> vipTypeNames, int playType) {
        // A null or empty whaleId is skipped, so the field stays null.
        if (!TextUtils.isEmpty(whaleId)) {
            this.whaleId = whaleId;
        }
        if (secondTagNames != null && secondTagNames.size() > 0) {
            this.secondTagNames = new ArrayList<>();
            this.secondTagNames.addAll(secondTagNames);
        }
        this.isFree = isFree;
        this.isFreeTry = isFreeTry;
        if (vipTypeNames != null && vipTypeNames.size() > 0) {
            this.vipTypeNamesOfFree = new ArrayList<>();
            this.vipTypeNamesOfFree.addAll(vipTypeNames);
        }
        this.playType = playType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.whaleId);
        // writeStringList writes -1 for a null list, and createStringArrayList reads that back as
        // null.
        dest.writeStringList(this.secondTagNames);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFreeTry ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.vipTypeNamesOfFree);
        dest.writeInt(this.playType);
    }

    protected ShenceDataInfo(Parcel in) {
        this.whaleId = in.readString();
        this.secondTagNames = in.createStringArrayList();
        this.isFree = in.readByte() != 0;
        this.isFreeTry = in.readByte() != 0;
        this.vipTypeNamesOfFree = in.createStringArrayList();
        this.playType = in.readInt();
    }

    public static final Parcelable.Creator<ShenceDataInfo> CREATOR = new Parcelable.Creator<ShenceDataInfo>() {
        @Override
        public ShenceDataInfo createFromParcel(Parcel source) {
            return new ShenceDataInfo(source);
        }

        @Override
        public ShenceDataInfo[] newArray(int size) {
            return new ShenceDataInfo[size];
        }
    };

    @Override
    public String toString() {
        // The two lists are left out of this summary.
        return "ScInfo{" +
                "whaleId=" + whaleId +
                ", isFree='" + isFree + '\'' +
                ", isFreeTry='" + isFreeTry + '\'' +
                ", playType='" + playType + '\'' +
                '}';
    }
}
