/*
 * Holds the data part of a feed response and turns its list of information entries into display
 * lists. getFollowInformation and getRecommendInformation each walk data.information, write a
 * showType code onto the entries they examine and return the entries their rules accept.
 * getRecommandFeedList instead copies tchip fields into new RecommandFeedModel objects. The two
 * filter methods change the shared entry objects in place, so showType holds whatever the method
 * that ran last wrote, and getRecommendInformation also rewrites tchip.imgRgb on every call. The
 * nested beans are plain holders with getters and setters.
 */
package com.alvalia.kt.ktandroid.task.discover.follow;

import android.graphics.Color;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;
import com.alvalia.kt.ktandroid.widget.recommandfeed.RecommandFeedModel;

import java.util.ArrayList;
import java.util.List;

public class FollowFragmentResult extends HttpResult {

    /**
     * May be null when the response has no data; each of the three list methods checks it and then
     * returns an empty list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    //接口用过滤
    public List<DataBean.InformationBean> getFollowInformation(){
        // A new list is built on each call, but it holds the same entry objects as
        // data.information, so the showType written below stays on those shared entries.
        List<DataBean.InformationBean> list=new ArrayList<>();
        // A null data or null information list gives an empty list, never null.
        if(data!=null&&data.getInformation()!=null){
         for (DataBean.InformationBean information: data.information){
             // showType is chosen first: targetStatus 1 gives 15, otherwise entry type 5 gives 16,
             // otherwise the tchip type decides. For example, targetStatus 0 with type 3 and tchip
             // type 12 gives 12, and the same entry with tchip type 9 gives 17.
             if(information.getTargetStatus()==1){
                 information.setShowType(15);
             }else if(information.getType()==5){
                information.setShowType(16);
             }else{
                 //没有tchip的条目跳过
                 if(information.getTchip() == null){
                     continue;
                 }
                // Tchip types 2 and 3 share showType 2, and type 12 keeps its own number.
                if(information.getTchip().getType() == 2
                        || information.getTchip().getType() == 3){
                    information.setShowType(2);
                }else if(information.getTchip().getType() == 12){
                    information.setShowType(12);
                }else {
                    // Any other tchip type lands here, including types that the membership switch
                    // below then rejects.
                    information.setShowType(17);
                }
             }
             // This second step decides membership. A tchip must have one of the listed types, or
             // the entry is left out even though its showType was already set. For example,
             // targetStatus 1 with tchip type 9 gets showType 15 but is not returned.
             if (information.getTchip() != null) {
                 // getRecommendInformation's parentType 1 branch accepts the same fifteen tchip
                 // types.
                 switch (information.getTchip().getType()) {
                     case 1:
                     case 2:
                     case 3:
                     case 4:
                     case 5:
                     case 6:
                     case 7:
                     case 11:
                     case 12:
                     case 14:
                     case 15:
                     case 16:
                     case 17:
                     case 19:
                     case 20:
                         list.add(information);
                         break;
                     default:
                         break;
                 }
             }else {
                 // A null tchip can only reach this point for targetStatus 1 or type 5 entries,
                 // because every other null-tchip entry was skipped above.
                 list.add(information);
             }
         }
        }
        return list;
    }

    /**
     * Keeps only entries with targetStatus 0. parentType 1 entries are judged by tchip type and
     * get showType 5. Other entries are routed by their own type: 1 to 4 give 13, and 5 gives 9.
     * Unlike getFollowInformation, showType is written only on entries that are added.
     */
    public List<DataBean.InformationBean> getRecommendInformation(){
        List<DataBean.InformationBean> list=new ArrayList<>();
        if(data!=null&&data.getInformation()!=null){
            for (DataBean.InformationBean information: data.information){
                // Null entries and any targetStatus other than 0 are skipped before anything is
                // changed, so those entries keep their imgRgb and showType.
                if(information==null||information.getTargetStatus()!=0){
                    continue;
                }

                if (information.tchip != null) {
                    try {
                        //服务器返回的颜色不一定合法，无法解析时使用白色
                        information.tchip.imgRgb = "#" + information.tchip.imgRgb;
                        // parseColor serves only as a check here: its int result is discarded, and
                        // the string form is what stays on the bean.
                        Color.parseColor(information.tchip.imgRgb);
                    } catch (IllegalArgumentException e) {
                        // After this block, the imgRgb of each entry that reached it is either a
                        // string parseColor accepted or "#FFFFFF". Entries skipped at the
                        // targetStatus check keep the raw server value.
                        information.tchip.imgRgb = "#FFFFFF";
                    }
                }

                // The colour rewrite runs before this check, so entries dropped by either branch
                // below still have their imgRgb changed.
                if (information.getParentType() == 1) {
                    if (information.getTchip() == null) {
                        continue;
                    }

                    switch (information.getTchip().getType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 19:
                        case 20:
                            // showType 5 marks parentType 1 entries whatever their own entry type
                            // is.
                            information.setShowType(5);
                            list.add(information);
                            break;
                        default:
                            break;
                    }

                    // Without this continue, an accepted parentType 1 entry would also go through
                    // the type switch below. There it could get its showType overwritten and be
                    // added a second time.
                    continue;
                }


                    // Entry types 1 to 4 need a listed tchip type. Type 5 is added even with a
                    // null tchip. Any other type is dropped.
                    switch (information.type){
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // This list has the same types as the other two except 15. So entry
                            // type 2 with tchip type 15 is dropped here, while a parentType 1
                            // entry with tchip type 15 is kept.
                            if(information.getTchip()!=null&&(information.getTchip().getType()==1||
                                    information.getTchip().getType()==2||
                                    information.getTchip().getType()==3||
                                    information.getTchip().getType()==4||
                                    information.getTchip().getType()==5||
                                    information.getTchip().getType()==6||
                                    information.getTchip().getType()==11||
                                    information.getTchip().getType()==12||
                                    information.getTchip().getType()==14||
                                    information.getTchip().getType()==17||
                                    information.getTchip().getType()==7||
                                    information.getTchip().getType()==16||
                                    information.getTchip().getType()==19||
                                    information.getTchip().getType()==20)){
                                information.setShowType(13);
                                list.add(information);
                                // This break leaves the switch after adding. The break below
                                // handles the rejected case, so neither path falls through to case
                                // 5.
                                break;
                            }
                            break;
                        case 5:
                            information.setShowType(9);
                            list.add(information);
                            break;
                        default:
                            break;
                    }



            }
        }
        return list;
    }

