/*
 * A plain data holder for one gift line: its name, image and quantity.
 */
package com.alvalia.kt.ktandroid.task.coupon;

/**
 * 结算台赠品
 */
public class Gift {
    public String name;
    public String imgUrl;
    public int num;
}
