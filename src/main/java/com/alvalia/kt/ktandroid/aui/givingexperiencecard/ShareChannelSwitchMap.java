/*
 * Maps each ShareChannel ordinal to a branch number from 1 to 5, so a switch over a channel can
 * test fixed int cases.
 */
package com.alvalia.kt.ktandroid.aui.givingexperiencecard;

import c.m;

import com.alvalia.kt.ktandroid.share.ShareChannel;

/**
 * 分享渠道到 when 分支序号的映射
 */
@m(a = {1, 1, 13})
public final class ShareChannelSwitchMap {
    // Sized to the enum's count, so every ordinal is a valid index; channels not set below stay 0,
    // which matches no branch.
    public static final int[] $SwitchMap$com$alvalia$kt$ktandroid$share$ShareChannel = new int[ShareChannel.values().length];

    static {
        $SwitchMap$com$alvalia$kt$ktandroid$share$ShareChannel[ShareChannel.WECHAT.ordinal()] = 1;
        $SwitchMap$com$alvalia$kt$ktandroid$share$ShareChannel[ShareChannel.WECHAT_CIRCLE.ordinal()] = 2;
        $SwitchMap$com$alvalia$kt$ktandroid$share$ShareChannel[ShareChannel.QQ.ordinal()] = 3;
        $SwitchMap$com$alvalia$kt$ktandroid$share$ShareChannel[ShareChannel.QZONE.ordinal()] = 4;
        $SwitchMap$com$alvalia$kt$ktandroid$share$ShareChannel[ShareChannel.SINA_WEIBO.ordinal()] = 5;
    }
}
