/*
 * Carries rating data between Android components as a Parcelable; writeToParcel and the Parcel
 * constructor must list the fields in the same order.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分信息
 */
public class ScoreInfoBean implements Parcelable {
    public int totalScore;
    public String totalEvaluateCount;

    public int myScore;
    public List<Integer> prorateStarList;

    public ScoreInfoBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalScore);
        dest.writeString(this.totalEvaluateCount);
        dest.writeInt(this.myScore);
        dest.writeList(this.prorateStarList);
    }

    protected ScoreInfoBean(Parcel in) {
        this.totalScore = in.readInt();
        this.totalEvaluateCount = in.readString();
        this.myScore = in.readInt();
        // A fresh list is needed because readList appends into an existing one; writeList on null
        // writes a marker that readList treats as no elements, so a null list comes back empty,
        // not null.
        this.prorateStarList = new ArrayList<>();
        in.readList(this.prorateStarList, Integer.class.getClassLoader());
    }

    public static final Creator<ScoreInfoBean> CREATOR = new Creator<ScoreInfoBean>() {
        @Override
        public ScoreInfoBean createFromParcel(Parcel source) {
            return new ScoreInfoBean(source);
        }

        @Override
        public ScoreInfoBean[] newArray(int size) {
            return new ScoreInfoBean[size];
        }
    };

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
