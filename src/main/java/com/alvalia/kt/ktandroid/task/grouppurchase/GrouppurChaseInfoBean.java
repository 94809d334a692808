/*
 * Holds one group-purchase offer for display and carries it between Android components through a
 * Parcel. writeToParcel writes every field in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The fields are filled with setters, for
 * example by GrouppurChaseInfoResult.transResult2Bean, which maps the network response into this
 * object. Each boolean travels as a single byte, and the buyer avatar list travels as a string
 * list.
 */
package com.alvalia.kt.ktandroid.task.grouppurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 拼团信息
 */

public class GrouppurChaseInfoBean implements Parcelable {

    private int leftPeopleNum;
    private int salePrice;    // 原价
    private int lessonPrice;   // 拼团价格
    private String lessonTitle; // 课程标题
    private String lessonDesc;  // 课程描述
    private String lessonImgUrl; // 课程图片
    private int successPeopleNum; // 拼团成功人数
    private long countDownNum;    // 拼团倒计时
    private String expireTime;    // 失效日期
    private int buyCount;         // 已拼团人数
    private int alBuy;
    private String myImgUrl;        // 我的头像
    private String createrImgUrl;   // 拼团创建者头像
    /**
     * transResult2Bean never leaves this null: an absent or empty response list becomes a new
     * empty ArrayList. A bean made with the no-argument constructor alone still has null here.
     */
    private List<String> buyerImgUrl;   // 拼团购买者头像
    /**
     * transResult2Bean sets this to true only when the response's isSuccess is exactly 1.
     */
    private boolean isGroupbuySuccess;  // 拼团是否成功
    private long leftTime;
    /**
     * This is kept apart from isGroupbuySuccess, and transResult2Bean never sets it, so a bean
     * built there holds 0 unless a caller sets it.
     */
    private int isSucccess;
    /**
     * transResult2Bean sets this to true only when the response's canShare is exactly 1.
     */
    private boolean canShare;//是否分享

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public int getLeftPeopleNum() {
        return leftPeopleNum;
    }

    public void setLeftPeopleNum(int leftPeopleNum) {
        this.leftPeopleNum = leftPeopleNum;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public int getLessonPrice() {
        return lessonPrice;
    }

    public void setLessonPrice(int lessonPrice) {
        this.lessonPrice = lessonPrice;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public String getLessonDesc() {
        return lessonDesc;
    }

    public void setLessonDesc(String lessonDesc) {
        this.lessonDesc = lessonDesc;
    }

    public String getLessonImgUrl() {
        return lessonImgUrl;
    }

    public void setLessonImgUrl(String lessonImgUrl) {
        this.lessonImgUrl = lessonImgUrl;
    }

    public int getSuccessPeopleNum() {
        return successPeopleNum;
    }

    public void setSuccessPeopleNum(int successPeopleNum) {
        this.successPeopleNum = successPeopleNum;
    }

    public long getCountDownNum() {
        return countDownNum;
    }

    public void setCountDownNum(long countDownNum) {
        this.countDownNum = countDownNum;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getAlBuy() {
        return alBuy;
    }

    public void setAlBuy(int alBuy) {
        this.alBuy = alBuy;
    }

    public String getMyImgUrl() {
        return myImgUrl;
    }

    public void setMyImgUrl(String myImgUrl) {
        this.myImgUrl = myImgUrl;
    }

    public boolean isGroupbuySuccess() {
        return isGroupbuySuccess;
    }

    public void setGroupbuySuccess(boolean groupbuySuccess) {
        isGroupbuySuccess = groupbuySuccess;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public List<String> getBuyerImgUrl() {
        return buyerImgUrl;
    }

    public void setBuyerImgUrl(List<String> buyerImgUrl) {
        this.buyerImgUrl = buyerImgUrl;
    }

    public String getCreaterImgUrl() {
        return createrImgUrl;
    }

    public void setCreaterImgUrl(String createrImgUrl) {
        this.createrImgUrl = createrImgUrl;
    }

    public int getIsSucccess() {
        return isSucccess;
    }

    public void setIsSucccess(int isSucccess) {
        this.isSucccess = isSucccess;
    }

    /**
     * Every field starts at its Java default (0, false or null). transResult2Bean returns the bean
     * in that state when the response has no information block.
     */
    public GrouppurChaseInfoBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.leftPeopleNum);
        dest.writeInt(this.salePrice);
        dest.writeInt(this.lessonPrice);
        dest.writeString(this.lessonTitle);
        dest.writeString(this.lessonDesc);
        dest.writeString(this.lessonImgUrl);
        dest.writeInt(this.successPeopleNum);
        dest.writeLong(this.countDownNum);
        dest.writeString(this.expireTime);
        dest.writeInt(this.buyCount);
        dest.writeInt(this.alBuy);
        dest.writeString(this.myImgUrl);
        dest.writeInt(this.isSucccess);
        dest.writeLong(this.leftTime);
        // Each boolean is written as one byte, 1 for true and 0 for false. The constructor reads
        // any nonzero byte as true.
        dest.writeByte(this.isGroupbuySuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.createrImgUrl);
        // A null list comes back as null from createStringArrayList; otherwise a new ArrayList
        // with the same strings comes back.
        dest.writeStringList(this.buyerImgUrl);
        dest.writeByte(this.canShare ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A mismatch in type or order
     * does not fail at once; it garbles every field after it.
     */
    protected GrouppurChaseInfoBean(Parcel in) {
        this.leftPeopleNum = in.readInt();
        this.salePrice = in.readInt();
        this.lessonPrice = in.readInt();
        this.lessonTitle = in.readString();
        this.lessonDesc = in.readString();
        this.lessonImgUrl = in.readString();
        this.successPeopleNum = in.readInt();
        this.countDownNum = in.readLong();
        this.expireTime = in.readString();
        this.buyCount = in.readInt();
        this.alBuy = in.readInt();
        this.myImgUrl = in.readString();
        this.isSucccess = in.readInt();
        this.leftTime = in.readLong();
        this.isGroupbuySuccess = in.readByte() != 0;
        this.createrImgUrl = in.readString();
        this.buyerImgUrl = in.createStringArrayList();
        this.canShare = in.readByte() != 0;
    }

    /**
     * Parcelable needs this for unmarshalling. createFromParcel delegates to the protected
     * constructor, and newArray returns a typed array filled with nulls.
     */
    public static final Creator<GrouppurChaseInfoBean> CREATOR = new Creator<GrouppurChaseInfoBean>() {
        @Override
        public GrouppurChaseInfoBean createFromParcel(Parcel source) {
            return new GrouppurChaseInfoBean(source);
        }

        @Override
        public GrouppurChaseInfoBean[] newArray(int size) {
            return new GrouppurChaseInfoBean[size];
        }
    };
}
