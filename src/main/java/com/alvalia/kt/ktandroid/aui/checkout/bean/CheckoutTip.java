/*
 * A plain holder for a tip's title and text. The text is written with setTips and read back with
 * getContent, and both use the tips field.
 */
package com.alvalia.kt.ktandroid.aui.checkout.bean;

/**
 * 结算台顶部提示：标题与内容
 */
public class CheckoutTip {

    private String title;
    private String tips;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 提示内容
     */
    public String getContent() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
