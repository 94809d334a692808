/*
 * Parcelable result of an exchange request: success and eligibility flags, a message, the code
 * used and the list of exchanged items. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.alvalia.kt.ktandroid.model.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExchangeTotalInfo implements Parcelable {
    public boolean exchangeResult;
    public boolean canExchange;
    public String msg;
    public String exchangeCode;
    public ArrayList<ExchangeInfo> exchangeList;

    public ExchangeTotalInfo() {
    }

    protected ExchangeTotalInfo(Parcel in) {
        // Flags are read as bytes, with nonzero meaning true, mirroring the 1 or 0 written in
        // writeToParcel.
        exchangeResult = in.readByte() != 0;
        canExchange = in.readByte() != 0;
        msg = in.readString();
        exchangeCode = in.readString();
        // Always starts as a new list, filled in place by readList, which rebuilds each
        // ExchangeInfo through its class loader.
        exchangeList = new ArrayList<ExchangeInfo>();
        in.readList(this.exchangeList, ExchangeInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(exchangeResult ? (byte) 1 : (byte) 0);
        dest.writeByte(canExchange ? (byte) 1 : (byte) 0);
        dest.writeString(msg);
        dest.writeString(exchangeCode);
        dest.writeList(exchangeList);
    }

    public static final Creator<ExchangeTotalInfo> CREATOR = new Creator<ExchangeTotalInfo>() {
        @Override
        public ExchangeTotalInfo createFromParcel(Parcel in) {
            return new ExchangeTotalInfo(in);
        }

        @Override
        public ExchangeTotalInfo[] newArray(int size) {
            return new ExchangeTotalInfo[size];
        }
    };
}
