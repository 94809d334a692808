/*
 * Response shape for the theme-punch ban query; the flag sits two objects deep, and data or
 * information stays null when the response omits it.
 */
package com.alvalia.kt.ktandroid.task.themepunch;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 当前用户在主题打卡中是否被禁言，位于 data.information.banFlag
 */
public class ThemePunchGetBanResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;
    }

    public static class InformationBean {

        public boolean banFlag;
    }
}
