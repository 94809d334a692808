/*
 * Sends two ids, id and infoId, to ApiPaths.LISTEN_LIST_DEL_DETAIL_ITEM. The reply is parsed as
 * ListenListDelDetailItemResult, which declares nothing beyond HttpResult, and the request method
 * is left to the SDHttpRequest default.
 */
package com.alvalia.kt.ktandroid.task.listenlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * desc: 删除听听夹单个产品
 */

public class ListenListDelDetailItemTask extends SDHttpRequest<ListenListDelDetailItemResult> {

    private long id;

    private long infoId;


    public ListenListDelDetailItemTask(@Nullable Context context, @Nullable TaskListener listener, Class toClass,
                                       long id, long infoId) {
        super(context, listener, toClass);
        this.id = id;
        this.infoId = infoId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Prefixing an empty string turns each long into text, so id 42 is sent as "42". Because
        // both are primitives, neither value can be null.
        list.add(new AbNameValuePair("id", "" + id));
        list.add(new AbNameValuePair("infoId", "" + infoId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LISTEN_LIST_DEL_DETAIL_ITEM;
    }

}
