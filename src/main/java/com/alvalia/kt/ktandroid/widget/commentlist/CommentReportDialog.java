/*
 * A full-width dialog anchored at the bottom is built from a layout, its views are bound, and
 * delete or report is shown depending on whether the comment's author id matches the logged-in
 * user's id. The arguments arrive through newInstance and are held in fields. Each click first
 * dismisses the dialog, then deletes through a network task, copies the text to the clipboard, or
 * opens the report screen. Only a delete that succeeds reaches the callback.
 */
package com.alvalia.kt.ktandroid.widget.commentlist;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.commentreport.CommentReportActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.commentnew.CommentDelItemTask;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Bottom sheet of a comment: the author may delete it, everyone else may report it, and its text
 * can always be copied.
 */
public class CommentReportDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateDialog; null before it runs.
     */
    TextView tvCancel;
    TextView tvDel;
    View viewDiv1;
    TextView tvCopy;
    View viewDiv2;
    TextView tvReport;

    private String content;
    private String targetId;
    private String contentId;
    private String contentType;
    private onComentDlgEvent callback;
    /**
     * Kept so onDestroyView can release the bindings.
     */
    private Unbinder unbinder;

    /**
     * Told when the comment has been deleted.
     */
    public interface onComentDlgEvent {
        void onComentDel(String contentId, boolean deleted);
    }

    /**
     * @param targetId    the comment author's user id
     * @param contentId   the comment id
     * @param contentType the kind of content commented on, passed to the report page
     */
    public static CommentReportDialog newInstance(String content, String targetId, String contentId, String contentType, onComentDlgEvent callback) {
        CommentReportDialog dialog = new CommentReportDialog();
        dialog.content = content;
        dialog.targetId = targetId;
        dialog.contentId = contentId;
        dialog.contentType = contentType;
        dialog.callback = callback;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.MusicBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment_report);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom gravity with full width makes the dialog sit as a sheet along the screen's
            // bottom edge.
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // Binds against the dialog, whose content view holds the buttons, since this fragment
        // inflates no view of its own.
        unbinder = ButterKnife.bind(this, dialog);
        // Compares as strings; a null targetId never matches, so the report option is shown then.
        boolean own = TextUtils.equals(targetId, String.valueOf(UserInfoUtil.getUid()));
        tvDel.setVisibility(own ? View.VISIBLE : View.GONE);
        // Each divider follows its own button, so no stray line is left when the button is hidden.
        viewDiv1.setVisibility(own ? View.VISIBLE : View.GONE);
        tvReport.setVisibility(own ? View.GONE : View.VISIBLE);
        viewDiv2.setVisibility(own ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The application context is taken first because the task result and toasts arrive after
        // the dialog is gone.
        final Context appContext = v.getContext().getApplicationContext();
        // Dismisses even after the state is saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
        if (v == tvDel) {
            new CommentDelItemTask(appContext, new TaskListener<HttpResult>() {
                @Override
                public void onTaskStart(TaskListener<HttpResult> listener) {
                }

                @Override
                public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                    // A null result counts as failure, so a failed request shows the failure
                    // toast.
                    boolean success = result != null && result.isSuccess();
                    ToastUtil.show(appContext, success ? "评论已删除" : "删除失败");
                    // The callback hears only of deletes that succeeded, so its flag is always
                    // true.
                    if (success && callback != null) {
                        callback.onComentDel(contentId, true);
                    }
                }

                @Override
                public void onCancel() {
                }
            }, HttpResult.class, contentId).execute();
        } else if (v == tvCopy) {
            ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Without a clipboard service nothing is copied and no toast is shown.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("comment", content));
                ToastUtil.show(appContext, "复制成功");
            }
        } else if (v == tvReport && getActivity() != null) {
            CommentReportActivity.start(getActivity(), targetId, contentId, contentType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateDialog never ran; clearing it makes a second call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
