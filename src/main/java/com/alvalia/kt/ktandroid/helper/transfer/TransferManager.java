/*
 * Base for upload managers: addItems records each local path in itemMap and pending, then calls
 * the subclass's upload, and the subclass reports back through the notify methods, which forward
 * to a single listener. When a completion leaves pending empty, submitIds sends the listener one
 * ID per path in the order ids holds. item holds the service settings a subclass loads in start,
 * which has to finish before addItems runs.
 */
package com.alvalia.kt.ktandroid.helper.transfer;

import android.content.Context;

import com.alvalia.kt.ktandroid.helper.transfer.cos.CosTransferItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TransferManager {

    protected List<String> ids;

    protected Map<String, TransferItem> itemMap = new HashMap<>();

    protected List<String> pending = new ArrayList<>(); //待处理列表

    protected TransferListener listener; //回调函数

    //从服务获取到的上传配置
    protected CosTransferItem item;

    public void notifyState(TransferItem ti, int state) {
        if (null != listener) {
            listener.onItemStateChanged(ti, state);
        }
    }


    public synchronized void notifyProgress(TransferItem ti, long cur, long total) {
        if (null != listener) {
            listener.onItemProgress(ti, cur, total);
        }
    }

    public void notifyComplete(TransferItem ti) {
        if (null != listener) {
            listener.onItemComplete(ti);
        }

        // Subclasses remove a path from pending before calling this, so only the completion of the
        // last pending file triggers submitIds.
        if (pending.isEmpty()) {
            if (!itemMap.isEmpty()) {
                submitIds(itemMap);
            }
        }
    }

    public void notifyFailed(TransferItem ti, String err, String msg) {
        if (null != listener) {
            listener.onItemFailed(ti, err, msg);
        }
    }

    public void submitIds(Map<String, TransferItem> itMap) {
        List<String> its = new ArrayList<>();
        if (null != ids) {
            for (int i = 0; i < ids.size(); i++) {
                String st = ids.get(i);
                TransferItem item = itMap.get(st);
                // getId returns the value stored with setPath, which CosTransferTask sets to the
                // access URL on completion.
                its.add(item.getId());
            }
        }
        listener.onIdsChanged(its);
    }

    public void addItems(List<String> tis) {
        pending.addAll(tis);

        ids = tis;

        for (int i = 0; i < tis.size(); i++) {
            String st = tis.get(i);

            TransferItem ti = new TransferItem();
            ti.setName(st);

            itemMap.put(st, ti);

            upload(ti);
        }
    }

    public abstract void upload(TransferItem ti);

    public abstract void setResumable(boolean resumable);

    public void start(Context context, List<String> str, int op, TransferCallback cb) {

    }

    public void setListener(TransferListener tl) {
        listener = tl;
    }
}