    /**
     * Maps every entry that has a tchip into a RecommandFeedModel using only tchip fields. Entries
     * without a tchip are skipped, and showType and imgRgb are not touched. A null data or
     * information list gives an empty list.
     */
    public List<RecommandFeedModel> getRecommandFeedList(){
        List<RecommandFeedModel> list = new ArrayList<>();
        if(data!=null&&data.information!=null){
            for (DataBean.InformationBean bean : data.information){
                if (bean.tchip == null) {
                    continue;
                }
                RecommandFeedModel recommandFeedModel = new RecommandFeedModel();
                recommandFeedModel.setTitle(bean.tchip.title);
                recommandFeedModel.setViewCount(bean.tchip.viewCount);
                recommandFeedModel.setLikeCount(bean.tchip.likeCount);
                recommandFeedModel.setImgUrl(bean.tchip.imgUrl);
                // chipId and tchip type are passed on as decimal strings; for example, chipId 42
                // and type 3 become "42" and "3". The skip type is the tchip type, not the entry
                // type or showType.
                recommandFeedModel.setSkipId(String.valueOf(bean.tchip.chipId));
                recommandFeedModel.setSkipType(String.valueOf(bean.tchip.type));
                list.add(recommandFeedModel);
            }
        }
        return list;
    }

    /**
     * getInformation returns the stored list itself, so callers and the filter methods all work on
     * the same entry objects.
     */
    public static class DataBean {
        /**
         * May be null; each of the three list methods checks it before iterating.
         */
        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        public void setInformation(List<InformationBean> information) {
            this.information = information;
        }

