/*
 * Holds the audiobook detail response and turns it into objects the detail screen can read with
 * defaults filled in. getSafetyDate copies data.information into a new SafeAudioBookDetail: it
 * keeps that class's defaults wherever a string or list is missing, maps the numeric lessonStatus
 * and shoppingGuideType codes to an enum and a flag, and rebuilds the VIP and ad parts. The other
 * getters hand back the related e-book, physical book, recommendations and bottom bar straight
 * from the response, or null when any level on the way is missing.
 */
package com.alvalia.kt.ktandroid.task.audiobook.console;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;

import java.util.List;

public class AudiobookDetailResult extends HttpResult {

    public DataBean data;
    public  String token;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Always returns a non-null object. If data or information is null, every field keeps
     * SafeAudioBookDetail's initial value, so lessonStatus, lessonVipInfo and userVipInfo stay
     * null in that case.
     */
    public SafeAudioBookDetail getSafetyDate(){

        SafeAudioBookDetail safeAudioBook = new SafeAudioBookDetail();
        if (data!=null&&data.information!=null){
            safeAudioBook.lessonId = data.information.lessonId;

            // Each null check keeps the target's default. A response without likeCount, for
            // example, leaves likeCount at "0".
            if (data.information.title!=null){
                safeAudioBook.title = data.information.title;
            }
            if (data.information.imgUrl!=null){
                safeAudioBook.imgUrl = data.information.imgUrl;
            }
            if (data.information.likeCount!=null){
                safeAudioBook.likeCount = data.information.likeCount;
            }

            if (data.information.commentCount!=null){
                safeAudioBook.commentCount = data.information.commentCount;
            }

            if (data.information.playCount!=null){
                safeAudioBook.playCount = data.information.playCount;
            }

            // Primitive fields are copied without checks, so an absent value arrives as 0 or
            // false.
            safeAudioBook.updateStatus = data.information.updateStatus;

            if (data.information.updateTime!=null){
                safeAudioBook.updateTime = data.information.updateTime;
            }

            if (data.information.articlePrice!=null){
                safeAudioBook.articlePrice = data.information.articlePrice;
            }

            if (data.information.lessonPrice!=null){
                safeAudioBook.lessonPrice = data.information.lessonPrice;
            }

            if (data.information.detail!=null){
                safeAudioBook.detail = data.information.detail;
            }

            // This writes isTrial into the response's own reportedData as isFreeTry, and then
            // builds a new ShenceDataInfo from six of its fields. The response object is changed
            // as a side effect.
            if (data.information.reportedData!=null){
                ShenceDataInfo shenceDataInfo = data.information.reportedData;
                shenceDataInfo.isFreeTry = data.information.isTrial;
                safeAudioBook.shenceDataInfo = new ShenceDataInfo(shenceDataInfo.whaleId, shenceDataInfo.secondTagNames, shenceDataInfo.isFree, shenceDataInfo.isFreeTry, shenceDataInfo.vipTypeNamesOfFree, shenceDataInfo.playType);
            }

            // These fields have no default in the target, so a missing value stays null.
            safeAudioBook.copyRight = data.information.copyRight;

            safeAudioBook.mediaHtmlUrl = data.information.mediaHtmlUrl;

            safeAudioBook.articleTotal = data.information.articleTotal;

            safeAudioBook.isAttention = data.information.isAttention;

            safeAudioBook.isLike = data.information.isLike;

            safeAudioBook.isPurchase = data.information.isPurchase;

            safeAudioBook.leftPresentCount = data.information.leftPresentCount;

            safeAudioBook.alreadyPresentCount = data.information.alreadyPresentCount;

            safeAudioBook.presentRule = data.information.presentRule;
            // Only the code 1 turns on experience buy; every other value, including 0, turns it
            // off.
            safeAudioBook.setShowExperienceBuy(data.information.shoppingGuideType==1);

            if (data.information.desc!=null){
                safeAudioBook.desc = data.information.desc;
            }

            if (data.information.authorName!=null){
                safeAudioBook.authorName = data.information.authorName;
            }

            if (data.information.anchorName!=null){
                safeAudioBook.anchorName = data.information.anchorName;
            }

            // An empty tag list is treated like a missing one, so taginfo stays null rather than
            // empty.
            if (data.information.taginfo!=null&&data.information.taginfo.size()>0){
                safeAudioBook.taginfo = data.information.taginfo;
            }

            safeAudioBook.addBookRack = data.information.addBookRack;

            safeAudioBook.restrictionStatus = data.information.restrictionStatus;

            // 1 maps to NORMAL, 2 to HIDE and 3 to DELETEED; any other code, including 0, falls
            // back to NORMAL.
            switch (data.information.lessonStatus){
                case 1:
                    safeAudioBook.lessonStatus = SafeAudioBookDetail.LessonStatus.NORMAL;
                    break;
                case 2:
                    safeAudioBook.lessonStatus = SafeAudioBookDetail.LessonStatus.HIDE;
                    break;
                case 3:
                    safeAudioBook.lessonStatus = SafeAudioBookDetail.LessonStatus.DELETEED;
                    break;
                default:
                    safeAudioBook.lessonStatus = SafeAudioBookDetail.LessonStatus.NORMAL;
                    break;
            }

            safeAudioBook.isSale = data.information.isSale;

            safeAudioBook.canComment = data.information.canComment;

            safeAudioBook.presenter = data.information.presenter;

            safeAudioBook.recommendTags = data.information.recommendTags;

            safeAudioBook.recommendTagType = data.information.recommendTagType;

            // Once information is present, both VIP objects are always non-null: the response
            // object is copied through the copy constructor, or an empty one is used.
            if (data.information.lessonVipInfo != null) {
                safeAudioBook.lessonVipInfo = new SafeAudioBookDetail.LessonVipInfo(data.information.lessonVipInfo);
            } else {
                safeAudioBook.lessonVipInfo = new SafeAudioBookDetail.LessonVipInfo();
            }

            if (data.information.userVipInfo != null) {
                safeAudioBook.userVipInfo = new SafeAudioBookDetail.UserVipInfo(data.information.userVipInfo);
            } else {
                safeAudioBook.userVipInfo = new SafeAudioBookDetail.UserVipInfo();
            }

            // Unlike the VIP objects, adInfo stays null when the response has no ad, so readers
            // must check it.
            if(data.information.ad!=null){
                safeAudioBook.adInfo=new SafeAudioBookDetail.AdBean(data.information.ad);
            }
            safeAudioBook.wechatAppletUrl = data.information.wechatAppletUrl;

            safeAudioBook.detailUrl = data.information.detailUrl;

            // Assigned by reference, not copied, so both objects share the same UserInfo.
            safeAudioBook.userInfo = data.information.userInfo;

        }

        return safeAudioBook;
    }

