/*
 * A user resource block with its own image, title and skip link, plus a list of
 * VipUserResourceItemBean entries in articleViews.
 */
package com.alvalia.kt.ktandroid.task.member;

import java.util.ArrayList;

public class VipUserResourceBean {
    public ArrayList<VipUserResourceItemBean> articleViews;
    public long audioArticleId;
    public String id;
    public String imgUrl; //图片地址
    public String skipTarget;
    public int skipType;
    public String title;
}
