package com.alvalia.kt.ktandroid.test;

import org.json.JSONObject;

/**
 * One entry of the preset list that TestStackCardActivity pages through: the cover image it shows.
 */
public class ItemEntity {

    private final String coverImageUrl;

    public ItemEntity(JSONObject jsonObject) {
        coverImageUrl = jsonObject.optString("coverImageUrl");
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
