/*
 * Response body carrying a single flag for showing the wallet entry at
 * data.information.showWallet; data and information stay null unless assigned, so callers check
 * each level before reading it.
 */
package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 是否显示我的钱包入口，位于 data.information.showWallet
 */
public class WalletShowStateResult extends HttpResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {

            private boolean showWallet;

            public boolean getShowWallet() {
                return showWallet;
            }
        }
    }
}
