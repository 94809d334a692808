/*
 * Describes one video or lesson for playback: where to get it (remote, HLS, compressed, audio or
 * local file), how much is downloaded, where to resume, and whether the user may play it. Two
 * models count as the same video when their articleId strings match, whatever the other fields
 * hold. Instances cross component boundaries as Parcelables, so writeToParcel and the Parcel
 * constructor must keep one shared field order.
 */
package com.evviro.player.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 视频Model类
 */
public class VideoModel implements Parcelable {

    /**
     * 视频的id
     */
    public String videoId;
    /**
     * articleId
     */
    public String articleId;
    /**
     * lessonId
     */
    public String lessonId;
    /**
     * 视频标题
     */
    public String title;
    /**
     * 视频章节标题
     */
    public String lessonTitle;

    /*** 课程名称 */
    public String lessonName;
    /*** 视频头图 */
    public String lessonPoster;
    /**
     * 视频子标题
     */
    public String subTitle;
    /**
     * 视频路径
     */
    public String url;
    /**
     * 视频M3U8路径
     */
    public String m3u8Url;
    /**
     * 压缩视频地址
     */
    public String compressedUrl;

    /**
     * 音频URL
     */
    public String audioUrl;
    /**
     * 音频M3U8路径
     */
    public String audioM3u8Url;
    /**
     * 本地路径
     */
    public String localPath;
    /**
     * 视频封面图
     */
    public String thumbUrl;
    /**
     * 跳转播放的位置
     */
    public int skipTime = 0;
    /**
     * 视频文件大小
     */
    public long wholeSize;
    /**
     * 视频总的时间
     */
    public long wholeDuration;
    /**
     * 视频本地已经下载好的时间
     */
    public long currentDurationLocal;
    /**
     * 视频网络已下载好的时间
     */
    public long currentDurationNet;
    /**
     * 视频播放的进度
     */
    public int progress;
    /**
     * 视频描述
     */
    public String lessonDesc;

    /**
     * 是不是免费的课程
     */
    public boolean isFree;
    /**
     * 是否可以播放视频
     */
    public boolean canPlay;
    /**
     * 视频播放权限类型
     */
    public int playRightType;
    /**
     * 无播放权限时的类型
     */
    public int noRightType;

    /**
     * Stays Integer.MAX_VALUE unless a caller sets an order; it is carried through parcelling like
     * the other fields.
     */
    public int sortOrder = Integer.MAX_VALUE;

    public VideoModel() {
    }

    /**
     * Fills only the five given fields; the rest keep their defaults, such as skipTime 0,
     * sortOrder Integer.MAX_VALUE and both booleans false.
     */
    public VideoModel(String articleId, String lessonId, String title, String url, String thumbUrl) {
        this.articleId = articleId;
        this.lessonId = lessonId;
        this.title = title;
        this.url = url;
        this.thumbUrl = thumbUrl;
    }

    /**
     * Equality depends only on articleId, compared null-safely by TextUtils.equals. Two models
     * with the same articleId but different lessons or URLs are equal, and two models with null
     * articleIds are equal as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoModel that = (VideoModel) o;
        return TextUtils.equals(this.articleId, that.articleId);
    }

    @Override
    public int hashCode() {
        // Hashes only articleId, with 0 for null, to match equals so the class works as a key in
        // hash-based collections.
        return this.articleId == null ? 0 : this.articleId.hashCode();
    }

    @Override
    public String toString() {
        // Lists most fields for logging; the labels are literal text, so renaming a field does not
        // change the output.
        return "VideoModel{" +
                "articleId='" + articleId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", title='" + title + '\'' +
                ", lessonTitle='" + lessonTitle + '\'' +
                ", lessonName='" + lessonName + '\'' +
                ", lessonPoster='" + lessonPoster + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", url='" + url + '\'' +
                ", m3u8Url='" + m3u8Url + '\'' +
                ", compressedUrl='" + compressedUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", audioM3u8Url='" + audioM3u8Url + '\'' +
                ", loaclPath='" + localPath + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", skipTime=" + skipTime +
                ", wholeSize=" + wholeSize +
                ", wholeDuration=" + wholeDuration +
                ", currtDurationLocal=" + currentDurationLocal +
                ", currtDurationNet=" + currentDurationNet +
                ", progress=" + progress +
                ", lessonDesc='" + lessonDesc + '\'' +
                ", canPlay='" + canPlay + '\'' +
                ", playRightType='" + playRightType + '\'' +
                ", noRightType='" + noRightType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is a contract with the Parcel constructor. Booleans are written as
        // a single byte each. Any new field must be added at the same position in both methods.
        dest.writeString(this.videoId);
        dest.writeString(this.articleId);
        dest.writeString(this.lessonId);
        dest.writeString(this.title);
        dest.writeString(this.lessonTitle);
        dest.writeString(this.lessonName);
        dest.writeString(this.lessonPoster);
        dest.writeString(this.subTitle);
        dest.writeString(this.url);
        dest.writeString(this.m3u8Url);
        dest.writeString(this.compressedUrl);
        dest.writeString(this.localPath);
        dest.writeString(this.thumbUrl);
        dest.writeInt(this.skipTime);
        dest.writeLong(this.wholeSize);
        dest.writeLong(this.wholeDuration);
        dest.writeLong(this.currentDurationLocal);
        dest.writeLong(this.currentDurationNet);
        dest.writeInt(this.progress);
        dest.writeString(this.lessonDesc);
        dest.writeInt(this.sortOrder);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeString(this.audioUrl);
        dest.writeString(this.audioM3u8Url);
        dest.writeByte(this.canPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(playRightType);
        dest.writeInt(noRightType);
    }

    /**
     * Reads back in writeToParcel's order; any nonzero byte counts as true for isFree and canPlay.
     */
    protected VideoModel(Parcel in) {
        this.videoId = in.readString();
        this.articleId = in.readString();
        this.lessonId = in.readString();
        this.title = in.readString();
        this.lessonTitle = in.readString();
        this.lessonName = in.readString();
        this.lessonPoster = in.readString();
        this.subTitle = in.readString();
        this.url = in.readString();
        this.m3u8Url = in.readString();
        this.compressedUrl = in.readString();
        this.localPath = in.readString();
        this.thumbUrl = in.readString();
        this.skipTime = in.readInt();
        this.wholeSize = in.readLong();
        this.wholeDuration = in.readLong();
        this.currentDurationLocal = in.readLong();
        this.currentDurationNet = in.readLong();
        this.progress = in.readInt();
        this.lessonDesc = in.readString();
        this.sortOrder = in.readInt();
        this.isFree = in.readByte() != 0;
        this.audioUrl = in.readString();
        this.audioM3u8Url = in.readString();
        this.canPlay = in.readByte() != 0;
        this.playRightType = in.readInt();
        this.noRightType = in.readInt();
    }

    /**
     * Builds instances from a Parcel through the protected constructor and gives typed arrays to
     * the Parcelable machinery.
     */
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel source) {
            return new VideoModel(source);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
}
