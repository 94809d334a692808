/*
 * Public fields for a user's token, numeric uid, nickname, model and avatar.
 */
package com.alvalia.kt.ktandroid.model.web;

public class UserInfo {

    public String appToken;
    public long uid;
    public String nickname;
    public String model;
    public String avatar;
}
