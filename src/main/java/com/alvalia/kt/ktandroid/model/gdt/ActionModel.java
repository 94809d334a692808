/*
 * Describes one user action to report: a nested user identifier, the time in whole seconds, and an
 * action type that defaults to ACTIVATE_APP.
 */
package com.alvalia.kt.ktandroid.model.gdt;

public class ActionModel {

    /**
     * 用户身份识别信息
     */
    public UserIdModel user_id = new UserIdModel();

    /**
     * 行为发生的时间戳，单位为秒
     */
    public long action_time = System.currentTimeMillis()/1000;

    /**
     * 行为类型
     */
    public String action_type = "ACTIVATE_APP";
}
