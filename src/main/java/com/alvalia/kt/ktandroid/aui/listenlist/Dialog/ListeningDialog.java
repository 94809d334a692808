/*
 * Lets the user add a product's audio to one of their listen lists from a bottom sheet, or create
 * a new list for it. bindView loads the user's lists with MyListeningTask and shows them through
 * ListeningDialogRclAdapter. Tapping a row calls back into onItemClick, which sends
 * AddListeningTask with that list's id. Tapping the new-list row closes the sheet and opens
 * NewListeningListDialog, whose onConfirm sends ListenListAddAndEditTask with the entered title
 * and the same product fields. setup must run before the sheet is shown, since every task uses the
 * context and product fields it stores, and loadingCallback is told when each request starts and
 * ends.
 */
package com.alvalia.kt.ktandroid.aui.listenlist.Dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.dialog.PageController;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listenlist.AddListeningTask;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListAddAndEditTask;
import com.alvalia.kt.ktandroid.task.listenlist.mylisten.MyListeningResult;
import com.alvalia.kt.ktandroid.task.listenlist.mylisten.MyListeningTask;
import com.alvalia.kt.ktandroid.widget.BottomDialog;
import com.alvalia.kt.ktandroid.widget.MaxHeightRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.camera.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListeningDialog extends BottomDialog implements View.OnClickListener, ListeningDialogRclAdapter.ItemClickListener, NewListeningListDialog.ConfirmListener {

    private Context context;
    private MaxHeightRecyclerView recyclerView;
    private ListeningDialogRclAdapter adapter;

    private RelativeLayout newListeningLayout;

    private NewListeningListDialog listeningListDialog;

    /**
     * Holds the lists from the latest successful load, and the adapter is given this same list
     * reference.
     */
    private List<MyListeningResult.DataBean.Information.Playlist> playlists;

    private MyListeningTask myListeningTask;

    private AddListeningTask addTask;

    private PageController loadingCallback;

    private ListenListAddAndEditTask addEditTask;

    private Map<String, String> addParams;

    private Map<String, String> createParams;

    private String sourceId;

    private String productId;

    private String productType;

    private boolean hasData;//是否有听单

    /**
     * Stores the context and the product fields that every later request uses, and returns this
     * for chaining. It must be called before bindView triggers the first load.
     */
    public ListeningDialog setup(Context context, String resourceId, PageController loadingCallback, String productId, String ptype) {
        this.loadingCallback = loadingCallback;
        this.context = context;
        this.sourceId = resourceId;
        this.productId = productId;
        this.productType = ptype;
        AppLogger.logInfo("ListeningDialog","input para is:"+resourceId+","+productId+","+ptype);
        return this;
    }


    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.recycler_listening_list_dialog);
        // Caps the list height at 60% of the screen: on a 2000px-tall screen the list stops
        // growing at 1200px and scrolls instead.
        recyclerView.setmMaxHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.6));
        newListeningLayout = view.findViewById(R.id.ral_new_listening);
        newListeningLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Loading starts only after the views are bound, so recyclerView is set before the result
        // callback uses it.
        loadPlaylists();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.ral_new_listening) {
            // The new-list dialog is created once and kept. This sheet registers as its
            // ConfirmListener, so the entered name comes back through onConfirm.
            if (listeningListDialog == null) {
                dismissAllowingStateLoss();
                listeningListDialog = new NewListeningListDialog();
                listeningListDialog.setConfirmListener(this);
        }
            //防止dialog重复弹起
            if (!listeningListDialog.isShowing()) {
                dismissAllowingStateLoss();
                // It is shown on this sheet's fragment manager after this sheet is dismissed, so
                // only one of the two is visible at a time.
                listeningListDialog.show(getFragmentManager(), "newMyListeningDialog");
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void loadPlaylists() {
        // The task reports to loadingCallback at both ends: retry when it starts, and showLoading
        // when it completes or is cancelled. Both calls are skipped if setup received a null
        // callback.
        myListeningTask = new MyListeningTask(context, new TaskListener<MyListeningResult>() {
            @Override
            public void onTaskStart(TaskListener<MyListeningResult> listener) {
                if (loadingCallback != null) {
                    loadingCallback.retry();
                }
            }

            @Override
            public void onTaskComplete(TaskListener<MyListeningResult> listener, MyListeningResult myListeningResult, Exception e) {
                if (loadingCallback != null) {
                    loadingCallback.showLoading();
                }
                try {
                // A null result, data or information shows the generic network error toast. A
                // valid response with a null or empty playlist leaves the rows and hasData
                // unchanged.
                if (myListeningResult != null && myListeningResult.data != null && myListeningResult.data.information != null) {
                    playlists = new ArrayList<>();
                    playlists = myListeningResult.data.information.playlist;
                    if (playlists != null && playlists.size() > 0) {
                        // The adapter is created and attached only on the first non-empty load.
                        // Later loads, such as the one after a list is created, hand it the new
                        // list and refresh every row.
                        if (adapter == null) {
                            adapter = new ListeningDialogRclAdapter(context);
                            adapter.setPlaylists(playlists);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(ListeningDialog.this);
                        } else {
                            adapter.setPlaylists(playlists);
                            adapter.notifyDataSetChanged();
                        }
                        // hasData is only ever set to true here, and no later load clears it.
                        hasData = true;
                    }
                } else {
                    ToastUtil.show(context, ListeningDialog.this.getString(R.string.network_error_tips));
                }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onCancel() {
                if (loadingCallback != null) {
                    loadingCallback.showLoading();
                }
            }


        }, MyListeningResult.class);
        myListeningTask.execute();
    }

    @Override
    public void onItemClick(final String id, final String title, String sysDefault) {
        // The request names the chosen list by id and the product to add by productId and
        // productType.
        addParams = new HashMap<>();
        addParams.put("id", id);
        addParams.put("productType", productType);
        addParams.put("productId", productId);
        // Unlike loadPlaylists, these callbacks call loadingCallback without a null check, so
        // setup must have received a non-null one before a row is tapped.
        addTask = new AddListeningTask(context, addParams, new TaskListenerAdapter<HttpResult>() {

            @Override
            public void onTaskStart(TaskListener<HttpResult> listener) {
                super.onTaskStart(listener);
                loadingCallback.retry();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                loadingCallback.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                loadingCallback.showLoading();
                try {
                if (result != null) {
                    // Only a successful add closes the sheet. On failure the sheet stays open, so
                    // another list can be chosen.
                    if (result.isSuccess()) {
                        ToastUtil.show(context, "已添加到" + title);
                        dismissAllowingStateLoss();
                    } else {
                        if (result.isAudioAlready()) {
                            ToastUtil.show(context, "当前音频已存在");
                        } else {
                        // The toast uses the server message when it has text, and falls back to
                        // the raw state string otherwise.
                        String state = result.getState();
                        String message = result.getMessage();
                        if (!android.text.TextUtils.isEmpty(result.getMessage())) {
                            message = result.getMessage();
                        } else {
                            message = state;
                        }
                        ToastUtil.show(context, message);
                        }
                    }
                } else {
                    ToastUtil.show(context, ListeningDialog.this.getString(R.string.network_error_tips));
                }
                } catch (Exception ex) {
                }
            }
        }, HttpResult.class);
        addTask.execute();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_listening_list;
    }

    @Override
    public String getTAG() {
        return "ListeningDialog";
    }

    @Override
    public void onConfirm(final String content) {
        createParams = new HashMap<>();
        // The new list's title is sent along with productId and productType, and pageType is
        // always the fixed value "2".
        createParams.put("pageType", "2");
        createParams.put("title", content);
        createParams.put("productType", productType);
        createParams.put("productId", productId);
        addEditTask = new ListenListAddAndEditTask(context, createParams, new TaskListenerAdapter<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> listener) {
                super.onTaskStart(listener);
                loadingCallback.retry();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                loadingCallback.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                loadingCallback.showLoading();
                try {
                if (result != null) {
                    if (result.isSuccess()) {
                        // On success the lists are reloaded and the sheet is dismissed. On failure
                        // an empty server message is replaced by a fixed "creation failed" text.
                        loadPlaylists();
                        ToastUtil.show(context, "已添加到“" + content + "”");
                        dismissAllowingStateLoss();
                    } else {
                        String message = result.getMessage();
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            message = result.getMessage();
                        } else {
                            message = "新建失败";
                        }
                        ToastUtil.show(context, message);
                    }
                } else {
                    ToastUtil.show(context, ListeningDialog.this.getString(R.string.network_error_tips));
                }
                } catch (Exception ex) {
                    // Unlike the other handlers, an exception here is logged and reported with the
                    // generic network error toast.
                    AppLogger.logInfo("ListeningDialog", "create result handling failed:" + ex);
                    ToastUtil.show(context, context.getString(R.string.network_error_tips));
                }
            }
        }, HttpResult.class);
        addEditTask.execute();
    }
}
