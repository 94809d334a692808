/*
 * Wraps a list of ListenRankFragmentListBean entries; the list is null until setList is called.
 */
package com.alvalia.kt.ktandroid.model.listenbookrank;

import java.util.List;

public class ListenRankListResult {


    private List<ListenRankFragmentListBean> list;

    public List<ListenRankFragmentListBean> getList() {
        return list;
    }

    public void setList(List<ListenRankFragmentListBean> list) {
        this.list = list;
    }
}
