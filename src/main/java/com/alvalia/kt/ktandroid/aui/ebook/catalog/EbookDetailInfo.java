/*
 * Holds an e-book's ID, its read and total counts as strings, and its chapter list, and lets
 * Android pass it between components as a Parcelable; the CREATOR rebuilds it through the
 * protected Parcel constructor.
 */
package com.alvalia.kt.ktandroid.aui.ebook.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EbookDetailInfo implements Parcelable {

    private String bookId;
    public String readCount;
    public String totalCount;
    private List<CatalogItem> chapters;

    public String getBookId(){
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getReadCountText() {
        // String concatenation turns a null count into the text "null" followed by the suffix.
        return readCount + "已读";
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getTotalCountText() {
        return "共" + totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<CatalogItem> getChapters() {
        return chapters;
    }

    public void setChapters(List<CatalogItem> chapters) {
        this.chapters = chapters;
    }

    public EbookDetailInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (book ID, read count, total count, chapters) must match the read
        // order in the Parcel constructor, or fields come back in the wrong slots.
        dest.writeString(this.bookId);
        dest.writeString(this.readCount);
        dest.writeString(this.totalCount);
        dest.writeList(this.chapters);
    }

    protected EbookDetailInfo(Parcel in) {
        this.bookId = in.readString();
        this.readCount = in.readString();
        this.totalCount = in.readString();
        // After unparcelling, chapters is always a new ArrayList filled by readList, while the
        // no-argument constructor leaves it null.
        this.chapters = new ArrayList<CatalogItem>();
        in.readList(this.chapters, CatalogItem.class.getClassLoader());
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
