package com.alvalia.kt.ktandroid.task.login;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 当前登录用户是否已绑定手机号，位于 data.information.isBindPhone
 */
public class LoginIsBindPhoneResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;
    }

    public static class InformationBean {

        public boolean isBindPhone;
    }

    /**
     * False when the request failed or the response holds no answer.
     */
    public boolean isBindPhone() {
        return isSuccess() && data != null && data.information != null && data.information.isBindPhone;
    }
}
