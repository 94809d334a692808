/*
 * Immutable flag event; HomePopupProcessor posts it with true once consent is given or was already
 * stored.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 隐私政策弹窗处理完的事件，privacyEnable 为是否可以继续显示首页引导
 */
public class GuidPrivacyEvent {

    private boolean privacyEnable;

    public GuidPrivacyEvent(boolean privacyEnable) {
        this.privacyEnable = privacyEnable;
    }

    public boolean getPrivacyEnable() {
        return privacyEnable;
    }
}
