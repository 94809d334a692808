/*
 * Wraps one item id, infoId, for the playlistInfos list that ListenListMgrTask sends.
 */
package com.alvalia.kt.ktandroid.task.listenlist;

public class ListenListMgrCommitBean {
    /**
     * infoId : 要移动到新听听夹的产品id,
     */

    public long infoId;

    public ListenListMgrCommitBean(long id) {
        this.infoId = id;
    }
}
