/*
 * Holds a user's membership state as a Parcelable: a status code, two flags and a type code,
 * written and read back in one fixed order.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户会员情况
 */
public class UserVipInfo implements Parcelable {
    public int userVipStatus;
    public boolean isVip;
    public boolean isTrialVip;

    public int vipType;

    public UserVipInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userVipStatus);
        // Each flag travels as byte 1 or 0 and is read back as true for any non-zero byte; e.g.
        // isVip=true and isTrialVip=false write 1 then 0.
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTrialVip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.vipType);
    }

    /**
     * Reads in the order written (int, byte, byte, int); changing one side without the other
     * shifts every later field.
     */
    protected UserVipInfo(Parcel in) {
        this.userVipStatus = in.readInt();
        this.isVip = in.readByte() != 0;
        this.isTrialVip = in.readByte() != 0;
        this.vipType = in.readInt();
    }

    public static final Creator<UserVipInfo> CREATOR = new Creator<UserVipInfo>() {
        @Override
        public UserVipInfo createFromParcel(Parcel source) {
            return new UserVipInfo(source);
        }

        @Override
        public UserVipInfo[] newArray(int size) {
            return new UserVipInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
