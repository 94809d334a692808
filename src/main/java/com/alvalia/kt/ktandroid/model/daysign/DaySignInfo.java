/*
 * Public-field data holder for one 日签 entry, with no methods or logic.
 */
package com.alvalia.kt.ktandroid.model.daysign;

/**
 * 日签
 */
public class DaySignInfo {
    public int id;
    public String date;
    public String copy;
    public String imageUrl;
    public int skipType;
    public String skipTarget;
}
