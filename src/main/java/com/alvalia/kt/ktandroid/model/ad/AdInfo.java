/*
 * Holds one splash-screen entry and can be passed as an Android Parcel. The entry has image, webp
 * and video links, a skip type and target, a corner chip image with its size, and show flags. The
 * Parcel constructor and writeToParcel must read and write all fourteen fields in exactly the same
 * order. A new field must go at the same position in both, or every later field would be read from
 * the wrong bytes.
 */
package com.alvalia.kt.ktandroid.model.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class AdInfo implements Parcelable{
    public int splashScreenId;
    public String imgUrl;
    public String url;
    public int skipType;//跳转类型
    public String skipTarget;//目标
    public String title;

    public boolean isShow;//是否展示
    public String chipImgUrl;//左上角图片地址
    public int chipImgLength;//左上角图片的高度
    public int chipImgWidth;//左上角图片的宽度
    public boolean isShowDaySign;//是否展示每日打卡入口
    public int type;//开屏页面类型
    public String webpUrl;//webp地址
    public String videoUrl;//视频链接

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public AdInfo() {

    }

    protected AdInfo(Parcel in) {
        splashScreenId = in.readInt();
        imgUrl = in.readString();
        url = in.readString();
        skipType = in.readInt();
        skipTarget = in.readString();
        title = in.readString();
        // Booleans travel as one byte, written as 1 for true and 0 for false; any nonzero byte
        // reads back as true.
        isShow = in.readByte() != 0;
        chipImgUrl = in.readString();
        chipImgLength = in.readInt();
        chipImgWidth = in.readInt();
        isShowDaySign = in.readByte() != 0;
        type = in.readInt();
        webpUrl = in.readString();
        videoUrl = in.readString();
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(splashScreenId);
        dest.writeString(imgUrl);
        dest.writeString(url);
        dest.writeInt(skipType);
        dest.writeString(skipTarget);
        dest.writeString(title);
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeString(chipImgUrl);
        dest.writeInt(chipImgLength);
        dest.writeInt(chipImgWidth);
        dest.writeByte((byte) (isShowDaySign ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(webpUrl);
        dest.writeString(videoUrl);
    }
}
