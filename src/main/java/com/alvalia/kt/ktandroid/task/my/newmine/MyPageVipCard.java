/*
 * VIP card of a block: VIP texts with their own link, a button with its link, and a list of
 * content entries.
 */
package com.alvalia.kt.ktandroid.task.my.newmine;

import java.util.ArrayList;

public class MyPageVipCard {

    public String vipText;
    public String vipDesc;
    public int vipSkipType;
    public String vipSkipTarget;
    public String text;
    public String desc;
    public String buttonText;
    public int skipType;
    public String skipTarget;
    public ArrayList<MyVipCardContentListBean> contentList;

}
