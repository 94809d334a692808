/*
 * Holds one entry of the ten-day list and carries it between Android components as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR ties the two together. getPriodName turns period into display text, and getButtonString
 * does the same for punchType using the login state from UserInfoUtil.
 */
package com.alvalia.kt.ktandroid.task.tendaylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.util.List;

public class TendayListBean implements Parcelable {
    /**
     * Starts at -1 so that an unset entry is not mistaken for 0, since getButtonString treats only
     * exactly 0 as not punched.
     */
    public int punchType = -1;//0未打卡
    public int tenBookId;
    public String imgUrl;
    public int period;
    public String title;
    public String desc;
    public int updateStatus;
    public String punchCount;
    public String beginDate;
    public String endDate;
    public List<String> userAvatars;
    public String selfAllPunchCount;
    /**
     * Only fields handled in writeToParcel survive a Parcel round trip, and neither article nor
     * articleName is among them.
     */
    public Article article;

    public static class Article {
        public String whaleId;
        public String articleName;
    }

    public String articleName;
    public int articleId;

    public TendayListBean() {

    }

    /**
     * Must read with the same types and in the same order as writeToParcel, because moving one
     * line shifts every later field.
     */
    protected TendayListBean(Parcel in) {
        tenBookId = in.readInt();
        imgUrl = in.readString();
        period = in.readInt();
        title = in.readString();
        desc = in.readString();
        updateStatus = in.readInt();
        punchCount = in.readString();
        beginDate = in.readString();
        endDate = in.readString();
        userAvatars = in.createStringArrayList();
        selfAllPunchCount = in.readString();
        punchType = in.readInt();
        articleId = in.readInt();
    }


    /**
     * For period 3 this yields 第3期.
     */
    public String getPriodName() {
        return "第" + String.valueOf(period) + "期";
    }

    /**
     * Logged out always gives 免费听. Logged in, punchType 0 gives 未打卡, and any other value,
     * including the default -1, gives 已打卡.
     */
    public String getButtonString() {
        String str = "免费听";
        if (UserInfoUtil.isLoggedIn()) {
            if (punchType == 0) {
                str = "未打卡";
            } else {
                str = "已打卡";
            }
        }
        return str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tenBookId);
        dest.writeString(imgUrl);
        dest.writeInt(period);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(updateStatus);
        dest.writeString(punchCount);
        dest.writeString(beginDate);
        dest.writeString(endDate);
        dest.writeStringList(userAvatars);
        dest.writeString(selfAllPunchCount);
        dest.writeInt(punchType);
        dest.writeInt(articleId);
    }

    public static final Creator<TendayListBean> CREATOR = new Creator<TendayListBean>() {
        @Override
        public TendayListBean createFromParcel(Parcel in) {
            return new TendayListBean(in);
        }

        @Override
        public TendayListBean[] newArray(int size) {
            return new TendayListBean[size];
        }
    };
}
