/*
 * User profile held as data by the login results, and passed between Android components as a
 * Parcelable. writeToParcel writes a fixed sequence of values, and the Parcel constructor reads
 * them back in exactly that sequence. Adding, removing or reordering a parcelled field therefore
 * means changing both methods together, or every later value is read from the wrong slot. The two
 * booleans travel as single bytes.
 */
package com.alvalia.kt.ktandroid.task.login;

import android.os.Parcel;
import android.os.Parcelable;

public class WxInfoBean implements Parcelable {

    public String wxUnionId;
    public String avatar;//头像
    public String nickName;//昵称
    public String mobile;//手机号
    public int sex;//性别
    public String birthday;//生日
    public String signature;//个性签名
    public String token;
    public String uniqueId;
    public String content;
    public String title;
    public int isNewAppUser;
    public boolean register;
    public boolean isUseBind;
    /**
     * Stays 0 when the object is built with the no-argument constructor. The Parcel constructor
     * overwrites it with the last long in the stream.
     */
    public long userId=0;//用户id

    public WxInfoBean() {
    }

    protected WxInfoBean(Parcel in) {
        wxUnionId = in.readString();
        avatar = in.readString();
        nickName = in.readString();
        mobile = in.readString();
        sex = in.readInt();
        birthday = in.readString();
        signature = in.readString();
        token = in.readString();
        uniqueId = in.readString();
        isNewAppUser = in.readInt();
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        register = in.readByte() != 0;
        isUseBind = in.readByte() != 0;
        userId=in.readLong();
    }

    public static final Creator<WxInfoBean> CREATOR = new Creator<WxInfoBean>() {
        @Override
        public WxInfoBean createFromParcel(Parcel in) {
            return new WxInfoBean(in);
        }

        @Override
        public WxInfoBean[] newArray(int size) {
            return new WxInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags value is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(wxUnionId);
        parcel.writeString(avatar);
        parcel.writeString(nickName);
        parcel.writeString(mobile);
        parcel.writeInt(sex);
        parcel.writeString(birthday);
        parcel.writeString(signature);
        parcel.writeString(token);
        parcel.writeString(uniqueId);
        parcel.writeInt(isNewAppUser);
        parcel.writeByte((byte) (register ? 1 : 0));
        parcel.writeByte((byte) (isUseBind ? 1 : 0));
        parcel.writeLong(userId);
    }
}
