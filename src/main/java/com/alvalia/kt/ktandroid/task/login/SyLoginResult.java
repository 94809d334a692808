package com.alvalia.kt.ktandroid.task.login;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 一键登录结果：登录用户的信息位于 data.information，token 也在其中
 */
public class SyLoginResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private WxInfoBean information;

        public WxInfoBean getInformation() {
            return information;
        }
    }

    /**
     * Null when the response holds no user.
     */
    public WxInfoBean transResult2Bean() {
        return data == null ? null : data.information;
    }

    /**
     * Null when the response holds no user.
     */
    public String getToken() {
        return data == null || data.information == null ? null : data.information.token;
    }
}
