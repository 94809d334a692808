/*
 * Uploads local files to COS object storage. start requests temporary credentials and upload
 * settings through CosTmpsecretTask, stores them in the inherited item field and builds a
 * CosXmlService client for their region; only then does the caller's onSuccess run, which
 * TransferLauncher uses to call addItems and so upload for each path. upload hands each file to
 * the SDK's transfer manager and turns its state, progress and result callbacks into the base
 * class's notify methods. completeUpload and notifyProgress are both synchronized on this
 * instance, so a completion and a progress report never overlap.
 */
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
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import java.util.List;

public class CosTransferTask extends TransferManager {

    private CosXmlService client;

    /**
     * Passed to the SDK as the upload division size: 10 * 1024 * 1024 = 10485760 bytes.
     */
    private final long multipartThreshold = 10 * 1024 * 1024L;

    /**
     * Slice size for parts, 5242880 bytes, passed to the SDK together with the maximum and minimum
     * slice sizes of 10485760 and 1048576 bytes.
     */
    private final long partSize = 5 * 1024 * 1024L;

    private final long maxSliceSize = 10 * 1024 * 1024L;

    private final long minSliceSize = 1 * 1024 * 1024L;

    /**
     * Passed to execute of the credential task in start, so setResumable only has an effect when
     * called before start.
     */
    private boolean resumable = true;

    private TransferConfig config;

    public CosTransferTask(){
        config = new TransferConfig.Builder()
                .setDivisionForUpload(multipartThreshold)
                .setSliceSizeForUpload(partSize)
                .setMaxSliceSize(maxSliceSize)
                .setMinSliceSize(minSliceSize)
                .build();
    }

    /**
     * Leaves client unchanged when item is null or its region is empty, so on a first call client
     * stays null. The client uses HTTPS and takes its credentials from a CosCredentialProvider
     * built on the same item.
     */
    public void initClient(Context context, CosTransferItem item) {
        if (null == item) return;

        if (TextUtils.isEmpty(item.getRegion())) return;

        CosXmlServiceConfig cs = new CosXmlServiceConfig.Builder()
                .setRegion(item.getRegion())
                .isHttps(true)
                .builder();

        CosCredentialProvider ssProvider = new CosCredentialProvider(item);

        client = new CosXmlService(context, cs, ssProvider);
    }

    @Override
    public void upload(final TransferItem transferItem) {
        // Returns without any callback when settings are missing or bucket or key prefix is empty;
        // the path then stays in pending, so the run never reaches submitIds.
        if (null == item) return;

        if (TextUtils.isEmpty(item.getBucket())) return;

        if (TextUtils.isEmpty(item.getKeyPrefix())) return;

        if (null != transferItem) {
            if (transferItem.getPath() != null){
                // A new SDK transfer manager is built for each file, all sharing the one client
                // and config.
                com.tencent.cos.xml.transfer.TransferManager builder = new com.tencent.cos.xml.transfer.TransferManager(client, config);

                // getPath returns the value set with setName, which addItems sets to the full
                // local path; the object key is the prefix plus the text after the last slash,
                // e.g. "u/" and "/d/song.mp3" give "u/song.mp3".
                String fileName = transferItem.getPath().substring(transferItem.getPath().lastIndexOf("/") + 1);

                COSXMLUploadTask task = builder
                        .upload(item.getBucket(), item.getKeyPrefix() + fileName, transferItem.getPath(), null);

                //设置上传状态回调，监听上传进行过程中的状态变化
                task.setTransferStateListener(new TransferStateListener() {
                    @Override
                    public void onStateChanged(TransferState state) {
                        onUploadState(transferItem, state);
                    }
                });

                //设置进度回调，监听上传文件的进度
                task.setCosXmlProgressListener(new CosXmlProgressListener() {
                    @Override
                    public void onProgress(long completeCnt, long totalCnt) {
                        notifyProgress(transferItem, completeCnt, totalCnt);
                    }
                });

                task.setCosXmlResultListener(new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                        completeUpload(transferItem, request, result);
                    }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                                  CosXmlServiceException serviceException) {
                        // A client exception's numeric code is turned into a string; otherwise the
                        // service exception's own code and message are passed on.
                        if (clientException != null) {
                            notifyFailed(transferItem, "" + clientException.errorCode, clientException.errorMessage);
                        } else {
                            notifyFailed(transferItem, serviceException.getErrorCode(), serviceException.getErrorMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Casts the request to the upload task's request type to read the local source path of the
     * finished file.
     */
    public synchronized void completeUpload(TransferItem ti, CosXmlRequest request, CosXmlResult result){

        COSXMLUploadTask.COSXMLUploadTaskRequest task = (COSXMLUploadTask.COSXMLUploadTaskRequest)request;

        TransferItem item;

        // With an empty itemMap the given item, or a new one if null, is completed; otherwise the
        // item is looked up by source path and that path leaves pending, which is what lets
        // notifyComplete see the last file finish.
        if (itemMap.isEmpty()) {
            if (null == ti) {
                ti = new TransferItem();
            }
            item = ti;
        } else {
            // The value from task.getSrcPath() must be a key of itemMap, and it becomes the item's name.
            item = itemMap.get(task.getSrcPath());
            pending.remove(task.getSrcPath());
        }

        // The access URL goes into the path field, which getId and so submitIds read back; state 5
        // matches the code onUploadState sends for COMPLETED.
        item.setPath(result.accessUrl);
        item.setState(5);
        item.setName(task.getSrcPath());

        notifyComplete(item);
    }

    @Override
    public void start(Context context, List<String> str, int op, TransferCallback cb) {
        // The bare file names from TransferLauncher are joined into one string and sent with op in
        // the credential request.
        String models = StringUtils.joinWithComma(str);

        new CosTmpsecretTask(context, models, op, new TaskListenerAdapter() {
            @Override
            public void onTaskComplete(TaskListener taskListener, Object obj, Exception ex) {
                handleResult(taskListener, (CosTmpsecretResult) obj, ex);
            }

            public void handleResult(TaskListener<CosTmpsecretResult> taskListener, CosTmpsecretResult result, Exception exception) {
                // A missing result reports code "-999" with a network-error message; an
                // unsuccessful one passes on its own state and message. The exception argument is
                // not read.
                if (result == null || !result.isSuccess()) {
                    String code = null != result ? result.getState() : "-999";
                    String msg = null != result ? result.getMessage() : "网络异常";
                    cb.onFailure(code, msg);
                    return;
                }

                // The settings must be stored and the client built before onSuccess, because
                // onSuccess leads to addItems and upload, which read item and client.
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
     * Maps SDK states to codes 1 to 8 in the order listed; completeUpload and TransferLauncher
     * reuse 5 and 7 from this same scheme.
     */
    private void onUploadState(final TransferItem transferItem, TransferState state) {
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
