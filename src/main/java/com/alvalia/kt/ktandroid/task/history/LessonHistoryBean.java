/*
 * Holds one lesson history entry and lets it pass between Android components as a Parcelable. Both
 * getters merge server data with the local progress that ArticleProgressModel looks up by
 * articleId. A positive articleReadProgress from the server wins; otherwise the local record
 * supplies the value. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order.
 */
package com.alvalia.kt.ktandroid.task.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalia.kt.ktandroid.db.history.ArticleProgressModel;
import com.alvalia.kt.ktandroid.music.d.TimeFormatter;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

public class LessonHistoryBean implements Parcelable {


    public String lessonId;
    public String title;
    public String imgUrl;
    /**
     * 课节id
     */
    public String articleId;
    /**
     * 课节名
     */
    public String articleName;
    public String playTime;
    /**
     * 课节时长
     */
    public int duration;
    /**
     * 最近阅读位置
     */
    public int articleReadProgress;
    public int articleType;
    public int timeType;
    /**
     * 课程类型
     */
    public int type;
    public String epubHref;
    public int articleReadWord;
    public String imgUrlCompressed;
    /**
     * Written into the parcel too, so a selection mark survives being passed between components.
     */
    public boolean isSelect;
    public String articleWhaleId;

    public LessonVipInfoBean lessonVipInfo;

    /**
     * Returns articleReadProgress when it is above zero, else the local dbProgress. For example, a
     * server value of 0 with a stored 40 gives 40. The local lookup runs in both cases.
     */
    public int getProgress() {
        ArticleProgressModel.ProgressBean progress = ArticleProgressModel.getProgress(articleId);
        return this.articleReadProgress > 0 ? this.articleReadProgress : progress.dbProgress;
    }

    /**
     * With a positive articleReadProgress, the server's playTime text is returned. Otherwise it
     * builds "current/total" from the local dbCurPos and dbTotalDura, each passed through
     * TimeFormatter.formatTime.
     */
    public String getPlayTime() {
        ArticleProgressModel.ProgressBean progress = ArticleProgressModel.getProgress(articleId);
        if (this.articleReadProgress > 0) {
            return this.playTime;
        } else {
            return TimeFormatter.formatTime(progress.dbCurPos) + "/" + TimeFormatter.formatTime(progress.dbTotalDura);
        }
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this explicit
     * one allows building an empty bean and filling its fields.
     */
    public LessonHistoryBean() {
    }

    /**
     * Rebuilds instances through the Parcel constructor; Android looks this static field up by the
     * name CREATOR.
     */
    public static final Creator<LessonHistoryBean> CREATOR = new Creator<LessonHistoryBean>() {
        @Override
        public LessonHistoryBean createFromParcel(Parcel source) {
            return new LessonHistoryBean(source);
        }

        @Override
        public LessonHistoryBean[] newArray(int size) {
            return new LessonHistoryBean[size];
        }
    };


    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract that the Parcel constructor reads back. Any field
     * added, removed or moved must be mirrored there, or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lessonId);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
        dest.writeString(this.articleId);
        dest.writeString(this.articleName);
        dest.writeString(this.playTime);
        dest.writeInt(this.duration);
        dest.writeInt(this.articleReadProgress);
        dest.writeInt(this.articleType);
        dest.writeInt(this.timeType);
        dest.writeInt(this.type);
        dest.writeString(this.epubHref);
        dest.writeInt(this.articleReadWord);
        dest.writeString(this.imgUrlCompressed);
        dest.writeString(this.articleWhaleId);
        // The nested bean is written along with its class name, so reading it back needs
        // LessonVipInfoBean's class loader.
        dest.writeParcelable(this.lessonVipInfo, flags);
        // The flag is written as a byte: 1 for true, 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected LessonHistoryBean(Parcel in) {
        this.lessonId = in.readString();
        this.title = in.readString();
        this.imgUrl = in.readString();
        this.articleId = in.readString();
        this.articleName = in.readString();
        this.playTime = in.readString();
        this.duration = in.readInt();
        this.articleReadProgress = in.readInt();
        this.articleType = in.readInt();
        this.timeType = in.readInt();
        this.type = in.readInt();
        this.epubHref = in.readString();
        this.articleReadWord = in.readInt();
        this.imgUrlCompressed = in.readString();
        this.articleWhaleId = in.readString();
        this.lessonVipInfo = in.readParcelable(LessonVipInfoBean.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.isSelect = in.readByte() != 0;
    }


}
