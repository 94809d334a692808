/*
 * Fetches the coupon list for one lesson as a non-GET call to ApiPaths.LESSON_COUPON_LIST, sending
 * the stored course id and a fixed count. The reply is parsed into LessonCouponListResult.
 */
package com.alvalia.kt.ktandroid.task.coupon;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 获取课程的优惠券列表
 */
public class GetLessonCouponListTask extends SDHttpRequest<LessonCouponListResult> {

    /**
     * Set once in the constructor and not checked, so a null id is sent as a null value.
     */
    private String courseId;

    public GetLessonCouponListTask(
            @Nullable Context context,
            @Nullable TaskListener<LessonCouponListResult> listener, Class<LessonCouponListResult> clazz, String courseId) {
        super(context, listener, clazz);
        this.courseId = courseId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> paramList) {
        // The course id goes out under the name lessonId, and count is always the literal "1",
        // whatever the caller wants.
        paramList.add(new AbNameValuePair("lessonId", courseId));
        paramList.add(new AbNameValuePair("count", "1"));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LESSON_COUPON_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
