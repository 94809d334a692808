package com.alvalia.kt.ktandroid.bean;

import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;

/**
 * 图片分享时保存的微信分享信息
 */
public class WxShareParamBean extends WXshareParamsEvent {
}
