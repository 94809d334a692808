/*
 * One user content entry: id, title, image URL and link fields.
 */
package com.alvalia.kt.ktandroid.task.my.newmine;

public class UserContentListBean {

    public String id;
    public int skipType;
    public String skipTarget;
    public String title;
    public String imgUrl;

}
