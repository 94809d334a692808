/*
 * Holds one quick-start entry as public fields: texts, image URLs, a skip type and target, and
 * chip image sizes.
 */
package com.alvalia.kt.ktandroid.task.home;

public class QuickStartBean {

    public String id;
    public String title;
    public String text;
    public String imgUrl;
    public int skipType;
    public String skipTarget;
    public String markText;

    public String newIcon;
    public String chipImgUrl;
    public int chipImgWidth;
    public int chipImgLength;
}
