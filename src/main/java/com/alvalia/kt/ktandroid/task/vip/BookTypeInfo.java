package com.alvalia.kt.ktandroid.task.vip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 听书的类型与会员标签，如 "会员" / "付费" 与 "精品"
 */
public class BookTypeInfo implements Parcelable {

    /**
     * 0 不显示会员标签，1 付费，2、3 会员
     */
    public int bookVipType;
    public String bookVipTypeDesc;
    public String bookTypeDesc;

    public BookTypeInfo() {
    }

    /**
     * Copies the labels of another instance; a null source gives an empty one.
     */
    public BookTypeInfo(BookTypeInfo other) {
        if (other != null) {
            this.bookVipType = other.bookVipType;
            this.bookVipTypeDesc = other.bookVipTypeDesc;
            this.bookTypeDesc = other.bookTypeDesc;
        }
    }

    protected BookTypeInfo(Parcel in) {
        this.bookVipType = in.readInt();
        this.bookVipTypeDesc = in.readString();
        this.bookTypeDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order.
        dest.writeInt(this.bookVipType);
        dest.writeString(this.bookVipTypeDesc);
        dest.writeString(this.bookTypeDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookTypeInfo> CREATOR = new Creator<BookTypeInfo>() {
        @Override
        public BookTypeInfo createFromParcel(Parcel source) {
            return new BookTypeInfo(source);
        }

        @Override
        public BookTypeInfo[] newArray(int size) {
            return new BookTypeInfo[size];
        }
    };
}
