/*
 * Response shape for creating an address. getInformation returns the new id as a long, 0 when the
 * field was absent, and getData may be null.
 */
package com.alvalia.kt.ktandroid.task.vip.address;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 新建地址的结果，新地址的 id 位于 data.information
 */
public class AddressResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long information;

        public long getInformation() {
            return information;
        }
    }
}
