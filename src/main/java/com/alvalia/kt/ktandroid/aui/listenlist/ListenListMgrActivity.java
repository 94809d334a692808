/*
 * Manages the items of one listen list. It loads the list detail by id, shows the items in a
 * RecyclerView, and lets the user drag items into a new order through a handle and remove items
 * after a confirmation. Each removal is sent to the server at once by deleteItem. The confirm
 * button sends the full current order through commitChanges. playlistItems is the single list
 * shared by the adapter and the drag callback. originalCount and modified decide in commitChanges
 * whether anything needs sending.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.ItemDivider;
import com.alvalia.kt.ktandroid.eventbean.ListenListDetailEvent;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDelDetailItemResult;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDelDetailItemTask;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailResult;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailTask;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListMgrCommitBean;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListMgrResult;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListMgrTask;
import com.alvalia.kt.util.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListenListMgrActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recyclerView;
    private ListenListMgrAdapter adapter;
    /**
     * The same instance is handed to the adapter and refilled in place. onMove swaps entries in it
     * directly, so the adapter sees the new order without receiving a new list.
     */
    private List<ListenListDetailBean.PlaylistInfosBean> playlistItems = new ArrayList<>();
    /**
     * -1 when the intent carries no "listen_list_id" extra. It is sent to all three tasks.
     */
    private long listenListId;
    /**
     * Item count right after loading. A removal makes the current size differ from it, which is
     * how commitChanges detects removals, since modified does not cover them.
     */
    private int originalCount;
    private boolean modified=false;//这个是在排序操作完成以后，不包含移除那里的操作。

    @Override
    protected int getContentView() {
        return R.layout.activity_listen_list_mgr;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for an Application context, which has no task to start
     * the activity in.
     */
    public static void launch(Context context, long listenListId) {
        Intent intent = new Intent(context, ListenListMgrActivity.class);
        intent.putExtra("listen_list_id", listenListId);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()!=null){
            listenListId=getIntent().getLongExtra("listen_list_id",-1);
            AppLogger.logInfo("ListenListMgrActivity","list id is:"+listenListId);
        }
        // Order matters: setupRecyclerView needs the recyclerView found in initViews, and the load
        // callback calls adapter.setData, so the adapter must exist before loadDetail runs.
        initViews();
        setupRecyclerView();
        loadDetail();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycleview);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        confirmView=findViewById(R.id.tv_ok);
        confirmView.setOnClickListener(this);
    }

    private void loadDetail() {
        TaskListener<ListenListDetailResult> taskListener = new TaskListener<ListenListDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<ListenListDetailResult> requester) {
                ListenListMgrActivity.this.vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<ListenListDetailResult> requester, ListenListDetailResult result, Exception e) {
                handleResult(requester,result,e);
            }

            @Override
            public void onCancel() {

            }
            // Requires a result whose data and information are all non-null. An empty or missing
            // playlist is logged and leaves the list untouched, so originalCount stays 0.
            // Otherwise the shared list is cleared and refilled, keeping the same reference,
            // before the adapter is updated.
            public void handleResult(TaskListener<ListenListDetailResult> requester, ListenListDetailResult result, Exception e){
                ListenListMgrActivity.this.vHelper.dismissLoading();
                if(result!=null&&result.getData()!=null&&result.getData().getInformation()!=null){
                    AppLogger.logInfo("ListenListMgrActivity","get rlt ok:"+result.toString());
                    ListenListDetailBean data=result.transResult2Bean();
                    if(data.getPlaylistInfos()==null||data.getPlaylistInfos().size()<1){
                        AppLogger.logError("ListenListMgrActivity","get rlt data is empty");
                        return;
                    }
                    playlistItems.clear();
                    playlistItems.addAll(data.getPlaylistInfos());
                    originalCount=playlistItems.size();
                    adapter.setData(playlistItems);
                }
                else {
                    AppLogger.logError("ListenListMgrActivity","get rlt is null");
                    if(e!=null){
                        e.printStackTrace();
                    }
                }
            }
        };

        // The numeric id is sent as a string; the false argument is passed to execute unchanged.
        ListenListDetailTask task = new ListenListDetailTask(this, "" + listenListId, taskListener, ListenListDetailResult.class);
        task.execute(false);
    }

    /**
     * Assigned at the end of setupRecyclerView. The adapter's onItemAction uses it to start a
     * drag, so drags work only after setup has finished.
     */
    private ItemTouchHelper itemTouchHelper;
    private TextView cancelView;
    private TextView confirmView;

    //设置RecyclerView的适配器
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A change duration of 0 makes notifyDataSetChanged redraw rows without the change
        // animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addItemDecoration(new ItemDivider(this, false,
                R.color.color_f4f4f4, R.dimen.listen_list_mgr_item_separator, R.dimen.global_divider_width));
        // Tapping an item asks to remove it. onItemAction starts a drag for the given holder; with
        // long-press dragging disabled, this is the only way a drag begins.
        adapter = new ListenListMgrAdapter(playlistItems, this, new ListenListMgrAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                showRemoveConfirm(position);
            }

            @Override
            public void onItemAction(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
            }
        });
        recyclerView.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Grid layouts may drag in all four directions and linear ones only up and down.
                // Swipe directions are 0.
                int dragFlags;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                AppLogger.logInfo("ListenListMgrActivity", String.format("on move in:%d,%d", fromPosition, toPosition));
                // Moves the item by adjacent swaps, so the items in between shift by one. Example:
                // from 1 to 4 swaps (1,2), (2,3), (3,4); the item ends at 4 and the old 2..4
                // become 1..3, matching notifyItemMoved.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++)
                        Collections.swap(playlistItems, i, i + 1);
                } else {
                    for (int i = fromPosition; i > toPosition; i--)
                        Collections.swap(playlistItems, i, i - 1);
                }

                // Set by any drag step, even one the user later undoes, so commitChanges will
                // still send the order.
                modified=true;
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int pos = viewHolder.getAdapterPosition();
                AppLogger.logInfo("ListenListMgrActivity", "onswiped:" + direction + "," + pos);
                showRemoveConfirm(pos);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Tints the row while it is being dragged. clearView restores a transparent
                // background when the gesture ends.
                if ((actionState != ItemTouchHelper.ACTION_STATE_IDLE)) {
                    viewHolder.itemView.setBackgroundColor(Color.parseColor("#f0eeeeee"));
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                try {
                    super.clearView(recyclerView, viewHolder);
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    // Rebinds every row after a drag ends; any Throwable from this cleanup is
                    // printed and not rethrown.
                    adapter.notifyDataSetChanged();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos,
                                @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
                AppLogger.logInfo("ListenListMgrActivity", String.format("on moved in:%d,%d", fromPos, toPos));
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * The cancel button does nothing. The confirm button removes the entry at the position
     * captured when the dialog opened, refreshes the list, and sends the delete right away instead
     * of waiting for commitChanges.
     */
    private void showRemoveConfirm(int position) {
        ConfirmDialog dialog = new ConfirmDialog(ListenListMgrActivity.this);
        dialog.showCancelAndConfirm(false, null, "确定将此内容移出听单", "暂不", "确定移出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListenListDetailBean.PlaylistInfosBean bean=playlistItems.remove(position);
                adapter.notifyDataSetChanged();
                deleteItem(bean.getInfoId());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by comparing ids. Cancel leaves without sending the order, but
        // removals already confirmed have been sent by then.
        if (view.getId() == cancelView.getId()) {
            finish();
        } else if (view.getId() == confirmView.getId()) {
            commitChanges();
        }
    }
    private void commitChanges(){
        // Returns without any request only when no drag happened and no item was removed. Example:
        // 5 items loaded and 1 removed gives 4 != 5, so the order is submitted even without a
        // drag.
        if(!modified&&playlistItems.size()==originalCount){
            AppLogger.logInfo("ListenListMgrActivity","there has no changed");
            ToastUtils.show("修改已完成");
            finish();
            return;
        }

        //collect data
        ArrayList<ListenListMgrCommitBean> datas=new ArrayList<>();
        int size=playlistItems.size();
        for(int i=0;i<size;i++){
            datas.add(new ListenListMgrCommitBean(playlistItems.get(i).getInfoId()));
        }
        AppLogger.logInfo("ListenListMgrActivity","commit data size:"+datas.size());

        TaskListener<ListenListMgrResult> taskListener=new TaskListener<ListenListMgrResult>() {
            @Override
            public void onTaskStart(TaskListener<ListenListMgrResult> requester) {
                ListenListMgrActivity.this.vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<ListenListMgrResult> requester, ListenListMgrResult result, Exception e) {
                handleResult(requester,result,e);
            }

            // Cancelling the commit closes the screen.
            @Override
            public void onCancel() {
                AppLogger.logError("ListenListMgrActivity","cancel commit data");
                ListenListMgrActivity.this.finish();
            }
            // On success, the event is posted, a toast is shown and the screen closes. Both
            // failure branches show the same toast and return before finish, so the user stays and
            // can retry. The second failure branch covers a null result with no exception message.
            public void handleResult(TaskListener<ListenListMgrResult> requester, ListenListMgrResult result, Exception e){
                ListenListMgrActivity.this.vHelper.dismissLoading();
                if(result!=null&&result.isSuccess()){
                    AppLogger.logInfo("ListenListMgrActivity","commit data ok");
                    //通知上一页更新下
                    EventBus.getDefault().post(new ListenListDetailEvent());
                }
                else if(e!=null&&e.getMessage()!=null){
                    AppLogger.logInfo("ListenListMgrActivity","commit data failed:"+e.getMessage());
                    ToastUtils.show("提交数据失败");
                    return;
                }
                else {
                    AppLogger.logInfo("ListenListMgrActivity","commit data failed:未连接网络");
                    ToastUtils.show("提交数据失败");
                    return;
                }
                //显示成功信息
                ToastUtils.show("修改已完成");
                ListenListMgrActivity.this.finish();
            }
        };
        ListenListMgrTask task=new ListenListMgrTask(this,taskListener,ListenListMgrResult.class,listenListId,datas);
        task.execute(false);

    }

    /**
     * Runs after the item has already left the local list. Success posts ListenListDetailEvent;
     * failure only shows a toast, and the item is not put back.
     */
    private void deleteItem(long itemId){
        AppLogger.logInfo("ListenListMgrActivity","will del:"+itemId);
        TaskListener<ListenListDelDetailItemResult> taskListener=new TaskListener<ListenListDelDetailItemResult>() {
            @Override
            public void onTaskStart(TaskListener<ListenListDelDetailItemResult> requester) {
                ListenListMgrActivity.this.vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<ListenListDelDetailItemResult> requester, ListenListDelDetailItemResult result, Exception e) {
                handleResult(requester,result,e);
            }

            @Override
            public void onCancel() {
                AppLogger.logError("ListenListMgrActivity","cancel commit data");
            }
            public void handleResult(TaskListener<ListenListDelDetailItemResult> requester, ListenListDelDetailItemResult result, Exception e){
                ListenListMgrActivity.this.vHelper.dismissLoading();
                if(result!=null&&result.isSuccess()){
                    AppLogger.logInfo("ListenListMgrActivity","commit data ok");
                    //通知上一页更新下
                    EventBus.getDefault().post(new ListenListDetailEvent());
                }
                else if(e!=null&&e.getMessage()!=null){
                    AppLogger.logInfo("ListenListMgrActivity","commit data failed:"+e.getMessage());
                    ToastUtils.show("提交数据失败");
                }
                else {
                    AppLogger.logInfo("ListenListMgrActivity","commit data failed:未连接网络");
                    ToastUtils.show("提交数据失败");
                }
            }
        };
        ListenListDelDetailItemTask task=new ListenListDelDetailItemTask(this,taskListener,ListenListDelDetailItemResult.class,listenListId,itemId);
        task.execute(false);

    }
}
