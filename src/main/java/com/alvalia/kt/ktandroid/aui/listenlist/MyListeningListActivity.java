/*
 * Screen listing the user's listen lists. Every onResume runs MyListeningTask, and its result
 * fills a ListeningDialogRclAdapter that is attached to the RecyclerView on the first non-empty
 * load and reused afterwards. The top-bar button opens a NewListeningListDialog, and the title it
 * confirms is sent through ListenListAddAndEditTask; a successful create triggers another list
 * load. Tapping a row opens ListenListDetailActivity, passing whether the row's status is 1.
 * Loading, content and error states are shown through the inherited vHelper.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenlist.Dialog.ListeningDialogRclAdapter;
import com.alvalia.kt.ktandroid.aui.listenlist.Dialog.NewListeningListDialog;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListAddAndEditTask;
import com.alvalia.kt.ktandroid.task.listenlist.mylisten.MyListeningResult;
import com.alvalia.kt.ktandroid.task.listenlist.mylisten.MyListeningTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyListeningListActivity extends BaseActivity implements ListeningDialogRclAdapter.ItemClickListener, NewListeningListDialog.ConfirmListener {

    private RecyclerView recyclerView;

    private ListeningDialogRclAdapter listAdapter;
    private NewListeningListDialog newListDialog;

    private MyListeningTask listeningTask;
    private List<MyListeningResult.DataBean.Information.Playlist> playlists;

    private ListenListAddAndEditTask addEditTask;
    private Map<String, String> params;

    /**
     * An Application context is not an activity and has no task to start into, and Android
     * requires FLAG_ACTIVITY_NEW_TASK in that case; activity contexts launch into their own task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyListeningListActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_my_listeninglist;
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的听单";
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground, for example after coming back from a detail screen.
        refreshData();
    }

    private void initViews() {
        initTopBar();
        initRecyclerView();
    }

    private void initTopBar() {
        // Without a view helper the screen has no create button at all.
        if (vHelper == null) {
            return;
        }
        vHelper.setRightButton("新建", R.color.color_88aff0, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is built once and reused; the isShowing check stops a quick double
                // tap from showing it twice.
                if (newListDialog == null) {
                    newListDialog = new NewListeningListDialog();
                    newListDialog.setConfirmListener(MyListeningListActivity.this);
                }
                if (!newListDialog.isShowing()) {
                    newListDialog.show(getSupportFragmentManager(), "newMyListeningDialog");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vHelper.showRightButton();
    }

    /**
     * No adapter is set here; one is attached only when a load returns a non-empty list.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_my_listening_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void refreshData() {
        loadListenLists();
    }

    private void loadListenLists() {
        // Each call builds a fresh task and replaces the stored reference.
        listeningTask = new MyListeningTask(this, new TaskListener<MyListeningResult>() {
            @Override
            public void onTaskStart(TaskListener<MyListeningResult> tListener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<MyListeningResult> taskListener, MyListeningResult data, Exception e) {
                handleLoadResult(taskListener, data, e);
            }

            public void handleLoadResult(TaskListener<MyListeningResult> taskListener, MyListeningResult data, Exception e) {
                vHelper.hideLoading();
                // A missing data, data.data or information counts as a failure and shows the error
                // view. A present but empty playlist still shows content.
                if (data != null && data.data != null && data.data.information != null) {
                    vHelper.showContent();
                    playlists = new ArrayList<>();
                    playlists = data.data.information.playlist;
                    // A null or empty playlist clears any rows from an earlier load.
                    if (playlists != null && playlists.size() > 0) {
                        // If the first successful load is empty, no adapter is created, so the
                        // list stays blank until a later load returns rows.
                        if (listAdapter == null) {
                            listAdapter = new ListeningDialogRclAdapter(MyListeningListActivity.this);
                            listAdapter.setPlaylists(playlists);
                            recyclerView.setAdapter(listAdapter);
                            listAdapter.setOnItemClickListener(MyListeningListActivity.this);
                        } else {
                            listAdapter.setPlaylists(playlists);
                            listAdapter.notifyDataSetChanged();
                        }
                    } else if (listAdapter != null) {
                        listAdapter.setPlaylists(new ArrayList<>());
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    vHelper.showErrorView();
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, MyListeningResult.class);

        listeningTask.execute();
    }

    @Override
    public void reloadData() {
        super.reloadData();
        loadListenLists();
    }

    @Override
    public void onItemClick(String id, String title, String status) {
        if (status.equals("1")) {
            ListenListDetailActivity.launch(this, id, true);
        } else {
            ListenListDetailActivity.launch(this, id, false);
        }
    }

    /**
     * Builds a create request from the dialog text alone: pageType 3 with a title and no id. The
     * text is not checked here, so whatever the dialog confirms is sent.
     */
    @Override
    public void onConfirm(String input) {
        params = new HashMap<String, String>();
        params.put("pageType", "3");
        params.put("title", input);
        addEditTask = new ListenListAddAndEditTask(this, params, new TaskListenerAdapter<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> tListener) {
                super.onTaskStart(tListener);
                vHelper.showLoading();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                vHelper.hideLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> tListener, HttpResult data, Exception e) {
                handleAddResult(tListener, data, e);
            }

            public void handleAddResult(TaskListener<HttpResult> tListener, HttpResult data, Exception e) {
                vHelper.hideLoading();
                // A null result is reported with the network error string resource. An
                // unsuccessful one shows the server message, or a fallback when that message is
                // empty.
                if (data != null) {
                    if (data.isSuccess()) {
                        // The list reload starts before the toast, so the new list appears on this
                        // screen.
                        loadListenLists();
                        ToastUtil.show(MyListeningListActivity.this, "新建听单成功");
                    } else {
                        String message = TextUtils.isEmpty(data.getMessage()) ? "添加失败" : data.getMessage();
                        ToastUtil.show(MyListeningListActivity.this, message);
                    }
                } else {
                    ToastUtil.show(MyListeningListActivity.this, MyListeningListActivity.this.getString(R.string.network_error_tips));
                }
            }
        }, HttpResult.class);
        addEditTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
