/*
 * Models the gift-to-friend response as data.information, which holds an isPresentRecords int and
 * a list of VipProductListBean entries. transResult2Bean converts that list for the caller,
 * checking each step of the data, information and list chain, and returns an empty list if any
 * step is null. isPresentRecords stays on the response and is not part of the converted list.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.configure.VipProductListBean;

import java.util.ArrayList;
import java.util.List;

public class VipBuyGiveFriendResult extends HttpResult {

    private DataBean data;

    /**
     * Makes a new VipProductListBean for each entry and copies thirteen fields into it, passing
     * clue, productName, productTypeDesc and promote through StringUtils.nullToEmpty. The returned
     * list is never null: a null data, information or product list gives an empty one.
     */
    public List<VipProductListBean> transResult2Bean(){
        List<VipProductListBean> list = new ArrayList<>();
        // The three null checks run left to right, so each getter is called only after the object
        // it reads from is known to be non-null.
        if (data != null && data.getInformation() != null && data.getInformation().vipProductList != null){
            for (VipProductListBean vipProductListBean : data.getInformation().vipProductList) {
                VipProductListBean bean = new VipProductListBean();
                bean.setClue(StringUtils.nullToEmpty(vipProductListBean.getClue()));
                bean.setDuration(vipProductListBean.getDuration());
                bean.setDurationType(vipProductListBean.getDurationType());
                bean.setIsAddTag(vipProductListBean.getIsAddTag());
                bean.setIsDefault(vipProductListBean.getIsDefault());
                bean.setIsPromoteHided(vipProductListBean.getIsPromoteHided());
                bean.setOrgPrice(vipProductListBean.getOrgPrice());
                bean.setPrice(vipProductListBean.getPrice());
                bean.setProductId(vipProductListBean.getProductId());
                bean.setProductName(StringUtils.nullToEmpty(vipProductListBean.getProductName()));
                bean.setProductTypeDesc(StringUtils.nullToEmpty(vipProductListBean.getProductTypeDesc()));
                bean.setPromote(StringUtils.nullToEmpty(vipProductListBean.getPromote()));
                bean.setVersion(vipProductListBean.getVersion());
                list.add(bean);
            }
        }
        return list;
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

            /**
             * Reachable only through its own accessors, since transResult2Bean does not read it.
             */
            private int isPresentRecords;
            private List<VipProductListBean> vipProductList;

            public int getIsPresentRecords() {
                return isPresentRecords;
            }

            public void setIsPresentRecords(int isPresentRecords) {
                this.isPresentRecords = isPresentRecords;
            }

            public List<VipProductListBean> getVipProductList() {
                return vipProductList;
            }

            public void setVipProductList(List<VipProductListBean> vipProductList) {
                this.vipProductList = vipProductList;
            }

        }
    }

}
