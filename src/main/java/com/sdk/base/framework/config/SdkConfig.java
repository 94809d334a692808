/*
 * Static holder for process-wide SDK switches. It has no instances.
 */
package com.sdk.base.framework.config;

/**
 * SDK 的全局配置
 */
public final class SdkConfig {

    /**
     * 日志开关
     */
    public static Boolean logEnabled = false;

    private SdkConfig() {
    }
}
