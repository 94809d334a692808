/*
 * One ad entry: ids, an image URL, and a skipType code with its skipTarget.
 */
package com.alvalia.kt.ktandroid.task.my.newmine;

public class AdListBean {

    public String id;
    public String adId;
    public String imgUrl;
    public int skipType;
    public String skipTarget;

}
