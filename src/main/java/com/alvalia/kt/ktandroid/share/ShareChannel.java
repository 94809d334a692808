/*
 * Channels for ShareManager.configure, which registers WEIXIN, WEIBO and QQZONE.
 */
package com.alvalia.kt.ktandroid.share;

public enum ShareChannel {
    WEIXIN,
    QQZONE,
    WEIBO,
    PYQ;
}
