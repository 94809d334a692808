/*
 * Maps share targets to string codes; getCode, getType and getShareType all return the same code,
 * so QZONE gives "4".
 */
package com.alvalia.kt.ktandroid.share;

public enum SharePlatform {

    WECHAT("1"),
    WECHAT_CIRCLE("2"),
    QQ("3"),
    QZONE("4"),
    SINA_WEIBO("5"),
    COPY_LINK("6"),
    REPORT("10"),
    SAVE_IMG("11"),
    CREATE_IMG("12");

    private String code;

    private SharePlatform(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public String getType() {
        return this.code;
    }

    public String getShareType() {
        return this.code;
    }
}
