/*
 * Parcelable exchange entry covering courses, audio books, ebooks, coupons and several VIP kinds,
 * with ownership, coupon amounts, clickability, an error message and expiry days. The type
 * constants double as list view types through getItemViewType. writeToParcel and the Parcel
 * constructor keep one shared field order.
 */
package com.alvalia.kt.ktandroid.model.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeInfo implements Parcelable {
    public static final int LESSON = 1;//课程
    public static final int AUDIO_BOOK = 2;//有声书
    public static final int EBOOK = 3;//电子书
    public static final int COUPON = 4;//优惠券
    public static final int VIP = 5;//VIP
    /**
     * No constant uses the value 6.
     */
    public static final int CALENDER_VIP = 7;
    public static final int LISTEN_VIP = 8;
    /**
     * Holds one of the constants above, and getItemViewType turns it into a view type.
     */
    public int type;
    public boolean owned;
    public int id;
    public String title;
    public String imgUrl;
    public int couponPrice;
    public int limitPrice;
    public int couponType;
    public boolean canClick;
    public String errorMsg;
    public int expiryDays;

    public ExchangeInfo() {
    }

    protected ExchangeInfo(Parcel in) {
        type = in.readInt();
        // Booleans travel as single bytes: any nonzero byte reads back as true, matching the 1 or
        // 0 written by writeToParcel.
        owned = in.readByte() != 0;
        id = in.readInt();
        title = in.readString();
        imgUrl = in.readString();
        couponPrice = in.readInt();
        limitPrice = in.readInt();
        couponType = in.readInt();
        canClick = in.readByte() != 0;
        errorMsg = in.readString();
        expiryDays = in.readInt();
    }

    public static final Creator<ExchangeInfo> CREATOR = new Creator<ExchangeInfo>() {
        @Override
        public ExchangeInfo createFromParcel(Parcel in) {
            return new ExchangeInfo(in);
        }

        @Override
        public ExchangeInfo[] newArray(int size) {
            return new ExchangeInfo[size];
        }
    };

    /**
     * Maps each known type constant to itself and every other value to 0. For example, 3 returns
     * 3, while 6 or -1 returns 0.
     */
    public static int getItemViewType(int type) {
        int itemViewType = 0;
        switch (type) {
            case LESSON:
                itemViewType = LESSON;
                break;
            case AUDIO_BOOK:
                itemViewType = AUDIO_BOOK;
                break;
            case EBOOK:
                itemViewType = EBOOK;
                break;
            case COUPON:
                itemViewType = COUPON;
                break;
            case VIP:
                itemViewType = VIP;
                break;
            case CALENDER_VIP:
                itemViewType = CALENDER_VIP;
                break;
            case LISTEN_VIP:
                itemViewType = LISTEN_VIP;
                break;
        }
        return itemViewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must stay identical to the Parcel constructor, so a new field has to go
        // at the same position in both.
        dest.writeInt(this.type);
        dest.writeByte(this.owned ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.couponPrice);
        dest.writeInt(this.limitPrice);
        dest.writeInt(this.couponType);
        dest.writeByte(this.canClick ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorMsg);
        dest.writeInt(this.expiryDays);
    }
}
