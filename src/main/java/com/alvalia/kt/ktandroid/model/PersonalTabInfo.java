/*
 * Plain holder for one tab's type, num and name strings, all set by its constructor.
 */
package com.alvalia.kt.ktandroid.model;

public class PersonalTabInfo {

    public String type;
    public String num;
    public String name;

    public PersonalTabInfo(String type, String num, String name) {
        this.type = type;
        this.num = num;
        this.name = name;
    }

}
