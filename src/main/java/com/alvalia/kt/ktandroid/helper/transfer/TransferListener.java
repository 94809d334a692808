/*
 * Receives each file's upload events from TransferManager's notify methods, and the list of
 * uploaded IDs once the last pending file completes.
 */
package com.alvalia.kt.ktandroid.helper.transfer;

import java.util.List;

public interface TransferListener {
    void onItemStateChanged(TransferItem item, int state);
    void onItemProgress(TransferItem item, long cur, long total);
    void onItemComplete(TransferItem item);
    void onItemFailed(TransferItem item, String err, String msg);
    void onIdsChanged(List<String> ids);
}
