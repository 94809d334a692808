/*
 * Holds one selected product as public fields; leaveTime is a String and endTime an int, and
 * nothing converts between them.
 */
package com.alvalia.kt.ktandroid.model.combpackage;

public class SelectedBean {

    public String imgUrl;
    public String leaveTime;
    public int price;
    public int productId;
    public int productType;
    public String title;
    public int savePrice;

    public int endTime; //截止时间


}