        @Override
        public String toString() {
            // The list's own toString prints each entry through InformationBean.toString.
            return "DataBean{" +
                    "information=" + information +
                    '}';
        }

        /**
         * The list methods read targetStatus, type, parentType and tchip, and write only showType.
         * The remaining fields are just carried through getters and setters.
         */
        public static class InformationBean {

            private String feedId;
            /**
             * In both filter methods, 5 is kept even when tchip is null. Types 1 to 4 are the only
             * other entry types that getRecommendInformation can accept.
             */
            private int type;
            /**
             * Only the value 1 is checked. Such entries go through the tchip-type list in
             * getRecommendInformation instead of the entry-type switch.
             */
            private int parentType;
            private boolean isPushed;
            private String sortValue;
            /**
             * getFollowInformation writes 2, 12, 15, 16 or 17, and getRecommendInformation writes
             * 5, 9 or 13. Whichever of them ran last on this object set the value seen afterwards.
             */
            private int showType;
            private long feedTime;
            /**
             * getFollowInformation gives 1 its own showType of 15, while getRecommendInformation
             * keeps only entries with 0.
             */
            private int targetStatus;
            private String commentName;
            private String timeDesc;
            private String pushId;
            private boolean isRead;
            private long pushTime;
            /**
             * Nullable. A null tchip drops the entry except for targetStatus 1 or type 5 in
             * getFollowInformation, and type 5 with parentType other than 1 in
             * getRecommendInformation.
             */
            private TchipBean tchip;
            private FuserBean fuser;
            private TuserBean tuser;
            private String whaleId;
            private String bucketSn;

            private boolean isPlayAudio;

            public String getWhaleId() {
                return whaleId;
            }

            public void setWhaleId(String whaleId) {
                this.whaleId = whaleId;
            }

            public String getBucketSn() {
                return bucketSn;
            }

            public void setBucketSn(String bucketSn) {
                this.bucketSn = bucketSn;
            }

            public boolean isPlayAudio() {
                return isPlayAudio;
            }

            public void setPlayAudio(boolean playAudio) {
                isPlayAudio = playAudio;
            }

            public String getFeedId() {
                return feedId;
            }

