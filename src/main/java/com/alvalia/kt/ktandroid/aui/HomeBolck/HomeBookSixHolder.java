/*
 * Binds a home block that shows lessons in a three-column grid six at a time, with a button that
 * swaps in another batch. The block's lesson list is copied into a pending queue, and fillItems
 * drains up to six items from it into either the shown batch or the alternate batch. When the
 * queue runs dry, requestMoreData fetches more items asynchronously, and its callback refills
 * whichever batch is empty. Each click hands one batch to the adapter and refills the other from
 * the queue. The three lists and the toggled flag are shared by binding, clicks and the network
 * callback.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.home.HomeMayBeLikeResult;
import com.alvalia.kt.ktandroid.task.home.HomeMayBeLikeTask;
import com.alvalia.kt.ktandroid.task.homelistenmember.BlockLessonCommonVo;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.HVItemDecoration;
import com.alvalia.kt.ktandroid.widget.RotateItemAnimator;
import com.alvalia.kt.ktandroid.widget.SDRelativeLayout;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class HomeBookSixHolder extends HomeBaseHolder {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private HomeBookSixAdapter adapter;
    private HVItemDecoration itemDecoration;
    private SDRelativeLayout changeLayout;
    private RotateItemAnimator itemAnimator;
    private TextView changeText;
    /**
     * Time of the last accepted tap in milliseconds; it starts at 0, so the first tap always
     * passes isClickTooFast.
     */
    private long lastClickTime;
    private ArrayList<BlockLessonCommonVo> shownItems = new ArrayList<>();
    private ArrayList<BlockLessonCommonVo> alternateItems = new ArrayList<>();
    /**
     * Queue of items not yet placed in a batch, consumed from its head by fillItems.
     */
    private ArrayList<BlockLessonCommonVo> pendingItems = new ArrayList<>();
    /**
     * False while the adapter shows shownItems and alternateItems is the next batch; true after a
     * click has swapped them and refilled shownItems as the next batch.
     */
    private boolean toggled = false;

    public HomeBookSixHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.view_recycle);
        changeLayout = itemView.findViewById(R.id.rl_change);
        changeText = itemView.findViewById(R.id.tv_change);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.bindNewHomeInfo(context, newHomeInfo, pageName);
        if (newHomeInfo == null || newHomeInfo.lessonList == null) {
            return;
        }
        // The holder is reused across binds, so batches and queue left from an earlier block are
        // dropped before refilling.
        pendingItems.clear();
        shownItems.clear();
        alternateItems.clear();
        pendingItems.addAll(newHomeInfo.lessonList);

        changeLayout.setVisibility(View.VISIBLE);
        if (layoutManager == null) {
            // Created only once per holder; three columns means a batch of six fills two rows.
            layoutManager = new GridLayoutManager(context, 3);// 每行显示的个数
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        // Example: with 14 lessons, the shown batch takes 6, the alternate batch takes 6, and 2
        // stay queued. With 10 lessons, the alternate batch gets 4, the queue empties and more
        // data is requested.
        fillItems(context, true);
        // If the first fill already emptied the queue (five lessons, say), it has already
        // requested more data, so a second fill here would only issue another request.
        if (!pendingItems.isEmpty()) {
            fillItems(context, false);
        }

        if (adapter == null) {
            adapter = new HomeBookSixAdapter(context);
            adapter.setData(shownItems);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(shownItems);
            adapter.notifyDataSetChanged();
        }
        if (itemDecoration == null) {
            // Built only on the first bind, so it keeps the item count of that first lesson list.
            itemDecoration =
                    new HVItemDecoration(true, 3, newHomeInfo.lessonList.size() , DensityUtil2.dpToPx(35.0F), DensityUtil2.dpToPx(21.0F), DensityUtil2.dpToPx(16.0F),
                            DensityUtil2.dpToPx(16.0F), DensityUtil2.dpToPx(0.0F), DensityUtil2.dpToPx(0.0F));
            recyclerView.addItemDecoration(itemDecoration);
        }
        if (itemAnimator == null) {
            itemAnimator = new RotateItemAnimator();
            recyclerView.setItemAnimator(itemAnimator);
        }

        // Set again on every bind so the lambda uses this bind's newHomeInfo and pageName.
        changeLayout.setOnClickListener(v -> {
            // A tap within 1200 ms of the last accepted one only records the view click and
            // changes nothing.
            if (isClickTooFast(1200)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The batch that was waiting goes to the adapter and the one just hidden is refilled
            // from the queue. If the waiting batch is empty, nothing swaps and toggled stays as it
            // was.
            if (toggled) {
                if (!shownItems.isEmpty()) {
                    adapter.setData(shownItems, "" + newHomeInfo.blockId, newHomeInfo.title, pageName);
                    fillItems(context, false);
                    toggled = false;
                }
            } else {
                if (!alternateItems.isEmpty()) {
                    adapter.setData(alternateItems, "" + newHomeInfo.blockId, newHomeInfo.title, pageName);
                    fillItems(context, true);
                    toggled = true;
                }
            }
            SensorsEventTracker.trackHomeModuleClickDetailed(newHomeInfo.title, "", "", "", "换一批", pageName);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Clears the target batch, then moves up to six items from the head of the queue into it. When
     * the queue ends up empty, even after taking exactly six, it triggers requestMoreData.
     */
    public void fillItems(Context context, boolean isShown) {
        if (isShown) {
            shownItems.clear();
        } else {
            alternateItems.clear();
        }
        if (pendingItems == null) {
            return;
        }
        for (int i = 0; i < 6; i++) {
            if (pendingItems.size() > 0) {
                if (isShown) {
                    shownItems.add(pendingItems.get(0));
                } else {
                    alternateItems.add(pendingItems.get(0));
                }
                pendingItems.remove(0);
            }
        }
        if (pendingItems.size() == 0) {
            requestMoreData(context);
        }

    }

    /**
     * 请求更多数据
     */
    public void requestMoreData(Context context) {
        AppLogger.logDebug("requestChangeData", "requestChangeData");
        // Runs asynchronously; the batches are only refilled inside onTaskComplete.
        new HomeMayBeLikeTask(context, new TaskListener<HomeMayBeLikeResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskComplete(TaskListener<HomeMayBeLikeResult> taskListener, HomeMayBeLikeResult homeMayBeLikeResult, Exception exception) {
                // Only a non-empty result is used; a null result, missing data or an exception
                // leaves the queue and batches untouched.
                if (homeMayBeLikeResult != null && homeMayBeLikeResult.getData() != null && homeMayBeLikeResult.getData().information != null && !homeMayBeLikeResult.getData().information.isEmpty()) {
                    pendingItems.addAll(homeMayBeLikeResult.getData().information);
                    // If both batches are empty, alternateItems is filled first, so it gets the
                    // first six fetched items and shownItems gets the next six.
                    if (alternateItems.isEmpty()) {
                        fillItems(context, false);
                    }
                    if (shownItems.isEmpty()) {
                        fillItems(context, true);
                    }
                }
            }
        }, HomeMayBeLikeResult.class).execute();
    }

    @Override
    public void openSkipTarget(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.openSkipTarget(context, newHomeInfo, pageName);
    }

    /**
     * Example with a 1200 ms interval: after a tap accepted at 1000 ms, a tap at 2000 ms
     * (difference 1000) is too fast, and one at 2300 ms (difference 1300) is accepted. A zero or
     * negative difference counts as not fast.
     */
    public boolean isClickTooFast(long intervalTime) {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = 0 < currentTime - lastClickTime
                && currentTime - lastClickTime < intervalTime;
        // Only accepted taps move the reference time, so a burst of rapid taps is measured against
        // the last accepted one.
        if (!isFastClick)
            lastClickTime = currentTime;
        return isFastClick;
    }
}
