/*
 * Holds the parsed response for the post-purchase membership popup and flattens its nested
 * data.information block into a VIPPopupBean. DataBean and InformationBean are plain holders, with
 * getters and setters for most of the nested fields.
 */
package com.alvalia.kt.ktandroid.task.vip;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;

/**
 * 成功购买vip弹窗数据
 */
public class VIPBuySuccessDialogResult extends HttpResult {

    private DataBean data;

    /**
     * Always returns a new bean; if data or information is null, the bean keeps Java defaults
     * (null strings, zero ints). The chip image fields, chip size fields and locationId are never
     * filled here.
     */
    public VIPPopupBean transResult2Bean() {
        VIPPopupBean vipPopupBean = new VIPPopupBean();
        if (data != null) {
            if (data.information != null) {
                // popupId and popupType have no accessors, so they are read as private fields,
                // which Java allows inside one top-level class; each string passes through
                // StringUtils.nullToEmpty.
                vipPopupBean.popupId = StringUtils.nullToEmpty(data.information.popupId);
                vipPopupBean.popupType = data.information.popupType;
                vipPopupBean.imgUrl = StringUtils.nullToEmpty(data.information.imgUrl);
                vipPopupBean.skipTarget = StringUtils.nullToEmpty(data.information.skipTarget);
                vipPopupBean.skipType = data.information.skipType;
            }
        }
        return vipPopupBean;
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

            private String imgUrl;
            private int skipType;
            private String skipTarget;
            private String popupId;
            private int popupType;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getSkipType() {
                return skipType;
            }

            public void setSkipType(int skipType) {
                this.skipType = skipType;
            }

            public String getSkipTarget() {
                return skipTarget;
            }

            public void setSkipTarget(String skipTarget) {
                this.skipTarget = skipTarget;
            }
        }
    }
}
