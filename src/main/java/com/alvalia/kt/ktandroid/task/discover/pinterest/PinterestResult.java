/*
 * Models a JSON response whose data object holds an information array of items, and converts those
 * items into SafePinterest objects for display. DataBean and InformationBean mirror the JSON
 * shape. getSafetyDate walks the list, copies each field, replaces missing strings and bad colours
 * with defaults, and keeps only items whose type is in a fixed set. Callers should read items
 * through getSafetyDate rather than getData, because data can be null and its list is unfiltered.
 */
package com.alvalia.kt.ktandroid.task.discover.pinterest;

import android.graphics.Color;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.util.StringUtils;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * "data": {
 * "information": [
 * <p>
 * ]
 * }
 */
public class PinterestResult extends HttpResult {

    /**
     * data : {"information":[{"imgUrl":"http:www.baidu.com","ownerType":1,"imgWidth":100,"ownerPortraitUrl":"http:www.baidu.com","ownerName":"公众号名","imgRgb":"854AFF","likeCount":23,"type":1,"title":"测试数据","isLike":true,"imgLength":100,"url":"http:www.baidu.com"},{"imgUrl":"http:www.baidu.com","ownerType":1,"imgWidth":100,"ownerPortraitUrl":"http:www.baidu.com","ownerName":"公众号名","imgRgb":"854AFF","likeCount":23,"type":1,"title":"测试数据","isLike":true,"imgLength":100,"url":"http:www.baidu.com"}]}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper that mirrors the data object. The information list stays null when the array is
     * absent, and getSafetyDate checks for that before looping.
     */
    public static class DataBean {
        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        public void setInformation(List<InformationBean> information) {
            this.information = information;
        }

    }

    /**
     * Never returns null: a missing data object or information list yields an empty list, so
     * callers can iterate without checks. Otherwise each item becomes a new SafePinterest in
     * source order. Strings are defaulted, the colour is normalised and items of unlisted types
     * are dropped, so the result can be shorter than the input.
     */
    public List<SafePinterest> getSafetyDate() {
        List<SafePinterest> datas = new ArrayList<>();
        if (data == null) {
            return datas;
        }
        if (data.information == null) {
            return datas;
        }
        for (InformationBean bean : data.getInformation()) {
            SafePinterest safePinterest = new SafePinterest();
            // Display strings pass through getStringOrEmpty, while whaleId, webpUrl, gifUrl and
            // lessonVipInfo further down are copied unchanged and may still be null.
            safePinterest.setImgUrl(StringUtils.getStringOrEmpty(bean.imgUrl));
            safePinterest.setOwnerType(bean.ownerType);
            safePinterest.setImgWidth(bean.imgWidth);
            safePinterest.setOwnerPortraitUrl(StringUtils.getStringOrEmpty(bean.ownerPortraitUrl));
            safePinterest.setOwnerName(StringUtils.getStringOrEmpty(bean.ownerName));
            // The colour arrives as hex digits without a hash, so one is prepended before
            // validation; for example 854AFF becomes #854AFF and is stored in that form.
            String color = bean.imgRgb;
            try {
                if (!StringUtils.isEmptyString(color)) {
                    color = "#" + color;

                    // validates the color; throws IllegalArgumentException if malformed
                    Color.parseColor(color);
                    // Reached only when parseColor accepted the prefixed string, so the stored
                    // value has passed that check; the parsed int itself is discarded.
                    safePinterest.setImgRgb(color);
                } else {
                    // Input that isEmptyString reports as empty falls back to white without
                    // calling parseColor.
                    safePinterest.setImgRgb("#FFFFFF");
                }
            } catch (IllegalArgumentException e) {
                // Malformed hex also falls back to white; for example 12345 becomes #12345, which
                // is neither 7 nor 9 characters long, so parseColor throws and #FFFFFF is stored.
                safePinterest.setImgRgb("#FFFFFF");
            }

            safePinterest.setLikeCount(bean.likeCount);
            safePinterest.setTitle(StringUtils.getStringOrEmpty(bean.title));
            safePinterest.setLike(bean.isLike);
            safePinterest.setImgLength(bean.imgLength);
            safePinterest.setUrl(StringUtils.getStringOrEmpty(bean.url));
            safePinterest.setType(bean.type);
            // These int fields hold Java's default 0 whenever they were never set on the bean.
            safePinterest.setLikeContentType(bean.likeContentType);
            safePinterest.setChipId(bean.chipId);
            safePinterest.setWhaleId(bean.whaleId);

            safePinterest.setOwnerId(bean.ownerId);
            safePinterest.setWebpUrl(bean.webpUrl);
            safePinterest.setGifUrl(bean.gifUrl);
            safePinterest.setGifHeight(bean.gifHeight);
            safePinterest.setGifWidth(bean.gifWidth);
            safePinterest.setLessonVipInfo(bean.getLessonVipInfo());
            // Whitelist on the type just copied: 1 to 7, 11, 12, 14 to 17, 19 and 20 are kept. Any
            // other value, such as 0, 8, 13, 18 or 21, falls to default and is dropped, so an item
            // of type 13 is converted but never added.
            switch (safePinterest.getType()) {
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
                    datas.add(safePinterest);
                    break;
                // A new item type needs a new case above; without one, its items are left out of
                // the list without any notice.
                default:
                    break;
            }
        }

        return datas;
    }

