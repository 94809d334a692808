/*
 * Records which lesson was read and when, keyed by lessonId, with an optional Long id alongside.
 * Since identity rests on lessonId alone, sets and maps hold one entry per lesson even when the id
 * or readTimeStamp differ. The object can travel through a Parcel, and through JSON via the Gson
 * @Expose fields.
 */
package com.alvalia.kt.ktandroid.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CourseChooseTabModel implements Parcelable {
    @Expose
    public String lessonId;  //课程id
    @Expose
    public long readTimeStamp;//课程读取时间
    private Long id;

    //按课程id判断是否相等，hashCode需与之保持一致
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof CourseChooseTabModel)) return false;
        CourseChooseTabModel model = (CourseChooseTabModel) obj;
        // Two objects whose lessonId are both null also count as equal, which matches hashCode
        // returning 0 for a null lessonId.
        if (model.getLessonId() == null ? this.getLessonId() == null : model.getLessonId().equals(this.getLessonId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return lessonId == null ? 0 : lessonId.hashCode();
    }


    public String getLessonId() {
        return this.lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getReadTimeStamp() {
        return this.readTimeStamp;
    }

    public void setReadTimeStamp(long readTimeStamp) {
        this.readTimeStamp = readTimeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the boxed Long, so a null id survives the round trip. The Parcel
        // constructor reads id, lessonId and readTimeStamp back in this same order.
        dest.writeValue(this.id);
        dest.writeString(this.lessonId);
        dest.writeLong(this.readTimeStamp);
    }

    public CourseChooseTabModel() {
    }

    protected CourseChooseTabModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.lessonId = in.readString();
        this.readTimeStamp = in.readLong();
    }

    public CourseChooseTabModel(Long id, String lessonId, long readTimeStamp) {
        this.id = id;
        this.lessonId = lessonId;
        this.readTimeStamp = readTimeStamp;
    }


    public static final Parcelable.Creator<CourseChooseTabModel> CREATOR = new Parcelable.Creator<CourseChooseTabModel>() {
        @Override
        public CourseChooseTabModel createFromParcel(Parcel source) {
            return new CourseChooseTabModel(source);
        }

        @Override
        public CourseChooseTabModel[] newArray(int size) {
            return new CourseChooseTabModel[size];
        }
    };
}
