/*
 * Event variable for audio and video play counts, holding nine string fields: the media url, the
 * video start type, the audio play type, a course package id and five more codes. Each field has a
 * plain getter and setter, listed in no fixed order. Nothing is validated or defaulted, so unset
 * fields stay null.
 */
package com.alvalia.ds.sdtrace.model;

public class AvPlayCountEventVar implements EventVarInterface{
    /**
     * Stored as given; no format check is made here.
     */
    private String url;
    private String sdt;//视频开始类型 主动开始 active  外部唤醒开始 external_wakeup  被叫开始 passive_start
    private String apt;//音频播放类型 试听 trial  收听 full  以试听方式结束隐藏权限窗口 end_trial_show
    private String ptId;//点读课程包id
    private String pt;
    private String teed;
    private String ctt;
    private String opt;
    private String proId;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTeed() {
        return teed;
    }

    public void setTeed(String teed) {
        this.teed = teed;
    }

    public String getSdt() {
        return sdt;
    }

    public void setSdt(String sdt) {
        this.sdt = sdt;
    }

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getCtt() {
        return ctt;
    }

    public void setCtt(String ctt) {
        this.ctt = ctt;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getApt() {
        return apt;
    }

    public void setApt(String apt) {
        this.apt = apt;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }
}
