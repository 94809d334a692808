/*
 * Gson target for the home privacy reply, plus transResult2Bean, which turns the nested
 * data.information fields into a flat HomePrivacyBean. Gson fills data first, and a caller then
 * invokes the conversion. The conversion reads data and information without null checks, so both
 * must be present.
 */
package com.alvalia.kt.ktandroid.task.privacy;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePrivacyResult extends HttpResult {

    /**
     * data : {"information":{"content":"","popupVersion":0}}
     */

    private DataBean data;

    /**
     * Builds a fresh bean on each call, and a reply without data or information throws
     * NullPointerException here. popupVersion is copied as is, or 0 if the key was absent.
     * Example: type [1, 3] gives the bean a new ArrayList [1, 3], while a missing type leaves the
     * bean's type null rather than empty.
     */
    public HomePrivacyBean transResult2Bean(){
        HomePrivacyBean bean = new HomePrivacyBean();
        bean.setContent(StringUtils.nullToEmpty(data.information.content));
        bean.setPopupVersion(data.information.popupVersion);
        if(data.information.type != null){
            List<Integer> typeList = new ArrayList<>();
            // Copies the Integer references one by one, so a null element in the JSON array stays
            // null in the copy.
            for(int i=0; i<data.information.type.size(); i++){
                typeList.add(data.information.type.get(i));
            }
            bean.setType(typeList);
        }
        return bean;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * information : {"content":"","popupVersion":0}
         */

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {
            /**
             * content :
             * popupVersion : 0
             */

            private String content;
            private int popupVersion;
            /**
             * Not in the sample above; Gson leaves it null when the key is missing, which
             * transResult2Bean checks before copying.
             */
            private List<Integer> type;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getPopupVersion() {
                return popupVersion;
            }

            public void setPopupVersion(int popupVersion) {
                this.popupVersion = popupVersion;
            }

            public List<Integer> getType() {
                return type;
            }

            public void setType(List<Integer> type) {
                this.type = type;
            }
        }


    }
}
