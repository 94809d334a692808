/*
 * Holds the outcome of a join check and parcels it for passing between Android components. It
 * covers purchase and identity limits, VIP state, amounts and two lists of lessons. Both lesson
 * lists reuse CommonProductInfo.CREATOR, so that class defines their element format. writeToParcel
 * and the Parcel constructor share one field order, which differs from the declaration order.
 */
package com.alvalia.kt.ktandroid.task.punchjudge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JoinPunchResult implements Parcelable {
    public boolean lessonPurchaseLimit;
    public int userIdentityLimit;
    public boolean vipFlag; //是否vip用户
    public int totalAmount;
    public int vipSaveAmount;
    public ArrayList<CommonProductInfo> needVipFreeLessons;
    @Deprecated
    public int punchStatus;
    public ArrayList<CommonProductInfo> needPayLessons;
    public String userIdentityLimitMsg;


    public JoinPunchResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialization starts with the deprecated punchStatus and ends with vipFlag, and the
        // Parcel constructor reads in exactly this sequence.
        dest.writeInt(this.punchStatus);
        dest.writeInt(this.totalAmount);
        dest.writeInt(this.vipSaveAmount);
        // writeTypedList records the list length and then each element, so a null list can also be
        // written. createTypedArrayList on the read side reverses this.
        dest.writeTypedList(this.needVipFreeLessons);
        dest.writeTypedList(this.needPayLessons);
        dest.writeInt(this.userIdentityLimit);
        dest.writeByte(lessonPurchaseLimit ? (byte) 1 : (byte) 0);
        dest.writeString(this.userIdentityLimitMsg);
        dest.writeByte(vipFlag ? (byte) 1 : (byte) 0);
    }

    protected JoinPunchResult(Parcel in) {
        this.punchStatus = in.readInt();
        this.totalAmount = in.readInt();
        this.vipSaveAmount = in.readInt();
        this.needVipFreeLessons = in.createTypedArrayList(CommonProductInfo.CREATOR);
        this.needPayLessons = in.createTypedArrayList(CommonProductInfo.CREATOR);
        this.userIdentityLimit = in.readInt();
        this.lessonPurchaseLimit = in.readByte() != 0;
        this.userIdentityLimitMsg = in.readString();
        this.vipFlag = in.readByte() != 0;
    }

    public static final Creator<JoinPunchResult> CREATOR = new Creator<JoinPunchResult>() {
        @Override
        public JoinPunchResult createFromParcel(Parcel source) {
            return new JoinPunchResult(source);
        }

        @Override
        public JoinPunchResult[] newArray(int size) {
            return new JoinPunchResult[size];
        }
    };
}
