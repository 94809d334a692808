/*
 * Coupon entry from the code-exchange response. CodeExchangeResult.convert reads its fields, and
 * it implements Android Parcelable so instances can travel through a Parcel.
 */
package com.alvalia.kt.ktandroid.task.codeexchange;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponsBean implements Parcelable {

    public String title;
    public int type;
    public int price;
    public String openTime;
    public String endTime;
    public String remainingTime;
    public String couponDetailId;
    /**
     * convert reads 0 here as a money limit and 1 as no limit.
     */
    public int useConditionType;
    /**
     * Minimum spend that convert copies into the CouponItem limit price.
     */
    public int requirePrice;
    public int status;

    public CouponsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.price);
        dest.writeString(this.openTime);
        dest.writeString(this.endTime);
        dest.writeString(this.remainingTime);
        dest.writeString(this.couponDetailId);
        dest.writeInt(this.useConditionType);
        dest.writeInt(this.requirePrice);
        dest.writeInt(this.status);
    }

    /**
     * A Parcel is read sequentially, so a read order that differs from writeToParcel shifts every
     * later value into the wrong field.
     */
    protected CouponsBean(Parcel in) {
        this.title = in.readString();
        this.type = in.readInt();
        this.price = in.readInt();
        this.openTime = in.readString();
        this.endTime = in.readString();
        this.remainingTime = in.readString();
        this.couponDetailId = in.readString();
        this.useConditionType = in.readInt();
        this.requirePrice = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild CouponsBean instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<CouponsBean> CREATOR = new Parcelable.Creator<CouponsBean>() {
        @Override
        public CouponsBean createFromParcel(Parcel source) {
            return new CouponsBean(source);
        }

        @Override
        public CouponsBean[] newArray(int size) {
            return new CouponsBean[size];
        }
    };
}
