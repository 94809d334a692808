/*
 * Carries one lesson's listing, pricing, purchase and group-buy details as public fields, and lets
 * the bean be passed between Android components as a Parcelable. A few getters derive display text
 * and an order type from the group-buy fields. writeToParcel and the Parcel constructor form a
 * pair that must handle the same fields in the same order. CREATOR is what the platform calls to
 * rebuild a bean from a Parcel.
 */
package com.alvalia.kt.ktandroid.task.home;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.model.audiobook.ProgressInfo;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.List;

public class LessonInfoBean implements Parcelable, Cloneable {

    public String lessonId;
    // Whale平台中的课程id
    public String whaleId;
    public String imageInList;
    public String image;

    public String title;
    public boolean isHidden; // 课程是否是隐藏
    public String desc;//描述
    public String buyCount;//下单人数
    public String price;//价格
    public String latestArticleName;//最近更新文章
    public int articleTotal;//已更新文章总数
    public int updateArticleAmount;//本专辑共计xx文章
    public String lessonProgress;//课程更新进度字符串
    public int lessonIsOver;//课程是否完结
    public int lessonIsUpdate;//课程是否有更新
    public String teacherName;

    public String sourceProductId;
    public String isShowPurchase;

    public int qty; //购买数量
    public int purchaseType;//购买类型
    public String teacherDesc;
    public int priceFen;
    public int orgPrice;//原价
    public int isWelfareLesson;  //是否是福利课程

    // 是否购买
    public boolean isPurchase;

    /**
     * The only private field; it is read through getProductType, written through setProductType,
     * and still included in the parcel.
     */
    private String productType;

    public boolean isVerticalImage; // 是否是竖图

    public String inviteUserId;
    public String activityId;
    public boolean isJumpToWeb; // 课程列表是否跳转到H5
    public int lessonType; // 课程类型

    // 是否是拼团活动
    public boolean isGroupBuy;
    public boolean isGroupBuyLauncher;
    /**
     * getOrderType reads this field: null or empty gives order type "1", and any other value gives
     * "6".
     */
    public String groupConfigId;
    public String groupBuyInfoId;
    /**
     * Formatted into display text by getTotalGroupBuyMemberCount.
     */
    public int totalGroupBuyMemberCount;
    /**
     * Formatted into display text by getLeftGroupBuyMemberCount.
     */
    public int leftGroupBuyMemberCount;
    public int leftDays;

    public int productVersion;

    //标签名称
    public List<String> secondTagNames;

    public String vip_sort;

    // 会员权益
    public LessonVipInfoBean lessonVipInfo;

    // 是否是赠送活动
    public String isGiftActivity;
    // 每人最多领取资格
    public String giftNum;
    public String addressId;
    public String productIds;

    public String productTypes;

    public ProgressInfo progressInfo;
    public String activityType;
    public int autoRenew;

    /**
     * Sets qty to 1 instead of Java's default 0, and productVersion to 0. The other two
     * constructors set the same two defaults.
     */
    public LessonInfoBean() {
        productVersion = 0;
        qty = 1;
    }

    /**
     * Appends the fixed suffix to the count, so 5 gives "5人成团".
     */
    public String getTotalGroupBuyMemberCount() {
        return totalGroupBuyMemberCount + "人成团";
    }

