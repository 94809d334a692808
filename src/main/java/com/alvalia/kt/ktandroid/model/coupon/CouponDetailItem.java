/*
 * Pairs one lesson's LessonInfoBean with one CouponItem in a plain holder. Both fields start null,
 * and the accessors read and write them without any checks, so a caller may receive null from
 * either getter.
 */
package com.alvalia.kt.ktandroid.model.coupon;

import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

public class CouponDetailItem {

    /**
     * 课程信息
     */
    private LessonInfoBean lessonInfoBean;
    /**
     * 优惠券信息
     */
    private CouponItem couponItem;

    public LessonInfoBean getLessonInfoBean() {
        return lessonInfoBean;
    }

    public void setLessonInfoBean(LessonInfoBean lessonInfoBean) {
        this.lessonInfoBean = lessonInfoBean;
    }

    public CouponItem getCouponItem() {
        return couponItem;
    }

    public void setCouponItem(CouponItem couponItem) {
        this.couponItem = couponItem;
    }
}
