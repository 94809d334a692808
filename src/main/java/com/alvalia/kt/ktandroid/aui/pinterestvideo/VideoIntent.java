/*
 * Parcelable carrier for one video's list position, id, title and URL, so it can travel in an
 * Intent or Bundle. writeToParcel and the Parcel constructor must handle the same four values in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoIntent implements Parcelable {

    private int position;
    private String videoId;
    private String videoTitle;
    private String videoUrl;

    public VideoIntent(){

    }
    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<VideoIntent> CREATOR = new Parcelable.Creator<VideoIntent>() {

        /**
         * 将Parcel反序列化
         */
        public VideoIntent createFromParcel(Parcel in) {
            return new VideoIntent(in);
        }

        /**
         * 创建VideoIntent数组
         */
        public VideoIntent[] newArray(int size) {
            return new VideoIntent[size];
        }

    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes an int, then id, title and url; any change here must be mirrored in the Parcel
        // constructor below.
        dest.writeInt(position);
        dest.writeString(videoId);
        dest.writeString(videoTitle);
        dest.writeString(videoUrl);
    }

    protected VideoIntent(Parcel in) {
        position = in.readInt();
        videoId = in.readString();
        videoTitle = in.readString();
        videoUrl = in.readString();
    }
}
