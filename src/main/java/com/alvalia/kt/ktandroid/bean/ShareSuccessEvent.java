package com.alvalia.kt.ktandroid.bean;

/**
 * 分享完成事件，不带数据
 */
public class ShareSuccessEvent {
}
