/*
 * Collects read keys in memory and sends them to the server as one comma-joined batch, either once
 * 20 keys are pending or three seconds after the last key arrives. Each report adds a key and
 * pushes a tick into an RxJava stream. The stream debounces ticks and runs flush on the main
 * thread. A full batch flushes at once on the caller's thread. flush snapshots and clears the
 * pending list, runs ReportReadTask, and on a usable reply posts a DiscoverRedDotEvent on
 * EventBus.
 */
package com.alvalia.kt.ktandroid.aui.discover;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.eventbean.DiscoverRedDotEvent;
import com.alvalia.kt.ktandroid.task.obtainreadstate.ReadStatusResult;
import com.alvalia.kt.ktandroid.task.reportread.ReportReadTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DiscoverReadReporter {
    private final int delaySeconds = 3;
    private final int batchSize = 20;
    /**
     * Keys wait here until a flush; duplicates are kept and sent as they come.
     */
    private CopyOnWriteArrayList<String> pendingKeys = new CopyOnWriteArrayList<>();

    private DiscoverReadReporter() {

    }

    /**
     * The single instance is built when this holder class is first loaded, which happens on the
     * first getInstance call.
     */
    private static class InstanceHolder {
        private static DiscoverReadReporter instance = new DiscoverReadReporter();
    }

    public static DiscoverReadReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set synchronously when the initializer block below subscribes, so it is already stored
     * before any caller can get the instance and call report.
     */
    private ObservableEmitter<Integer> emitter;

    /**
     * A tick passes the debounce only after three quiet seconds, so a steady stream of reports
     * keeps postponing the timed flush.
     */
    Observable<Integer> observable = Observable
            .create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    DiscoverReadReporter.this.emitter = emitter;
                }
            }).debounce(delaySeconds, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread());
    Consumer<Integer> consumer = new Consumer<Integer>() {
        @Override
        public void accept(Integer integer) throws Exception {
            onWindowElapsed(integer);
        }

        public void onWindowElapsed(Integer integer) throws Exception {
            flush();
        }
    };

    {
        // Must come after the observable and consumer fields, because instance initializers run in
        // text order and subscribing is what stores the emitter.
        observable.subscribe(consumer);
    }

    public void report(String key) {
        if (!TextUtils.isEmpty(key)) {
            pendingKeys.add(key);
            emitter.onNext(1);
            // Example: the twentieth key flushes at once; the debounced tick still fires three
            // seconds later, finds the list empty and returns.
            if (pendingKeys.size() >= batchSize) {
                flush();
            }
        }
    }

    private void flush() {
        // The snapshot is what gets sent, and the shared list is emptied for the next batch.
        List<String> items = new ArrayList<>(pendingKeys);
        pendingKeys.clear();
        if (items.size() == 0) {
            return;
        }
        new ReportReadTask(BaseApplication.mAppContext, new TaskListener<ReadStatusResult>() {
            @Override
            public void onTaskStart(TaskListener<ReadStatusResult> sender) {

            }

            @Override
            public void onTaskComplete(TaskListener<ReadStatusResult> sender, ReadStatusResult result, Exception e) {
                handleResult(sender, result, e);
            }

            public void handleResult(TaskListener<ReadStatusResult> sender, ReadStatusResult result, Exception e) {
                if (result != null && result.isSuccess() && result.getData() != null && result.getData().getInformation() != null) {
                    int state = result.getData().getInformation().getState();
                    // Any state other than 0 turns the red dot on; failed or incomplete replies
                    // post nothing.
                    EventBus.getDefault().post(new DiscoverRedDotEvent(state == 0 ? false : true));
                }
            }

            @Override
            public void onCancel() {
            }
        }, ReadStatusResult.class, joinKeys(items)).execute(false);
    }

    private String joinKeys(List<String> items) {
        StringBuilder item = new StringBuilder();
        for (String s : items) {
            item.append(s).append(",");
        }
        // Example: [a, b] builds "a,b," and the trailing comma is removed to give "a,b". Needs at
        // least one item, which flush checks first.
        return item.deleteCharAt(item.lastIndexOf(",")).toString();
    }

}
