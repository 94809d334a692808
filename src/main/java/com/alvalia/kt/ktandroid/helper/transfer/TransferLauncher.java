/*
 * Turns local file paths into an upload run: it requests credentials for the bare file names, then
 * on success hands the full paths to the manager, or reports every path as failed.
 */
package com.alvalia.kt.ktandroid.helper.transfer;

import android.content.Context;

import com.alvalia.kt.ktandroid.helper.transfer.cos.CosTransferTask;

import java.util.ArrayList;
import java.util.List;

public class TransferLauncher {
    private TransferManager manager;

    public void setManagerType(int type) {
        // Only type 1 creates a manager; any other value leaves it null, and start needs one.
        if (type == 1) {
            manager = new CosTransferTask();
        }
    }

    public TransferManager getManager() {
        return manager;
    }

    public void start(Context context, List<String> paths, int op) {
        List<String> models = new ArrayList<>();

        for (String path : paths) {
            // Keeps the text after the last slash, e.g. "/a/b/c.mp3" gives "c.mp3"; a path with no
            // slash stays whole because lastIndexOf returns -1.
            String model = path.substring(path.lastIndexOf("/")+1);
            models.add(model);
        }

        manager.start(context, models, op, new TransferCallback() {
            @Override
            public void onSuccess() {
                manager.addItems(paths);
            }

            @Override
            public void onFailure(String err, String msg) {
                for (int i = 0; i < paths.size(); i++) {
                    TransferItem item = new TransferItem();
                    item.setName(paths.get(i));
                    // 7 is the same code CosTransferTask reports for a failed upload state.
                    item.setState(7);
                    manager.notifyFailed(item, err, msg);
                }
            }
        });
    }

}
