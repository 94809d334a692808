/*
 * Data holder for one goods item: text fields, link and image, price and crossedPrice kept as
 * strings, and an int block content id.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class TenGoodsBean {

    public String text;
    public String label;
    public String price;
    public String desc;
    public String title;
    public String url;
    public String imgUrl;
    public String recommendedReason;
    public int blockContentId;
    public String crossedPrice;
}
