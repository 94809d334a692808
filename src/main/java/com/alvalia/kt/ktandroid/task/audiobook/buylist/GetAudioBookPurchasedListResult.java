/*
 * Response shape for the purchased audiobook list: HttpResult status plus data.information, a list
 * of AudioBookCommonBean entries. Both levels start out null, so readers must check them.
 */
package com.alvalia.kt.ktandroid.task.audiobook.buylist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;

import java.util.ArrayList;

public class GetAudioBookPurchasedListResult extends HttpResult {

    public DataBean data;

    public static class DataBean {
        public ArrayList<AudioBookCommonBean> information;
    }
}
