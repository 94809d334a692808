/*
 * Holds the parsed classification-tab response and copies its tab entries into fresh beans. The
 * reply nests DataBean, InformationBean and a list of ClassificationListBean. Beside the list sit
 * a background image, an H5 URL and its height, which transResult2Bean does not touch and callers
 * reach through getData. transResult2Bean walks classificationList in order and builds one new
 * ClassificationListBean per entry.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LifeBookTabResult extends HttpResult {

    private DataBean data;

    /**
     * Returns a new list of copies rather than the parsed entries, so edits to the returned beans
     * leave data unchanged; assigning private fields of the nested class compiles because it sits
     * in the same top-level class.
     */
    public List<DataBean.InformationBean.ClassificationListBean> transResult2Bean() {
        List<DataBean.InformationBean.ClassificationListBean> resultList = new ArrayList<>();
        // Any null level yields an empty list instead of null; a null element inside
        // classificationList would throw NullPointerException at getClassificationId.
        if (data != null && data.information != null && data.information.classificationList != null) {
            for (int i = 0; i < data.information.classificationList.size(); i++) {
                DataBean.InformationBean.ClassificationListBean
                        bean = data.information.classificationList.get(i);
                DataBean.InformationBean.ClassificationListBean resultBean = new DataBean.InformationBean.ClassificationListBean();
                // classificationId is an int, so an id that was never set stays 0. The three
                // strings map null to empty: a null classificationName with imgUrl "a.png" is
                // copied as "" and "a.png".
                resultBean.classificationId = bean.getClassificationId();
                resultBean.selectImgUrl = StringUtils.nullToEmpty(bean.selectImgUrl);
                resultBean.imgUrl = StringUtils.nullToEmpty(bean.imgUrl);
                resultBean.classificationName = StringUtils.nullToEmpty(bean.classificationName);

                resultList.add(resultBean);
            }
        }
        return resultList;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {

            private String lifeBookBackgroundImg;
            private String lifeBookLeadH5Url;
            private int lifeBookLeadH5Height;
            /**
             * Source list for transResult2Bean; it may be null when never set, which that method
             * checks before looping.
             */
            private List<ClassificationListBean> classificationList;

            public int getLifeBookLeadH5Height() {
                return lifeBookLeadH5Height;
            }

            public void setLifeBookLeadH5Height(int lifeBookLeadH5Height) {
                this.lifeBookLeadH5Height = lifeBookLeadH5Height;
            }

            public String getLifeBookBackgroundImg() {
                return lifeBookBackgroundImg;
            }

            public void setLifeBookBackgroundImg(String lifeBookBackgroundImg) {
                this.lifeBookBackgroundImg = lifeBookBackgroundImg;
            }

            public String getLifeBookLeadH5Url() {
                return lifeBookLeadH5Url;
            }

            public void setLifeBookLeadH5Url(String lifeBookLeadH5Url) {
                this.lifeBookLeadH5Url = lifeBookLeadH5Url;
            }

            public List<ClassificationListBean> getClassificationList() {
                return classificationList;
            }

            public void setClassificationList(List<ClassificationListBean> classificationList) {
                this.classificationList = classificationList;
            }

            /**
             * A static nested class, so transResult2Bean can create it with new without an
             * enclosing instance; it serves both as the parsed entry type and as the type of the
             * returned copies.
             */
            public static class ClassificationListBean {

                private int classificationId;
                private String classificationName;
                private String imgUrl;
                private String selectImgUrl;

                public int getClassificationId() {
                    return classificationId;
                }

                public void setClassificationId(int classificationId) {
                    this.classificationId = classificationId;
                }

                public String getClassificationName() {
                    return classificationName;
                }

                public void setClassificationName(String classificationName) {
                    this.classificationName = classificationName;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getSelectImgUrl() {
                    return selectImgUrl;
                }

                public void setSelectImgUrl(String selectImgUrl) {
                    this.selectImgUrl = selectImgUrl;
                }
            }
        }
    }
}
