/*
 * Flat public fields for a product entry: product and activity identifiers and types, order type,
 * version, quantity, source product, dollar-prefixed tracking fields and a web-jump flag.
 */
package com.alvalia.kt.ktandroid.model.web;

public class ProductInfo {

    public String productId;

    public String activityId;

    public int activityType;

    public int orderType;

    public String activityName;

    public String productType;

    public int productVersion;

    public int buyNum;

    public String sourceProductId;

    public String $latest_utm_source;

    public String $latest_utm_campaign;

    public String $latest_utm_term;

    public String $latest_utm_medium;

    public String $latest_tum_content;

    //跳转到web页面逻辑
    public boolean isJumpToWeb;
}