    /**
     * Wraps the count in fixed text, so 3 gives "仅差3人成团".
     */
    public String getLeftGroupBuyMemberCount() {
        return "仅差" + leftGroupBuyMemberCount + "人成团";
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. For example, groupConfigId null returns "1",
     * while groupConfigId "g1" returns "6".
     */
    public String getOrderType() {
        if (TextUtils.isEmpty(groupConfigId))
            return "1";
        else
            return "6";
    }

    /**
     * desc is set to "" rather than left null, and qty and productVersion get the same defaults as
     * the no-argument constructor; every other field keeps its Java default.
     */
    public LessonInfoBean(String title, String image, String imageInList, String price,
            String lessonId) {
        this.title = title;
        this.image = image;
        this.imageInList = imageInList;
        this.price = price;
        this.lessonId = lessonId;
        this.desc = "";
        this.productVersion = 0;
        this.qty = 1;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }


    /**
     * Returns 0, so no special contents such as file descriptors are flagged for this parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor. A field added to one must
     * go in at the same position in the other, or every later read picks up the wrong value.
     * secondTagNames and vip_sort are not written, so a bean rebuilt from a parcel has both null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lessonId);
        dest.writeString(this.whaleId);
        dest.writeString(this.imageInList);
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.buyCount);
        dest.writeString(this.price);
        // Booleans go out as a single byte of 1 or 0 and come back true for any non-zero byte.
        dest.writeByte(this.isHidden ? (byte) 1 : (byte) 0);
        dest.writeString(this.latestArticleName);
        dest.writeInt(this.articleTotal);
        dest.writeInt(this.updateArticleAmount);
        dest.writeString(this.lessonProgress);
        dest.writeInt(this.lessonIsOver);
        dest.writeInt(this.lessonIsUpdate);
        dest.writeString(this.isShowPurchase);
        dest.writeInt(this.isWelfareLesson);
        dest.writeInt(this.purchaseType);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherDesc);
        dest.writeInt(this.priceFen);
        dest.writeInt(this.orgPrice);
        dest.writeByte(this.isPurchase ? (byte) 1 : (byte) 0);
        dest.writeString(this.productType);
        dest.writeByte(this.isVerticalImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.inviteUserId);
        dest.writeString(this.activityId);
        dest.writeByte(this.isJumpToWeb ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lessonType);
        dest.writeByte(this.isGroupBuy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGroupBuyLauncher ? (byte) 1 : (byte) 0);
        dest.writeString(this.groupConfigId);
        dest.writeString(this.groupBuyInfoId);
        dest.writeInt(this.totalGroupBuyMemberCount);
        dest.writeInt(this.leftGroupBuyMemberCount);
        dest.writeInt(this.leftDays);
        dest.writeInt(this.productVersion);
        dest.writeString(this.sourceProductId);
        // writeParcelable accepts null here, and readParcelable then returns null, so
        // lessonVipInfo and progressInfo may be absent.
        dest.writeParcelable(this.lessonVipInfo, flags);
        dest.writeString(this.isGiftActivity);
        dest.writeString(this.giftNum);
        dest.writeString(this.addressId);
        dest.writeString(this.productIds);
        dest.writeString(this.productTypes);
        dest.writeInt(this.qty);
        dest.writeParcelable(this.progressInfo, flags);
        dest.writeString(this.activityType);
        dest.writeInt(this.autoRenew);
    }

    /**
     * The qty and productVersion defaults set first are overwritten by the values read later in
     * this constructor.
     */
    protected LessonInfoBean(Parcel in) {
        this.productVersion = 0;
        this.qty = 1;
        this.lessonId = in.readString();
        this.whaleId = in.readString();
        this.imageInList = in.readString();
        this.image = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.buyCount = in.readString();
        this.price = in.readString();
        this.isHidden = in.readByte() != 0;
        this.latestArticleName = in.readString();
        this.articleTotal = in.readInt();
        this.updateArticleAmount = in.readInt();
        this.lessonProgress = in.readString();
        this.lessonIsOver = in.readInt();
        this.lessonIsUpdate = in.readInt();
        this.isShowPurchase = in.readString();
        this.isWelfareLesson = in.readInt();
        this.purchaseType = in.readInt();
        this.teacherName = in.readString();
        this.teacherDesc = in.readString();
        this.priceFen = in.readInt();
        this.orgPrice = in.readInt();
        this.isPurchase = in.readByte() != 0;
        this.productType = in.readString();
        this.isVerticalImage = in.readByte() != 0;
        this.inviteUserId = in.readString();
        this.activityId = in.readString();
        this.isJumpToWeb = in.readByte() != 0;
        this.lessonType = in.readInt();
        this.isGroupBuy = in.readByte() != 0;
        this.isGroupBuyLauncher = in.readByte() != 0;
        this.groupConfigId = in.readString();
        this.groupBuyInfoId = in.readString();
        this.totalGroupBuyMemberCount = in.readInt();
        this.leftGroupBuyMemberCount = in.readInt();
        this.leftDays = in.readInt();
        this.productVersion = in.readInt();
        this.sourceProductId = in.readString();
        // The class loader of LessonVipInfoBean is passed so that readParcelable can find and
        // instantiate that type.
        this.lessonVipInfo = in.readParcelable(LessonVipInfoBean.class.getClassLoader());
        this.isGiftActivity = in.readString();
        this.giftNum = in.readString();
        this.addressId = in.readString();
        this.productIds = in.readString();
        this.productTypes = in.readString();
        this.qty = in.readInt();
        // Reads back the ProgressInfo written by writeParcelable, using that class's loader; it
        // stays null if null was written.
        this.progressInfo = in.readParcelable(ProgressInfo.class.getClassLoader());
        this.activityType = in.readString();
        this.autoRenew = in.readInt();
    }

    /**
     * The platform looks this field up by the exact name CREATOR, so it must stay public, static
     * and final.
     */
    public static final Parcelable.Creator<LessonInfoBean> CREATOR = new Parcelable.Creator<LessonInfoBean>() {
        @Override
        public LessonInfoBean createFromParcel(Parcel source) {
            return new LessonInfoBean(source);
        }

        // Returns an array of the requested size with every slot null, for the platform to fill.
        @Override
        public LessonInfoBean[] newArray(int size) {
            return new LessonInfoBean[size];
        }
    };
}
