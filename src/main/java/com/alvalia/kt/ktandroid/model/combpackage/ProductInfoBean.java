/*
 * Holds one product as public fields; price, originalPrice and savePrice are plain ints with no
 * derived relation.
 */
package com.alvalia.kt.ktandroid.model.combpackage;

public class ProductInfoBean {

    public String imgUrl;

    public String title;
    public int price;
    public int productId;
    public int productType;
    public int originalPrice;
    public int savePrice;
}
