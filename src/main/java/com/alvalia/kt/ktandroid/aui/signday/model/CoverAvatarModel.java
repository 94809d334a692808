/*
 * Holds one avatar image URL for the avatar row adapter, with a toString that prints it.
 */
package com.alvalia.kt.ktandroid.aui.signday.model;

public class CoverAvatarModel {

    public String avatarUrl;

    @Override
    public String toString() {
        return "CoverAvatarModel{" +
                "avatarUrl='" + avatarUrl + '\'' +
                '}';
    }
}
