/*
 * Shows a centered dialog that confirms deleting one listen list. Cancel only closes it. Confirm
 * sends a ListenListDeleteTask for the id given to setListId. The dialog closes when the request
 * finishes; on success the hosting activity is finished, otherwise the server message, if any, is
 * shown as a toast.
 */
package com.alvalia.kt.ktandroid.aui.listenlist.Dialog;

import android.text.TextUtils;
import android.view.View;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDeleteTask;
import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ListenListDeleteDialog extends CenterDialog {

    private String listId;

    @Override
    public void bindView(View view) {
        // Both buttons come from dialog_listen_list_delete, so these ids must exist in that
        // layout, or findViewById returns null and the call throws.
        view.findViewById(R.id.tv_cancle).setOnClickListener(view1 -> onCancelClick(view1));
        view.findViewById(R.id.tv_sure).setOnClickListener(view1 -> onSureClick(view1));
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSureClick(View view) {
        deleteListenList();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void deleteListenList() {

        // Returns without sending anything once the fragment is detached, since the task needs a
        // Context.
        if (getContext() == null) {
            return;
        }

        ListenListDeleteTask task = new ListenListDeleteTask(getContext(), listId, new TaskListenerAdapter<HttpResult>() {
            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult baseData, Exception e) {
                // The dialog closes before the result is checked, whatever the outcome, so a
                // failure leaves the user on the previous screen with at most a toast.
                dismissAllowingStateLoss();
                if (baseData != null && baseData.isSuccess()) {
                    if (getActivity() != null) {
                        // A successful delete also finishes the hosting activity. A null result,
                        // or a failure with an empty message, shows nothing.
                        getActivity().finish();
                    }
                } else if (baseData != null && !TextUtils.isEmpty(baseData.getMessage())) {
                    ToastUtil.show(getContext(), baseData.getMessage());
                }
            }
        }, HttpResult.class);
        task.execute();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_listen_list_delete;
    }

    @Override
    public String getTAG() {
        return "ListenListDeleteDialog";
    }

    public void setListId(String listId) {
        this.listId = listId;
    }
}
