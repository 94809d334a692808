/*
 * Holds one place record read from a JSON object. The constructor copies seven string fields, and
 * only the cover image URL has a getter.
 */
package com.alvalia.kt.ktandroid.test;

import org.json.JSONObject;

/**
 * 地点实体类
 */

public class PlaceInfo {

    private String country;

    private String temperature;

    private String coverImageUrl;

    private String address;

    private String description;

    private String time;

    private String mapImageUrl;

    /**
     * Each key is read with optString, so a missing key gives an empty string instead of throwing,
     * and no field is left null.
     */
    public PlaceInfo(JSONObject jsonObject) {
        country = jsonObject.optString("country");
        temperature = jsonObject.optString("temperature");
        coverImageUrl = jsonObject.optString("coverImageUrl");
        address = jsonObject.optString("address");
        description = jsonObject.optString("description");
        time = jsonObject.optString("time");
        mapImageUrl = jsonObject.optString("mapImageUrl");
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
