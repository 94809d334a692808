/*
 * Parcelable form of the group-buying data on a book detail page, built by
 * BookDetailGroupBuyingResult.getSafeDate. groupBuyInfo parcels itself field by field.
 * groupBuyList goes through writeList, so each GroupBuyItem travels as a Serializable value. The
 * reading constructor must repeat both steps in the same order.
 */
package com.alvalia.kt.ktandroid.task.ebook.group_buying;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书本详情页拼团信息
 */

public class SafeBookDetailGroupBuying implements Parcelable {
    public GroupBuyInfo groupBuyInfo;
    public List<GroupBuyItem> groupBuyList;

    public SafeBookDetailGroupBuying() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.groupBuyInfo, flags);
        // writeList writes each element through Parcel's generic value path, which is why
        // GroupBuyItem only needs to be Serializable.
        dest.writeList(this.groupBuyList);
    }

    protected SafeBookDetailGroupBuying(Parcel in) {
        this.groupBuyInfo = in.readParcelable(GroupBuyInfo.class.getClassLoader());
        // The list is created before reading, so an unparcelled object always has a non-null list,
        // empty if nothing was written.
        this.groupBuyList = new ArrayList<GroupBuyItem>();
        in.readList(this.groupBuyList, GroupBuyItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<SafeBookDetailGroupBuying> CREATOR = new Parcelable.Creator<SafeBookDetailGroupBuying>() {
        @Override
        public SafeBookDetailGroupBuying createFromParcel(Parcel source) {
            return new SafeBookDetailGroupBuying(source);
        }

        @Override
        public SafeBookDetailGroupBuying[] newArray(int size) {
            return new SafeBookDetailGroupBuying[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelled through Java serialization rather than its own Parcelable code, so its fields have
     * no read or write order to keep in step.
     */
    public static class GroupBuyItem implements Serializable {
        public long groupBuyId;//拼团ID
        public String avatar = "";//头像
        public long expireTime;//时间戳
        public String nickName = "";//昵称
        public int remainPeopleCount;//剩余参团人数
    }

    public static class GroupBuyInfo implements Parcelable {
        public boolean canGroupBuy;
        public int successPeopleNum;//拼团成功的人数
        public boolean hasJoinGroup;//是否已经加入拼团
        public int groupBuyPrice;//拼团售价
        public long configId;//拼团配置ID
        public long groupId;//拼团ID

        @Override
        public int describeContents() {
            return 0;
        }

        public GroupBuyInfo() {
        }

        /**
         * Reads in write order (groupBuyPrice, canGroupBuy, configId, hasJoinGroup, groupId,
         * successPeopleNum), not declaration order; this constructor and writeToParcel must change
         * together.
         */
        protected GroupBuyInfo(Parcel in) {
            this.groupBuyPrice = in.readInt();
            this.canGroupBuy = in.readByte() != 0;
            this.configId = in.readLong();
            this.hasJoinGroup = in.readByte() != 0;
            this.groupId = in.readLong();
            this.successPeopleNum = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.groupBuyPrice);
            // Booleans go out as one byte, 1 or 0, and come back true for any non-zero byte.
            dest.writeByte(this.canGroupBuy ? (byte) 1 : (byte) 0);
            dest.writeLong(this.configId);
            dest.writeByte(this.hasJoinGroup ? (byte) 1 : (byte) 0);
            dest.writeLong(this.groupId);
            dest.writeInt(this.successPeopleNum);
        }

        public static final Parcelable.Creator<GroupBuyInfo> CREATOR = new Parcelable.Creator<GroupBuyInfo>() {
            @Override
            public GroupBuyInfo createFromParcel(Parcel source) {
                return new GroupBuyInfo(source);
            }

            @Override
            public GroupBuyInfo[] newArray(int size) {
                return new GroupBuyInfo[size];
            }
        };
    }
}
