/*
 * Holds one search history entry, a searchName plus an optional Long id, and can be passed through
 * an Android Parcel. writeToParcel and the Parcel constructor must keep the same field order, id
 * then searchName. Only searchName carries Gson's @Expose, so a Gson built to require @Expose
 * skips the id.
 */
package com.alvalia.kt.ktandroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SearchHistoryModel implements Parcelable {

    private Long id;
    @Expose
    public String searchName;

    public SearchHistoryModel(String searchName) {
        this.searchName = searchName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because id may be null, which a plain writeLong could not carry.
        dest.writeValue(this.id);
        dest.writeString(this.searchName);
    }

    public SearchHistoryModel(Long id, String searchName) {
        this.id = id;
        this.searchName = searchName;
    }

    public SearchHistoryModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchName() {
        return this.searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    protected SearchHistoryModel(Parcel in) {
        // Must read in the order written: id first, then searchName.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.searchName = in.readString();
    }

    public static final Creator<SearchHistoryModel> CREATOR = new Creator<SearchHistoryModel>() {
        @Override
        public SearchHistoryModel createFromParcel(Parcel source) {
            return new SearchHistoryModel(source);
        }

        @Override
        public SearchHistoryModel[] newArray(int size) {
            return new SearchHistoryModel[size];
        }
    };
}