    /**
     * Returns the response's own object, not a copy, and null if data, information or
     * relationEbook is missing.
     */
    public RelationEBook getRelationEBook(){
        if (data!=null&&data.information!=null&&data.information.relationEbook!=null){
            return data.information.relationEbook;
        }

        return null;
    }

    /**
     * Same as getRelationEBook.
     */
    public RelationEBook getRelationBook(){
        return getRelationEBook();
    }

    public EntityBook getRelationEntityBook(){
        if (data!=null&&data.information!=null&&data.information.entityBook!=null){
            return data.information.entityBook;
        }

        return null;
    }

    /**
     * Returns null rather than an empty list when there are no recommendations, and hands out the
     * response's list itself.
     */
    public List<AudioBookBean> getRecommendBook(){
        if (data!=null&&data.information!=null&&data.information.audioBookList!=null){
            return data.information.audioBookList;
        }

        return null;
    }

    public BottomToolbars getBottomBarData() {
        if (data!=null&&data.information!=null&&data.information.bottomToolbars!=null){
            return data.information.bottomToolbars;
        }

        return null;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }
    }



    /**
     * Mirrors the JSON lesson object. Fields without a modifier are package-private and are read
     * by getSafetyDate in this file.
     */
    public static class InformationBean {

        long lessonId;
        String imgUrl;
        String likeCount;
        String title;
        int articleTotal;
        boolean addBookRack;
        boolean isLike;
        boolean isAttention;
        boolean isPurchase;
        /**
         * It is not copied to SafeAudioBookDetail.isTrial; getSafetyDate sends it only into
         * reportedData.isFreeTry.
         */
        boolean isTrial;
        /**
         * 1、直接购买 2、vip优惠
         */
        int isSale;
        boolean restrictionStatus;
        public String wechatAppletUrl;

        /**
         * 课程推荐标签，以；返回
         */
        public String recommendTags;
        /**
         * 推荐标签类型:1促销2最新上架3听友热评
         */
        public int recommendTagType;

        //作者
        String authorName;
        //主播
        String anchorName;

        List<SafeAudioBookDetail.Tag> taginfo;

        String commentCount;
        String playCount;
        String lessonPrice;
        String detail;
        String desc;
        String articlePrice;
        String updateTime;
        String detailUrl;
        /**
         * 1为更新完毕，2为连载中
         */
        int updateStatus;
        public String copyRight;//版权信息

        /**
         * 课程图书跳转地址
         */
        public String mediaHtmlUrl;
        public boolean presentButton;
        /**
         * 剩余赠送次数
         */
        public int leftPresentCount;
        public String presenter;

        /**
         * 已经赠送次数
         */
        public int alreadyPresentCount;
        /**
         * 请谨慎选择送给..
         请确保对方没有同款有声读物噢！
         */
        public List<String> presentRule;
        /**
         * 关联的电子书
         */
        public RelationEBook relationEbook;
        public List<AudioBookBean> audioBookList;
        public BottomToolbars bottomToolbars;

        /**
         * Numeric status: 1, 2 and 3 are mapped in getSafetyDate, and any other value counts as
         * normal.
         */
        int lessonStatus;
        public boolean canComment;

        public EntityBook entityBook;
        /**
         * Compared with 1 in getSafetyDate to set the experience-buy flag.
         */
        int shoppingGuideType;

        public GuideBean guide;

        public ShenceDataInfo reportedData;
        public SafeAudioBookDetail.AdBean ad;
        public SafeAudioBookDetail.LessonVipInfo lessonVipInfo;
        public SafeAudioBookDetail.UserVipInfo userVipInfo;
        public SafeAudioBookDetail.UserInfo userInfo;

    }

    /**
     * Returned as is by getBottomBarData.
     */
    public static class BottomToolbars {
        /**
         * 0 "立即购买"样式，1“开通会员”样式
         */
        public int type;
        public String text;
        public String payText;
        public boolean trialButton;
    }

    public static class GuideBean {
        public String title;
        public String buttonDesc;
    }

    public static class EntityBook {
        public String cover;
        public String title;
        public String url;
    }

    /**
     * Returned as is by getRelationEBook and getRelationBook.
     */
    public static class RelationEBook {

        public String imgUrl;
        public String title;
        public String desc;
        public String likeCount;
        public String readCount;
        public String thoughtCount;
        public int lessonId;
    }

    /**
     * A list of these is returned as is by getRecommendBook.
     */
    public static class AudioBookBean {
        public int id;
        public int count;
        public String title;
        public String whaleId;
        public List<String> imgUrls;
    }
}
