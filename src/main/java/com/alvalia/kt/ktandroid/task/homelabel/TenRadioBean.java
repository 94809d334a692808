/*
 * Data holder for a radio station's title, cover and image URL.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class TenRadioBean {

    public String imgUrl;
    public String radioCover;
    public String radioStationTitle;
}
