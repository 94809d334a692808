/*
 * Carries five share strings (title, content, link, image link and channel) between Android
 * components by writing them into a Parcel and rebuilding them through CREATOR.
 */
package com.alvalia.kt.ktandroid.aui.dialog.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MineSignInDayShareBean implements Parcelable {
    public String shareContent;
    public String shareUrl;
    public String shareTitle;
    public String shareImageUrl;
    public String shareChannel;

    /**
     * Reads the strings in the same order writeToParcel writes them: title, content, url, image
     * url, channel. The field declaration order differs and does not matter, but changing only one
     * of the two sequences would put values into the wrong fields.
     */
    protected MineSignInDayShareBean(Parcel in) {
        shareTitle = in.readString();
        shareContent = in.readString();
        shareUrl = in.readString();
        shareImageUrl = in.readString();
        shareChannel = in.readString();
    }

    public static final Creator<MineSignInDayShareBean> CREATOR = new Creator<MineSignInDayShareBean>() {
        @Override
        public MineSignInDayShareBean createFromParcel(Parcel in) {
            return new MineSignInDayShareBean(in);
        }

        @Override
        public MineSignInDayShareBean[] newArray(int size) {
            return new MineSignInDayShareBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(shareUrl);
        dest.writeString(shareImageUrl);
        dest.writeString(shareChannel);
    }
}
