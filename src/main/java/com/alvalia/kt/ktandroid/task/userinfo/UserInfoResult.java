package com.alvalia.kt.ktandroid.task.userinfo;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * The user's profile sits at data.information.
 */
public class UserInfoResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public CommonUserInfo information;
    }
}