            public void setFeedId(String feedId) {
                this.feedId = feedId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getParentType() {
                return parentType;
            }

            public void setParentType(int parentType) {
                this.parentType = parentType;
            }

            public boolean isIsPushed() {
                return isPushed;
            }

            public void setIsPushed(boolean isPushed) {
                this.isPushed = isPushed;
            }

            public String getSortValue() {
                return sortValue;
            }

            public void setSortValue(String sortValue) {
                this.sortValue = sortValue;
            }

            public int getShowType() {
                return showType;
            }

            public void setShowType(int showType) {
                this.showType = showType;
            }

            public long getFeedTime() {
                return feedTime;
            }

            public void setFeedTime(long feedTime) {
                this.feedTime = feedTime;
            }

            public int getTargetStatus() {
                return targetStatus;
            }

            public void setTargetStatus(int targetStatus) {
                this.targetStatus = targetStatus;
            }

            public String getCommentName() {
                return commentName;
            }

            public void setCommentName(String commentName) {
                this.commentName = commentName;
            }

            public String getTimeDesc() {
                return timeDesc;
            }

            public void setTimeDesc(String timeDesc) {
                this.timeDesc = timeDesc;
            }

            public String getPushId() {
                return pushId;
            }

            public void setPushId(String pushId) {
                this.pushId = pushId;
            }

            public boolean isIsRead() {
                return isRead;
            }

            public void setIsRead(boolean isRead) {
                this.isRead = isRead;
            }

            public long getPushTime() {
                return pushTime;
            }

            public void setPushTime(long pushTime) {
                this.pushTime = pushTime;
            }

            public TchipBean getTchip() {
                return tchip;
            }

            public void setTchip(TchipBean tchip) {
                this.tchip = tchip;
            }

            public FuserBean getFuser() {
                return fuser;
            }

            public void setFuser(FuserBean fuser) {
                this.fuser = fuser;
            }

            public TuserBean getTuser() {
                return tuser;
            }

            public void setTuser(TuserBean tuser) {
                this.tuser = tuser;
            }

            @Override
            public String toString() {
                // whaleId, bucketSn and isPlayAudio are not printed.
                return "InformationBean{" +
                        "feedId='" + feedId + '\'' +
                        ", type=" + type +
                        ", parentType=" + parentType +
                        ", isPushed=" + isPushed +
                        ", sortValue=" + sortValue +
                        ", showType=" + showType +
                        ", feedTime=" + feedTime +
                        ", targetStatus=" + targetStatus +
                        ", commentName='" + commentName + '\'' +
                        ", timeDesc='" + timeDesc + '\'' +
                        ", pushId='" + pushId + '\'' +
                        ", isRead=" + isRead +
                        ", pushTime=" + pushTime +
                        ", tchip=" + tchip +
                        ", fuser=" + fuser +
                        ", tuser=" + tuser +
                        '}';
            }

            /**
             * Its type is the code all three list methods read: the filter methods match it
             * against fixed lists, and getRecommandFeedList passes it on as the skip type.
             */
            public static class TchipBean {
                private int chipId;
                private int type;
                private String imgUrl;
                private int imgLength;
                private int imgWidth;
                private String title;
                private String description;
                private String imgRgb;//背景十六进制颜色
                private int likeCount;
                private int viewCount;
                private int clickCount;
                private int commentCount;
                private int ownerId;
                private String ownerName;
                private String ownerPortraitUrl;
                private int likeContentType;
                private boolean isLike;
                private int articleTotal;
                private LessonVipInfoBean lessonVipInfo;//会员信息
                private int playCount;

                private int gifWidth;
                private int gifHeight;
                private String gifUrl;
                private String webpUrl;

                public LessonVipInfoBean getLessonVipInfo() {
                    return lessonVipInfo;
                }

                public void setLessonVipInfo(LessonVipInfoBean lessonVipInfo) {
                    this.lessonVipInfo = lessonVipInfo;
                }

                public int getGifWidth() {
                    return gifWidth;
                }

                public void setGifWidth(int gifWidth) {
                    this.gifWidth = gifWidth;
                }

                public int getGifHeight() {
                    return gifHeight;
                }

                public void setGifHeight(int gifHeight) {
                    this.gifHeight = gifHeight;
                }

                public String getGifUrl() {
                    return gifUrl;
                }

                public void setGifUrl(String gifUrl) {
                    this.gifUrl = gifUrl;
                }

                public String getWebpUrl() {
                    return webpUrl;
                }

                public void setWebpUrl(String webpUrl) {
                    this.webpUrl = webpUrl;
                }

                public int getChipId() {
                    return chipId;
                }

                public void setChipId(int chipId) {
                    this.chipId = chipId;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public int getImgLength() {
                    return imgLength;
                }

                public void setImgLength(int imgLength) {
                    this.imgLength = imgLength;
                }

                public int getImgWidth() {
                    return imgWidth;
                }

                public void setImgWidth(int imgWidth) {
                    this.imgWidth = imgWidth;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getImgRgb() {
                    return imgRgb;
                }

                public void setImgRgb(String imgRgb) {
                    this.imgRgb = imgRgb;
                }

                public int getLikeCount() {
                    return likeCount;
                }

                public void setLikeCount(int likeCount) {
                    this.likeCount = likeCount;
                }

                public int getViewCount() {
                    return viewCount;
                }

                public void setViewCount(int viewCount) {
                    this.viewCount = viewCount;
                }

                public int getClickCount() {
                    return clickCount;
                }

                public void setClickCount(int clickCount) {
                    this.clickCount = clickCount;
                }

                public int getCommentCount() {
                    return commentCount;
                }

                public void setCommentCount(int commentCount) {
                    this.commentCount = commentCount;
                }

                public int getOwnerId() {
                    return ownerId;
                }

                public void setOwnerId(int ownerId) {
                    this.ownerId = ownerId;
                }

                public String getOwnerName() {
                    return ownerName;
                }

                public void setOwnerName(String ownerName) {
                    this.ownerName = ownerName;
                }

                public String getOwnerPortraitUrl() {
                    return ownerPortraitUrl;
                }

                public void setOwnerPortraitUrl(String ownerPortraitUrl) {
                    this.ownerPortraitUrl = ownerPortraitUrl;
                }

                public int getLikeContentType() {
                    return likeContentType;
                }

                public void setLikeContentType(int likeContentType) {
                    this.likeContentType = likeContentType;
                }

                public boolean isIsLike() {
                    return isLike;
                }

                public void setIsLike(boolean isLike) {
                    this.isLike = isLike;
                }

                public int getArticleTotal() {
                    return articleTotal;
                }

                public void setArticleTotal(int articleTotal) {
                    this.articleTotal = articleTotal;
                }

                public int getPlayCount() {
                    return playCount;
                }

                public void setPlayCount(int playCount) {
                    this.playCount = playCount;
                }

                @Override
                public String toString() {
                    // lessonVipInfo, playCount is printed, but the gif fields, webpUrl and
                    // lessonVipInfo are left out.
                    return "TchipBean{" +
                            "chipId=" + chipId +
                            ", type=" + type +
                            ", imgUrl='" + imgUrl + '\'' +
                            ", imgLength=" + imgLength +
                            ", imgWidth=" + imgWidth +
                            ", title='" + title + '\'' +
                            ", description='" + description + '\'' +
                            ", imgRgb='" + imgRgb + '\'' +
                            ", likeCount=" + likeCount +
                            ", viewCount=" + viewCount +
                            ", clickCount=" + clickCount +
                            ", commentCount=" + commentCount +
                            ", ownerId=" + ownerId +
                            ", ownerName='" + ownerName + '\'' +
                            ", ownerPortraitUrl='" + ownerPortraitUrl + '\'' +
                            ", likeContentType=" + likeContentType +
                            ", isLike=" + isLike +
                            ", articleTotal=" + articleTotal +
                            ", playCount=" + playCount +
                            '}';
                }
            }

            /**
             * Has the same five fields as TuserBean; none of the list methods read either bean.
             */
            public static class FuserBean {
                private int userId;
                private String avatar;
                private String nickName;
                private boolean isFollowed;

                private String signature;

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public boolean isIsFollowed() {
                    return isFollowed;
                }

                public void setIsFollowed(boolean isFollowed) {
                    this.isFollowed = isFollowed;
                }

                public String getSignature() {
                    return signature;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }

                @Override
                public String toString() {
                    return "FuserBean{" +
                            "userId=" + userId +
                            ", avatar='" + avatar + '\'' +
                            ", nickName='" + nickName + '\'' +
                            ", isFollowed=" + isFollowed +
                            ", signature='" + signature + '\'' +
                            '}';
                }
            }

            /**
             * Field for field it matches FuserBean, but as a separate type the two cannot be
             * assigned to each other.
             */
            public static class TuserBean {
                private int userId;
                private String avatar;
                private String nickName;
                private boolean isFollowed;

                private String signature;

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public boolean isIsFollowed() {
                    return isFollowed;
                }

                public void setIsFollowed(boolean isFollowed) {
                    this.isFollowed = isFollowed;
                }

                public String getSignature() {
                    return signature;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }

                @Override
                public String toString() {
                    return "TuserBean{" +
                            "userId=" + userId +
                            ", avatar='" + avatar + '\'' +
                            ", nickName='" + nickName + '\'' +
                            ", isFollowed=" + isFollowed +
                            ", signature='" + signature + '\'' +
                            '}';
                }
            }
        }
    }

    @Override
    public String toString() {
        // Delegates to DataBean.toString, so a null data prints as "data=null".
        return "FollowFragmentResult{" +
                "data=" + data +
                '}';
    }
}
