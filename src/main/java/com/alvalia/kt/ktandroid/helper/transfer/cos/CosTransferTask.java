package com.alvalia.kt.ktandroid.helper.transfer.cos;

import android.content.Context;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.transfer.TransferCallback;
import com.alvalia.kt.ktandroid.helper.transfer.TransferItem;
import com.alvalia.kt.ktandroid.helper.transfer.TransferManager;
import com.alvalia.kt.ktandroid.task.filecloud.CosTmpsecretResult;
import com.alvalia.kt.ktandroid.task.filecloud.CosTmpsecretTask;
import com.tencent.a.a.e.g;
import com.tencent.a.a.e.h;
import com.tencent.a.a.e.i;
import com.tencent.a.a.e.j;

import java.util.List;

/**
 * Fetches temporary upload settings, builds the client from them, then uploads each queued file
 * with those settings.
 */
public class CosTransferTask extends TransferManager {

    private com.tencent.a.a.a_2 client;

    /**
     * Sizes in bytes: 10 * 1024 * 1024 = 10,485,760, and 5 * 1024 * 1024 = 5,242,880.
     */
    private final long multipartThreshold = 10 * 1024 * 1024L;

    private final long partSize = 5 * 1024 * 1024L;

    private final long maxSliceSize = 10 * 1024 * 1024L;

    private final long minSliceSize = 1 * 1024 * 1024L;

    private boolean resumable = true;

    private g config;

    /**
     * The same config is reused for every upload this manager starts.
     */
    public CosTransferTask(){
        config = new g.a_2()
                .a(multipartThreshold)
                .c(partSize)
                .b(maxSliceSize)
                .d(minSliceSize)
                .a();
    }

    public void initClient(Context context, CosTransferItem item) {
        // Without settings or a region no client is built, and client keeps its previous value.
        if (null == item) return;

        if (TextUtils.isEmpty(item.getRegion())) return;

        com.tencent.a.a.b_2 cs = new com.tencent.a.a.b_2.a_2()
                .a(item.getRegion())
                .a(true)
                .a();

        CosCredentialProvider ssProvider = new CosCredentialProvider(item);

        client = new com.tencent.a.a.a_2(context, cs, ssProvider);
    }

    @Override
    public void upload(final TransferItem transferItem) {
        // A file is skipped without any callback when the settings, bucket or key prefix are
        // missing.
        if (null == item) return;

        if (TextUtils.isEmpty(item.getBucket())) return;

        if (TextUtils.isEmpty(item.getKeyPrefix())) return;

        if (null != transferItem) {
            if (transferItem.getPath() != null){
                h builder = new h(client, config);

                // Key is keyPrefix plus the text after the last '/'; "/sd/x.aac" with prefix "p/"
                // gives "p/x.aac".
                String fileName = transferItem.getPath().substring(transferItem.getPath().lastIndexOf("/") + 1);

                com.tencent.a.a.e.b_2 task = builder
                        .a(item.getBucket(), item.getKeyPrefix() + fileName, transferItem.getPath(), null);

                //设置上传状态回调，监听上传进行过程中的状态变化
                task.a(new j() {
                    @Override
                    public void a(i state) {
                        onUploadState(transferItem, state);
                    }
                });

                //设置进度回调，监听上传文件的进度
                task.a(new com.tencent.a.a.c.a_2() {
                    @Override
                    public void a(long completeCnt, long totalCnt) {
                        notifyProgress(transferItem, completeCnt, totalCnt);
                    }
                });

                task.a(new com.tencent.a.a.c.b_2() {
                    @Override
                    public void a(com.tencent.a.a.d.a_2 request, com.tencent.a.a.d.b_2 result) {
                        completeUpload(transferItem, request, result);
                    }

                    @Override
                    public void a(com.tencent.a.a.d.a_2 request, com.tencent.a.a.b.a_2 clientException,
                                  com.tencent.a.a.b.b_2 serviceException) {
                        if (clientException != null) {
                            // The client-side error is preferred; its code is turned into a string
                            // by joining with "".
                            notifyFailed(transferItem, "" + clientException.a, clientException.b);
                        } else {
                            notifyFailed(transferItem, serviceException.c(), serviceException.d());
                        }
                    }
                });
            }
        }
    }

    /**
     * Synchronized so concurrent completions do not both change pending and itemMap.
     */
    public synchronized void completeUpload(TransferItem ti, com.tencent.a.a.d.a_2 request, com.tencent.a.a.d.b_2 result){

        com.tencent.a.a.e.b_2.a_2 task = (com.tencent.a.a.e.b_2.a_2)request;

        TransferItem item;

        // With no batch registered, the passed item is completed directly, or a new one when it is
        // null.
        if (itemMap.isEmpty()) {
            if (null == ti) {
                ti = new TransferItem();
            }
            item = ti;
        } else {
            // The value from task.m() must be a key of itemMap, and it becomes the item's name.
            item = itemMap.get(task.m());
            pending.remove(task.m());
        }

        item.setPath(result.d);
        // 5 is the same code onUploadState sends on completion.
        item.setState(5);
        item.setName(task.m());

        notifyComplete(item);
    }

    @Override
    public void start(Context context, List<String> str, int op, TransferCallback cb) {
        // All file names go to the server as one comma-separated string.
        String models = StringUtils.joinWithComma(str);

        new CosTmpsecretTask(context, models, op, new TaskListenerAdapter() {
            @Override
            public void onTaskComplete(TaskListener taskListener, Object obj, Exception ex) {
                handleResult(taskListener, (CosTmpsecretResult) obj, ex);
            }

            public void handleResult(TaskListener<CosTmpsecretResult> taskListener, CosTmpsecretResult result, Exception exception) {
                if (result == null || !result.isSuccess()) {
                    // A null result has no code, so "-999" and a network message are sent instead.
                    String code = null != result ? result.getState() : "-999";
                    String msg = null != result ? result.getMessage() : "网络异常";
                    cb.onFailure(code, msg);
                    return;
                }

                // Order matters: cb.onSuccess starts uploads, which read item and client, so both
                // must be set first.
                CosTransferTask.this.item = result.transResult2Bean();

                initClient(context, CosTransferTask.this.item);

                cb.onSuccess();
            }
        }, CosTmpsecretResult.class).execute(resumable);
    }

    @Override
    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    /**
     * Maps each state to the codes 1 to 8 that listeners receive; any other state sends nothing.
     */
    private void onUploadState(final TransferItem transferItem, i state) {
        switch (state) {
            case WAITING:
                notifyState(transferItem, 1);
                break;
            case IN_PROGRESS:
                notifyState(transferItem, 2);
                break;
            case PAUSED:
                notifyState(transferItem, 3);
                break;
            case RESUMED_WAITING:
                notifyState(transferItem, 4);
                break;
            case COMPLETED:
                notifyState(transferItem, 5);
                break;
            case CANCELED:
                notifyState(transferItem, 6);
                break;
            case FAILED:
                notifyState(transferItem, 7);
                break;
            case UNKNOWN:
                notifyState(transferItem, 8);
                break;
        }
    }
}
