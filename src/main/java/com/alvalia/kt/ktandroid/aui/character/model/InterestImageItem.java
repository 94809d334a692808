package com.alvalia.kt.ktandroid.aui.character.model;

/**
 * One image tile of the interest screens. CharacterFinalActivity sets it through image,
 * FinalImgsAdapter reads imgUrl; both are the same URL.
 */
public class InterestImageItem {

    public String imgUrl;

    public String getImage() {
        return imgUrl;
    }

    public void setImage(String image) {
        this.imgUrl = image;
    }
}
