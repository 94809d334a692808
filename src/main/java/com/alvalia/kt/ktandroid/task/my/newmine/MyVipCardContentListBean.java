/*
 * One VIP card content entry. Here skipType is a String, not an int.
 */
package com.alvalia.kt.ktandroid.task.my.newmine;

public class MyVipCardContentListBean {

    public String id;
    public String skipType;
    public String imgUrl;
    public String skipTarget;
    public String title;

}
