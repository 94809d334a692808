/*
 * Audiobook detail in the form the screens read, filled by AudiobookDetailResult.getSafetyDate.
 * The initial values here, such as "0" counts and blank texts, remain whenever the response leaves
 * the matching value out. Nested types carry VIP, ad, tag and publisher data. The VIP types have
 * copy constructors that rebuild nested objects, so a copied LessonVipInfo always has a
 * BookTypeInfo. LessonStatus gives the lesson state lowercase text names.
 */
package com.alvalia.kt.ktandroid.task.audiobook.console;

import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

import java.util.List;

public class SafeAudioBookDetail {

    public long lessonId;
    /**
     * These initial values are kept by getSafetyDate whenever the response value is null.
     */
    public String imgUrl = "";
    public String likeCount = "0";
    public String title = "";
    public int articleTotal;
    public boolean addBookRack;
    public boolean isLike;
    public boolean isAttention;
    public boolean isPurchase;
    /**
     * getSafetyDate leaves this at false; the response's trial flag goes into
     * shenceDataInfo.isFreeTry instead.
     */
    public boolean isTrial;
    /**
     * 1、直接购买 2、vip优惠
     */
    public int isSale;
    public boolean restrictionStatus;
    public String wechatAppletUrl;
    /**
     * 详情页 H5 地址
     */
    public String detailUrl;
    /**
     * 发布者（号）的信息，可为空
     */
    public UserInfo userInfo;

    //作者
    public String authorName = "";
    //主播
    public String anchorName = "";

    /**
     * It is null, not empty, when the response has no tags or an empty tag list.
     */
    public List<SafeAudioBookDetail.Tag> taginfo;

    public String commentCount = "0";
    public String playCount = "0";
    public String lessonPrice = "0";
    public String detail = "";
    public String desc = "";
    public String articlePrice = "0";
    public String updateTime = "";
    /**
     * 1为更新完毕，2为连载中
     */
    public int updateStatus = 0;

    /**
     * It has no default, so it can be null even after getSafetyDate.
     */
    public String copyRight;//版权信息
    /**
     * 剩余赠送次数
     */
    public int leftPresentCount;

    /**
     * 已经赠送次数
     */
    public int alreadyPresentCount;
    /**
     * 请谨慎选择送给..
     请确保对方没有同款有声读物噢！
     */
    public List<String> presentRule;

    public String mediaHtmlUrl = "";


    public boolean canComment;
    public ShenceDataInfo shenceDataInfo;

    //课程状态
    public static enum LessonStatus {
        /**
         * toString gives "normal", "hide" and "deleted"; the last text is spelled normally
         * although the constant is not.
         */
        NORMAL, HIDE, DELETEED;

        @Override
        public String toString() {
            switch (this) {
                case NORMAL:
                    return "normal";
                case HIDE:
                    return "hide";
                case DELETEED:
                    return "deleted";
            }
            // It is needed because Java requires a return after a switch, even when every enum
            // constant is covered.
            return "";
        }
    }

    public LessonVipInfo lessonVipInfo;
    public UserVipInfo userVipInfo;
    /**
     * getSafetyDate does not set this field; the filled BookTypeInfo lives inside lessonVipInfo.
     */
    public BookTypeInfo bookTypeInfo;
    public AdBean adInfo;
    /**
     * It is set only when the response had information, and is otherwise null.
     */
    public LessonStatus lessonStatus;
    public String presenter;
    /**
     * 课程推荐标签，以；返回
     */
    public String recommendTags;
    /**
     * 推荐标签类型:1促销2最新上架3听友热评
     */
    public int recommendTagType;
    /**
     * It is true only when the response's shoppingGuideType is 1.
     */
    private boolean isShowExperienceBuy;

    public boolean isShowExperienceBuy() {
        return isShowExperienceBuy;
    }

    public void setShowExperienceBuy(boolean showExperienceBuy) {
        isShowExperienceBuy = showExperienceBuy;
    }

    public static class AdBean {
        public String id;
        public int skipType;//类型 1付费 2vip 3免费 4电子书 5有声书
        public String skipTarget;//跳转目标
        public String notReceiveCover;//未领取广告图片
        public String notReceiveH5Url;//未领取的H5地址
        public String imgUrl;//已领取广告图片

        /**
         * It dereferences its argument, so callers must pass a non-null AdBean, as getSafetyDate
         * does after its check.
         */
        public AdBean(AdBean adBean) {
            this.notReceiveCover = adBean.notReceiveCover;
            this.notReceiveH5Url = adBean.notReceiveH5Url;
            this.imgUrl = adBean.imgUrl;
            this.skipType = adBean.skipType;
            this.skipTarget = adBean.skipTarget;
            this.id = adBean.id;
        }

    }

    public static class UserVipInfo {
        public boolean isVip;
        /**
         * 1 文章仅有声  2文章仅vip  3文章有声vip   isAudioVip为true表示  文章与vip   文章有声vip时是false  用户是vip  true 用户不是vip
         */
        public int userVipStatus;
        public boolean isAudioVip;

        /**
         * It is used as the fallback when the response has no userVipInfo, leaving every flag
         * false and the status 0.
         */
        public UserVipInfo() {

        }

        public UserVipInfo(UserVipInfo userVipInfo) {
            this.isVip = userVipInfo.isVip;
            this.userVipStatus = userVipInfo.userVipStatus;
            this.isAudioVip = userVipInfo.isAudioVip;
        }
    }

    public static class LessonVipInfo {

        /**
         * 文章vip
         */
        public int vipRightsType;
        public int vipPrice;
        /**
         * 文章仅有声、文章有声vip
         */
        public int audioVipRightsType;
        public int audioVipPrice;

        public boolean singleSale;//课程是否可单独购买 (文章仅有声 文章有声vip)
        //0:折扣价格 ，1:VIP专享
        public int vipPriceType;
        public BookTypeInfo bookTypeInfo;


        public LessonVipInfo() {

        }

        /**
         * After copying, bookTypeInfo is never null: it is either copied from the source or newly
         * created empty.
         */
        public LessonVipInfo(LessonVipInfo target) {
            this.vipRightsType = target.vipRightsType;
            this.vipPrice = target.vipPrice;
            this.audioVipRightsType = target.audioVipRightsType;
            this.audioVipPrice = target.audioVipPrice;
            this.singleSale = target.singleSale;
            this.vipPriceType = target.vipPriceType;
            if (target.bookTypeInfo != null) {
                this.bookTypeInfo = new BookTypeInfo(target.bookTypeInfo);
            } else {
                this.bookTypeInfo = new BookTypeInfo();
            }
        }
    }

    /**
     * tagName starts as an empty string, so a tag without a name still gives non-null text.
     */
    public static class Tag {
        public int tagId;
        public String tagName = "";
    }

    public static class UserInfo {
        public String userId;
        public String nickName;
        public String avatar;
        public int attentionCount;//粉丝数
    }
}
