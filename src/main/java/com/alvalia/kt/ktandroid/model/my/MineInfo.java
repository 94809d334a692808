/*
 * Groups the data of a user's own page into public fields, one per section: header, profile, VIP
 * status, trial offer, VIP ad, purchases, balance, content link, tips, answer module, activities,
 * group guide and distribution flag. Each section is a nested class with public fields and no
 * logic. Most nested classes are inner (non-static), so creating one with new needs an enclosing
 * MineInfo instance; PurchaseListInfo is static and uses PurchaseInfo from the same package.
 */
package com.alvalia.kt.ktandroid.model.my;

import java.util.List;

public class MineInfo {

    public HeadInfo headInfo;
    public UserInfo userInfo;
    public UserVipInfo userVipInfo;
    public TrailVipInfo trailVipInfo;
    public VipAdInfo vipAdInfo;
    public PurchaseListInfo purchaseListInfo;
    public TradingInfo tradingInfo;
    public UserContent userContent;
    public TipsInfo tipsInfo;
    public AnswerModuleInfo answerModuleInfo;
    /**
     * Null until filled, so a missing activity section shows up as null, not an empty list.
     */
    public List<ActivityList> activityList;
    public AddGroupGuideModule addGroupGuideModule;
    public UserDistributionModule userDistributionModule;


    /**
     * An inner class: each instance holds a hidden reference to the MineInfo that created it.
     */
    public class UserDistributionModule {
        public boolean distributor;

    }

    public class AddGroupGuideModule {
        public boolean switchFlag;
        public String imgUrl;
        public int skipType;
        public String skipTarget;

    }

    public class ActivityList {
        public String imgUrl;
        public String shareImg;
        public String shareTitle;
        public String shareUrl;
        public String title;
        public String url;
        public String detail;
        public String activityId;
        public boolean isShare;
        public boolean isShow;
        public String shareLocation;

        public String newImgUrl;

        public int status;
        /**
         * Kept as long values together with an int status, so status and the start and end times
         * are stored apart and are not checked against each other.
         */
        public long startTime;
        public long endTime;

    }


    public class HeadInfo {
        public int tenBookId;
    }

    public class UserInfo {
        public String avatar;
        public String nickName;
        public String signature;
        public int unReadNotificationCount;
        public boolean avatarAudit;
        public boolean nickNameAudit;
        public boolean signAudit;
        /**
         * Counts here arrive as Strings, so no numeric parsing happens in this class.
         */
        public String fansCount;// 粉丝数
        public String attentionCount;// 关注数
        public String likeCount;
    }

    public class UserVipInfo {
        public boolean isTrialVip;
        public boolean isVip;
        public String vipEndTime;
        public int vipStatus;
        public int vipType;
        public boolean isAudioVip;
        public String vipAudioEndTime;
        public int audioVipStatus;
        public boolean isAutoRenew;
        public SendBookModel sendBookModel;
        /**
         * Two cards share one type: vipCard goes with the VIP fields and audioVipCard with the
         * audio VIP fields.
         */
        public VipCard vipCard;
        public VipCard audioVipCard;
    }

    public class TrailVipInfo {
        public String title;
        public int trialPrice;
        public int orgPrice;
        public int expireDate;
    }


    public class VipAdInfo {
        public String adImgUrl;
        public int skipType;
        public String skipTarget;
        /**
         * An int, unlike the boolean show flags elsewhere, so callers must compare it against a
         * number.
         */
        public int isShow;
        public VipStudyPlanJump vipStudyPlanJump;
        public VipFreeLessonJump vipFreeLessonJump;

        /**
         * Nested two levels deep, so creating one needs a VipAdInfo instance, which in turn needs
         * a MineInfo.
         */
        public class VipStudyPlanJump {
            public int skipType;
            public String skipTarget;
        }

        public class VipFreeLessonJump {
            public int skipType;
            public String skipTarget;
        }

    }

    public class SendBookModel {
        public int sendBookLeftCount;
        public boolean leftCountIsShow;
    }

    public class VipCard {
        public String title; // 标题
        public String desc; // 描述
    }


    /**
     * Static, so it can be created without a MineInfo; its three PurchaseInfo fields are null
     * until set.
     */
    public static class PurchaseListInfo {
        public PurchaseInfo lessonInfo;
        public PurchaseInfo audioBookInfo;
        public PurchaseInfo ebookInfo;

    }

    public class TradingInfo {
        public String balance;
        public String currency;
        public String couponCount;
    }

    public class UserContent {
        public String lotteryUrl;
    }

    public class TipsInfo {
        public String contactCustomerTips;
        public String contactCustomerTipsColor;
        public String feedbackTips;
        public String feedbackTipsColor;
    }

    public class AnswerModuleInfo {
        public String title;
        public String desc;
        public int status;
    }
}
