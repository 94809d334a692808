/*
 * Parcelable filter item holding an id, a display name and a selected flag; writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.alvalia.kt.corelibrary.widget.expandtabview.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选项：id 与显示名称，以及是否被选中
 */
public class Iteminfo implements Parcelable {

    private String id;
    private String name;
    private boolean selected;

    public Iteminfo() {
    }

    /**
     * selected starts false, and only setSelected changes it.
     */
    public Iteminfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected Iteminfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Read in the order written below: id, name, then the flag as one byte, where any non-zero
        // value means true.
        selected = in.readByte() != 0;
    }

    public static final Creator<Iteminfo> CREATOR = new Creator<Iteminfo>() {
        @Override
        public Iteminfo createFromParcel(Parcel in) {
            return new Iteminfo(in);
        }

        @Override
        public Iteminfo[] newArray(int size) {
            return new Iteminfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
