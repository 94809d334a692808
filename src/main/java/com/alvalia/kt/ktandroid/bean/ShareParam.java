/*
 * Adds two ints, counterType and type, to the share fields of WXshareParamsEvent; this class sets
 * them and offers no getters for them.
 */
package com.alvalia.kt.ktandroid.bean;

import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;

/**
 * 分享对话框保存的微信分享信息，另带统计用的 counterType 与 type
 */
public class ShareParam extends WXshareParamsEvent {

    private int counterType;
    private int type;

    public void setCounterType(int counterType) {
        this.counterType = counterType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
