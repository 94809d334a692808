/*
 * Holds per-report device, user, session, app and network details sent alongside the event bodies.
 * dbId is private and transient, so it has no accessor here and is left out of serialized output.
 */
package com.alvalia.ds.trace.model;

public class HeaderVar {
    /**
     * 设备ID
     */
    public String deviceId;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 设备品牌
     */
    public String deviceBrand;
    /**
     * 设备型号
     */
    public String deviceModel;
    /**
     * appversionc
     */
    public String appVersion;
    /**
     * 操作系统
     */
    public String operationSystem;
    public String network;
    /**
     * 电话运营商
     */
    public String carrier;
    /**
     * sessionId
     */
    public String sessionId;
    /**
     * sdk版本
     */
    public String sdkVersion;
    public String channel;
    /**
     * vip状态
     */
    public String vipStatus;

    private transient int dbId;
}
