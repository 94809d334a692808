/*
 * Data holder for an activity ad: image, title, mark text, two ids, and a skip type and target.
 */
package com.alvalia.kt.ktandroid.task.homelistenmember;

public class ActivityAd {

    public int id;
    public String imgUrl;
    public String skipTarget;
    public int skipType;
    public String title;
    public String markText;
    public int adId;

}
