/*
 * Holds an ad image with its mark text and jump type and target.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class ActivityAdBean {

    public String imgUrl;
    public String markText;
    public int skipType;
    public String skipTarget;
}
