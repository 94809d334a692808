/*
 * Requests home page blocks from ApiPaths.HOME_BLOCKS, optionally narrowed to one page id and a
 * set of block ids, and parses the reply into HomeBlockResult. Unlike the other tasks here, it
 * does not override isGetMethod, so the request method is the base class default.
 */
package com.alvalia.kt.ktandroid.task.home;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.homelabel.HomeBlockResult;

import java.util.List;

// 首页 & 模块
public class HomeBlocksTask extends SDHttpRequest<HomeBlockResult> {

    private String pageId;

    /**
     * May be null or empty; in either case no blockIds parameter is sent.
     */
    private List<Long> blockIds;

    public HomeBlocksTask(@Nullable Context context, @Nullable TaskListener<HomeBlockResult> taskListener, Class<HomeBlockResult> resultClass, List<Long> blockIds, String pageId) {
        super(context, taskListener, resultClass);
        this.blockIds = blockIds;
        this.pageId = pageId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // TextUtils.isEmpty covers both null and the empty string, so in either case the pageId
        // parameter is left out.
        if (!TextUtils.isEmpty(pageId)) {
            params.add(new AbNameValuePair("pageId", pageId));
        }

        if (blockIds != null && !blockIds.isEmpty()) {
            // All ids go into one parameter value built by StringUtils.joinObjectsWithComma,
            // rather than one parameter per id.
            params.add(new AbNameValuePair("blockIds", StringUtils.joinObjectsWithComma(blockIds)));
        }
    }


    @Override
    protected String getPath() {
        return ApiPaths.HOME_BLOCKS;
    }
}
