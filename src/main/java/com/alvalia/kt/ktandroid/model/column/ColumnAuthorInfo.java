/*
 * Holds a column author's id, name, image, sign text and attention flag, and implements Parcelable
 * so it can be written to and rebuilt from a Parcel. writeToParcel and the protected Parcel
 * constructor must handle the fields in the same order, and CREATOR links the constructor to the
 * framework.
 */
package com.alvalia.kt.ktandroid.model.column;

import android.os.Parcel;
import android.os.Parcelable;

public class ColumnAuthorInfo implements Parcelable {
    private String Uid;
    private String authorName;
    private String authorImg;
    private String authorSign;
    private boolean isAttention;

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getAuthorSign() {
        return authorSign;
    }

    public void setAuthorSign(String authorSign) {
        this.authorSign = authorSign;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    /**
     * Plain constructor for building an instance in code; strings start null and isAttention
     * starts false.
     */
    public ColumnAuthorInfo(){}

    /**
     * Writes authorName, authorImg, authorSign, isAttention, then Uid; Uid comes last even though
     * it is declared first, and any new field must take the same slot here and in the reading
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authorName);
        dest.writeString(this.authorImg);
        dest.writeString(this.authorSign);
        // Parcel has no boolean write here, so the flag goes out as byte 1 or 0.
        dest.writeByte(this.isAttention ? (byte) 1 : (byte) 0);
        dest.writeString(this.Uid);
    }

    protected ColumnAuthorInfo(Parcel in) {
        this.authorName = in.readString();
        this.authorImg = in.readString();
        this.authorSign = in.readString();
        // Reads any non-zero byte as true, matching the 1 or 0 written above.
        this.isAttention = in.readByte() != 0;
        this.Uid = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents hold no special objects such as file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a public static CREATOR; createFromParcel hands the parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<ColumnAuthorInfo> CREATOR = new Parcelable.Creator<ColumnAuthorInfo>() {
        @Override
        public ColumnAuthorInfo createFromParcel(Parcel source) {
            return new ColumnAuthorInfo(source);
        }

        @Override
        public ColumnAuthorInfo[] newArray(int size) {
            return new ColumnAuthorInfo[size];
        }
    };
}
