package com.alvalia.ds.sdtrace.model;

/**
 * uType accepts any string; the six user-type codes listed above are not enforced here.
 */
public class ActivityClickCountEventVar implements EventVarInterface{
    //活动编号
    private String pId;
    //活动商品编号
    private String proId;
    //用户类型：首登用户 first, 老用户 renew, 活动首登用户 first_act, 活动老用户 renew_act, 商品首登用户 first_pro, 商品老用户 renew_pro
    private String uType;

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getuType() {
        return uType;
    }

    public void setuType(String uType) {
        this.uType = uType;
    }
}
