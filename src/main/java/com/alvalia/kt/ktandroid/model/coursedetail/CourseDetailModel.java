/*
 * Holds the detail data of one course and decides from it what the purchase screen shows, with
 * Android Parcel support so the whole object can be passed between components. Most members are
 * plain getters and setters; the derived methods combine the purchase flag, price, restriction
 * flag, coupon, user VIP info and the nested group-buying object into yes/no answers and display
 * strings. The price text is built with SpanUtils, using the currency symbol from
 * BaseApplication.mAppContext. writeToParcel and the Parcel constructor copy every field in one
 * fixed sequence, so any field added or moved must change both in the same way.
 */
package com.alvalia.kt.ktandroid.model.coursedetail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.model.course.LessonPunchInfo;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.SafeBookDetailGroupBuying;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;
import com.alvalia.kt.ktandroid.task.vip.ScoreInfoBean;
import com.alvalia.kt.ktandroid.task.vip.UserVipInfo;
import com.alvalia.kt.util.util.SpanUtils;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

public class CourseDetailModel implements Parcelable {
    private int lessonId;//课程id
    private String whaleId;
    private String lessonDetailImage;//课程封面
    private String lessonTitle;//课程标题
    private String lessonDetail;//课程描述
    private String lessonDescription;//课程描述

    private boolean isAcceptNotifacation;//阅读须知
    private int totalArticleCount;//课时数
    private boolean isPurchased;//是否购买
    private int buyCount;//购买数量
    /**
     * Compared with zero in isShouldShowBuyBtn, so a zero or negative value hides the buy button;
     * getCoursePriceString passes this value through StringUtils.formatCentsStringToYuan for
     * display.
     */
    private int price;//课程价格
    private int defaultPage;
    /**
     * Kept as an int, not a boolean; in this class it is only stored, read back and parcelled, and
     * no value is given meaning here.
     */
    private int isShowPurchase;    //是否显示购买信息
    private List<ArticleDetailModel> articleDetailList;//课时list
    private CouponItem couponItem;//优惠卷，为空则此课程不支持优惠卷，或则无优惠卷
    private CourseAuthorInfo authorInfo;//课程作者
    private boolean isTrial ;//是否试听
    private boolean restrictionStatus; //true则不显示立即购买及立即开始
    private SafeBookDetailGroupBuying safeBookDetailGroupBuying; //团购信息
    private String detailUrl; //详情链接
    private boolean isNormal;
    private String primaryTagId;//一级页面标签id
    private String secondaryTagId; //二级页面标签id
    private boolean isSale; //是否是带货产品
    private LessonVipInfoBean lessonVipInfo;//会员信息
    private ScoreInfoBean scoreInfo;//积分信息
    private UserVipInfo userVipInfo;//用户vip相关信息
    private boolean canShowScore;//是否能显示积分 false 不显示对应流程中的积分文案
    private LessonPunchInfo lessonPunchInfo;//打卡信息
    /**
     * Only stored and parcelled here; the price text built in getCoursePriceString uses price, not
     * this value.
     */
    private int orgPrice;
    private ShenceDataInfo shenceDataBean;
    private boolean isShowExperienceBuy;

    public ShenceDataInfo getShenceDataBean() {
        return shenceDataBean;
    }

    public void setShenceDataBean(ShenceDataInfo shenceDataBean) {
        this.shenceDataBean = shenceDataBean;
    }

    public String getWhaleId() {
        return whaleId;
    }

    public void setWhaleId(String whaleId) {
        this.whaleId = whaleId;
    }

    public LessonPunchInfo getLessonPunchInfo() {
        return lessonPunchInfo;
    }

    public void setLessonPunchInfo(LessonPunchInfo lessonPunchInfo) {
        this.lessonPunchInfo = lessonPunchInfo;
    }

    public int getOrgPrice() {
        return orgPrice;
    }

    public void setOrgPrice(int orgPrice) {
        this.orgPrice = orgPrice;
    }

    public boolean isCanShowScore() {
        return canShowScore;
    }

    public void setCanShowScore(boolean canShowScore) {
        this.canShowScore = canShowScore;
    }

    public UserVipInfo getUserVipInfo() {
        return userVipInfo;
    }

    public void setUserVipInfo(UserVipInfo userVipInfo) {
        this.userVipInfo = userVipInfo;
    }

