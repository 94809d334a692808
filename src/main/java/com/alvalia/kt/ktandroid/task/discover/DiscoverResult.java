/*
 * Carries the discover page's tab labels behind getData().getInformation(). Each label has a
 * display name, an id and a tagType. All three fields have setters, so a caller can build or edit
 * labels by hand as well as read them from a response.
 */
package com.alvalia.kt.ktandroid.task.discover;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

/**
 * 发现页的标签列表，位于 data.information
 */
public class DiscoverResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        /**
         * 一个标签页
         */
        public static class InformationBean {

            private String content;//标签名
            private String labelId;
            /**
             * Only the value 1 has a stated meaning, and any other value is kept without a check.
             */
            private int tagType;//1 为推荐标签

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLabelId() {
                return labelId;
            }

            public void setLabelId(String labelId) {
                this.labelId = labelId;
            }

            public int getTagType() {
                return tagType;
            }

            public void setTagType(int tagType) {
                this.tagType = tagType;
            }
        }

    }
}
