/*
 * Reports external storage sizes in bytes by forwarding to StoragePaths; getAvailableSize and
 * getAvailableBytes return the same value, so either name can be used.
 */
package com.alvalia.kt.corelibrary.utils;

import com.alvalia.kt.corelibrary.util.StoragePaths;

/**
 * 外部存储空间（字节），数值来自 {@link StoragePaths}
 */
public final class StorageInfo {

    private StorageInfo() {
    }

    public static long getTotalSize() {
        return StoragePaths.getTotalStorageSize();
    }

    /**
     * 可用空间；存储未挂载时为 0
     */
    public static long getAvailableSize() {
        return StoragePaths.getAvailableStorageSize();
    }

    public static long getAvailableBytes() {
        return StoragePaths.getAvailableStorageSize();
    }
}
