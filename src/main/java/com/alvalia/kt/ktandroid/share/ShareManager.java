package com.alvalia.kt.ktandroid.share;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.share.b.UmengShareImpl;

public class ShareManager {

    /**
     * Holder idiom: the instance is created on the first call, and class initialisation makes that
     * thread-safe.
     */
    public static ShareDelegate getDelegate() {
        return ShareManager.DelegateHolder.instance;
    }



    private static volatile boolean configured = false;

    /**
     * Only the first call registers anything; later calls are ignored. PYQ has no case here and
     * registers nothing.
     */
    public static synchronized void configure(ShareChannel... channels) {
        if (!configured) {
            AppLogger.logError("ShareManager", "config");
            ShareChannel[] channelArray = channels;
            int count = channels.length;

            for (int index = 0; index < count; ++index) {
                ShareChannel channel = channelArray[index];
                switch (channel) {
                    case WEIXIN:
                        ShareManager.getDelegate().registerWeixin();
                        break;
                    case WEIBO:
                        ShareManager.getDelegate().registerWeibo();
                        break;
                    case QQZONE:
                        ShareManager.getDelegate().registerQqZone();
                }
            }
        }

        configured = true;
    }

    private static class DelegateHolder {
        private static final ShareDelegate instance = new UmengShareImpl();

    }
}
