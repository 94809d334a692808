/*
 * Builds an android.resource URI for a resource id: the scheme, the package name from
 * AppContextHolder's context, then the id in decimal, so an image loader can take it like any
 * other URL.
 */
package com.alvalia.kt.util.util;

import android.content.ContentResolver;
import android.content.Context;

/**
 * 资源工具
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /**
     * 资源的 android.resource:// 地址，可以像网络图片一样交给图片加载库
     */
    public static String getDrawableUrl(int resId) {
        Context context = AppContextHolder.getContext();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }
}
