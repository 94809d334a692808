package com.alvalia.kt.ktandroid.aui.columndetail.loader;

import android.content.Context;

/**
 * 加载接口
 */
public interface DetailLoader {
    /**
     * 加载
     * @param bookId
     */
    void load(Context context,String bookId);
}
