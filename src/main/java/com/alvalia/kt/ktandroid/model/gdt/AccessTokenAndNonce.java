/*
 * Read-only pair: the class never assigns either string, so both getters return null until the
 * fields are filled.
 */
package com.alvalia.kt.ktandroid.model.gdt;

/**
 * 广点通接口的 access_token 与 nonce，保存在偏好设置 "access_token_nonce" 中
 */
public class AccessTokenAndNonce {

    private String accessToken;
    private String nonce;

    public String getAccessToken() {
        return accessToken;
    }

    public String getNonce() {
        return nonce;
    }
}
