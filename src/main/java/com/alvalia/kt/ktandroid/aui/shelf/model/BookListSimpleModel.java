/*
 * Carries a book list's id and title as a Parcelable, so it can travel in an Intent or Bundle and
 * be rebuilt on the other side through CREATOR.
 */
package com.alvalia.kt.ktandroid.aui.shelf.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书单的简要信息（id 和名称），作为移动书籍的目标书单在界面之间传递
 */
public class BookListSimpleModel implements Parcelable {

    private long id;
    private String title;

    public BookListSimpleModel(long id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, id first and then title.
     * Changing either order alone corrupts the rebuilt object.
     */
    protected BookListSimpleModel(Parcel in) {
        id = in.readLong();
        title = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<BookListSimpleModel> CREATOR = new Creator<BookListSimpleModel>() {
        @Override
        public BookListSimpleModel createFromParcel(Parcel in) {
            return new BookListSimpleModel(in);
        }

        @Override
        public BookListSimpleModel[] newArray(int size) {
            return new BookListSimpleModel[size];
        }
    };
}
