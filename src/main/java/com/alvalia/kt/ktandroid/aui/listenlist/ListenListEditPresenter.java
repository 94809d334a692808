/*
 * Backs the listen-list edit screen. loadDetail fetches an existing list and hands the converted
 * bean to ListenListEditView. saveListenList validates the form, posts it through
 * ListenListAddAndEditTask and reports the outcome with a tip string. Loading feedback goes
 * through the passed activity's view helper rather than through the view interface. Both requests
 * run asynchronously and report only through their callbacks.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListAddAndEditTask;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailResult;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailTask;

import java.util.HashMap;
import java.util.Map;

public class ListenListEditPresenter {

    private ListenListEditView view;

    public static ListenListEditPresenter create(ListenListEditView view) {
        return new ListenListEditPresenter(view);
    }

    public ListenListEditPresenter(ListenListEditView view) {
        this.view = view;
    }

    /**
     * 加载听单详情
     */
    public void loadDetail(BaseActivity activity, String listenListId) {
        ListenListDetailTask task = new ListenListDetailTask(activity, listenListId, new TaskListenerAdapter<ListenListDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<ListenListDetailResult> tListener) {
                activity.getViewHelper().showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<ListenListDetailResult> taskListener, ListenListDetailResult data, Exception e) {
                handleDetailResult(taskListener, data, e);
            }

            public void handleDetailResult(TaskListener<ListenListDetailResult> taskListener, ListenListDetailResult data, Exception e) {
                // The loading indicator is hidden for every outcome, but only a successful result
                // reaches the view; on failure requeDetailDataResult is not called.
                activity.getViewHelper().hideLoading();
                if (data != null && data.isSuccess()) {
                    // The view receives the bean converted by transResult2Bean, not the raw result
                    // as in ListenListDetailPresenter.
                    ListenListDetailBean detailBean = data.transResult2Bean();
                    view.requeDetailDataResult(true, detailBean);
                }
            }
        }, ListenListDetailResult.class);
        task.execute();
    }

    /**
     * Checks run title first, then image, so a form missing both reports only the title tip. A
     * null description is sent as an empty string.
     */
    public void saveListenList(BaseActivity activity, String listenListId, String imgUrl, String title, String desc) {

        if (StringUtils.isEmptyString(title)) {
            view.editListenListResult(false, "听单名称不能是空的哦~");
            return;
        }
        if (StringUtils.isEmptyString(imgUrl)) {
            view.editListenListResult(false, "请选择听单背景");
            return;
        }

        if (desc == null) {
            desc = "";
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", listenListId);
        params.put("imgUrl", imgUrl);
        params.put("title", title);
        params.put("desc", desc);
        // Editing sends pageType 1 together with the list id; creation in MyListeningListActivity
        // sends pageType 3 without an id.
        params.put("pageType", "1");

        ListenListAddAndEditTask task = new ListenListAddAndEditTask(activity, params, new TaskListenerAdapter<HttpResult>() {
            @Override
            public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult data, Exception e) {
                handleSaveResult(taskListener, data, e);
            }

            // The success path hides the loading indicator and passes an empty tip; the failure
            // paths only pass a message.
            public void handleSaveResult(TaskListener<HttpResult> taskListener, HttpResult data, Exception e) {
                // A failure with an empty or missing message is reported with a generic tip.
                if (data == null || !data.isSuccess()) {
                    if (data != null && !StringUtils.isEmptyString(data.getMessage())) {
                        view.editListenListResult(false, data.getMessage());
                    } else {
                        view.editListenListResult(false, "保存失败，请稍后重试");
                    }
                } else {
                    activity.getViewHelper().hideLoading();
                    view.editListenListResult(true, "");
                }
            }

            // No loading indicator is shown when this request starts.
            @Override
            public void onTaskStart(TaskListener<HttpResult> taskListener) {
            }
        }, HttpResult.class);
        task.execute();
    }
}
