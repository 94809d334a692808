/*
 * Holds the user's profile fields; clear() nulls all six, after which the getters fall back to a
 * fixed welcome text and a login/register prompt.
 */
package com.alvalia.kt.ktandroid.aui.young.mine.a;

/**
 * 用户信息
 */
public class PersonInfo {
    public String avatarUrl;
    public String nickname;
    public String phone;
    public String address;
    public String email;
    public String autograph;

    public String getAutograph() {
        return this.autograph == null ? "欢迎来到晨光文苑" : this.autograph;
    }

    public void clear() {
        this.address = null;
        this.phone = null;
        this.email = null;
        this.nickname = null;
        this.autograph = null;
        this.avatarUrl = null;
    }

    public String getNickname() {
        return this.nickname != null ? this.nickname : "登录/注册";
    }
}
