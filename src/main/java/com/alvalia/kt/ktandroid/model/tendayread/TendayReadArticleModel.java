/*
 * Holds one article's identifiers, media links, title, images, punch count, size, time, open flag
 * and punch status, and can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the fields in exactly the same order and with the same
 * types, and the platform rebuilds instances through CREATOR.
 */
package com.alvalia.kt.ktandroid.model.tendayread;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TendayReadArticleModel implements Parcelable {
    private String articleId;
    private String articleDownloadUrl;
    private String posterUrl;
    private String m3u8Url;
    private String compressedUrl;
    private String title;
    private List<String> imgUrlList;
    private int punchCount;
    private int size;

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getCompressedUrl() {
        return compressedUrl;
    }

    public void setCompressedUrl(String compressedUrl) {
        this.compressedUrl = compressedUrl;
    }

    public String getArticleDownloadUrl() {
        return articleDownloadUrl;
    }

    public void setArticleDownloadUrl(String articleDownloadUrl) {
        this.articleDownloadUrl = articleDownloadUrl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    private String time;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getPunchCountString() {
        return String.valueOf(punchCount);
    }

    private boolean isOpen;

    /**
     * Null means no status; the parcel encodes that case as -1.
     */
    private TendayReadArticleModel.PunchStatus punchStatus;


    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public TendayReadArticleModel.PunchStatus getPunchStatus() {
        return punchStatus;
    }

    public void setPunchStatus(TendayReadArticleModel.PunchStatus punchStatus) {
        this.punchStatus = punchStatus;
    }

    /**
     * Written to parcels by ordinal, so the order of these constants is part of the parcel format;
     * reordering them changes which status an ordinal maps back to.
     */
    public enum PunchStatus {
        UN_PUNCH, NORMAL_PUNCH, DELAY_PUNCH;

        /**
         * Returns the constant name, the same as the default enum toString.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }


    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public int getPunchCount() {
        return punchCount;
    }

    public void setPunchCount(int punchCount) {
        this.punchCount = punchCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Leaves every field at its default: null strings and list, zero counts, isOpen false and a
     * null status.
     */
    public TendayReadArticleModel() {
    }


    @Override
    public String toString() {
        return "TendayReadArticleModel{" +
                "articleId='" + articleId + '\'' +
                ", articleDownloadUrl='" + articleDownloadUrl + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                ", m3u8Url='" + m3u8Url + '\'' +
                ", compressedUrl='" + compressedUrl + '\'' +
                ", title='" + title + '\'' +
                ", imgUrlList=" + imgUrlList +
                ", punchCount=" + punchCount +
                ", size=" + size +
                ", time='" + time + '\'' +
                ", isOpen=" + isOpen +
                ", punchStatus=" + punchStatus +
                '}';
    }

    /**
     * Writes all twelve fields in a fixed order that the Parcel constructor reads back one for
     * one, so any new field must go in at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.articleId);
        dest.writeString(this.articleDownloadUrl);
        dest.writeString(this.posterUrl);
        dest.writeString(this.m3u8Url);
        dest.writeString(this.compressedUrl);
        dest.writeString(this.title);
        dest.writeStringList(this.imgUrlList);
        dest.writeInt(this.punchCount);
        dest.writeInt(this.size);
        dest.writeString(this.time);
        // The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        // -1 marks a null status so the reader can tell it apart from ordinal 0, UN_PUNCH.
        dest.writeInt(this.punchStatus == null ? -1 : this.punchStatus.ordinal());
    }

    /**
     * Used by the platform to rebuild an instance from a parcel and to allocate typed arrays of
     * this class.
     */
    public static final Parcelable.Creator<TendayReadArticleModel> CREATOR = new Parcelable.Creator<TendayReadArticleModel>() {
        @Override
        public TendayReadArticleModel createFromParcel(Parcel in) {
            return new TendayReadArticleModel(in);
        }

        @Override
        public TendayReadArticleModel[] newArray(int size) {
            return new TendayReadArticleModel[size];
        }
    };

    protected TendayReadArticleModel(Parcel in) {
        this.articleId = in.readString();
        this.articleDownloadUrl = in.readString();
        this.posterUrl = in.readString();
        this.m3u8Url = in.readString();
        this.compressedUrl = in.readString();
        this.title = in.readString();
        // createStringArrayList returns a new ArrayList, or null when writeStringList was given a
        // null list.
        this.imgUrlList = in.createStringArrayList();
        this.punchCount = in.readInt();
        this.size = in.readInt();
        this.time = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.isOpen = in.readByte() != 0;
        int tmpPunchStatus = in.readInt();
        // An ordinal outside the enum's range would throw ArrayIndexOutOfBoundsException here, so
        // sender and receiver need the same PunchStatus constants.
        this.punchStatus = tmpPunchStatus == -1 ? null : TendayReadArticleModel.PunchStatus.values()[tmpPunchStatus];
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