    public LessonVipInfoBean getLessonVipInfo() {
        return lessonVipInfo;
    }

    public void setLessonVipInfo(LessonVipInfoBean lessonVipInfo) {
        this.lessonVipInfo = lessonVipInfo;
    }

    public ScoreInfoBean getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(ScoreInfoBean scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public boolean isSale() {
        return isSale;
    }

    public void setSale(boolean sale) {
        isSale = sale;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public String getPrimaryTagId() {
        return primaryTagId;
    }

    public void setPrimaryTagId(String primaryTagId) {
        this.primaryTagId = primaryTagId;
    }

    public String getSecondaryTagId() {
        return secondaryTagId;
    }

    public void setSecondaryTagId(String secondaryTagId) {
        this.secondaryTagId = secondaryTagId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public SafeBookDetailGroupBuying getSafeBookDetailGroupBuying() {
        return safeBookDetailGroupBuying;
    }

    public void setSafeBookDetailGroupBuying(SafeBookDetailGroupBuying safeBookDetailGroupBuying) {
        this.safeBookDetailGroupBuying = safeBookDetailGroupBuying;
    }

    public boolean isRestrictionStatus() {
        return restrictionStatus;
    }

    public void setRestrictionStatus(boolean restrictionStatus) {
        this.restrictionStatus = restrictionStatus;
    }

    public boolean isTrial() {
        return isTrial;
    }

    public void setTrial(boolean trial) {
        isTrial = trial;
    }

    public CourseAuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(CourseAuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public CouponItem getCouponItem() {
        return couponItem;
    }

    public void setCouponItem(CouponItem couponItem) {
        this.couponItem = couponItem;
    }

    /**
     * True only when every check passes, in this order: the buy button would show, the
     * group-buying object and its groupBuyInfo exist, canGroupBuy is set, the user has not joined
     * a group yet, and groupBuyList is non-null with at least one entry. Each null check comes
     * before the dereference it guards, and the && short-circuit relies on that order. Example: a
     * purchased course gets false however complete the group data is.
     */
    public boolean canShowGroupBuyingLayout() {
        return isShouldShowBuyBtn() && safeBookDetailGroupBuying != null && safeBookDetailGroupBuying.groupBuyInfo
                != null && safeBookDetailGroupBuying.groupBuyInfo.canGroupBuy && !safeBookDetailGroupBuying
                .groupBuyInfo.hasJoinGroup && safeBookDetailGroupBuying.groupBuyList != null &&
                safeBookDetailGroupBuying.groupBuyList.size() > 0;
    }

    /**
     * Worked case: isPurchased false, price 990, restrictionStatus false gives true; the same
     * course with price 0, or with restrictionStatus true, gives false.
     */
    public boolean isShouldShowBuyBtn() {
        return !isPurchased && price > 0 && !restrictionStatus;
    }

    /**
     * Returns false when the group-buying object or its groupBuyInfo is null. Unlike
     * canShowGroupBuyingLayout, it ignores purchase state, price and the group list.
     */
    public boolean canGroupBuy() {
        return getSafeBookDetailGroupBuying() != null && getSafeBookDetailGroupBuying().groupBuyInfo != null &&
                getSafeBookDetailGroupBuying().groupBuyInfo.canGroupBuy;
    }

    /**
     * Null-safe in the same way as canGroupBuy: a missing group-buying object or groupBuyInfo
     * reads as not joined.
     */
    public boolean hasJoinGroupBuy() {
        return getSafeBookDetailGroupBuying() != null && getSafeBookDetailGroupBuying().groupBuyInfo != null &&
                getSafeBookDetailGroupBuying().groupBuyInfo.hasJoinGroup;
    }

    /**
     * A coupon that exists but has a price of 0 or less is treated the same as having no coupon.
     */
    public boolean shouldShowCoupon() {
        return couponItem != null && couponItem.getCouponPrice() > 0;
    }

    /**
     * Returns an empty string instead of null when no coupon is attached, so callers can set text
     * directly. It does not repeat the positive-amount check of shouldShowCoupon.
     */
    public String getCouponMoneyString() {
        if (couponItem != null) {
            return couponItem.getCouponPriceString();
        }
        return "";
    }

    /**
     * Gives the isVip flag of userVipInfo; a missing userVipInfo counts as not VIP.
     */
    public boolean getVipStatus() {
        if (userVipInfo != null) {
            if (userVipInfo.isVip) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Builds the currency symbol from the app string resource, followed by groupBuyPrice turned
     * into a string and formatted by StringUtils.formatCentsStringToYuan. Returns an empty string
     * when the group-buying object or its groupBuyInfo is absent.
     */
    public String getGroupBuyPrice() {
        if (safeBookDetailGroupBuying != null && safeBookDetailGroupBuying.groupBuyInfo != null) {
            return BaseApplication.mAppContext.getString(R.string.renminbi) + StringUtils.formatCentsStringToYuan
                    (String.valueOf(safeBookDetailGroupBuying.groupBuyInfo.groupBuyPrice));
        } else {
            return "";
        }
    }
    /**
     * Picks one of two layouts for the course price, both made from price passed through
     * StringUtils.formatCentsStringToYuan.
     */
    public SpannableStringBuilder getCoursePriceString() {
        // Trial courses and courses with group buying enabled get the short form: the currency
        // symbol and the amount, with no label and no size settings.
        if (isTrial || canGroupBuy()) {
            return new SpanUtils()
                    .append(BaseApplication.mAppContext.getString(R.string.renminbi))
                    .append(StringUtils.formatCentsStringToYuan(String.valueOf(price)))
                    .create();
        } else {
            // All other courses get the "购买课程：" label, then the symbol, a space and the amount.
            // Sizes of 16 dp and 12 dp are converted with DensityUtil2.dpToPx and set between the
            // appends.
            return new SpanUtils()
                    .append("购买课程：")
                    .setSize(DensityUtil2.dpToPx(16.0F))
                    .append(BaseApplication.mAppContext.getString(R.string.renminbi))
                    .append(" ")
                    .setSize(DensityUtil2.dpToPx(12.0F))
                    .append(StringUtils.formatCentsStringToYuan(String.valueOf(price)))
                    .setSize(DensityUtil2.dpToPx(16.0F))
                    .create();
        }
    }

    public int getIsShowPurchase() {
        return isShowPurchase;
    }

    public void setIsShowPurchase(int isShowPurchase) {
        this.isShowPurchase = isShowPurchase;
    }

    public int getDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonDetailImage() {
        return lessonDetailImage;
    }

    public void setLessonDetailImage(String lessonDetailImage) {
        this.lessonDetailImage = lessonDetailImage;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public String getLessonDetail() {
        return lessonDetail;
    }

    public void setLessonDetail(String lessonDetail) {
        this.lessonDetail = lessonDetail;
    }

    public String getLessonDescription() {
        return lessonDescription;
    }

    public void setLessonDescription(String lessonDescription) {
        this.lessonDescription = lessonDescription;
    }

    public boolean isAcceptNotifacation() {
        return isAcceptNotifacation;
    }

    public void setAcceptNotifacation(boolean acceptNotifacation) {
        isAcceptNotifacation = acceptNotifacation;
    }

    public int getTotalArticleCount() {
        return totalArticleCount;
    }

    public void setTotalArticleCount(int totalArticleCount) {
        this.totalArticleCount = totalArticleCount;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<ArticleDetailModel> getArticleDetailList() {
        return articleDetailList;
    }

    public void setArticleDetailList(List<ArticleDetailModel> articleDetailList) {
        this.articleDetailList = articleDetailList;
    }

    /**
     * Leaves every field at its Java default (null references, 0, false), so a model built this
     * way has to be filled through the setters.
     */
    public CourseDetailModel() {
    }

    /**
     * Booleans are written as a single byte, 1 or 0. The lesson list uses writeTypedList, and
     * nested objects use writeParcelable with the incoming flags. The order here is the wire
     * format that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lessonId);
        dest.writeString(this.whaleId);
        dest.writeString(this.lessonDetailImage);
        dest.writeString(this.lessonTitle);
        dest.writeString(this.lessonDetail);
        dest.writeString(this.lessonDescription);
        // This byte sits between lessonDescription and totalArticleCount; the constructor must
        // read it at the same point.
        dest.writeByte(this.isAcceptNotifacation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalArticleCount);
        dest.writeByte(this.isPurchased ? (byte) 1 : (byte) 0);
        dest.writeInt(this.buyCount);
        dest.writeInt(this.price);
        dest.writeInt(this.defaultPage);
        dest.writeInt(this.isShowPurchase);
        // Written as a typed list, so the constructor must rebuild it with
        // ArticleDetailModel.CREATOR rather than a generic read.
        dest.writeTypedList(this.articleDetailList);
        dest.writeParcelable(this.couponItem, flags);
        dest.writeParcelable(this.authorInfo, flags);
        dest.writeByte(this.isTrial ? (byte) 1 : (byte) 0);
        dest.writeByte(this.restrictionStatus ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.safeBookDetailGroupBuying, flags);
        dest.writeString(this.detailUrl);
        dest.writeByte(this.isNormal ? (byte) 1 : (byte) 0);
        dest.writeString(this.primaryTagId);
        dest.writeString(this.secondaryTagId);
        dest.writeByte(this.isSale ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.lessonVipInfo, flags);
        dest.writeParcelable(this.scoreInfo, flags);
        dest.writeParcelable(this.userVipInfo, flags);
        dest.writeByte(this.canShowScore ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.lessonPunchInfo, flags);
        dest.writeInt(this.orgPrice);
        dest.writeParcelable(this.shenceDataBean, flags);
        // Last value in the parcel; a new field added after it must also be read after
        // isShowExperienceBuy in the constructor.
        dest.writeByte(this.isShowExperienceBuy ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Reading one field out of
     * order, or adding it on one side only, shifts every later read and fills the wrong fields.
     */
    protected CourseDetailModel(Parcel in) {
        this.lessonId = in.readInt();
        this.whaleId = in.readString();
        this.lessonDetailImage = in.readString();
        this.lessonTitle = in.readString();
        this.lessonDetail = in.readString();
        this.lessonDescription = in.readString();
        // Any non-zero byte becomes true, which matches the 1/0 written for booleans.
        this.isAcceptNotifacation = in.readByte() != 0;
        this.totalArticleCount = in.readInt();
        this.isPurchased = in.readByte() != 0;
        this.buyCount = in.readInt();
        this.price = in.readInt();
        this.defaultPage = in.readInt();
        this.isShowPurchase = in.readInt();
        // Uses the element type's CREATOR, which pairs with the writeTypedList call on the writing
        // side.
        this.articleDetailList = in.createTypedArrayList(ArticleDetailModel.CREATOR);
        // Each nested object is read with its own class's loader, so the matching Parcelable type
        // can be found when the parcel is rebuilt.
        this.couponItem = in.readParcelable(CouponItem.class.getClassLoader());
        this.authorInfo = in.readParcelable(CourseAuthorInfo.class.getClassLoader());
        this.isTrial = in.readByte() != 0;
        this.restrictionStatus = in.readByte() != 0;
        this.safeBookDetailGroupBuying = in.readParcelable(SafeBookDetailGroupBuying.class.getClassLoader());
        this.detailUrl = in.readString();
        this.isNormal = in.readByte() != 0;
        this.primaryTagId = in.readString();
        this.secondaryTagId = in.readString();
        this.isSale = in.readByte() != 0;
        this.lessonVipInfo = in.readParcelable(LessonVipInfoBean.class.getClassLoader());
        this.scoreInfo = in.readParcelable(ScoreInfoBean.class.getClassLoader());
        this.userVipInfo = in.readParcelable(UserVipInfo.class.getClassLoader());
        this.canShowScore = in.readByte() != 0;
        this.lessonPunchInfo = in.readParcelable(LessonPunchInfo.class.getClassLoader());
        this.orgPrice = in.readInt();
        this.shenceDataBean = in.readParcelable(ShenceDataInfo.class.getClassLoader());
        this.isShowExperienceBuy = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields carries a file descriptor.
        return 0;
    }

    /**
     * Android uses this factory to rebuild the model from a Parcel. It passes the work to the
     * protected Parcel constructor and makes empty arrays of the requested size for typed-array
     * reads.
     */
    public static final Creator<CourseDetailModel> CREATOR = new Creator<CourseDetailModel>() {
        @Override
        public CourseDetailModel createFromParcel(Parcel source) {
            return new CourseDetailModel(source);
        }

        @Override
        public CourseDetailModel[] newArray(int size) {
            return new CourseDetailModel[size];
        }
    };

    public boolean isShowExperienceBuy() {
        return false;
    }
}