    /**
     * One item as it appears in the information array. Its int and boolean fields read 0 or false
     * when never set. isPlayAudio and isJump are held here, but getSafetyDate does not copy them
     * to SafePinterest.
     */
    public static class InformationBean {
        /**
         * imgUrl : http:www.baidu.com
         * ownerType : 1
         * imgWidth : 100
         * ownerPortraitUrl : http:www.baidu.com
         * ownerName : 公众号名
         * imgRgb : 854AFF
         * likeCount : 23
         * type : 1
         * title : 测试数据
         * isLike : true
         * chipId:6,//专辑id
         * ownerId:10//作者id
         *imgLength : 100
         * url : http:www.baidu.com
         * likeContentType:1，//0正常，1壁纸，2音频
         */

        private String imgUrl;
        private int ownerType;
        private int imgWidth;
        private String ownerPortraitUrl;
        private String ownerName;
        private String imgRgb;
        private int likeCount;
        /**
         * Decides whether getSafetyDate keeps the item; see the switch there.
         */
        private int type;
        private String title;
        private boolean isLike;
        private int imgLength;
        private String url;
        private boolean isPlayAudio;
        private boolean isJump;
        private int chipId;
        private int ownerId;
        private int likeContentType;
        private String gifUrl;
        private String webpUrl;
        private int gifWidth;
        private int gifHeight;
        private LessonVipInfoBean lessonVipInfo;//vip信息

        /**
         * Has a setter but no getter; getSafetyDate reads the private field directly, which Java
         * allows because an enclosing class can access its nested class's private members.
         */
        private String whaleId;//鲸云id

        public void setWhaleId(String whaleId) {
            this.whaleId = whaleId;
        }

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

        public int getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public int getLikeContentType() {
            return likeContentType;
        }

        public void setLikeContentType(int likeContentType) {
            this.likeContentType = likeContentType;
        }

        public int getChipId() {
            return chipId;
        }

        public void setChipId(int chipId) {
            this.chipId = chipId;
        }

        public boolean isJump() {
            return isJump;
        }

        public void setJump(boolean jump) {
            isJump = jump;
        }

        public boolean isPlayAudio() {
            return isPlayAudio;
        }

        public void setPlayAudio(boolean playAudio) {
            isPlayAudio = playAudio;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getOwnerType() {
            return ownerType;
        }

        public void setOwnerType(int ownerType) {
            this.ownerType = ownerType;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public String getOwnerPortraitUrl() {
            return ownerPortraitUrl;
        }

        public void setOwnerPortraitUrl(String ownerPortraitUrl) {
            this.ownerPortraitUrl = ownerPortraitUrl;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        public int getImgLength() {
            return imgLength;
        }

        public void setImgLength(int imgLength) {
            this.imgLength = imgLength;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Debug text for the main fields; gifUrl, webpUrl, gifWidth, gifHeight, lessonVipInfo and
         * whaleId are left out, so they never appear in output built from it.
         */
        @Override
        public String toString() {
            return "InformationBean{" +
                    "imgUrl='" + imgUrl + '\'' +
                    ", ownerType=" + ownerType +
                    ", imgWidth=" + imgWidth +
                    ", ownerPortraitUrl='" + ownerPortraitUrl + '\'' +
                    ", ownerName='" + ownerName + '\'' +
                    ", imgRgb='" + imgRgb + '\'' +
                    ", likeCount=" + likeCount +
                    ", type=" + type +
                    ", title='" + title + '\'' +
                    ", isLike=" + isLike +
                    ", imgLength=" + imgLength +
                    ", url='" + url + '\'' +
                    ", isPlayAudio=" + isPlayAudio +
                    ", isJump=" + isJump +
                    ", chipId=" + chipId +
                    ", ownerId=" + ownerId +
                    ", likeContentType=" + likeContentType +
                    '}';
        }
    }

    /**
     * DataBean does not override toString, so this prints the data object as a class name and hash
     * rather than its items.
     */
    @Override
    public String toString() {
        return "PinterestResult{" +
                "data=" + data +
                '}';
    }
}
