/*
 * Parses the balance reply. transResult2Model returns the UserMarkModel in data.information as is,
 * and a data object that lacks information yields null just as a missing data object does.
 */
package com.alvalia.kt.ktandroid.task.huaweipay;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.account.UserMarkModel;

/**
 * 用户图币余额、充值档位与退款说明，位于 data.information
 */
public class GetUserMarkResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public UserMarkModel information;
    }

    /**
     * Null when the response holds no information.
     */
    public UserMarkModel transResult2Model() {
        if (data == null) {
            return null;
        }
        return data.information;
    }
}
