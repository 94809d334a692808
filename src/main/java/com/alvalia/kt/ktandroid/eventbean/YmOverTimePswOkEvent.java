/*
 * Event carrying one boolean in the public field mIsPswOk, set by its constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 管理青少年模式页面重置密码后需要跳到父母陪伴模式页面，所有此状态的页面接收到此事件后均需结束当前页面，
 */
public class YmOverTimePswOkEvent {
    public boolean mIsPswOk;

    public YmOverTimePswOkEvent(boolean isPswOk) {
        mIsPswOk = isPswOk;
    }
}
