/*
 * Sends a listen-list id plus a list of ListenListMgrCommitBean items to ApiPaths.LISTEN_LIST_MGR.
 * The id is always sent. The item list is added as a single pair only when it is non-null and
 * non-empty.
 */
package com.alvalia.kt.ktandroid.task.listenlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.ArrayList;
import java.util.List;

public class ListenListMgrTask extends SDHttpRequest<ListenListMgrResult> {

    private long id;

    private ArrayList<ListenListMgrCommitBean> mListBean;

    public ListenListMgrTask(@Nullable Context context, @Nullable TaskListener listener, Class toClass,
                             long id, ArrayList<ListenListMgrCommitBean> mList) {
        super(context, listener, toClass);
        this.id = id;
        this.mListBean = mList;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("id", "" + id));
        // The id pair was added before this block. If adding the list throws, the exception is
        // printed and the request carries just the id.
        try {
            if (mListBean != null && mListBean.size() > 0) {
                list.add(new AbNameValuePair("playlistInfos", mListBean));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.LISTEN_LIST_MGR;
    }
}
