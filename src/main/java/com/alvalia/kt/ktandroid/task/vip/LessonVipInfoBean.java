/*
 * Parcelable holder of a course's membership rights and member prices, with a nested BookTypeInfo
 * label set. Parcel reads are positional, so writeToParcel and the Parcel constructor must keep
 * the same field order; adding a field means adding it at the same spot in both.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程的会员权益与会员价
 */
public class LessonVipInfoBean implements Parcelable {

    /**
     * vip权限类型，1 为会员免费
     */
    public int vipRightsType;
    /**
     * vip价格（分）
     */
    public int vipPrice;
    /**
     * 是否单独销售
     */
    public boolean singleSale;
    /**
     * 听书会员权限类型，2 为听书会员价
     */
    public int audioVipRightsType;
    /**
     * 听书会员价格（分）
     */
    public int audioVipPrice;
    /**
     * May be null; the nested label object travels inside the same parcel.
     */
    public BookTypeInfo bookTypeInfo;

    public LessonVipInfoBean() {
    }

    /**
     * The only getter; the other values are read directly from the public fields.
     */
    public int getVipRightsType() {
        return vipRightsType;
    }

    protected LessonVipInfoBean(Parcel in) {
        this.vipRightsType = in.readInt();
        this.vipPrice = in.readInt();
        // The boolean travels as one byte. Any nonzero byte reads back as true, matching the 1 or
        // 0 written below.
        this.singleSale = in.readByte() != 0;
        this.audioVipRightsType = in.readInt();
        this.audioVipPrice = in.readInt();
        // The class loader lets BookTypeInfo's CREATOR be found. A null bookTypeInfo written by
        // writeParcelable reads back as null.
        this.bookTypeInfo = in.readParcelable(BookTypeInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order.
        dest.writeInt(this.vipRightsType);
        dest.writeInt(this.vipPrice);
        dest.writeByte(this.singleSale ? (byte) 1 : (byte) 0);
        dest.writeInt(this.audioVipRightsType);
        dest.writeInt(this.audioVipPrice);
        // Passing flags on lets the nested object be written under the same conditions as this
        // one.
        dest.writeParcelable(this.bookTypeInfo, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<LessonVipInfoBean> CREATOR = new Creator<LessonVipInfoBean>() {
        @Override
        public LessonVipInfoBean createFromParcel(Parcel source) {
            return new LessonVipInfoBean(source);
        }

        @Override
        public LessonVipInfoBean[] newArray(int size) {
            return new LessonVipInfoBean[size];
        }
    };
}
