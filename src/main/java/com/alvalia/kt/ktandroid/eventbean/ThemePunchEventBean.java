package com.alvalia.kt.ktandroid.eventbean;

/**
 * 打开app后，如果跳进来的页面刚好跟之前点击过的主题页面是同一个，就发送傻瓜事件来刷新打卡布局
 * 点击外跳，跳进来之后，也会采用方法去判断是否发送傻瓜事件
 */
public class ThemePunchEventBean {
}
