/*
 * One account entry: id, title, description, image URL and link fields.
 */
package com.alvalia.kt.ktandroid.task.my.newmine;

public class UserAccountListBean {

    public String id;
    public String title;
    public int skipType;
    public String skipTarget;
    public String desc;
    public String imgUrl;

}
