/*
 * Holds a course author's id, avatar, nickname, follower count and whether they are followed.
 * getFollowNumString builds the follower label, switching to a scaled "w" form at WAN_UNIT
 * followers. The object is Parcelable, and WAN_UNIT is an instance field that is written first and
 * read back first.
 */
package com.alvalia.kt.ktandroid.model.coursedetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalia.kt.ktandroid.helper.StringUtils;

public class CourseAuthorInfo implements Parcelable {
    /**
     * Serves as both the threshold and the divisor in getFollowNumString. It is not final or
     * static, so the Parcel constructor overwrites it.
     */
    int WAN_UNIT = 10000;
    private String userId;
    private String authorAvatar;
    private String authorNickName;
    private int authorFollowNum;
    private boolean isAttention;

    public CourseAuthorInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Below WAN_UNIT the raw count is used, e.g. 9999 gives "9999粉丝". At WAN_UNIT or above, the
     * count divided by WAN_UNIT goes through StringUtils.formatFloatScale with scale 1, followed
     * by "w". For example, 25000 passes 2.5f.
     */
    public String getFollowNumString() {
        StringBuilder sb = new StringBuilder();
        if (authorFollowNum < WAN_UNIT) {
            sb.append(authorFollowNum);
        } else {
            sb.append(StringUtils.formatFloatScale(authorFollowNum / (float) WAN_UNIT, 1));
            sb.append("w");
        }
        sb.append("粉丝");
        return sb.toString();
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    public void setAuthorNickName(String authorNickName) {
        this.authorNickName = authorNickName;
    }

    public int getAuthorFollowNum() {
        return authorFollowNum;
    }

    public void setAuthorFollowNum(int authorFollowNum) {
        this.authorFollowNum = authorFollowNum;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    /**
     * Reads WAN_UNIT before the other fields, which mirrors writeToParcel.
     */
    protected CourseAuthorInfo(Parcel in) {
        WAN_UNIT = in.readInt();
        userId = in.readString();
        authorAvatar = in.readString();
        authorNickName = in.readString();
        authorFollowNum = in.readInt();
        isAttention = in.readByte() != 0;
    }

    public static final Creator<CourseAuthorInfo> CREATOR = new Creator<CourseAuthorInfo>() {
        @Override
        public CourseAuthorInfo createFromParcel(Parcel in) {
            return new CourseAuthorInfo(in);
        }

        @Override
        public CourseAuthorInfo[] newArray(int size) {
            return new CourseAuthorInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(WAN_UNIT);
        dest.writeString(userId);
        dest.writeString(authorAvatar);
        dest.writeString(authorNickName);
        dest.writeInt(authorFollowNum);
        dest.writeByte((byte) (isAttention ? 1 : 0));
    }
}
