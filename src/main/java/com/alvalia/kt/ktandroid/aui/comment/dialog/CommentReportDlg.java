/*
 * Bottom-sheet action menu for one comment or reply: copy its text, and either delete it when it
 * is the user's own or open the report screen when it is someone else's. newInstance takes the ids
 * and text from the reply when one is given, else from the item. onCreateDialog inflates the
 * layout and binds the views with ButterKnife; onCreateView then wires the clicks and picks the
 * visible actions by comparing the author id with the logged-in uid. Delete passes through a
 * confirm dialog before a delete task runs, whose result shows a toast and, on success, reaches
 * DeleteListener.
 */
package com.alvalia.kt.ktandroid.aui.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.comment.CommentReportActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.commentnew.CommentDelItemTask;
import com.alvalia.kt.ktandroid.task.commentnew.CommentDelReplyTask;
import com.alvalia.kt.ktandroid.task.commentnew.CommentItemBean;
import com.alvalia.kt.ktandroid.task.commentnew.CommentReplyBean;
import com.alvalia.kt.util.util.ClipboardHelper;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommentReportDlg extends DialogFragment implements View.OnClickListener {
    /**
     * Application context captured in onCreateView; the delete tasks use it because they start
     * after onClick has already dismissed this dialog.
     */
    private Context appContext;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_delete_item)
    TextView tvDel;
    @BindView(R.id.view_div1)
    View viewDiv1;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.view_div2)
    View viewDiv2;
    @BindView(R.id.tv_report)
    TextView tvReport;
    private String userId;
    private String commentId;
    private String source;
    private String content;
    private DeleteListener listener;
    private CommentItemBean item;
    private CommentReplyBean reply;
    private Unbinder unbinder;
    private ConfirmDialog confirmDialog;


    /**
     * Shared by both delete tasks, so a reply and an item deletion are reported the same way.
     */
    private TaskListener<HttpResult> deleteListener = new TaskListener<HttpResult>() {

        @Override
        public void onTaskStart(TaskListener<HttpResult> listener) {

        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception exception) {
            handleResult(listener, result, exception);
        }

        @Override
        public void onCancel() {

        }

        public void handleResult(TaskListener<HttpResult> listener, HttpResult result, Exception exception) {
            // A null result counts as failure.
            boolean success = result != null && result.isSuccess();
            ToastUtils.show(success ? "评论已删除" : "删除失败");
            // The listener is called only on success and then always with true; failures end with
            // the toast alone.
            if (CommentReportDlg.this.listener != null && success) {
                CommentReportDlg.this.listener.onDeleted(item, reply, true);
            }
        }
    };

    /**
     * Receives the same item and reply given to newInstance, so a non-null reply means the reply
     * was deleted.
     */
    public interface DeleteListener {
        void onDeleted(CommentItemBean item, CommentReplyBean reply, boolean success);
    }

    /**
     * A non-null reply takes precedence over the item for user id, text and comment id, and the
     * item must be non-null when reply is null. Ids become strings, e.g. reply id 42 gives
     * commentId "42".
     */
    public static CommentReportDlg newInstance(String pageFrom,DeleteListener listener, CommentItemBean item,
                                               CommentReplyBean reply) {
        CommentReportDlg dlg = new CommentReportDlg();
        if (reply != null) {
            dlg.userId = reply.userId  + "";
            dlg.content = reply.commentDesc;
            dlg.commentId = reply.id + "";
        } else {
            dlg.userId = item.userId + "";
            dlg.content = item.commentDesc;
            dlg.commentId = item.commentId + "";
        }
        dlg.source = pageFrom;
        dlg.listener = listener;
        dlg.item = item;
        dlg.reply = reply;
        return dlg;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Any choice closes the menu first; tvCancel has no branch, so a click on it only
        // dismisses.
        dismissAllowingStateLoss();
        if (v.getId() == tvDel.getId()) {
            showDeleteConfirm();
        } else if (v.getId() == tvCopy.getId()) {
            ClipboardHelper.copyText(content);
            ToastUtil.show(getActivity(), "复制成功");
        } else if (v.getId() == tvReport.getId()) {
            // The report screen gets the author id, the comment id and the page the menu was
            // opened from.
            CommentReportActivity.launch(getActivity(), userId, commentId, source);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound in onCreateDialog, which runs before onCreateView, so tvCancel is
        // set here.
        appContext = tvCancel.getContext().getApplicationContext();
        tvCancel.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvReport.setOnClickListener(this);

        // Compared as strings, e.g. author "1001" with uid 1001 is the owner. The owner sees
        // delete and its divider, everyone else sees report and its divider; copy is always shown.
        boolean isCurrent = TextUtils.equals(userId, UserInfoUtil.getUid() + "" );
        tvDel.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        viewDiv1.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        tvReport.setVisibility(!isCurrent ? View.VISIBLE : View.GONE);
        viewDiv2.setVisibility(!isCurrent ? View.VISIBLE : View.GONE);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment_report);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        // Binding must follow setContentView so the ids can be found; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, dialog);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields; the binder throws if unbind runs a second time.
        unbinder.unbind();
    }

    /**
     * 删除评论项或回复
     */
    private void deleteComment() {
        // A reply is deleted by its id, an item by its commentId, matching the choice made in
        // newInstance.
        if (reply != null) {
            new CommentDelReplyTask(appContext, deleteListener, HttpResult.class, reply.id + "").execute(false);
        } else {
            new CommentDelItemTask(appContext, deleteListener, HttpResult.class, item.commentId + "").execute(false);
        }
    }

    private void showDeleteConfirm() {
        //确认删除
        confirmDialog = new ConfirmDialog(getContext());
        // Nothing is deleted without confirmation: "放弃" only closes the prompt, "确认" closes it and
        // then starts the delete.
        confirmDialog.showBaseConfirmDialog(false, "", "删除后不可恢复，确定删除吗？",
                ConfirmDialog.ContentAlignType.SINGLE_CENTER_MULTI_CENTER, "放弃", "确认", false, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {//放弃
                        dismissConfirm();

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {//确认删除
                        dismissConfirm();
                        deleteComment();

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    private void dismissConfirm() {
        try {
            if (confirmDialog != null) {
                // Closes the dialog underlying ConfirmDialog and clears the field, so a later call
                // does nothing.
                confirmDialog.getBottomButtonDialog().getBaseDialog().dismiss();
                confirmDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle overrides only call the superclass and then forward the event to the Sensors
     * auto-track helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
