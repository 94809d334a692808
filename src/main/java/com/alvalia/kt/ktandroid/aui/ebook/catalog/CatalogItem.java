/*
 * Parcelable chapter entry filled through setters. writeToParcel and the Parcel constructor must
 * use the same field order, so a new field has to be added at the matching place in both.
 */
package com.alvalia.kt.ktandroid.aui.ebook.catalog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chapter of an e-book catalogue, as kept in EbookDetailInfo. The parcel order is articleId,
 * title, epubId, epubHref, canRead, purchased, lessonPrice, catalogLevel.
 */
public class CatalogItem implements Parcelable {

    private int articleId;
    private String title;
    private String epubId;
    private String epubHref;
    private boolean canRead;
    private boolean purchased;
    private int lessonPrice;
    private int catalogLevel;

    /**
     * The empty constructor is for building items through setters, while parcel rebuilds go
     * through the protected constructor.
     */
    public CatalogItem() {
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEpubId(String epubId) {
        this.epubId = epubId;
    }

    public void setEpubHref(String epubHref) {
        this.epubHref = epubHref;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setLessonPrice(int lessonPrice) {
        this.lessonPrice = lessonPrice;
    }

    public void setCatalogLevel(int catalogLevel) {
        this.catalogLevel = catalogLevel;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.articleId);
        // writeString accepts null, and readString returns null for it on the other side.
        dest.writeString(this.title);
        dest.writeString(this.epubId);
        dest.writeString(this.epubHref);
        // Each boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        dest.writeByte(this.canRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.purchased ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lessonPrice);
        dest.writeInt(this.catalogLevel);
    }

    /**
     * Reads in exactly the order writeToParcel writes, since a mismatch would shift every later
     * field onto the wrong value.
     */
    protected CatalogItem(Parcel in) {
        this.articleId = in.readInt();
        this.title = in.readString();
        this.epubId = in.readString();
        this.epubHref = in.readString();
        this.canRead = in.readByte() != 0;
        this.purchased = in.readByte() != 0;
        this.lessonPrice = in.readInt();
        this.catalogLevel = in.readInt();
    }

    /**
     * Android looks up CREATOR by this exact name when unparcelling, so it must stay public static
     * final.
     */
    public static final Parcelable.Creator<CatalogItem> CREATOR = new Parcelable.Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel source) {
            return new CatalogItem(source);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
}
