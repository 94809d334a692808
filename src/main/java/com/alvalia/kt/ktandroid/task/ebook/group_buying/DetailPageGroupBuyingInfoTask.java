/*
 * Requests the group-buying state for a product detail page. It posts lessonId and productType to
 * ApiPaths.DETAIL_PAGE_GROUP_BUYING_INFO and parses the reply as BookDetailGroupBuyingResult,
 * whose getSafeDate converts it to SafeBookDetailGroupBuying.
 */
package com.alvalia.kt.ktandroid.task.ebook.group_buying;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 请求详情页拼团信息
 */
public class DetailPageGroupBuyingInfoTask extends SDHttpRequest<BookDetailGroupBuyingResult> {
    /**
     * Ready-made productType values; the constructor accepts any string, and passing TYPE_E_BOOK
     * sends "4".
     */
    public static final String TYPE_COURSE = "1";//拼单：课程
    public static final String TYPE_AUDIO_BOOK = "3";//拼单：有声书
    public static final String TYPE_E_BOOK = "4";//拼单：电子书
    private String lessonId;
    private String productType;

    public DetailPageGroupBuyingInfoTask(@Nullable Context context, @Nullable TaskListener<BookDetailGroupBuyingResult> listener, Class<BookDetailGroupBuyingResult> clazz,String lessonId,String productType) {
        super(context, listener, clazz);
        this.lessonId = lessonId;
        this.productType = productType;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.DETAIL_PAGE_GROUP_BUYING_INFO;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Both values are sent as strings, in this order, and neither is checked for null.
        list.add(new AbNameValuePair("lessonId", lessonId));
        list.add(new AbNameValuePair("productType",productType));
    }
}
