/*
 * Holds the parsed listen-list detail response and converts it into a ListenListDetailBean. The
 * response nests as data, then information; information carries the list's own fields, its owner
 * under user and its items under playlistInfos. transResult2Bean reads that tree once. It copies
 * the list fields and owner fields, and builds one new item bean per playlist entry. Missing
 * levels are skipped instead of raising errors, so callers always get a bean with a user and an
 * item list set.
 */
package com.alvalia.kt.ktandroid.task.listenlist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;

import java.util.ArrayList;
import java.util.List;

public class ListenListDetailResult extends HttpResult {

    private DataBean data;


    /**
     * A fresh bean, user and item list are created first so they exist even when data or
     * information is null. In that case the caller gets an empty item list and a UserBean holding
     * only its defaults. Most strings pass through StringUtils.nullToEmpty before being set.
     * Booleans, numbers, lessonName and the whale ids are copied as they are.
     */
    public ListenListDetailBean transResult2Bean() {
        ListenListDetailBean resultBean = new ListenListDetailBean();
        ListenListDetailBean.UserBean userBean = new ListenListDetailBean.UserBean();
        List<ListenListDetailBean.PlaylistInfosBean> listInfo = new ArrayList<>();
        // Both levels must be present before any field is read. With data set but information
        // null, only the empty user and item list are returned.
        if (this.data != null && this.data.information != null) {
            //听听夹信息
            DataBean.InformationBean listenListInfo = data.information;
            resultBean.setImgUrl(StringUtils.nullToEmpty(listenListInfo.getImgUrl()));
            resultBean.setListenCount(StringUtils.nullToEmpty(listenListInfo.getListenCount()));
            resultBean.setTitle(StringUtils.nullToEmpty(listenListInfo.getTitle()));
            resultBean.setDesc(StringUtils.nullToEmpty(listenListInfo.getDesc()));
            resultBean.setCanShare(listenListInfo.isCanShare());
            // The list's whaleId goes into a public field instead of through a setter.
            resultBean.listWhaleId = listenListInfo.whaleId;
            // 用户信息
            if (listenListInfo.user != null) {
                userBean.setNickName(StringUtils.nullToEmpty(listenListInfo.user.nickName));
                userBean.setAvatar(StringUtils.nullToEmpty(listenListInfo.user.avatar));
                userBean.setUid(listenListInfo.user.uid);
            }
            // 列表产品
            if (listenListInfo.getPlaylistInfos() != null) {
                for (DataBean.InformationBean.PlaylistInfosBean listInfo2 : listenListInfo.getPlaylistInfos()) {
                    ListenListDetailBean.PlaylistInfosBean mInfo = new ListenListDetailBean.PlaylistInfosBean();
                    mInfo.setInfoId(listInfo2.infoId);
                    mInfo.setPlayCount(StringUtils.nullToEmpty(listInfo2.playCount));
                    mInfo.setDuration(listInfo2.duration);
                    mInfo.setProductName(StringUtils.nullToEmpty(listInfo2.productName));
                    mInfo.setInfoImgUrl(StringUtils.nullToEmpty(listInfo2.infoImgUrl));
                    mInfo.setBought(listInfo2.bought);
                    mInfo.setLessonName(listInfo2.lessonName);
                    mInfo.setProductType(listInfo2.productType);
                    mInfo.setProductId(listInfo2.productId);
                    mInfo.setLessonId(listInfo2.lessonId);
                    mInfo.setPlayUrl(StringUtils.nullToEmpty(listInfo2.playUrl));
                    mInfo.setDetailUrl(StringUtils.nullToEmpty(listInfo2.detailUrl));
                    // allowedDownload and productWhaleId are public fields on both beans and are
                    // copied directly.
                    mInfo.allowedDownload = listInfo2.allowedDownload;
                    mInfo.productWhaleId = listInfo2.productWhaleId;
                    // A ShenceDataInfo is built only when reportedData exists. It combines
                    // whaleId, secondTagNames and vipTypeNamesOfFree from reportedData with
                    // isFree, isTrial and playType from the item itself. Without reportedData, the
                    // output's shenceDataInfo is not assigned here.
                    if(listInfo2.reportedData != null){
                        mInfo.shenceDataInfo = new ShenceDataInfo(listInfo2.reportedData.whaleId,listInfo2.reportedData.secondTagNames,listInfo2.isFree,listInfo2.isTrial,listInfo2.reportedData.vipTypeNamesOfFree,listInfo2.playType);
                    }
                    listInfo.add(mInfo);
                }
            }
        }

        // These run after the null checks, so the user bean and item list are attached in every
        // case.
        resultBean.setUser(userBean);
        resultBean.setPlaylistInfos(listInfo);
        return resultBean;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mirrors the data object of the response, and its only child is information.
     */
    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Carries the list's title, description, image, listen count, share flag, owner and items.
         * transResult2Bean reads user and whaleId as fields and the rest through getters. Reading
         * the private fields works because nested classes share private access with their outer
         * class.
         */
        public static class InformationBean {

            private UserBean user;
            /**
             * canShare : true
             * desc :
             * imgUrl :
             * listenCount : 1
             * title : test
             * user : {"avatar":"","nickName":"","uid":""}
             */

            private boolean canShare;
            private String desc;
            private String imgUrl;
            /**
             * listenCount is kept as a String and handed on as text.
             */
            private String listenCount;
            private String title;
            /**
             * infoId : 2
             * playCount : 0
             * productName : 语文听写 语文试卷  讲解习题 速测速评  期末复习知识点
             */

            private List<PlaylistInfosBean> playlistInfos;

            /**
             * Public, with no accessor. It becomes listWhaleId on the output bean.
             */
            public String whaleId;

            public boolean isCanShare() {
                return canShare;
            }

            public void setCanShare(boolean canShare) {
                this.canShare = canShare;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getListenCount() {
                return listenCount;
            }

            public void setListenCount(String listenCount) {
                this.listenCount = listenCount;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public List<PlaylistInfosBean> getPlaylistInfos() {
                return playlistInfos;
            }

            public void setPlaylistInfos(List<PlaylistInfosBean> playlistInfos) {
                this.playlistInfos = playlistInfos;
            }

            /**
             * The list's owner. uid is a long primitive, so it reads as 0 whenever it is never
             * set.
             */
            public static class UserBean {
                private String avatar;
                private String nickName;
                private long uid;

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

                public long getUid() {
                    return uid;
                }

                public void setUid(long uid) {
                    this.uid = uid;
                }
            }

            /**
             * One entry of the list. transResult2Bean reads its private fields directly, so these
             * getters and setters are not used on that path.
             */
            public static class PlaylistInfosBean {
                private long infoId;
                private String playCount;
                private String productName;
                private String infoImgUrl;
                private boolean bought;
                /**
                 * duration and the id fields are primitives, so unset values read as 0. They are
                 * copied without any null handling.
                 */
                private long duration;
                private long lessonId;
                private String playUrl;
                private String lessonName;
                private int productType;
                private long productId;
                private String detailUrl;
                /**
                 * These three values feed the ShenceDataInfo constructor alongside reportedData.
                 * They have no accessors and are not copied to the output bean on their own.
                 */
                public boolean isTrial;
                public boolean isFree;
                public int playType;
                /**
                 * An item gets a ShenceDataInfo in transResult2Bean only when this field is
                 * non-null.
                 */
                public ShenceDataInfo reportedData;
                /**
                 * An int, not a boolean, copied as it is to the output's allowedDownload.
                 */
                public int allowedDownload;
                public String productWhaleId;

                public long getLessonId() {
                    return lessonId;
                }

                public void setLessonId(long lessonId) {
                    this.lessonId = lessonId;
                }

                public String getDetailUrl() {
                    return detailUrl;
                }

                public void setDetailUrl(String detailUrl) {
                    this.detailUrl = detailUrl;
                }

                public boolean isBought() {
                    return bought;
                }

                public void setBought(boolean bought) {
                    this.bought = bought;
                }

                public long getDuration() {
                    return duration;
                }

                public void setDuration(long duration) {
                    this.duration = duration;
                }

                public long getInfoId() {
                    return infoId;
                }

                public void setInfoId(long infoId) {
                    this.infoId = infoId;
                }

                public String getInfoImgUrl() {
                    return infoImgUrl;
                }

                public void setInfoImgUrl(String infoImgUrl) {
                    this.infoImgUrl = infoImgUrl;
                }

                public String getPlayCount() {
                    return playCount;
                }

                public void setPlayCount(String playCount) {
                    this.playCount = playCount;
                }

                public String getPlayUrl() {
                    return playUrl;
                }

                public void setPlayUrl(String playUrl) {
                    this.playUrl = playUrl;
                }

                public long getProductId() {
                    return productId;
                }

                public void setProductId(long productId) {
                    this.productId = productId;
                }

                public int getProductType() {
                    return productType;
                }

                public void setProductType(int productType) {
                    this.productType = productType;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }
            }
        }
    }
}
