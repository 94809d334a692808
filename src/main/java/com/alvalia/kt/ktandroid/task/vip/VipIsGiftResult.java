/*
 * Response shape for whether a membership product can be gifted. getData may be null, and the flag
 * stays false when the response lacks it.
 */
package com.alvalia.kt.ktandroid.task.vip;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 该会员商品能否赠送，位于 data.information
 */
public class VipIsGiftResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean information;

        public boolean getInformation() {
            return information;
        }
    }
}
