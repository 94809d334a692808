/*
 * Implements every TransferListener callback as an empty method, so a caller can extend it and
 * override only the events it needs, such as onIdsChanged.
 */
package com.alvalia.kt.ktandroid.helper.transfer;

import java.util.List;

public class TransferListenerAdapter implements TransferListener {
    @Override
    public void onItemStateChanged(TransferItem item, int state) {

    }

    @Override
    public void onItemProgress(TransferItem item, long cur, long total) {

    }

    @Override
    public void onItemComplete(TransferItem item) {

    }

    @Override
    public void onItemFailed(TransferItem item, String err, String msg) {

    }

    @Override
    public void onIdsChanged(List<String> ids) {

    }
}
