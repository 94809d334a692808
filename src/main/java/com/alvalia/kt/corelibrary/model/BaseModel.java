/*
 * Parcelable model carrying a single boolean, written to a parcel as one byte and read back by the
 * protected constructor, which CREATOR calls.
 */
package com.alvalia.kt.corelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseModel implements Parcelable {

  private boolean flag;

  public BaseModel() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
  }

  protected BaseModel(Parcel in) {
    // Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes.
    this.flag = in.readByte() != 0;
  }

  public static final Creator<BaseModel> CREATOR = new Creator<BaseModel>() {

    @Override
    public BaseModel createFromParcel(Parcel source) {
      return new BaseModel(source);
    }

    @Override
    public BaseModel[] newArray(int size) {
      return new BaseModel[size];
    }
  };
}
