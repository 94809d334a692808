/*
 * Describes one purchased item (lesson id, whale id, title, image, progress and VIP info) and
 * formats its title and progress for display. It implements Parcelable; writeToParcel and the
 * Parcel constructor must list the fields in the same order for the item to survive a round trip,
 * including when nested inside PurchaseInfo's list.
 */
package com.alvalia.kt.ktandroid.model.my;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

public class PurchaseModel implements Parcelable {
    /**
     * 课程id
     */
    public long lessonId;
    public String whaleId;

    public String title;

    public String imgUrl;
    public int process;//	进度
    public LessonVipInfoBean lessonVipInfo;

    /**
     * title must be non-null. Titles over 9 chars are cut to the first 9 plus "..." (a 12-char
     * title gives 9 chars then "..."), and a title of 9 or fewer is returned as is.
     */
    public String getFormatTitle() {
        if (title.length() > 9) {
            return title.substring(0, 9) + "...";
        } else {
            return title;
        }
    }

    /**
     * Builds the label from process with no range check, so 45 gives "学习45%".
     */
    public String getFormatProcess() {
        return "学习" + process + "%";
    }

    public PurchaseModel() {
    }

    public static final Creator<PurchaseModel> CREATOR = new Creator<PurchaseModel>() {
        @Override
        public PurchaseModel createFromParcel(Parcel in) {
            return new PurchaseModel(in);
        }

        @Override
        public PurchaseModel[] newArray(int size) {
            return new PurchaseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lessonId);
        dest.writeString(whaleId);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeInt(process);
        // writeParcelable also records the class, which is why the read side passes
        // LessonVipInfoBean's class loader.
        dest.writeParcelable(lessonVipInfo, flags);
    }

    /**
     * Reads lessonId, whaleId, title, imgUrl, process, then lessonVipInfo, matching writeToParcel
     * exactly.
     */
    protected PurchaseModel(Parcel in) {
        lessonId = in.readLong();
        whaleId = in.readString();
        title = in.readString();
        imgUrl = in.readString();
        process = in.readInt();
        lessonVipInfo = in.readParcelable(LessonVipInfoBean.class.getClassLoader());
    }
}
