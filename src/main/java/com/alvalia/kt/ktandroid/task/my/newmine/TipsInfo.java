/*
 * Feedback and contact-customer tip texts, each with its color string.
 */
package com.alvalia.kt.ktandroid.task.my.newmine;

public class TipsInfo {

    public String feedbackTips;
    public String contactCustomerTips;
    public String feedbackTipsColor;
    public String contactCustomerTipsColor;

}
