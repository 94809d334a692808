/*
 * A course entry that also carries a WelfareStatus of its own, which stays null until set.
 */
package com.alvalia.kt.ktandroid.aui.welfare;

/**
 * 礼包接口返回的课程，带上所属礼包的状态
 */
public class WelfareProduct extends WelfareCourseModel {

    private WelfareModel.WelfareStatus status;

    public WelfareModel.WelfareStatus getStatus() {
        return status;
    }

    public void setStatus(WelfareModel.WelfareStatus status) {
        this.status = status;
    }
}
