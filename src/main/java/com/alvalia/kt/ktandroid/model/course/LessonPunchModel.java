/*
 * Describes one punch-in entry of a lesson: its status, date range, whether the user joined and
 * punched, an id, a thumbnail address and a title. Fields are set through plain accessors and
 * carried across a Parcel, where writeToParcel and the Parcel constructor must agree on the field
 * order.
 */
package com.alvalia.kt.ktandroid.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonPunchModel implements Parcelable {

    /**
     * These are the values expected in status, but nothing in this class checks that status stays
     * within 0 to 2.
     */
    public static final int PUNCH_STATUS_UN_START = 0;//未开始
    public static final int PUNCH_STATUS_ING = 1;//进行中
    public static final int PUNCH_STATUS_END = 2;//结束

    private int status;
    private String beginDate;
    private String endDate;
    private boolean hasJoin;
    private boolean hasPunch;
    private String punchId;
    private String thumbnailUrl;
    private String title;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    public boolean isHasPunch() {
        return hasPunch;
    }

    public void setHasPunch(boolean hasPunch) {
        this.hasPunch = hasPunch;
    }

    public String getPunchId() {
        return punchId;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LessonPunchModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeByte(this.hasJoin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasPunch ? (byte) 1 : (byte) 0);
        dest.writeString(this.punchId);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.title);
        dest.writeInt(this.status);
    }

    /**
     * Reads in the same order writeToParcel wrote, and any non-zero byte becomes true.
     */
    protected LessonPunchModel(Parcel in) {
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.hasJoin = in.readByte() != 0;
        this.hasPunch = in.readByte() != 0;
        this.punchId = in.readString();
        this.thumbnailUrl = in.readString();
        this.title = in.readString();
        this.status = in.readInt();
    }

    /**
     * This CREATOR is also what LessonPunchInfo passes to createTypedArrayList to rebuild each
     * list element.
     */
    public static final Parcelable.Creator<LessonPunchModel> CREATOR = new Parcelable.Creator<LessonPunchModel>() {
        @Override
        public LessonPunchModel createFromParcel(Parcel source) {
            return new LessonPunchModel(source);
        }

        @Override
        public LessonPunchModel[] newArray(int size) {
            return new LessonPunchModel[size];
        }
    };
}
