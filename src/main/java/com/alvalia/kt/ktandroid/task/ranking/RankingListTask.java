/*
 * Builds the ranking list request from content type, date type, label id and page number, and the
 * response is parsed into RankingResult. isGetMethod is overridden to return false, and the page
 * size is fixed at 10 rather than taken from the caller.
 */
package com.alvalia.kt.ktandroid.task.ranking;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class RankingListTask extends SDHttpRequest<RankingResult> {

    private String labelId;
    private int contentType;
    private int dateType;
    private int pageNum = 0;
    /**
     * The constructor never changes this value, so every request asks for 10 items per page.
     */
    private int pageCount = 10;

    public RankingListTask(@Nullable Context mContext, @Nullable TaskListener<RankingResult> listener,
                           Class<RankingResult> clazz, int contentType, int dateType, String labelId, int pageNum) {
        super(mContext, listener, clazz);
        this.contentType = contentType;
        this.dateType = dateType;
        this.labelId = labelId;
        this.pageNum = pageNum;

    }


    @Override
    protected void addParam(List<AbNameValuePair> paramList) {

        paramList.add(new AbNameValuePair("contentType", contentType + ""));
        paramList.add(new AbNameValuePair("dateType", dateType + ""));
        // Appending an empty string sends the text null when labelId is null.
        paramList.add(new AbNameValuePair("lableId", labelId + ""));
        paramList.add(new AbNameValuePair("pageCount", pageCount + ""));
        paramList.add(new AbNameValuePair("pageNum", pageNum + ""));

    }

    /**
     * Returns false, where the other tasks here keep the choice made by the base class.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.RANKING_LIST_PATH;
    }
}
