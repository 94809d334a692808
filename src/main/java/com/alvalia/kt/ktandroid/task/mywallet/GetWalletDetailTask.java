/*
 * Posts a paged wallet-detail request to a path chosen by the caller and parses the reply into
 * WalletModel. The constructor fixes the path and paging values, and addParam turns them into
 * parameters unless the distribution flag is set.
 */
package com.alvalia.kt.ktandroid.task.mywallet;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;

import java.util.List;

public class GetWalletDetailTask extends SDHttpRequest<WalletModel> {
    private String lastSortValue;
    private String pageSize;
    /**
     * Returned as-is by getPath, so each caller decides which endpoint this request hits.
     */
    private String url;
    private boolean isDistribution;

    public GetWalletDetailTask(@Nullable Context context, @Nullable TaskListener<WalletModel> taskListener,
                               Class<WalletModel> clazz, String lastSortValue, String pageSize, String url, boolean isDistribution) {
        super(context, taskListener, clazz);
        this.lastSortValue = lastSortValue;
        this.pageSize = pageSize;
        this.url = url;
        this.isDistribution = isDistribution;
    }

    @Override
    protected String getPath() {
        return url;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // When isDistribution is true, no parameters are sent and pageSize and lastSortValue are
        // ignored.
        if (!isDistribution) {
            list.add(new AbNameValuePair("pageSize", pageSize));
            // The direction value is always DOWN; only the page size and sort value vary per call.
            list.add(new AbNameValuePair("upOrDown", "DOWN"));
            list.add(new AbNameValuePair("lastSortValue", lastSortValue));
        }
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
