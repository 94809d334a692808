/*
 * Parcelable summary of an ebook: its name, read-progress text, reading-time text and catalog
 * entries. The read-rate and time getters wrap the stored text with fixed wording. writeToParcel
 * and the Parcel constructor move the raw fields in one shared order.
 */
package com.alvalia.kt.ktandroid.model.ebook.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EbookDetailInfo implements Parcelable {
    private String bookName;
    public String readRate;
    public String readTime;

    private List<EBookCatalogInfo> catalogInfoList;


    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getReadRate() {
        // Returns the stored rate with a fixed suffix appended, while the field itself stays raw
        // and is what gets parcelled.
        return readRate + "已读";
    }

    public void setReadRate(String readRate) {
        this.readRate = readRate;
    }

    public String getReadTime() {
        // Prefixes the stored time with a fixed word, and only the raw value is parcelled.
        return "共" + readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public List<EBookCatalogInfo> getCatalogInfoList() {
        return catalogInfoList;
    }

    public void setCatalogInfoList(List<EBookCatalogInfo> catalogInfoList) {
        this.catalogInfoList = catalogInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly, because fields are read back by
        // position.
        dest.writeString(this.bookName);
        dest.writeString(this.readRate);
        dest.writeString(this.readTime);
        // writeList stores each EBookCatalogInfo as a Serializable value.
        dest.writeList(this.catalogInfoList);
    }

    public EbookDetailInfo() {
    }

    protected EbookDetailInfo(Parcel in) {
        this.bookName = in.readString();
        this.readRate = in.readString();
        this.readTime = in.readString();
        // The list is always created new here and filled in place by readList using the entry
        // class's loader.
        this.catalogInfoList = new ArrayList<EBookCatalogInfo>();
        in.readList(this.catalogInfoList, EBookCatalogInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<EbookDetailInfo> CREATOR = new Parcelable.Creator<EbookDetailInfo>() {
        @Override
        public EbookDetailInfo createFromParcel(Parcel source) {
            return new EbookDetailInfo(source);
        }

        @Override
        public EbookDetailInfo[] newArray(int size) {
            return new EbookDetailInfo[size];
        }
    };
}
