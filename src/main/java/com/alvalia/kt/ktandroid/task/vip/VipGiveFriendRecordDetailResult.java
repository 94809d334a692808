/*
 * Models the gift-record detail response and flattens it into a list of
 * VipGiveFriendRecordDetailBean for callers. The nested DataBean, InformationBean and
 * ReceivedListBean classes mirror the response through getters and setters. transResult2Bean walks
 * data.information in order and produces one bean per entry. Along the way, string fields pass
 * through StringUtils.nullToEmpty, receivers are rebuilt as new ReceivedListBean objects, and the
 * tag list is handed over by reference.
 */
package com.alvalia.kt.ktandroid.task.vip;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VipGiveFriendRecordDetailResult extends HttpResult{

    /**
     * Stays null when the response carries no data; transResult2Bean then returns an empty list.
     */
    private DataBean data;




    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        public void setInformation(List<InformationBean> information) {
            this.information = information;
        }

        /**
         * One lesson entry of the record. vipPriceType, vipRightsType and audioVipRightsType live
         * only here, because transResult2Bean does not carry them into the bean.
         */
        public static class InformationBean {

            private long lessonId ;

            public long getLessonId() {
                return lessonId;
            }

            public void setLessonId(long lessonId) {
                this.lessonId = lessonId;
            }

            private String whaleId;
            private String lessonTitle;
            private String lessonImg;
            private String desc;
            private int vipPriceType;
            private int vipRightsType;
            private int audioVipRightsType;
            private List<String> secondTagNames;
            private List<ReceivedListBean> receivedList;

            public String getWhaleId() {
                return whaleId;
            }

            public void setWhaleId(String whaleId) {
                this.whaleId = whaleId;
            }

            public String getLessonTitle() {
                return lessonTitle;
            }

            public void setLessonTitle(String lessonTitle) {
                this.lessonTitle = lessonTitle;
            }

            public String getLessonImg() {
                return lessonImg;
            }

            public void setLessonImg(String lessonImg) {
                this.lessonImg = lessonImg;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getVipPriceType() {
                return vipPriceType;
            }

            public void setVipPriceType(int vipPriceType) {
                this.vipPriceType = vipPriceType;
            }

            public int getVipRightsType() {
                return vipRightsType;
            }

            public void setVipRightsType(int vipRightsType) {
                this.vipRightsType = vipRightsType;
            }

            public int getAudioVipRightsType() {
                return audioVipRightsType;
            }

            public void setAudioVipRightsType(int audioVipRightsType) {
                this.audioVipRightsType = audioVipRightsType;
            }

            public List<ReceivedListBean> getReceivedList() {
                return receivedList;
            }

            public void setReceivedList(List<ReceivedListBean> receivedList) {
                this.receivedList = receivedList;
            }

            public List<String> getSecondTagNames() {
                return secondTagNames;
            }

            public void setSecondTagNames(List<String> secondTagNames) {
                this.secondTagNames = secondTagNames;
            }

            /**
             * One receiver of the gift. The bean's receivedList holds instances of this class too,
             * as copies made in transResult2Bean.
             */
            public static class ReceivedListBean {
                private long receivedId;
                private String receivedIcon;
                private String receivedNickname;
                private String receivedTime;

                public long getReceivedId() {
                    return receivedId;
                }

                public void setReceivedId(long receivedId) {
                    this.receivedId = receivedId;
                }

                public String getReceivedIcon() {
                    return receivedIcon;
                }

                public void setReceivedIcon(String receivedIcon) {
                    this.receivedIcon = receivedIcon;
                }

                public String getReceivedNickname() {
                    return receivedNickname;
                }

                public void setReceivedNickname(String receivedNickname) {
                    this.receivedNickname = receivedNickname;
                }

                public String getReceivedTime() {
                    return receivedTime;
                }

                public void setReceivedTime(String receivedTime) {
                    this.receivedTime = receivedTime;
                }
            }
        }
    }

    /**
     * Builds a fresh list on each call. Example: information with two entries, the second having
     * three receivers, yields two beans; the second holds three new ReceivedListBean copies, and
     * isOpne stays false on both.
     */
    public List<VipGiveFriendRecordDetailBean> transResult2Bean() {
        List<VipGiveFriendRecordDetailBean> vipGiveFriendRecordDetailBeans = new ArrayList<>();
        // Reading the private information field directly works because DataBean is nested inside
        // this class, and a null data or list skips the loop. Each element of information must be
        // non-null, since the getter calls on it would throw otherwise.
        if (data != null && data.information != null) {
            for (int i = 0; i < data.information.size(); i++) {
                VipGiveFriendRecordDetailBean info  = new VipGiveFriendRecordDetailBean();
                // Each field is read again through data.information.get(i) rather than from a
                // cached local, and these assignments do not depend on one another's order.
                info.whaleId = StringUtils.nullToEmpty(data.information.get(i).getWhaleId());
                info.lessonId  = data.information.get(i).getLessonId();
                info.desc = StringUtils.nullToEmpty(data.information.get(i).getDesc());
                info.lessonImg = StringUtils.nullToEmpty(data.information.get(i).getLessonImg());
                info.lessonTitle = StringUtils.nullToEmpty(data.information.get(i).getLessonTitle());
                // The same List object as in the response is assigned, so later edits through one
                // show in the other. It stays null when the response has none.
                info.secondTagNames = data.information.get(i).getSecondTagNames();

                // With no receivedList in the entry, the bean's receivedList keeps its default
                // null rather than becoming an empty list.
                if (data.information.get(i).getReceivedList() != null) {
                    info.receivedList = new ArrayList<>();
                    for (int j = 0; j < data.information.get(i).getReceivedList().size(); j++) {
                        // A new object is filled from the response entry instead of reusing it, so
                        // the bean's receivers are separate objects from those in the response.
                        DataBean.InformationBean.ReceivedListBean receivedListBeanNew = new DataBean.InformationBean.ReceivedListBean();
                        DataBean.InformationBean.ReceivedListBean receivedListBean = data.information.get(i).getReceivedList().get(j);
                        receivedListBeanNew.setReceivedId(receivedListBean.getReceivedId());
                        receivedListBeanNew.setReceivedIcon(StringUtils.nullToEmpty(receivedListBean.getReceivedIcon()));
                        receivedListBeanNew.setReceivedNickname(StringUtils.nullToEmpty(receivedListBean.getReceivedNickname()));
                        receivedListBeanNew.setReceivedTime(StringUtils.nullToEmpty(receivedListBean.getReceivedTime()));

                        info.receivedList.add(receivedListBeanNew);
                    }
                }

                // Beans are appended in response order, so index i in the returned list matches
                // index i in information.
                vipGiveFriendRecordDetailBeans.add(info);
            }
        }
        return vipGiveFriendRecordDetailBeans ;
    }
}
