/*
 * Builds the request for one page of a radio channel's playlist; the response is parsed into
 * RadioChannelPlayListResult. The constructor stores the channel id, page number and page size,
 * and addParam sends them under id, pageNum and pageSize.
 */
package com.alvalia.kt.ktandroid.task.radiostation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class RadioChannelPlayListTask extends SDHttpRequest<RadioChannelPlayListResult> {

    private String channelId;
    private int pageNum;
    private int pageSize;

    public RadioChannelPlayListTask(@Nullable Context mContext, @Nullable TaskListener<RadioChannelPlayListResult> listener,
                                    Class<RadioChannelPlayListResult> clazz, String channelId, int pageNum, int pageSize) {
        super(mContext, listener, clazz);
        this.channelId = channelId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;

    }

    @Override
    protected void addParam(List<AbNameValuePair> paramList) {
        // The int values are sent as decimal strings, so pageNum 2 and pageSize 20 become 2 and
        // 20. channelId goes out unchanged.
        paramList.add(new AbNameValuePair("id", channelId));
        paramList.add(new AbNameValuePair("pageNum", pageNum + ""));
        paramList.add(new AbNameValuePair("pageSize", pageSize + ""));
    }

    @Override
    protected String getPath() {
        return ApiPaths.RADIO_CHANNEL_PLAYLIST_PATH;
    }
}
