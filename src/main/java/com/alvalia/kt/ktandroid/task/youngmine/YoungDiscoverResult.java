/*
 * Filters and tags a list of discover-feed items for display, on top of plain data holders for the
 * item, its chip and two user records. covertData walks the input once, in order. It drops null
 * items and those whose targetStatus is not 0, and it turns each chip's imgRgb into a parseable
 * '#'-prefixed colour. It then keeps an item only if its parentType, type and chip type match one
 * of three rules, writing showType 5, 13 or 9 on each item it keeps. The kept items are the input
 * objects themselves, edited in place, not copies.
 */
package com.alvalia.kt.ktandroid.task.youngmine;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable entry: covertData changes showType and tchip.imgRgb on the instances it is given, so
 * anyone else holding those objects sees the edits.
 */
public class YoungDiscoverResult {

    private String bucketSn;
    private boolean isPlayAudio;

    private String feedId;
    private String pushId;
    private TuserBean tuser;
    private FuserBean fuser;
    /**
     * Read by covertData only when parentType is not 1. Values 1 to 4 need a matching chip type, 5
     * is kept with no chip check, and any other value drops the item.
     */
    private int type;
    /**
     * The value 1 sends an item down the chip-only branch of covertData, where only tchip's type
     * decides. Any other value, including the int default 0, makes covertData use type instead.
     */
    private int parentType;
    /**
     * covertData keeps only items whose value is 0, which is also the int default when nothing
     * sets it.
     */
    private int targetStatus;
    private boolean isPushed;
    private String sortValue;
    private boolean isRead;
    private long pushTime;
    private long feedTime;
    private TchipBean tchip;
    /**
     * Produced by covertData rather than read by it: 5 for a kept parentType 1 item, 13 for a kept
     * type 1 to 4 item, 9 for a type 5 item. Any earlier value is overwritten on kept items.
     */
    private int showType;

    private String commentName;
    private String timeDesc;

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

    /**
     * Returns a new list, never null, and a null input gives an empty list. Items keep their input
     * order, and a duplicate element is judged and added again on its own. Example, all with
     * targetStatus 0 except the first: [ {targetStatus 1}, {parentType 1, chip type 15},
     * {parentType 0, type 3, chip type 15}, {type 5, no chip} ] yields the second item with
     * showType 5 and the fourth with showType 9. The third is dropped because 15 is not in the
     * type 1 to 4 chip list.
     */
    public static List<YoungDiscoverResult> covertData(List<YoungDiscoverResult> data) {
        List<YoungDiscoverResult> covertData = new ArrayList<>();
        if (data == null) {
            return covertData;
        }
        for (YoungDiscoverResult discoverResult : data) {
            if (discoverResult == null) {
                continue;
            }
            // Checked before the colour step, so items dropped here keep their imgRgb untouched.
            if(discoverResult.getTargetStatus()!=0){
                continue;
            }
            // The colour rewrite runs for every surviving item that has a chip, before the type
            // checks. Even items that the switches below later drop leave with a changed imgRgb.
            if (discoverResult.tchip!=null){
                // prefix '#' and fall back to white if the result is not a valid colour
                try {
                    // Example: 'FF8800' becomes '#FF8800' and parses. A null value becomes
                    // '#null', which parseColor rejects, so the catch stores '#FFFFFF' instead.
                    discoverResult.tchip.imgRgb="#"+discoverResult.tchip.imgRgb;
                    // Called only to validate, and its int result is discarded.
                    // NumberFormatException from bad hex digits extends IllegalArgumentException,
                    // so the catch below handles it as well.
                    Color.parseColor(discoverResult.tchip.imgRgb);
                } catch (IllegalArgumentException e) {
                    discoverResult.tchip.imgRgb="#FFFFFF";

                }
            }
            // parentType 1 items are judged by tchip alone: a missing chip drops the item, and
            // type is never read.
            if (discoverResult.getParentType() == 1) {
                if(discoverResult.getTchip()==null){
                    continue;
                }
                // Accepted chip types here are 1 to 7, 11, 12, 14 to 17, 19 and 20. Any other
                // value, such as 8 or 18, falls to default and the item is not added.
                switch (discoverResult.getTchip().getType()) {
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
                        discoverResult.setShowType(5);
                        covertData.add(discoverResult);
                        break;
                    default:
                        break;
                }

            } else {
                // Reads the field directly, which is the same value getType() returns.
                switch (discoverResult.type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Same chip list as the parentType 1 branch except that 15 is absent, so a
                        // chip of type 15 is kept there but dropped here.
                        if(discoverResult.getTchip()!=null&&(discoverResult.getTchip().getType()==1||discoverResult.getTchip().getType()==2||
                                discoverResult.getTchip().getType()==3||discoverResult.getTchip().getType()==4
                                ||discoverResult.getTchip().getType()==5||discoverResult.getTchip().getType()==6
                                ||discoverResult.getTchip().getType()==11||discoverResult.getTchip().getType()==12
                                ||discoverResult.getTchip().getType()==14||discoverResult.getTchip().getType()==17
                                ||
                                discoverResult.getTchip().getType() ==7||discoverResult.getTchip().getType() ==16||discoverResult.getTchip().getType() ==19||discoverResult.getTchip().getType() ==20)){
                            discoverResult.setShowType(13);
                            covertData.add(discoverResult);
                        }
                        break;
                    // type 5 is kept without looking at tchip, so a null chip is allowed on this
                    // path.
                    case 5:
                        discoverResult.setShowType(9);
                        covertData.add(discoverResult);
                        break;
                    default:
                        break;

                }

            }


        }

        return covertData;
    }

    /**
     * Chip attached to an item; covertData matches on its type and rewrites its imgRgb.
     */
    public static class TchipBean {

        private int chipId;
        private int type;
        private String imgUrl;
        private int imgLength;
        private int imgWidth;
        private String title;
        private String description;
        /**
         * After covertData this holds '#' followed by the received text, or '#FFFFFF' when that
         * text did not parse as a colour.
         */
        private String imgRgb;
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
        private int playCount;
        private String gifUrl;
        private String webpUrl;

        private int gifWidth;
        private int gifHeight;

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

        /**
         * Lists every field except gifUrl, webpUrl, gifWidth and gifHeight.
         */
        @Override
        public String toString() {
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
     * Same five fields as TuserBean, but the two share no common type, so code written against one
     * does not accept the other.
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
     * Stored in the tuser field, alongside the FuserBean in fuser.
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
