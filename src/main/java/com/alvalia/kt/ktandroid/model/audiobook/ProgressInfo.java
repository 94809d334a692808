/*
 * Carries learning progress for one article (id, name, last learn time, total time, progress and
 * type values) as a Parcelable so it can be passed between Android components. Getters and setters
 * are plain. The only logic is the parcel round trip, where writeToParcel and the Parcel
 * constructor handle the same eight fields in the same order.
 */
package com.alvalia.kt.ktandroid.model.audiobook;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressInfo implements Parcelable {
    /**
     * Held as a long here, while CatalogInfo keeps its articleId as a String, so code matching the
     * two must convert between them.
     */
    private long articleId;
    private String articleName;
    private int lastLearnTime;
    private int articleTotalTime;
    private int learnProgress;
    private int articleType;
    private int lessonTotalProgressType;
    /**
     * Kept as text, unlike the int progress fields, and written and read as a string in the
     * parcel.
     */
    private String lessonTotalProgress;

    public ProgressInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: a long, a string, five ints, then a string.
     * Changing one side alone misaligns every value after the change.
     */
    protected ProgressInfo(Parcel in) {
        this.articleId = in.readLong();
        this.articleName = in.readString();
        this.lastLearnTime = in.readInt();
        this.articleTotalTime = in.readInt();
        this.learnProgress = in.readInt();
        this.articleType = in.readInt();
        this.lessonTotalProgressType = in.readInt();
        this.lessonTotalProgress = in.readString();
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public int getLastLearnTime() {
        return lastLearnTime;
    }

    public void setLastLearnTime(int lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public int getArticleTotalTime() {
        return articleTotalTime;
    }

    public void setArticleTotalTime(int articleTotalTime) {
        this.articleTotalTime = articleTotalTime;
    }

    public int getLearnProgress() {
        return learnProgress;
    }

    public void setLearnProgress(int learnProgress) {
        this.learnProgress = learnProgress;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getLessonTotalProgressType() {
        return lessonTotalProgressType;
    }

    public void setLessonTotalProgressType(int lessonTotalProgressType) {
        this.lessonTotalProgressType = lessonTotalProgressType;
    }

    public String getLessonTotalProgress() {
        return lessonTotalProgress;
    }

    public void setLessonTotalProgress(String lessonTotalProgress) {
        this.lessonTotalProgress = lessonTotalProgress;
    }

    /**
     * Zero tells Android the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.articleId);
        dest.writeString(this.articleName);
        dest.writeInt(this.lastLearnTime);
        dest.writeInt(this.articleTotalTime);
        dest.writeInt(this.learnProgress);
        dest.writeInt(this.articleType);
        dest.writeInt(this.lessonTotalProgressType);
        dest.writeString(this.lessonTotalProgress);
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<ProgressInfo> CREATOR = new Parcelable.Creator<ProgressInfo>() {
        @Override
        public ProgressInfo createFromParcel(Parcel source) {
            return new ProgressInfo(source);
        }

        @Override
        public ProgressInfo[] newArray(int size) {
            return new ProgressInfo[size];
        }
    };
}
