package com.alvalia.kt.ktandroid.eventbean;

/**
 * <p>
 * 进入青少年模式后刷新各种页面
 * 1 我的priceinfo 2 书架 3 首页
 */
public class YongModeRefreshEvent {
}
