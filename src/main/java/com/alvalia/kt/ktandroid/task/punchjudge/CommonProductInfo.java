/*
 * Carries one product's pricing and descriptive fields and flattens them into an Android Parcel so
 * a CommonProductInfo can be passed between components. writeToParcel and the Parcel constructor
 * must walk the twelve fields in the same order. CREATOR is the entry point the platform uses to
 * rebuild instances.
 */
package com.alvalia.kt.ktandroid.task.punchjudge;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonProductInfo implements Parcelable {
    public int vipRightsType;
    public int vipPrice;
    public int price;// 售价
    public int orgPrice;// 原价
    public int productId;
    public int productType;
    public String productName;
    public String imgUrl;
    public int moduleType;
    public int lessonType;
    public boolean isHadFree;
    public int totalPrice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. Moving, adding or removing a write without the same
        // change in the Parcel constructor shifts every later read onto the wrong value.
        dest.writeInt(this.vipRightsType);
        dest.writeInt(this.vipPrice);
        dest.writeInt(this.price);
        dest.writeInt(this.orgPrice);
        dest.writeInt(this.productId);
        dest.writeInt(this.productType);
        dest.writeString(this.productName);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.moduleType);
        dest.writeInt(this.lessonType);
        // The flag is written as a single byte, 1 for true and 0 for false.
        dest.writeByte(isHadFree ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalPrice);
    }

    public CommonProductInfo() {
    }

    protected CommonProductInfo(Parcel in) {
        this.vipRightsType = in.readInt();
        this.vipPrice = in.readInt();
        this.price = in.readInt();
        this.orgPrice = in.readInt();
        this.productId = in.readInt();
        this.productType = in.readInt();
        this.productName = in.readString();
        this.imgUrl = in.readString();
        this.moduleType = in.readInt();
        this.lessonType = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written in writeToParcel.
        this.isHadFree = in.readByte() != 0;
        this.totalPrice = in.readInt();
    }

    public static final Creator<CommonProductInfo> CREATOR = new Creator<CommonProductInfo>() {
        @Override
        public CommonProductInfo createFromParcel(Parcel source) {
            return new CommonProductInfo(source);
        }

        @Override
        public CommonProductInfo[] newArray(int size) {
            return new CommonProductInfo[size];
        }
    };
}
