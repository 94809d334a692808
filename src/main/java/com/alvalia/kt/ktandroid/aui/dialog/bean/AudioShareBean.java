package com.alvalia.kt.ktandroid.aui.dialog.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the "生成图片" poster of an audio share shows: cover, title, text, and the code that leads to
 * the content (the mini-program code image when there is one, otherwise the share link).
 */
public class AudioShareBean implements Parcelable {
    public String imageUrl;
    public String shareUrl;
    public String title;
    public String content;
    public String appletUrl;

    public AudioShareBean(String imageUrl, String shareUrl, String title, String content, String appletUrl) {
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.title = title;
        this.content = content;
        this.appletUrl = appletUrl;
    }

    protected AudioShareBean(Parcel in) {
        imageUrl = in.readString();
        shareUrl = in.readString();
        title = in.readString();
        content = in.readString();
        appletUrl = in.readString();
    }

    public static final Creator<AudioShareBean> CREATOR = new Creator<AudioShareBean>() {
        @Override
        public AudioShareBean createFromParcel(Parcel in) {
            return new AudioShareBean(in);
        }

        @Override
        public AudioShareBean[] newArray(int size) {
            return new AudioShareBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(shareUrl);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(appletUrl);
    }
}
