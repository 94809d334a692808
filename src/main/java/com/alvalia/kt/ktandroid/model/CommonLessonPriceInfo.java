package com.alvalia.kt.ktandroid.model;

/**
 * Amounts are plain ints and carry no checks.
 */
public class CommonLessonPriceInfo {
    public int priceFen;//课程售价价格
    public int orgPrice;//课程原价(无优惠)
    public int vipRightsType;//会员类型
    public int vipPrice;//会员售价
}
